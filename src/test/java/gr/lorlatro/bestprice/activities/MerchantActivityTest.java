/*
 * Covers MerchantActivity, MapActivity and WebActivity against the backend's merchant data. Each
 * screen is built from an Intent, and its asynchronous loads are awaited with settle and await
 * before the views, dialogs and started Intents are checked. The map receives the merchant as Gson
 * JSON in its "merchant" extra, the same extra MerchantActivity is seen sending. WebActivity is
 * checked both for resolving a shop item URL and for loading a url extra as given.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import gr.lorlatro.bestprice.BackendTest;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.GetMerchantRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static gr.lorlatro.bestprice.activities.Ui.settle;
import static gr.lorlatro.bestprice.activities.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant page, its map of locations and the go-to-merchant web page.
 */
public class MerchantActivityTest extends BackendTest
{
    @Test
    public void merchantPageShowsDetailsDialogCallAndLocations() throws Exception
    {
        // Telephony is declared present before the activity is built, and the phone tap below is
        // expected to start a dial Intent.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Intent intent = new Intent(app(), MerchantActivity.class).putExtra("id", 101);
        final MerchantActivity activity = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        // The details come through the executor; the image arrives separately and is awaited on
        // its own.
        settle(activity.executor);
        await(() -> ((ImageView) activity.findViewById(R.id.merchant_image)).getDrawable() != null);
        assertEquals("Acropolis Electronics", activity.getSupportActionBar().getTitle());
        // ProductActivityTest.text reads a TextView's text by id under the given root view.
        assertEquals("Acropolis Electronics", ProductActivityTest.text(activity.getWindow().getDecorView(), R.id.merchant_name));
        assertEquals(activity.getString(R.string.verified_plus), ProductActivityTest.text(activity.getWindow().getDecorView(), R.id.verified_text));
        assertEquals("Electronics shop in the centre of Athens.", ProductActivityTest.text(activity.getWindow().getDecorView(), R.id.description));
        assertEquals("Ermou 10, Athens", ProductActivityTest.text(activity.getWindow().getDecorView(), R.id.address));
        // A rating of four shows stars 1 to 4 as ic_star_yes and star 5 as ic_star_no; the shadow
        // tells which resource each drawable came from.
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < 5; i++)
            assertEquals(i < 4 ? R.drawable.ic_star_yes : R.drawable.ic_star_no,
                    shadowOf(((ImageView) activity.findViewById(stars[i])).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.legend).performClick();
        assertTrue(activity.verifiedDialog.isShowing());
        // Dismissed so that the next clicks reach the activity's own views.
        activity.verifiedDialog.dismiss();
        activity.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in; the dial Intent carries the
        // merchant's phone as a tel: URI.
        assertEquals("tel:2100000101", dial.getDataString());
        activity.findViewById(R.id.locations).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map Intent carries the whole merchant as a string, which includes the second shop's
        // address.
        assertTrue(map.getStringExtra("merchant").contains("Kifisias 44, Marousi"));

        // a web shop with no locations has no map row
        intent = new Intent(app(), MerchantActivity.class).putExtra("id", 103);
        final MerchantActivity web = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
        // Waits on the title, since this merchant is loaded asynchronously.
        await(() -> "Web Deals".equals(web.getSupportActionBar().getTitle()));
        assertEquals(View.GONE, web.findViewById(R.id.locations).getVisibility());
    }

    @Test
    public void mapShowsTheLocationsAndATapOpensTheShop() throws Exception
    {
        // Builds the extra the same way the map expects it: the merchant from GetMerchantRequest
        // serialized with Gson.
        String merchant = new Gson().toJson(new GetMerchantRequest("", 101).call().first.data);
        Intent intent = new Intent(app(), MapActivity.class).putExtra("merchant", merchant);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        final GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // One marker per merchant location, two for merchant 101, added asynchronously.
        await(() -> map.getMarkers().size() == 2);
        assertEquals(2, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        // Tapping a shop marker opens the shop's page in WebActivity.
        map.clickMarker(marker);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/shop/101"));

        // the device's marker comes with the first fix after the map opens
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.98);
        here.setLongitude(23.73);
        // Sends one GPS fix; the device's marker is added after the two shop markers, at index 2.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        await(() -> map.getMarkers().size() == 3);
        // A delta of 0 demands the exact latitude that was sent.
        assertEquals(37.98, map.getMarkers().get(2).getPosition().latitude, 0);
    }

    @Test
    public void webPageResolvesTheShopUrlAndItsBarOpensTheMerchant() throws Exception
    {
        // With itemId and id the page URL is resolved as /shop/101/item/5001; the merchant bar
        // opens merchant 101.
        Intent intent = new Intent(app(), WebActivity.class).putExtra("itemId", "5001").putExtra("id", 101).putExtra("title", "Shop");
        final WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The URL is resolved asynchronously, so the test waits until something has been loaded.
        await(() -> shadowOf(activity.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().endsWith("/shop/101/item/5001"));
        activity.findViewById(R.id.merchant_info).performClick();
        assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void webPageLoadsAnHttpsUrlAsGiven()
    {
        Intent intent = new Intent(app(), WebActivity.class).putExtra("url", "https://shop.example/item");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Checked at once: a given https url is loaded during setup without changes.
        assertEquals("https://shop.example/item", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
