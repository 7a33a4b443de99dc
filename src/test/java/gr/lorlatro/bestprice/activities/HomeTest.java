/*
 * Checks the home screen search box and the categories tree. Both go from a tap to the Intent the
 * screen starts, read through Robolectric's shadow. The search box is exercised in order: barcode
 * icon, suggestions stored in SQLite, a merchant suggestion, then an IME search. The tree tests
 * rely on open(), which names the screen and the category id each tap starts. One test also checks
 * that destroying MainActivity and HomeActivity does not block on a task still running on their
 * executors.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;

import eu.gedapps.views.CustomAutoCompleteTextView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.ShortCategorySub;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs: the search box with its stored suggestions and barcode icon, and the
 * categories tree down to the products.
 */
public class HomeTest extends BackendTest
{
    @Test
    public void searchBoxSuggestsSearchesAndScans() throws Exception
    {
        // StartApp.launch returns the running MainActivity; the home fragment is looked up by its
        // "home" tag.
        MainActivity main = StartApp.launch();
        CustomAutoCompleteTextView box = ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).searchText;

        // the barcode icon, on the right while the box is empty
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 2, 5, 0));
        // Only the start of ScannerActivity is checked; no scan result is fed back.
        assertEquals(ScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        box.setText("s");
        // Typing starts a suggestions request; the adapter is set once the answer is in, and the
        // answer is stored in the database read below.
        Ui.await(() -> box.getAdapter() != null);
        BestpriceDbHelper db = (BestpriceDbHelper) app().getDBHelper();
        List<String> stored = new ArrayList<String>();
        for (Suggestion s : db.getSuggestions(db.getReadableDatabase())) stored.add(s.getText());
        assertEquals("[The Silent Harbor, Northern Store]", stored.toString());

        // The drop-down is shown and the looper idled so the list exists before entry 1, the
        // merchant suggestion, is chosen.
        box.showDropDown();
        shadowOf(getMainLooper()).idle();
        box.setListSelection(1);
        box.performCompletion();
        Intent merchant = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantActivity.class.getName(), merchant.getComponent().getClassName());
        // A merchant suggestion opens MerchantActivity with the merchant id, here 102.
        assertEquals(102, merchant.getIntExtra("id", 0));

        box.setText("silent");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchProductsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("silent", search.getStringExtra("text"));
        // Drains the messages the search left on the main looper before the test ends.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void closingTheHomeScreensDoesNotWaitForARunningLoad() throws Exception
    {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("position", 2)).setup();
        // Each task sleeps three seconds and swallows the interrupt, so a destroy that waited for
        // it would take at least that long.
        Runnable slowLoad = () -> { try { Thread.sleep(3000); } catch (InterruptedException e) { } };
        main.get().executor.execute(slowLoad);
        home.get().executor.execute(slowLoad);
        long start = System.nanoTime();
        main.pause().stop().destroy();
        home.pause().stop().destroy();
        // Both destroys together must finish in under one second (1 000 000 000 ns), well under
        // one task's three seconds.
        assertTrue(System.nanoTime() - start < 1000000000L);
    }

    /** Taps the row of the screen's category list and gives the class and the id it opens. */
    private static String open(android.app.Activity activity, int row)
    {
        // The greedy regex removes everything up to the last dot, so
        // "...activities.CategoriesActivity" with id 1 gives "CategoriesActivity1".
        Ui.tap((ListView) activity.findViewById(android.R.id.list), row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + next.getIntExtra("id", 0);
    }

    private static Intent category(Class<?> screen, int id)
    {
        return new Intent(app(), screen).putExtra("id", id);
    }

    @Test
    public void categoriesTreeLeadsToProducts() throws Exception
    {
        StartApp.launch();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("position", 2)).setup().get();
        // Row 0 opens a CategoriesActivity and rows 1 and 2 open a CategoryActivity, each with its
        // category id.
        assertEquals("CategoriesActivity1", open(home, 0));
        assertEquals("CategoryActivity2", open(home, 1));
        assertEquals("CategoryActivity3", open(home, 2));

        // Electronics, from the cache, then with the cache empty from the server
        CategoriesActivity electronics = Robolectric.buildActivity(CategoriesActivity.class, category(CategoriesActivity.class, 1)).setup().get();
        // Read without waiting: with the tree already cached, the list is filled during setup.
        assertEquals("Mobile phones", ((ShortCategorySub) electronics.categories.get(0)).getTitle());
        assertEquals("CategoryProductsActivity11", open(electronics, 0));
        // Emptying the cache makes the next screen fetch from the server, so that one has to be
        // awaited.
        app().getCategories().clear();
        CategoriesActivity loaded = Robolectric.buildActivity(CategoriesActivity.class, category(CategoriesActivity.class, 1)).setup().get();
        Ui.await(() -> loaded.categories.size() == 2);
        assertEquals("Laptops", ((ShortCategorySub) loaded.categories.get(1)).getTitle());
        // a row recycled for a category with no picture drops the one it had
        ListView rows = (ListView) loaded.findViewById(android.R.id.list);
        // Builds a row for category 0 and reuses it below as the convertView for category 1.
        View row = rows.getAdapter().getView(0, null, rows);
        ((ShortCategorySub) loaded.categories.get(1)).setThumbnail(null);
        rows.getAdapter().getView(1, row, rows);
        assertNull(((ImageView) row.findViewById(R.id.categoryImage)).getDrawable());

        // Home & Garden always asks; a leaf opens its products
        CategoryActivity garden = Robolectric.buildActivity(CategoryActivity.class, category(CategoryActivity.class, 2)).setup().get();
        Ui.await(() -> garden.categories.size() == 2);
        // The progress header is hidden once the answer has arrived.
        assertEquals(View.GONE, garden.findViewById(R.id.linlaHeaderProgress).getVisibility());
        // Row 1 is category 22, a leaf, so it opens the products, and the category screen finishes
        // itself.
        assertEquals("CategoryProductsActivity22", open(garden, 1));
        assertTrue(garden.isFinishing());

        // Books has no sub-categories: its products open straight away
        CategoryActivity books = Robolectric.buildActivity(CategoryActivity.class, category(CategoryActivity.class, 3)).setup().get();
        // Books is expected to finish itself and start CategoryProductsActivity without a tap.
        Ui.await(books::isFinishing);
        assertEquals(CategoryProductsActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());
    }
}
