/*
 * Logs the demo user in, then drives the wishlist through MainActivity's drawer and HomeActivity.
 * The paging test sets pageSize to 1, so two wished products take two pages and the third request
 * comes back empty. It then adds a product on the server, waits for the drawer count to follow,
 * and finally clears the saved user between pause and resume. The other tests cover a session the
 * restarted server does not know, and an empty wishlist. The @After restart gives every test fresh
 * server data, since the tests change wishlists and sessions.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.DeleteFavoriteRequest;
import gr.lorlatro.bestprice.client.requests.SetFavoriteRequest;
import gr.lorlatro.bestprice.client.responses.ShortUser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wishlist job: the screen pages with "load more" until the backend has no more, the drawer's
 * count follows the backend; an empty wishlist gives its message.
 */
public class WishlistTest extends BackendTest
{
    @After
    public void resetBackend() throws Exception
    {
        // Also restarts the server when a test stopped it or failed halfway.
        Ui.backend(true);
    }

    @Test
    public void wishlistLoadsMoreUntilNoContentAndCountStaysInSync() throws Exception
    {
        Ui.login();
        // Adds a second product server-side, so the demo user has two wishes before MainActivity's
        // sync.
        new SetFavoriteRequest(app().getSessionId(), "1002", "0").call();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.await(() -> app().getFavoriteProducts().size() == 2);
        // Drawer row 3 leads to the wishlist; HomeActivity is then built from the intent that
        // click started.
        Ui.tap((ListView) main.findViewById(R.id.list_slidermenu), 3);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity());
        HomeActivity home = controller.get();
        // the stand-in's wishlists are short: one product a page, so that it pages
        home.pageSize = 1;
        // pageSize must be set between buildActivity and setup, because setup runs the activity's
        // creation, which requests the first page.
        controller.setup();
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("wishlist").getView().findViewById(android.R.id.list);
        // The adapter's last row is the load-more button; the reference is kept so its visibility
        // can be read after each page.
        Button loadMore = (Button) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        Ui.await(() -> app().getFavoriteProducts().size() == 1);
        // After one loaded page the cached favorites hold one product, yet the drawer count still
        // shows 2. This shows the count follows the server total, not the loaded rows.
        assertEquals("2", home.drawerItems.get(2).getCount());
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        Ui.await(() -> app().getFavoriteProducts().size() == 2);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        Ui.await(() -> loadMore.getVisibility() == View.GONE);
        // page 3 came back "no content": no more pages
        assertEquals(View.GONE, loadMore.getVisibility());
        assertEquals(2, app().getFavoriteProducts().size());

        new SetFavoriteRequest(app().getSessionId(), "1003", "0").call();
        // Advances the main looper's clock by 30 s, so delayed main-thread work due within that
        // time runs; the await then polls until the counter shows 3 and is visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        Ui.await(() -> "3".equals(home.drawerItems.get(2).getCount()) && home.drawerItems.get(2).getCounterVisibility());
        assertEquals("3", home.drawerItems.get(2).getCount());

        // logged out from the settings screen, the wishlist page closes on return
        controller.pause();
        // Clearing the user while paused matches a logout made from another screen; on resume the
        // page must finish and start nothing.
        app().saveUser((ShortUser) null);
        controller.resume();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anInvalidSessionLogsOutAndRebuildsTheDrawer() throws Exception
    {
        Ui.login();
        // The restart drops every server session, so the session saved by login is unknown and
        // opening the screen logs the user out; the drawer falls back to five rows.
        Ui.backend(true); // a fresh stand-in knows no session
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.await(() -> !app().isLoggedIn());
        assertEquals(5, main.drawerItems.size());

        Ui.login();
        Ui.backend(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("position", 2)).setup().get();
        Ui.await(() -> !app().isLoggedIn());
        assertEquals(5, home.drawerItems.size());
    }

    @Test
    public void emptyWishlistShowsItsMessage() throws Exception
    {
        Ui.login();
        // Removes product 1001. The first test's count of two after one addition shows the demo
        // user starts with one wish, so this empties the list.
        new DeleteFavoriteRequest(app().getSessionId(), "1001").call();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // categories, recommended products and the wishlist sync
        Ui.await(() -> ((ThreadPoolExecutor) main.executor).getCompletedTaskCount() >= 3);
        Ui.tap((ListView) main.findViewById(R.id.list_slidermenu), 3);
        // Tapping the wishlist row with nothing in it only shows a toast: no activity starts and
        // the drawer counter stays hidden.
        assertEquals(main.getString(R.string.empty_wishlist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.drawerItems.get(2).getCounterVisibility());
    }
}
