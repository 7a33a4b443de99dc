/*
 * Binds a one-item ProductsAdapter inside a Robolectric activity and checks the row's image slot.
 * The first bind downloads the thumbnail, stores it in the shared LruCache under the product id
 * and shows it. A second bind takes the same Bitmap from the cache. A thumbnail path that fails
 * leaves no cache entry and no bitmap. The adapter reads the test's own items list and cache, so
 * show() must run before each bind to decide what the next getView sees.
 */
package eu.gedapps.utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.ProductListMode;
import gr.lorlatro.bestprice.adapter.ProductsAdapter;
import gr.lorlatro.bestprice.client.responses.ShortProduct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Product row images through ProductsAdapter: loaded from the backend stand-in and cached under
 * the product id, shown from the cache on the next bind, and a failed load keeps the placeholder.
 */
public class AsyncDrawableMechanismTest extends BackendTest {
    private Activity activity;
    private final ArrayList<ShortProduct> items = new ArrayList<ShortProduct>();
    /**
     * LruCache counts entries here because sizeOf is not overridden, so up to 64 bitmaps are kept;
     * the test needs only two ids.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
    private ProductsAdapter adapter;

    /**
     * Replaces the list's single item; the thumbnail URL is the bestprice.baseUrl property set by
     * BackendTest.Runner plus the given path.
     */
    private void show(String id, String thumbnailPath) {
        items.clear();
        items.add(new ShortProduct(id, "Product " + id,
                System.getProperty("bestprice.baseUrl") + thumbnailPath, 1, "", 100, "0",
                false, false, false, null, 1, null, 0, null, 0));
    }

    /** Binds a new row and waits until its image load has run and posted its result. */
    private View bindAndWait() throws Exception {
        // The completed count is read before the bind, so a rise means a task started by this bind
        // (or another pool task) has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // Polls for up to 500 x 10 ms, about five seconds; on timeout it falls through and the
        // assertions below fail instead.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == done; i++)
            Thread.sleep(10);
        // Runs the messages the finished task posted to the main looper, which is where the image
        // reaches the view.
        shadowOf(getMainLooper()).idle();
        return row;
    }

    /**
     * Assumes the row's image is a BitmapDrawable; a failed load is expected to leave one whose
     * bitmap is null.
     */
    private static Bitmap shown(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.productImage)).getDrawable())
                .getBitmap();
    }

    @Test
    public void productImageLoadsOnceThenComesFromCache() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new ProductsAdapter(activity, R.layout.products_item_row, items, cache,
                ProductListMode.SEARCH);

        show("1001", "img/p/1001-t.png");
        View row = bindAndWait();
        Bitmap loaded = cache.get("1001");
        assertNotNull(loaded);
        // assertSame checks that the view holds the very object in the cache, not an equal one.
        assertSame(loaded, shown(row));

        // A cached image is set during the bind itself: no load is started.
        View again = adapter.getView(0, null, new FrameLayout(activity));
        assertSame(loaded, shown(again));

        show("1002", "img/x/1002.png");
        View failed = bindAndWait();
        // This path is expected to fail, so the id must stay absent from the cache and the view
        // gets no bitmap.
        assertNull(cache.get("1002"));
        assertNull(shown(failed));
    }
}
