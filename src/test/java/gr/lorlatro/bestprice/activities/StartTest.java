/*
 * Checks the start flow against the BackendStub server. After the splash, the home list and the
 * logged-out drawer must appear. An empty recommended-products answer must not count as a network
 * error, on MainActivity or on HomeActivity. With the server stopped, MainActivity must show its
 * network error dialog: the negative button finishes the activity, and the positive button retries
 * and loads the home. The unreachable-server test restarts the server in finally, so later tests
 * find it running whatever failed.
 */
package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.widget.ListAdapter;

import eu.gedapps.client.response.ResponseError;
import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start job: splash, then home with the recommended products and the logged-out drawer; and
 * with the server unreachable, the network error dialog: Retry loads the home, Exit closes it.
 */
public class StartTest extends BackendTest
{
    /**
     * Collects the product names in adapter order; the tests check membership only, not order.
     */
    private static List<String> names(ListAdapter products)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < products.getCount(); i++) names.add(((ShortProduct) products.getItem(i)).getName());
        return names;
    }

    @Test
    public void splashOpensHomeWithRecommendedProductsAndLoggedOutDrawer() throws InterruptedException
    {
        MainActivity main = StartApp.launch();

        List<String> shown = names(StartApp.waitForHome(main));
        // Requires more than two rows plus two known names, and puts the whole list in the failure
        // message.
        assertTrue(shown.toString(), shown.size() > 2 && shown.containsAll(Arrays.asList("Android phones", "Summer deals")));
        List<String> drawer = new ArrayList<String>();
        for (int i = 0; i < main.drawerAdapter.getCount(); i++) drawer.add(((NavDrawerItem) main.drawerAdapter.getItem(i)).getTitle());
        // The drawer must match the logged-out title array exactly: same titles, same order, same
        // count.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items_out)), drawer);
    }

    @Test
    public void noRecommendedProductsIsNoNetworkError() throws InterruptedException
    {
        // the stand-in's form of an empty answer
        ResponseError none = ResponseError.fromBody("{\"error\":{\"code\":204,\"text\":\"No content\"}}");
        MainActivity main = StartApp.launch();
        // Runs the result handler directly with a null result and a 204 error, with no network
        // involved, so the only thing tested is how that error is classified.
        new LoadRecommendedProductsResultHandler((LoadRecommendedProductsTask) main.loadProductsTask, Pair.create(null, none)).run();
        assertFalse(main.networkErrorDialog.isShowing());
        // HomeActivity is built with the extra position 2, as WishlistTest does, and its own
        // handler class is checked with the same error.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("position", 2)).setup().get();
        new RecommendedProductsUiUpdater((RecommendedProductsLoader) home.loadProductsTask, Pair.create(null, none)).run();
        assertFalse(home.networkErrorDialog.isShowing());
    }

    @Test
    public void unreachableServerShowsNetworkErrorDialogWithExitAndRetry() throws Exception
    {
        Ui.backend(false);
        try
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // categories, then the recommended products, both refused
            Ui.await(() -> ((ThreadPoolExecutor) main.executor).getCompletedTaskCount() >= 2);
            // Identity with getLatestDialog also proves no other dialog opened after the network
            // error dialog.
            assertTrue(ShadowAlertDialog.getLatestDialog() == main.networkErrorDialog && main.networkErrorDialog.isShowing());
            main.networkErrorDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Ui.await returns silently when time runs out, so the assertion after it reports the
            // failure.
            Ui.await(main::isFinishing);
            assertTrue(main.isFinishing());

            // A second instance waits for both requests to fail again, then the server is
            // restarted before Retry is clicked. Restarting earlier could let the loads succeed,
            // and then there would be no dialog to click.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.await(() -> ((ThreadPoolExecutor) again.executor).getCompletedTaskCount() >= 2);
            Ui.backend(true);
            again.networkErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(names(StartApp.waitForHome(again)).contains("Summer deals"));
        }
        finally
        {
            // Runs even when an assertion fails. Because start stops any running server first,
            // this also resets the server's data.
            Ui.backend(true);
        }
    }
}
