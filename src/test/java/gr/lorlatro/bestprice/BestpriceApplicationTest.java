/*
 * Calls BestpriceApplication directly, feeding it answers fetched through the real request
 * classes: price formatting, the category tree, the saved user with its session, and the Favorites
 * table. Each request's call() result is read through first.data. The favorites test checks the
 * SQLite rows directly, so it proves what was stored, not only what the getters return.
 */
package gr.lorlatro.bestprice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gr.lorlatro.bestprice.client.requests.GetCategoriesRequest;
import gr.lorlatro.bestprice.client.requests.GetProductRequest;
import gr.lorlatro.bestprice.client.requests.LoginRequest;
import gr.lorlatro.bestprice.client.requests.SearchRequest;
import gr.lorlatro.bestprice.client.responses.FullProduct;
import gr.lorlatro.bestprice.client.responses.ShortUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * BestpriceApplication's own rules, fed with what the backend stand-in answers.
 */
public class BestpriceApplicationTest extends BackendTest
{
    /**
     * Reads the table itself instead of the app's getters; ordering by rowid gives insertion
     * order, and only rows flagged favorite = 1 count.
     */
    private static List<String> favoriteRows()
    {
        SQLiteDatabase db = app().getDBHelper().getReadableDatabase();
        Cursor c = db.rawQuery("SELECT _id FROM Favorites WHERE favorite = 1 ORDER BY rowid", null);
        List<String> ids = new ArrayList<String>();
        while (c.moveToNext())
            ids.add(c.getString(0));
        c.close();
        return ids;
    }

    @Test
    public void formatPriceShowsHundredthsOrComingSoon()
    {
        String currency = app().getString(R.string.currency);
        // Prices are integer hundredths: 5 gives "0,05" and 12345 gives "123,45", with a comma and
        // the currency string appended; the String overload parses the same way.
        assertEquals("0,05" + currency, BestpriceApplication.formatPrice(5));
        assertEquals("0,42" + currency, BestpriceApplication.formatPrice(42));
        assertEquals("123,45" + currency, BestpriceApplication.formatPrice(12345));
        assertEquals("479,90" + currency, BestpriceApplication.formatPrice("47990"));
        // Zero, as a number or as the string "0", shows the coming_soon text instead of a price.
        assertEquals(app().getString(R.string.coming_soon), BestpriceApplication.formatPrice(0));
        assertEquals(app().getString(R.string.coming_soon), BestpriceApplication.formatPrice("0"));
    }

    @Test
    public void categoryTreeLookup()
    {
        app().setCategories(new GetCategoriesRequest("").call().first.data);
        // Id 0 asks for the top level, which has three roots; the first child of root 1 has id 11.
        assertEquals(3, app().getSubCategories(0).size());
        assertEquals(11, app().getSubCategories(1).get(0).getId());
        // a leaf at the top gives its empty list; deeper down only children count as found,
        // and the children of a lazy root are not in the tree
        assertTrue(app().getSubCategories(3).isEmpty());
        assertNull(app().getSubCategories(11));
        assertNull(app().getSubCategories(21));
        // An id that is not in the tree at all also gives null, not an empty list.
        assertNull(app().getSubCategories(99));
    }

    @Test
    public void savedUserKeepsTheSessionUntilLogout() throws Exception
    {
        assertNull(app().getSavedUser());
        // With no saved user the session id is the empty string, not null.
        assertEquals("", app().getSessionId());

        ShortUser user = new LoginRequest("demo", "demo123", null).call().first.data;
        app().saveUser(user);
        ShortUser saved = app().getSavedUser();
        assertEquals("demo", saved.getUsername());
        // memberSince must survive the save and reload round trip.
        assertEquals(user.getMemberSince(), saved.getMemberSince());
        assertEquals(user.getLoginSession(), app().getSessionId());
        assertTrue(app().isLoggedIn());

        // Saving null is the logout path and must clear the user, the session and the logged-in
        // state together.
        app().saveUser(null);
        assertNull(app().getSavedUser());
        assertEquals("", app().getSessionId());
        assertFalse(app().isLoggedIn());
    }

    @Test
    public void favoritesAreStoredInSqlite() throws Exception
    {
        FullProduct product = new GetProductRequest("", "1003").call().first.data;
        app().updateFavorite(product, true);
        // The same product marked twice must still leave a single row.
        app().updateFavorite(product, true);
        assertEquals(1, app().getFavoriteProducts().size());
        assertEquals(Collections.singletonList("1003"), favoriteRows());

        // Unmarking leaves no row with favorite = 1.
        app().updateFavorite(product, false);
        assertTrue(app().getFavoriteProducts().isEmpty());
        assertTrue(favoriteRows().isEmpty());

        // After addProducts with the "phonix" search answer, exactly these three ids are favorite
        // rows, in the order they were stored.
        app().addProducts(new SearchRequest("phonix", "", 1, 1, 25, 0, null, 0, 0).call().first.data, false);
        assertEquals(Arrays.asList("1002", "1001", "1007"), favoriteRows());
    }
}
