/*
 * Tests the merchants screen against the test backend, which serves three merchants. The shared
 * helpers open the activity with a chosen page size, wait for its executor to finish, and then
 * look up each tab's fragment by the tag the activity gives it. The tests cover loading more, the
 * map tab, search suggestions, recreation, and a location fix that arrives before the first page.
 * The page size must be set before setup, because setup is what runs the first load.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import gr.lorlatro.bestprice.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static gr.lorlatro.bestprice.activities.ProductActivityTest.locateInAthens;
import static gr.lorlatro.bestprice.activities.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchants directory: list with load more, map tab, search suggestions and recreation.
 */
public class MerchantsActivityTest extends BackendTest
{
    /**
     * Builds the activity, sets its page size and only then runs setup, so the first request
     * already uses that size. It returns once the executor has settled, so callers can assert on
     * the loaded merchants directly.
     */
    static ActivityController<MerchantsActivity> open(int pageSize) throws InterruptedException
    {
        ActivityController<MerchantsActivity> controller = Robolectric.buildActivity(MerchantsActivity.class);
        controller.get().pageSize = pageSize;
        controller.setup();
        settle(controller.get().executor);
        return controller;
    }

    /**
     * Finds a pager tab's fragment by the tag the activity builds from the pager's id and the tab
     * index. The cast is unchecked, so a wrong type at the call site fails there and not here.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MerchantsActivity activity, int index)
    {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag(activity.pager.getId(), index));
    }

    @Test
    public void listLoadsMoreAndOpensAMerchant() throws InterruptedException
    {
        // With a page size of 2 and three merchants on the backend, the first page holds 2 rows
        // and the button stays visible. One click loads a page of 1, which is shorter than 2, so
        // the button goes away.
        MerchantsActivity activity = open(2).get();
        MerchantsListFragment list = page(activity, 0);
        assertEquals(2, activity.merchants.size());
        assertEquals(View.VISIBLE, list.loadMoreButton.getVisibility());
        list.loadMoreButton.performClick();
        settle(activity.executor);
        assertEquals(3, activity.merchants.size());
        assertEquals("Web Deals", activity.merchants.get(2).getName());
        assertEquals(View.GONE, list.loadMoreButton.getVisibility());
        // Position 2 is the third merchant loaded, Web Deals, and it opens with id 103.
        list.onItemClick(null, null, 2, 0);
        assertEquals(103, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void mapTabShowsMerchantLocationsAndTheDevice() throws InterruptedException
    {
        // The device fix must be in place before the activity is created, because the map centres
        // on it at zoom 10.
        locateInAthens();
        MerchantsActivity activity = open(40).get();
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        // Selecting the tab only queues the fragment work, so the main looper has to run before
        // the map fragment exists.
        shadowOf(getMainLooper()).idle();
        MerchantsMapFragment map = page(activity, 1);
        // Four markers: one for each of the three merchants and one for the device.
        assertEquals(4, map.getMap().getMarkers().size());
        assertEquals(37.98, map.getMap().getCameraPosition().target.latitude, 0);
        assertEquals(23.73, map.getMap().getCameraPosition().target.longitude, 0);
        assertEquals(10, map.getMap().getCameraPosition().zoom, 0);
        Marker store = null;
        for (Marker marker : map.getMap().getMarkers())
            if (marker.getPosition().latitude == 40.6327) store = marker;
        map.getMap().clickMarker(store);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("id", 0));
    }

    @Test
    public void searchSuggestsAMerchantThatOpens() throws InterruptedException
    {
        MerchantsActivity activity = open(40).get();
        activity.searchView.setQuery("acro", false);
        settle(activity.executor);
        assertEquals(1, activity.searchView.getSuggestionsAdapter().getCount());
        activity.onSuggestionClick(0);
        assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void recreationKeepsOneRowPerMerchant() throws InterruptedException
    {
        ActivityController<MerchantsActivity> controller = open(40);
        // After recreation the first page is loaded again; exactly 3 rows shows that the new load
        // did not append to rows that were restored.
        controller.recreate();
        settle(controller.get().executor);
        assertEquals(3, controller.get().merchants.size());
    }

    @Test
    public void locationFixBeforeTheFirstPageIsKept()
    {
        // Only create is run, with no setup, so the first page has not been requested when the fix
        // arrives, and the fix must still be stored.
        MerchantsActivity activity = Robolectric.buildActivity(MerchantsActivity.class).create().get();
        Location location = new Location("gps");
        activity.onLocationChanged(location);
        assertEquals(location, activity.lastLocation);
    }
}
