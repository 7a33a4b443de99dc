/*
 * Tests the product search screen against the test backend. The build helper sets the page size
 * before setup so the first page uses it, then waits on the activity's executor; most other
 * helpers also end by waiting. The filter tests open the filter dialog from the sort menu item,
 * pick values in its sub-dialogs and confirm with OK, which reloads the list. The remaining tests
 * cover paging, the empty message, suggestions, opening a product, recreation and retrying after
 * the backend goes down.
 */
package gr.lorlatro.bestprice.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;
import gr.lorlatro.bestprice.client.responses.ShortProduct;
import gr.lorlatro.bestprice.client.responses.Suggestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import static android.os.Looper.getMainLooper;
import static gr.lorlatro.bestprice.activities.Ui.backend;
import static gr.lorlatro.bestprice.activities.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search results screen against the backend stand-in: paging, the filter dialog and its
 * sub-dialogs, the action-bar search, opening a product, recreation and the network error.
 */
public class SearchProductsActivityTest extends BackendTest
{
    /**
     * Reduces a product list to its names, in order, so tests can compare it against an expected
     * list.
     */
    static List<String> names(List<ShortProduct> products)
    {
        List<String> names = new ArrayList<String>();
        for (ShortProduct p : products) names.add(p.getName());
        return names;
    }

