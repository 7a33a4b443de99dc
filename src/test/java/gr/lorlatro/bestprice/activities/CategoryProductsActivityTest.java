/*
 * Opens CategoryProductsActivity through build(), which fixes the page size before setup and then
 * waits on the activity's executor. Every later step that sends a request is also followed by
 * settle(executor). phones() adds the filter dialog opened from the sort menu, and the filter
 * tests use pick() and click() on it before checking what the list reloaded to. Network failure is
 * simulated by turning the backend off with Ui.backend only while the activity is built.
 */
package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import static gr.lorlatro.bestprice.activities.Ui.backend;
import static gr.lorlatro.bestprice.activities.SearchProductsActivityTest.names;
import static gr.lorlatro.bestprice.activities.SearchProductsActivityTest.pick;
import static gr.lorlatro.bestprice.activities.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The products of one category (Mobile phones in the backend stand-in's data): paging, the filter
 * dialog, the action-bar search, opening a product, recreation and the network error.
 */
public class CategoryProductsActivityTest extends BackendTest
{
    /**
     * Defaults to category 11; the title extra is always "Mobile phones", whatever id is used.
     */
    private static ActivityController<CategoryProductsActivity> build(int pageSize) throws InterruptedException
    {
        return build(11, pageSize);
    }

    private static ActivityController<CategoryProductsActivity> build(int id, int pageSize) throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryProductsActivity.class)
                .putExtra("id", id).putExtra("title", "Mobile phones");
        ActivityController<CategoryProductsActivity> controller = Robolectric.buildActivity(CategoryProductsActivity.class, intent);
        // Set before setup so the first page request already uses this size.
        controller.get().pageSize = pageSize;
        controller.setup();
        // Waits until the loads started by onCreate and onResume have finished, so callers can
        // read products and filters at once.
        settle(controller.get().executor);
        return controller;
    }

    /**
     * The sort menu item opens filterDialog, which the filter tests then work on.
     */
    private static CategoryProductsActivity phones() throws InterruptedException
    {
        CategoryProductsActivity activity = build(25).get();
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        return activity;
    }

    /**
     * Presses the button, then waits for any reload the button started.
     */
    private static void click(AlertDialog dialog, int button, CategoryProductsActivity activity) throws InterruptedException
    {
        dialog.getButton(button).performClick();
        settle(activity.executor);
    }

    @Test
    public void categoryShowsItsProducts() throws Exception
    {
        CategoryProductsActivity activity = build(25).get();
        // Compared as sets because this test does not fix the order.
        assertEquals(new HashSet<String>(Arrays.asList("Phonix X1 64GB", "Phonix Y2 32GB", "Orange Fone 12", "Phonix Z9")),
                new HashSet<String>(names(activity.products)));
        assertEquals("Mobile phones", activity.getSupportActionBar().getTitle());
        assertTrue(activity.filters != null && activity.filterDialog == null); // loaded, not opened
    }

    @Test
    public void loadMoreStopsAtNoContent() throws Exception
    {
        // With a page size of 4 and four phones, the first page is full and shows the footer;
        // asking for the next page gets nothing back.
        CategoryProductsActivity activity = build(4).get();
        assertTrue(activity.showFooter && activity.loadMoreButton.getParent() == activity.footerLayout);
        activity.loadMoreButton.performClick();
        settle(activity.executor);
        // The count stays at 4, and the footer is hidden and emptied.
        assertEquals(4, activity.products.size());
        assertTrue(!activity.showFooter && activity.footerLayout.getChildCount() == 0);
    }

    @Test
    public void sortRowReopensTheFiltersAndOkReloadsTheList() throws Exception
    {
        CategoryProductsActivity activity = phones();
        // The sort row opens sortingDialog; choosing price ascending returns to the filter dialog
        // without closing it.
        activity.filterDialog.findViewById(R.id.sorting_item).performClick();
        activity.sortingDialog.findViewById(R.id.price_ascending).performClick();
        settle(activity.executor);
        assertTrue(activity.filterDialog.isShowing());
        click(activity.filterDialog, DialogInterface.BUTTON_POSITIVE, activity);
        // The list is reloaded in the new order only after OK is pressed.
        assertEquals(Arrays.asList("Phonix Y2 32GB", "Phonix X1 64GB", "Orange Fone 12", "Phonix Z9"), names(activity.products));
    }

    @Test
    public void aFilterRowWithNoTypeIsIgnored() throws Exception
    {
        CategoryProductsActivity activity = phones();
        // List position 2 is filter index 1, as pick(2, 1) and
        // getFilters().get(1).getValues().get(1) line up in the cancel test; with its type
        // cleared, the tap must leave the dialog open.
        activity.filters.getFilters().get(1).setType(null);
        ((ListView) activity.filterDialog.findViewById(R.id.filter_list)).performItemClick(null, 2, 0);
        assertTrue(activity.filterDialog.isShowing());
    }

    @Test
    public void priceRangeAndCheckedValueAreSentAndReloadTheList() throws Exception
    {
        CategoryProductsActivity activity = phones();
        // pick takes the dialog row, the value index in that filter and the executor to settle.
        pick(activity.filterDialog, 1, 1, activity.executor); // price 100-500
        pick(activity.filterDialog, 2, 0, activity.executor); // Android
        click(activity.filterDialog, DialogInterface.BUTTON_POSITIVE, activity);
        assertEquals("10_301", activity.filterQuery);
        // 50000 is 500 in the hundredths that formatPrice uses, the top of the chosen range.
        assertEquals(50000L, activity.maxPrice);
        // Only two phones match both choices.
        assertEquals(new HashSet<String>(Arrays.asList("Phonix X1 64GB", "Phonix Y2 32GB")), new HashSet<String>(names(activity.products)));
    }

    @Test
    public void cancelRestoresThePreviousChoices() throws Exception
    {
        CategoryProductsActivity activity = phones();
        pick(activity.filterDialog, 2, 1, activity.executor); // iOS
        click(activity.filterDialog, DialogInterface.BUTTON_NEGATIVE, activity);
        // Cancel must uncheck iOS again and must not reload, so all four phones remain.
        assertTrue(!activity.filters.getFilters().get(1).getValues().get(1).isChecked());
        assertEquals(4, activity.products.size());
    }

    @Test
    public void actionBarSearchSuggestsAndSubmits() throws Exception
    {
        CategoryProductsActivity activity = build(25).get();
        // Typing without submitting only fetches suggestions; a match may come from another
        // category, as "Lapbook 14" does here.
        activity.searchView.setQuery("lapb", false);
        settle(activity.executor);
        assertEquals("Lapbook 14", activity.suggestions.get(0).getText());
        // A suggestion starts a search with its text; a submitted query does the same and also
        // finishes this screen.
        activity.onSuggestionClick(0);
        assertEquals("Lapbook 14", shadowOf(activity).getNextStartedActivity().getStringExtra("text"));
        activity.searchView.setQuery("phonix", true);
        assertEquals("phonix", shadowOf(activity).getNextStartedActivity().getStringExtra("text"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAProductOpensItsPageOrTheShopForAPhysicalOne() throws Exception
    {
        // Category 22 comes from the Garden branch of the tree.
        CategoryProductsActivity activity = build(22, 25).get(); // Garden: the hose, bought in one shop
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1006", web.getStringExtra("itemId"));
        activity = build(25).get();
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // An ordinary product opens ProductActivity with its own id.
        assertEquals(activity.products.get(0).getId(), product.getStringExtra("id"));
    }

    @Test
    public void recreationKeepsTheListAndTheChoices() throws Exception
    {
        // A page size of 2 leaves two of the four phones and a footer; maxPrice is set directly to
        // check that it survives recreation.
        ActivityController<CategoryProductsActivity> controller = build(2);
        controller.get().maxPrice = 50000;
        CategoryProductsActivity activity = controller.recreate().get();
        // The restored list keeps its two items instead of reloading, and the footer and the four
        // filters come back with it.
        assertEquals(2, activity.products.size());
        assertTrue(activity.showFooter && activity.loadMoreButton.getParent() == activity.footerLayout);
        assertEquals(50000L, activity.maxPrice);
        assertEquals(4, activity.filters.getFilters().size());
        assertEquals("Mobile phones", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void retryAfterANetworkErrorLoadsTheList() throws Exception
    {
        CategoryProductsActivity activity;
        try
        {
            // The backend is off only while the activity is built, so the first load fails;
            // finally turns it back on even if the build throws.
            backend(false);
            activity = build(25).get();
        }
        finally
        {
            backend(true);
        }
        assertTrue(activity.networkErrorDialog.isShowing());
        // The positive button retries: the activity must stay open and load the four phones.
        click(activity.networkErrorDialog, DialogInterface.BUTTON_POSITIVE, activity);
        assertTrue(!activity.isFinishing());
        assertEquals(4, activity.products.size());
    }
}
