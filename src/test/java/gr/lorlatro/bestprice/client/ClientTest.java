/*
 * Calls request classes directly through call() against the BackendStub server, with no activity,
 * for the have-list, offer and push-token actions. Each call returns a Pair with a result or a
 * ResponseError. ok() asserts that the error side is null and unwraps the result; failed() asserts
 * the opposite, a null result and a non-null error. Each test logs in itself, so its session id is
 * fresh.
 */
package gr.lorlatro.bestprice.client;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.client.requests.DeleteHaveItRequest;
import gr.lorlatro.bestprice.client.requests.GetHaveItProductsRequest;
import gr.lorlatro.bestprice.client.requests.GetOfferCategoriesRequest;
import gr.lorlatro.bestprice.client.requests.GetOfferProductsRequest;
import gr.lorlatro.bestprice.client.requests.LoginRequest;
import gr.lorlatro.bestprice.client.requests.SetHaveItRequest;
import gr.lorlatro.bestprice.client.requests.SetPNTokenRequest;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The client calls that no screen makes (the have-list, the offers and the push token), each
 * request class through call(), against the backend stand-in.
 */
public class ClientTest extends BackendTest
{
    private static <T> T ok(Pair<T, ResponseError> result)
    {
        // String.valueOf makes the failure message the error's own text, or "null".
        assertNull(String.valueOf(result.second), result.second);
        return result.first;
    }

    private static ResponseError failed(Pair<?, ResponseError> result)
    {
        assertNull(result.first);
        assertNotNull(result.second);
        return result.second;
    }

    private static List<String> ids(ArrayList<ShortProduct> products)
    {
        List<String> ids = new ArrayList<String>();
        for (ShortProduct p : products)
            ids.add(p.getId());
        return ids;
    }

    @Test
    public void loginThenHaveListAddListRemove() throws Exception
    {
        String sid = ok(new LoginRequest("demo", "demo123", null).call()).data.getLoginSession();
        // These write calls answer with the string true, not a data object.
        assertEquals("true", ok(new SetHaveItRequest(sid, "1004").call()));
        // The have-list must then hold exactly the one product just added.
        assertEquals(Collections.singletonList("1004"), ids(ok(new GetHaveItProductsRequest(sid).call()).data));

        assertEquals("true", ok(new DeleteHaveItRequest(sid, "1004").call()));
        // Once the only item is removed, the read reports NO_CONTENT as an error, not an empty
        // list.
        assertEquals(ResponseError.Error.NO_CONTENT, failed(new GetHaveItProductsRequest(sid).call()).getError());
    }

    @Test
    public void offersGiveTheirCategoriesAndProducts()
    {
        List<String> titles = new ArrayList<String>();
        for (ShortCategorySub c : ok(new GetOfferCategoriesRequest("").call()).data)
            titles.add(c.getTitle());
        // Offer category titles are compared in the order the server returns them.
        assertEquals(java.util.Arrays.asList("Coffee makers", "Books"), titles);
        assertEquals(Collections.singletonList("1005"), ids(ok(new GetOfferProductsRequest("", "2").call()).data));
    }

    @Test
    public void pushTokenNeedsAKnownSession() throws Exception
    {
        String sid = ok(new LoginRequest("demo", "demo123", null).call()).data.getLoginSession();
        assertEquals("true", ok(new SetPNTokenRequest(sid, "tok", "el", "37.98", "23.73", "android", "bestprice").call()));
        // A session id that no login produced is refused with AUTHENTICATION_REQUIRED, while the
        // logged-in session just above was accepted.
        ResponseError error = failed(new SetPNTokenRequest("0123456789abcdef", "tok", "el", "37.98", "23.73", "android", "bestprice").call());
        assertEquals(ResponseError.Error.AUTHENTICATION_REQUIRED, error.getError());
    }
}