    /** In the shown filter dialog: opens filter row {@code row}, checks value {@code value}, OK. */
    static void pick(AlertDialog filterDialog, int row, int value, ExecutorService executor) throws InterruptedException
    {
        ((ListView) filterDialog.findViewById(R.id.filter_list)).performItemClick(null, row, 0);
        // The values dialog is the latest AlertDialog shown, opened by the row click just before.
        AlertDialog values = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) values.findViewById(R.id.filter_list);
        // The row view is built straight from the adapter and its checkbox clicked, so no layout
        // pass is needed for the row to exist.
        list.getAdapter().getView(value, null, list).findViewById(R.id.checkBox1).performClick();
        values.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(executor);
    }

    private static ActivityController<SearchProductsActivity> build(String text, int pageSize) throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchProductsActivity.class).putExtra("text", text);
        ActivityController<SearchProductsActivity> controller = Robolectric.buildActivity(SearchProductsActivity.class, intent);
        // The page size must be set before setup runs onCreate, because that is when the first
        // page is requested.
        controller.get().pageSize = pageSize;
        controller.setup();
        settle(controller.get().executor);
        return controller;
    }

    private static SearchProductsActivity search(String text) throws InterruptedException
    {
        // A page size of 25 is larger than any result set here, so everything arrives on the first
        // page.
        return build(text, 25).get();
    }

    private static void ok(AlertDialog dialog, SearchProductsActivity activity) throws InterruptedException
    {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity.executor);
    }

    private static AlertDialog openFilters(SearchProductsActivity activity)
    {
        // The sort menu item opens the filter dialog, and the activity keeps it in filterDialog.
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        return activity.filterDialog;
    }

    @Test
    public void searchTextShowsTheMatchingProducts() throws Exception
    {
        SearchProductsActivity activity = search("phonix");
        // "phonix" matches exactly three products.
        assertEquals(3, activity.productsAdapter.getCount());
        assertTrue(names(activity.products).containsAll(Arrays.asList("Phonix X1 64GB", "Phonix Y2 32GB", "Phonix Z9")));
        assertEquals("phonix", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.linlaHeaderProgress).getVisibility());
    }

    @Test
    public void loadMoreAddsTheNextPageAndDropsTheButtonOnAShortPage() throws Exception
    {
        // A page size of 2 gives 2 of the 3 results. The next page brings 1, which is shorter than
        // 2, so the footer holding the button is emptied.
        SearchProductsActivity activity = build("phonix", 2).get();
        assertEquals(2, activity.products.size());
        activity.loadMoreButton.performClick();
        settle(activity.executor);
        assertEquals(3, activity.products.size());
        assertEquals(0, activity.footerLayout.getChildCount());
    }

    @Test
    public void anEmptyNextPageEndsPagingWithoutTheEmptyMessage() throws Exception
    {
        // A page size of 3 fills the first page exactly, so the button stays. The next page is
        // empty: the footer is emptied and the header stays empty, because the empty message is
        // only for a search with no results at all.
        SearchProductsActivity activity = build("phonix", 3).get();
        activity.loadMoreButton.performClick();
        settle(activity.executor);
        assertEquals(3, activity.products.size());
        assertEquals(0, activity.footerLayout.getChildCount());
        assertEquals(0, activity.headerLayout.getChildCount());
    }

    @Test
    public void categoryAndSortRowsOpenTheirDialogsAndOkReloadsTheList() throws Exception
    {
        SearchProductsActivity activity = search("o");
        openFilters(activity).findViewById(R.id.category_item).performClick();
        ((ListView) activity.categoriesDialog.findViewById(R.id.filter_list)).performItemClick(null, 1, 0);
        settle(activity.executor);
        assertEquals("Mobile phones", ((TextView) activity.filterDialog.findViewById(R.id.category)).getText().toString());
        activity.filterDialog.findViewById(R.id.sorting_item).performClick();
        activity.sortingDialog.findViewById(R.id.price_ascending).performClick();
        settle(activity.executor);
        ok(activity.filterDialog, activity);
        // Mobile phones sorted by ascending price gives these four products in this order.
        assertEquals(Arrays.asList("Phonix Y2 32GB", "Phonix X1 64GB", "Orange Fone 12", "Phonix Z9"), names(activity.products));
    }

    @Test
    public void attributeValueAloneReloadsTheListOnOk() throws Exception
    {
        SearchProductsActivity activity = search("o");
        pick(openFilters(activity), 2, 1, activity.executor); // Operating system: iOS
        ok(activity.filterDialog, activity);
        // With only the iOS value checked, one product remains.
        assertEquals(Arrays.asList("Orange Fone 12"), names(activity.products));
    }

    @Test
    public void checkedValuesAndPriceRangeAreSentEncoded() throws Exception
    {
        SearchProductsActivity activity = search("phonix");
        pick(openFilters(activity), 1, 1, activity.executor); // price 100-500
        pick(activity.filterDialog, 2, 0, activity.executor); // Android
        pick(activity.filterDialog, 3, 1, activity.executor); // camera 10 MP and more
        pick(activity.filterDialog, 4, 0, activity.executor); // with 4G
        ok(activity.filterDialog, activity);
        // The four picks end up in filterQuery and minPrice, and these are the expected values;
        // only one product matches them all.
        assertEquals("10_301_11_10-100_13_1", activity.filterQuery);
        assertEquals(10000L, activity.minPrice);
        assertEquals(Arrays.asList("Phonix X1 64GB"), names(activity.products));
    }

    @Test
    public void cancelRestoresThePreviousSorting() throws Exception
    {
        SearchProductsActivity activity = search("phonix");
        openFilters(activity).findViewById(R.id.sorting_item).performClick();
        activity.sortingDialog.findViewById(R.id.price_descending).performClick();
        settle(activity.executor);
        // Choosing descending price sets sorting to 2 while the dialog is still open. Cancel
        // restores the value that was in place when the dialog opened, 0.
        assertEquals(2, activity.sorting);
        activity.filterDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, activity.sorting);
    }

    @Test
    public void filtersWithoutDataBeforeAnyAreStoredChangeNothing() throws Exception
    {
        SearchProductsActivity activity = search("phonix");
        activity.currentFilters = null;
        // Runs the filters handler directly with a response that has null data while no filters
        // are stored; it must leave currentFilters null.
        new SearchFiltersResultHandler((SearchFiltersTask) activity.loadFiltersTask, Pair.create(new FiltersResponse(null), (ResponseError) null)).run();
        assertNull(activity.currentFilters);
    }

    @Test
    public void noResultShowsTheEmptyMessage() throws Exception
    {
        SearchProductsActivity activity = search("zzz");
        assertEquals(0, activity.products.size());
        assertEquals("No results for zzz", activity.headerView.getText().toString());
        // The empty message names the query and sits in headerLayout.
        assertTrue(activity.headerView.getParent() == activity.headerLayout);
    }

    @Test
    public void actionBarSearchSuggestsAndSubmits() throws Exception
    {
        SearchProductsActivity activity = search("phonix");
        activity.searchView.setQuery("acro", false);
        settle(activity.executor);
        // "acro" gives a single merchant suggestion, and clicking it opens that merchant by its
        // id.
        Suggestion merchant = activity.suggestions.get(0);
        assertEquals("Acropolis Electronics", merchant.getText());
        assertEquals(1, activity.searchView.getSuggestionsAdapter().getCount());
        activity.onSuggestionClick(0);
        assertEquals(merchant.getId(), shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
        // Submitting a query starts a new SearchProductsActivity for it and finishes this one
        // instead of reloading in place.
        activity.searchView.setQuery("lapbook", true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("lapbook", next.getStringExtra("text"));
        assertEquals(SearchProductsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAProductOpensItsPageOrTheShopForAPhysicalOne() throws Exception
    {
        SearchProductsActivity activity = search("hose");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // For "hose" the tapped row opens the shop's web page with the item id and title. For
        // "lapbook" it opens ProductActivity with the product's id.
        list.performItemClick(null, 1, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1006", web.getStringExtra("itemId"));
        assertEquals("Garden hose 20m", web.getStringExtra("title"));
        activity = search("lapbook");
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1004", product.getStringExtra("id"));
    }

    @Test
    public void recreationKeepsTheListAndTheChoices() throws Exception
    {
        ActivityController<SearchProductsActivity> controller = build("phonix", 2);
        // The sorting is changed before recreation to check that it is restored rather than reset
        // to 0.
        controller.get().sorting = 1;
        SearchProductsActivity activity = controller.recreate().get();
        assertEquals(2, activity.products.size());
        // With a page size of 2 the restored list is still one full page, so the footer button
        // must be shown and attached.
        assertTrue(activity.footerShown && activity.loadMoreButton.getParent() == activity.footerLayout);
        assertEquals(1, activity.sorting);
        assertTrue(activity.currentFilters.getFilters().size() > 1);
        assertEquals("phonix", activity.getSupportActionBar().getTitle());
    }

    /** Taps Retry on the shown network error dialog, with the stand-in back up, and waits. */
    private static void retry(SearchProductsActivity activity) throws Exception
    {
        // The backend is brought back up first so the retried request can succeed. The test
        // asserts the error dialog is showing, so it fails if the failure was not reported.
        backend(true);
        assertTrue(activity.networkErrorDialog.isShowing());
        activity.networkErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity.executor);
    }

    @Test
    public void retryAfterANetworkErrorRerunsTheFirstOrTheNextPage() throws Exception
    {
        SearchProductsActivity activity;
        try
        {
            // The backend is down before the activity is built, so the first page fails. Retry
            // loads that page, 2 products. The backend goes down again before load more, and retry
            // then loads page 2, for 3 products in total.
            backend(false);
            activity = build("phonix", 2).get();
            retry(activity);
            assertEquals(2, activity.products.size());
            backend(false);
            activity.loadMoreButton.performClick();
            settle(activity.executor);
            retry(activity);
        }
        finally
        {
            // The backend is always brought back up, so a failure here does not leave it down for
            // later tests.
            backend(true);
        }
        assertEquals(3, activity.products.size());
        assertEquals(2, activity.page);
    }
}
