/*
 * Drives the navigation drawer of MainActivity and HomeActivity while logged out and while logged
 * in. The helper taps a row and reduces the resulting start request to a short key, the class name
 * followed by the position extra, so each step is one assertion. Logging in or out changes the
 * drawer's rows, so the row indexes shift between the two halves of each test. Logging out first
 * shows a dialog, and the test confirms it.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer job in MainActivity and HomeActivity, logged out and logged in: each row opens its
 * screen, so do the action bar's categories and wishlist buttons; Log out asks first.
 */
public class NavigationTest extends BackendTest
{
    /** Taps the drawer row and gives the class and the position extra of the screen it opens. */
    private static String open(Activity activity, int row)
    {
        // Tapping goes through Ui.tap, so the drawer's own item click handling runs. A row that
        // only swaps a fragment starts nothing, and the helper then returns null.
        Ui.tap((ListView) activity.findViewById(R.id.list_slidermenu), row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The regex removes everything up to the last dot, so ".activities.HomeActivity" with
        // position 2 becomes "HomeActivity2".
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "") + next.getIntExtra("position", 0);
    }

    @Test
    public void mainDrawerOpensEachScreen() throws Exception
    {
        MainActivity main = StartApp.launch();
        assertEquals(R.drawable.ic_burger, shadowOf(((Toolbar) main.findViewById(R.id.action_bar)).getNavigationIcon()).getCreatedFromResId());
        // logged out the header is hidden and leaves no band; the rows keep their 48dp
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // When logged out, the header row at index 0 has height 0 and leaves no gap, while an
        // ordinary row measures 48.
        assertEquals(0, drawer.getChildAt(0).getHeight());
        assertEquals(48, drawer.getChildAt(1).getHeight());
        // Logged-out rows 2 to 5 are the categories, merchants, settings and login screens; the
        // categories screen is HomeActivity at position 2.
        assertEquals("HomeActivity2", open(main, 2));
        assertEquals("MerchantsActivity0", open(main, 3));
        assertEquals("SettingsActivity0", open(main, 4));
        assertEquals("LoginActivity0", open(main, 5));
        // the action bar's categories button
        MenuItemCompat.getActionView(shadowOf(main).getOptionsMenu().findItem(R.id.menu_categories)).performClick();
        // The categories button starts the same HomeActivity position, 2, as the drawer row.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("position", 0));

        Ui.login();
        // The drawer rows are built when the activity is created, so a new MainActivity is built
        // after logging in to get the logged-in rows.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity loggedIn = main;
        // The count shown on the wishlist row comes from the favourites, so the test waits for
        // them before reading "1" from row 2.
        Ui.await(() -> !app().getFavoriteProducts().isEmpty());
        assertEquals("1", loggedIn.drawerItems.get(2).getCount());
        assertEquals("HomeActivity2", open(main, 2));
        assertEquals("HomeActivity3", open(main, 3));
        // The action bar's wishlist button opens HomeActivity at position 3, the same as wishlist
        // row 3.
        shadowOf(main).clickMenuItem(R.id.menu_favorite);
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("position", 0));
        assertEquals("MerchantsActivity0", open(main, 4));
        assertEquals("SettingsActivity0", open(main, 5));
        // Row 6 is Log out; it opens logoutDialog rather than a screen, and its positive button
        // confirms.
        open(main, 6);
        main.logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logging out the drawer falls back to the 5 logged-out rows.
        Ui.await(() -> loggedIn.drawerItems.size() == 5);
        assertFalse(app().isLoggedIn());
    }

    @Test
    public void homeDrawerOpensEachScreen() throws Exception
    {
        Ui.login();
        // A HomeActivity started with position 2 shows the categories fragment without having to
        // navigate to it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("position", 2)).setup().get();
        Ui.await(() -> !app().getFavoriteProducts().isEmpty());
        assertEquals(R.drawable.ic_burger, shadowOf(((Toolbar) home.findViewById(R.id.action_bar)).getNavigationIcon()).getCreatedFromResId());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("categories").isVisible());
        // Inside HomeActivity the wishlist row swaps fragments in place, so no activity starts and
        // the helper returns null.
        assertEquals(null, open(home, 3));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("wishlist").isVisible());
        assertEquals("MerchantsActivity0", open(home, 4));
        assertEquals("SettingsActivity0", open(home, 5));
        // This switches back to categories before logging out.
        open(home, 2);
        open(home, 6);
        home.logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(() -> home.drawerItems.size() == 5);
        assertFalse(app().isLoggedIn());

        // Once logged out, each row sits one index lower: merchants is 3, settings is 4 and login
        // is 5.
        assertEquals("MerchantsActivity0", open(home, 3));
        assertEquals("SettingsActivity0", open(home, 4));
        assertEquals("LoginActivity0", open(home, 5));
        // Row 1 starts MainActivity and finishes HomeActivity, so the two do not stack.
        assertEquals("MainActivity0", open(home, 1));
        assertTrue(home.isFinishing());
    }
}
