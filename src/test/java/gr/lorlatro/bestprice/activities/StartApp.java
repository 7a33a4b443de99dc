/*
 * Launches the app as a user would: it builds SplashActivity, polls until the splash is finishing,
 * then builds MainActivity from the intent the splash started and polls until the home list has
 * rows. launch and waitForHome are shared with StartTest. start() only prints the title, the
 * drawer titles and the home products. Both waits give up after 200 rounds of 50 ms, about 10 s,
 * without failing, so a slow load shows up later as an empty list.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start example, left out of the normal test run: mvn -B -ntp test -Dtest=StartApp
 * It starts the backend stand-in (through BackendTest's runner), launches SplashActivity, follows
 * it to MainActivity, waits for the home screen to load and prints what it shows.
 */
public class StartApp extends BackendTest
{
    /** The splash, then MainActivity as the splash starts it, once its home list is filled. */
    static MainActivity launch() throws InterruptedException
    {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash's thread starts MainActivity, then finishes the splash
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) Thread.sleep(50);
        // Throwing AssertionError makes JUnit report a splash that started nothing within the wait
        // as a test failure, not an error.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) throw new AssertionError("the splash did not hand on");
        // Building MainActivity from the splash's own intent gives it whatever extras the splash
        // set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForHome(main);
        return main;
    }

    static ListAdapter waitForHome(MainActivity main) throws InterruptedException
    {
        ListView list = (ListView) main.findViewById(R.id.listview1);
        // Each round idles the main looper so that results posted by background threads reach the
        // adapter. If the count is still 0 after 200 rounds, the empty adapter is returned as it
        // is.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++)
        {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return list.getAdapter();
    }

    @Test
    public void start() throws InterruptedException
    {
        MainActivity main = launch();
        System.out.println("Title: " + main.getTitle());
        System.out.println("Drawer:");
        for (NavDrawerItem item : main.drawerItems) System.out.println("  " + item.getTitle());
        System.out.println("Recommended:");
        ListAdapter products = waitForHome(main);
        for (int i = 0; i < products.getCount(); i++)
        {
            ShortProduct product = (ShortProduct) products.getItem(i);
            // A minimum price of 0 or below prints the name alone, with no price string.
            System.out.println("  " + product.getName() + (product.getMinPrice() > 0 ? "  " + product.getMinPriceString() : ""));
        }
    }
}
