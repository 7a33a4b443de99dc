package gr.lorlatro.bestprice.client;

import android.util.Pair;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.AutocompleteRequest;
import gr.lorlatro.bestprice.client.requests.DeleteFavoriteRequest;
import gr.lorlatro.bestprice.client.requests.DeleteHaveItRequest;
import gr.lorlatro.bestprice.client.requests.GetCategoriesRequest;
import gr.lorlatro.bestprice.client.requests.GetCategoriesSubRequest;
import gr.lorlatro.bestprice.client.requests.GetCategoryRequest;
import gr.lorlatro.bestprice.client.requests.GetFavoriteProductsRequest;
import gr.lorlatro.bestprice.client.requests.GetHaveItProductsRequest;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.requests.GetMerchantsByProductRequest;
import gr.lorlatro.bestprice.client.requests.GetNearbyMerchantsRequest;
import gr.lorlatro.bestprice.client.requests.GetOfferCategoriesRequest;
import gr.lorlatro.bestprice.client.requests.GetOfferProductsRequest;
import gr.lorlatro.bestprice.client.requests.GetProductRequest;
import gr.lorlatro.bestprice.client.requests.GoToMerchantRequest;
import gr.lorlatro.bestprice.client.requests.LoginRequest;
import gr.lorlatro.bestprice.client.requests.SearchRequest;
import gr.lorlatro.bestprice.client.requests.SetFavoriteRequest;
import gr.lorlatro.bestprice.client.requests.SetHaveItRequest;
import gr.lorlatro.bestprice.client.requests.SetPNTokenRequest;
import gr.lorlatro.bestprice.client.responses.FullCategory;
import gr.lorlatro.bestprice.client.responses.FullProduct;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.client.responses.ShortCategory;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The client jobs as the screens run them: each request class through call(), against the
 * backend stand-in.
 */
