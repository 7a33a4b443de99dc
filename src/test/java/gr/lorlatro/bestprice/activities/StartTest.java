package gr.lorlatro.bestprice.activities;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import eu.gedapps.views.NavDrawerItem;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: splash, then home with the recommended products and the logged-out drawer; and
 * the error dialog whose Retry loads the home again.
 */
public class StartTest extends BackendTest
{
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
        assertTrue(shown.toString(), shown.size() > 2 && shown.containsAll(Arrays.asList("Android phones", "Summer deals")));
        List<String> drawer = new ArrayList<String>();
        for (int i = 0; i < main.drawerAdapter.getCount(); i++) drawer.add(((NavDrawerItem) main.drawerAdapter.getItem(i)).getTitle());
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.nav_drawer_items_out)), drawer);
    }

    @Test
    public void retryAfterServerErrorLoadsHome() throws Exception
    {
        // The stand-in that BackendTest's runner started lives outside Robolectric's class loader;
        // while it is stopped, a server on its port answers every request with an error.
        Class<?> stub = getClass().getClassLoader().getParent().loadClass("backend.BackendStub");
        int port = Integer.parseInt(System.getProperty("bestprice.baseUrl").replaceAll(".*:(\\d+)/$", "$1"));
        stub.getMethod("stop").invoke(null);
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"error\":{\"code\":500,\"text\":\"Server busy\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try
        {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ThreadPoolExecutor executor = (ThreadPoolExecutor) main.executor;
            // categories, then the recommended products, both failed
            for (int i = 0; i < 200 && executor.getCompletedTaskCount() < 2; i++)
            {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            shadowOf(getMainLooper()).idle();
            assertTrue(ShadowAlertDialog.getLatestDialog() == main.networkErrorDialog && main.networkErrorDialog.isShowing());

            failing.stop(0);
            stub.getMethod("start", int.class).invoke(null, port);
            main.networkErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(names(StartApp.waitForHome(main)).contains("Summer deals"));
        }
        finally
        {
            failing.stop(0);
            stub.getMethod("start", int.class).invoke(null, port);
        }
    }
}
