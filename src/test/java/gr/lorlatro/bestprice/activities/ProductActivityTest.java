/*
 * Tests the product screen against the test backend. The shared helpers set a GPS fix, open the
 * product by id and wait on its executor, find a tab's fragment by tag, and read a TextView's
 * text. The tests check the header, the tabs, and the merchants sorted by price. They also check
 * how the near-me map joins nearby merchants to offers, the periodic refresh, the
 * disabled-location dialog, and wishlist changes reaching both tabs. The rest cover recreation, an
 * answer with no data, and an unknown product id.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.location.LocationManager;
import android.util.Pair;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import eu.gedapps.client.response.ResponseError;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.LoginRequest;
import gr.lorlatro.bestprice.client.responses.FullProduct;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static gr.lorlatro.bestprice.activities.Ui.await;
import static gr.lorlatro.bestprice.activities.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page: header, tabs, merchants by price, near-me map, refresh, location off,
 * wishlist, recreation and a missing product.
 */
public class ProductActivityTest extends BackendTest
{
    /**
     * Sets the shadow LocationManager's last known GPS fix, stamped with the current time.
     * MerchantsActivityTest also uses this helper, so it has to run before the activity that reads
     * the fix is created.
     */
    static void locateInAthens()
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.98);
        location.setLongitude(23.73);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static ActivityController<ProductActivity> open(String id) throws InterruptedException
    {
        Intent intent = new Intent(app(), ProductActivity.class).putExtra("id", id);
        // The product id goes in as a string extra; setup runs the whole lifecycle, and settle
        // then waits for the loads it started.
        ActivityController<ProductActivity> controller = Robolectric.buildActivity(ProductActivity.class, intent).setup();
        settle(controller.get().executor);
        return controller;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(ProductActivity activity, int index)
    {
        // The fragment tag is built from the pager's id and the tab index, the same way the
        // activity builds it.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(activity.makeFragmentTag(activity.viewPager.getId(), index));
    }

    static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderFeaturesAndMerchantsByPrice() throws InterruptedException
    {
        // Product 1001 has three tabs: merchants, features and the near-me map.
        ProductActivity activity = open("1001").get();
        ProductMerchantsFragment tab = page(activity, 0);
        View header = tab.getView();
        assertEquals("Mobile phones", activity.getSupportActionBar().getTitle());
        assertEquals(3, activity.getSupportActionBar().getTabCount());
        assertEquals("Phonix X1 64GB", text(header, R.id.product_title));
        assertEquals(activity.product.getMinPriceString(), text(header, R.id.productPrice));
        assertEquals("3 merchants", text(header, R.id.merchantsNumber));
        TextView description = (TextView) header.findViewById(R.id.product_description);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("Phone with a 6 inch screen.", description.getText().toString());
        assertTrue(((ImageView) header.findViewById(R.id.product_image)).getDrawable() != null);
        List<String> names = new ArrayList<String>();
        for (ShortMerchant merchant : tab.merchants) names.add(merchant.getName());
        // The merchants tab lists its rows in ascending price order, and this is that order for
        // 1001's three offers.
        assertEquals(Arrays.asList("Northern Store", "Acropolis Electronics", "Web Deals"), names);
        // a row recycled for a merchant with no price shows none
        ListView rows = (ListView) header.findViewById(android.R.id.list);
        // The row view is first built for position 1, where the merchant has a price. It is then
        // passed back as the recycled view for position 2 after merchant index 1 loses its price.
        // A GONE price field shows that binding resets the visibility rather than leaving the
        // previous row's state.
        View row = rows.getAdapter().getView(1, null, rows);
        tab.merchants.get(1).setPrice(null);
        rows.getAdapter().getView(2, row, rows);
        assertEquals(View.GONE, row.findViewById(R.id.merchantPrice).getVisibility());
        ProductFeaturesFragment features = page(activity, 1);
        // The features tab hides the description that the merchants header shows.
        assertEquals(View.GONE, features.getView().findViewById(R.id.product_description).getVisibility());
        assertEquals(3, ((ExpandableListView) features.getView().findViewById(android.R.id.list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void starsFollowTheRating() throws InterruptedException
    {
        // Product 1002 is expected to rate 3, so the first three stars are yellow and the last two
        // are empty.
        View header = ((ProductMerchantsFragment) page(open("1002").get(), 0)).getView();
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < 5; i++)
            assertEquals(i < 3 ? R.drawable.ic_star_yellow_yes : R.drawable.ic_star_no,
                    shadowOf(((ImageView) header.findViewById(stars[i])).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nearMeTabJoinsNearbyMerchantsToOffersAndOpensTheOffer() throws Exception
    {
        locateInAthens();
        ActivityController<ProductActivity> controller = open("1001");
        ProductActivity activity = controller.get();
        // Only one merchant, 101, is near the Athens fix, and it carries 1001's offer item id
        // "5001".
        assertEquals(1, activity.nearbyMerchants.size());
        assertEquals(101, activity.nearbyMerchants.get(0).getId());
        assertEquals("5001", activity.nearbyMerchants.get(0).getItemId());
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        shadowOf(getMainLooper()).idle();
        final ProductMapFragment map = page(activity, 2);
        // The markers are added after the tab is shown, so the test polls until all 3 are present
        // instead of checking once.
        await(() -> map.getMap().getMarkers().size() == 3);
        Marker shop = null;
        for (Marker marker : map.getMap().getMarkers())
            if ("Ermou 10, Athens".equals(marker.getTitle())) shop = marker;
        // The shop marker is found by its address title. Clicking it opens the offer in
        // WebActivity with both the offer's item id and the merchant id.
        map.getMap().clickMarker(shop);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("itemId"));
        assertEquals(101, next.getIntExtra("id", 0));

        // Back on the page with a fix in Thessaloniki: only its shop is near.
        controller.pause();
        Location thessaloniki = new Location(LocationManager.GPS_PROVIDER);
        thessaloniki.setLatitude(40.63);
        thessaloniki.setLongitude(22.94);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, thessaloniki);
        controller.resume();
        settle(activity.executor);
        assertEquals(1, activity.nearbyMerchants.size());
        assertEquals(102, activity.nearbyMerchants.get(0).getId());
    }

    @Test
    public void refreshKeepsTheSelectedTab() throws Exception
    {
        final ProductActivity activity = open("1005").get();
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(getMainLooper()).idle();
        final FullProduct before = activity.product;
        // Advancing the main looper clock by 20 seconds is expected to trigger a refresh, which is
        // detected by the product object being replaced.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> activity.product != before);
        settle(activity.executor);
        // After the refresh the action bar tab and the pager both stay on index 1, instead of
        // jumping back to the first tab.
        assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void locationOffShowsItsDialogOnTheMapTab() throws InterruptedException
    {
        // Location must be switched off before the activity opens. The dialog is expected to
        // appear only when the map tab, index 1 for product 1005, is selected, not on opening.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        ProductActivity activity = open("1005").get();
        assertFalse(activity.locationDisabledDialog.isShowing());
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.locationDisabledDialog.isShowing());
        assertEquals(View.VISIBLE, activity.noLocationView.getVisibility());
    }

    @Test
    public void wishlistButtonsAddAndRemove() throws Exception
    {
        ProductActivity activity = open("1002").get();
        // Logged out, the wishlist button sends the user to LoginActivity instead of changing the
        // list.
        page(activity, 0).getView().findViewById(R.id.wishListButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logs in by really calling the backend and saves the returned user, so the second click
        // acts as a logged-in user.
        app().saveUser(new LoginRequest("demo", "demo123", null).call().first.data);
        page(activity, 0).getView().findViewById(R.id.wishListButton).performClick();
        settle(activity.executor);
        assertTrue(activity.product.isFavorite());
        // Adding the product raises the count from 40 to 41 on both tabs, which shows that a
        // change made on one tab reaches the other.
        assertEquals("41 want it", text(page(activity, 0).getView(), R.id.wishlistNumber));
        assertEquals("41 want it", text(page(activity, 1).getView(), R.id.wishlistNumber));
        assertEquals(R.drawable.ic_list_favorite, shadowOf(((ImageView) page(activity, 1).getView().findViewById(R.id.wishListImg)).getDrawable()).getCreatedFromResId());

        // Removing it from tab 1 brings the count back to 40 and the grey icon on tab 0.
        page(activity, 1).getView().findViewById(R.id.wishListButton).performClick();
        settle(activity.executor);
        assertFalse(activity.product.isFavorite());
        assertEquals("40 want it", text(page(activity, 0).getView(), R.id.wishlistNumber));
        assertEquals(R.drawable.ic_list_favorite_no_grey, shadowOf(((ImageView) page(activity, 0).getView().findViewById(R.id.wishListImg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recreationKeepsOneRowPerMerchant() throws InterruptedException
    {
        ActivityController<ProductActivity> controller = open("1001");
        controller.recreate();
        settle(controller.get().executor);
        // After recreation both the activity's list and the fragment's list hold 3 rows, not 6.
        assertEquals(3, controller.get().merchants.size());
        assertEquals(3, ((ProductMerchantsFragment) page(controller.get(), 0)).merchants.size());
    }

    @Test
    public void merchantsAnswerWithoutDataLeavesTheListEmpty() throws InterruptedException
    {
        ProductActivity activity = open("1001").get();
        // Runs the merchants response handler directly with a response that has null data and no
        // error, after 3 rows are already loaded. The list is cleared to 0 rather than kept.
        new MerchantsResponseHandler((MerchantsLoadRunnable) activity.loadMerchantsTask, Pair.create(new MerchantsResponse(null), (ResponseError) null)).run();
        assertEquals(0, activity.merchants.size());
    }

    @Test
    public void missingProductClosesThePage() throws InterruptedException
    {
        // Id 9999 is unknown to the backend, so the page closes itself.
        assertTrue(open("9999").get().isFinishing());
    }
}