public class ClientTest extends BackendTest
{
    private static <T> T ok(Pair<T, ResponseError> result)
    {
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

    private static ArrayList<ShortProduct> search(int sortBy, int page, int perPage, String filters, long min, long max) throws Exception
    {
        return ok(new SearchRequest("phonix", "", sortBy, page, perPage, 0, filters, min, max).call()).data;
    }

    @Test
    public void categoriesAndSubCategories()
    {
        ArrayList<ShortCategory> roots = ok(new GetCategoriesRequest("").call()).data;
        assertEquals(3, roots.size());
        ShortCategorySub electronics = roots.get(0).getShortCategorySub();
        assertEquals("Electronics", electronics.getTitle());
        assertEquals(2, electronics.getSubCategories().size());
        assertTrue(electronics.getThumbnail().startsWith("http://127.0.0.1"));

        ArrayList<ShortCategorySub> home = ok(new GetCategoriesSubRequest("", 2).call()).data;
        assertEquals("Kitchen", home.get(0).getTitle());
        assertEquals("Coffee makers", home.get(0).getSubCategories().get(0).getTitle());

        ArrayList<FullCategory> full = ok(new GetCategoryRequest("", 2).call()).data;
        assertEquals(2, full.size());
        // a leaf has no sub-categories: the screen then opens its products
        assertEquals(ResponseError.Error.NO_CONTENT, failed(new GetCategoryRequest("", 3).call()).getError());
    }

    @Test
    public void searchSortsFiltersAndPages() throws Exception
    {
        assertEquals(Collections.singletonList("1002"), ids(search(1, 1, 1, null, 0, 0)));
        assertEquals(Collections.singletonList("1001"), ids(search(1, 2, 1, null, 0, 0)));
        List<String> descending = ids(search(2, 1, 25, null, 0, 0));
        assertEquals("1001", descending.get(0));
        assertEquals(3, search(0, 1, 25, null, 0, 0).get(0).getTotal());
        // NFC, then a camera range, then a price range
        assertEquals(Collections.singletonList("1001"), ids(search(0, 1, 25, "14_1", 0, 0)));
        assertEquals(Collections.singletonList("1002"), ids(search(0, 1, 25, "11_0-10", 0, 0)));
        assertEquals(Collections.singletonList("1001"), ids(search(0, 1, 25, null, 20000, 50000)));

        ResponseError end = failed(new SearchRequest("phonix", "", 0, 2, 25, 0, null, 0, 0).call());
        assertEquals(ResponseError.Error.NO_CONTENT, end.getError());
        assertEquals(app().getString(R.string.no_content), end.getErrorData().getText());
    }

    @Test
    public void loginThenWishlistAddListRemove() throws Exception
    {
        String sid = ok(new LoginRequest("demo", "demo123", null).call()).data.getLoginSession();
        assertEquals(Collections.singletonList("1001"), ids(ok(new GetFavoriteProductsRequest(sid, 1, 20).call()).data));

        assertNotNull(ok(new SetFavoriteRequest(sid, "1003", "0").call()));
        ProductsResponse wishlist = ok(new GetFavoriteProductsRequest(sid, 1, 20).call());
        assertEquals(2, wishlist.data.get(0).getTotal());
        assertTrue(ids(wishlist.data).contains("1003"));

        assertNotNull(ok(new DeleteFavoriteRequest(sid, "1003").call()));
        assertEquals(Collections.singletonList("1001"), ids(ok(new GetFavoriteProductsRequest(sid, 1, 20).call()).data));

        ResponseError wrong = failed(new LoginRequest("demo", "wrong", null).call());
        assertEquals(ResponseError.Error.AUTHENTICATION_REQUIRED, wrong.getError());
        assertNotNull(wrong.getErrorData().getText());
    }

    @Test
    public void loginThenHaveListAddListRemove() throws Exception
    {
        String sid = ok(new LoginRequest("demo", "demo123", null).call()).data.getLoginSession();
        assertEquals("true", ok(new SetHaveItRequest(sid, "1004").call()));
        assertEquals(Collections.singletonList("1004"), ids(ok(new GetHaveItProductsRequest(sid).call()).data));

        assertEquals("true", ok(new DeleteHaveItRequest(sid, "1004").call()));
        assertEquals(ResponseError.Error.NO_CONTENT, failed(new GetHaveItProductsRequest(sid).call()).getError());
    }

    @Test
    public void offersGiveTheirCategoriesAndProducts()
    {
        List<String> titles = new ArrayList<String>();
        for (ShortCategorySub c : ok(new GetOfferCategoriesRequest("").call()).data)
            titles.add(c.getTitle());
        assertEquals(java.util.Arrays.asList("Coffee makers", "Books"), titles);
        assertEquals(Collections.singletonList("1005"), ids(ok(new GetOfferProductsRequest("", "2").call()).data));
    }

    @Test
    public void pushTokenNeedsAKnownSession() throws Exception
    {
        String sid = ok(new LoginRequest("demo", "demo123", null).call()).data.getLoginSession();
        assertEquals("true", ok(new SetPNTokenRequest(sid, "tok", "el", "37.98", "23.73", "android", "bestprice").call()));
        ResponseError error = failed(new SetPNTokenRequest("0123456789abcdef", "tok", "el", "37.98", "23.73", "android", "bestprice").call());
        assertEquals(ResponseError.Error.AUTHENTICATION_REQUIRED, error.getError());
    }

    @Test
    public void unknownSessionNeedsLogin()
    {
        ResponseError error = failed(new GetFavoriteProductsRequest("0123456789abcdef", 1, 20).call());
        assertEquals(ResponseError.Error.AUTHENTICATION_REQUIRED, error.getError());
        assertEquals(app().getString(R.string.invalid_session), error.getErrorData().getText());
    }

    @Test
    public void autocompleteGivesKeywordsAndMerchants() throws Exception
    {
        ArrayList<Suggestion> keywords = ok(new AutocompleteRequest("phon", "").call());
        assertEquals(0, keywords.get(0).getId());
        assertTrue(keywords.get(0).getText().startsWith("Phonix"));

        Suggestion merchant = ok(new AutocompleteRequest("acro", "").call()).get(0);
        assertEquals(101, merchant.getId());
        assertEquals("Acropolis Electronics", merchant.getText());
    }

    @Test
    public void productItsMerchantsAndTheShop()
    {
        FullProduct product = ok(new GetProductRequest("", "1001").call()).data;
        assertEquals("Mobile phones", product.getTrail().get(product.getTrail().size() - 1).getTitle());
        assertEquals(45990, product.getMinPrice());
        assertEquals(102, product.getMinMerchant());

        ArrayList<ShortMerchant> offers = ok(new GetMerchantsByProductRequest("1001", "").call()).data;
        assertEquals(3, offers.size());
        for (ShortMerchant m : offers)
            assertTrue(m.getPriceLong() >= product.getMinPrice());

        String url = ok(new GoToMerchantRequest("", "5001").call()).data.url;
        assertTrue(url, url.endsWith("/shop/101/item/5001"));

        assertEquals(ResponseError.Error.NOT_FOUND, failed(new GetProductRequest("", "999999").call()).getError());
    }

    @Test
    public void nearbyMerchantsKeepOnlyCloseLocations() throws Exception
    {
        ArrayList<ShortMerchant> nearby = ok(new GetNearbyMerchantsRequest("37.98", "23.73", "", "").call()).data;
        assertEquals(1, nearby.size());
        assertEquals(101, nearby.get(0).getId());
        assertEquals(38.0, nearby.get(0).getMerchantLocation()[0].getLatitudeDouble(), 0.1);
    }

    @Test
    public void refusedConnectionIsAnError() throws Exception
    {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        ResponseError error = failed(new GetImageRequest("http://127.0.0.1:" + port + "/img/p/1001-t.png").call());
        assertEquals(ResponseError.Error.UNKNOWN, error.getError());
        assertNotNull(error.toString());
    }
}
