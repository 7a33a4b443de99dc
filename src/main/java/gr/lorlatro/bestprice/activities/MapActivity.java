/*
 * Shows one merchant's store locations as clustered markers on a Google Map, plus a blue dot that
 * follows the device's location. onCreate takes the merchant from the intent or saved state, sizes
 * the image cache, creates the location client and its dialog, and resets the static pending list
 * and bounding box. The first onResume that has a map sets up the camera, the cluster manager and
 * its listeners. It then either adds the merchant's locations at once, when its icon is cached, or
 * queues the merchant and starts a MarkerIconTask. Every cluster or marker click, and every
 * info-window click, opens WebActivity with this activity's merchant URL and name.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.ClusterMerchant;
import gr.lorlatro.bestprice.client.responses.FullMerchant;
import gr.lorlatro.bestprice.client.responses.MerchantLocation;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.ArrayList;

/**
 * Receives location-client callbacks (connect, failure, disconnect, new fixes) and the cluster
 * manager's four click callbacks; onResume registers this activity for all of them.
 */
public class MapActivity extends ActionBarActivity implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener,
        ClusterManager.OnClusterClickListener<ClusterMerchant>,
        ClusterManager.OnClusterInfoWindowClickListener<ClusterMerchant>,
        ClusterManager.OnClusterItemClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener {

    /**
     * Taken from the "merchant" extra, or from saved state when the activity is recreated;
     * supplies the title, the marker data and every page that is opened.
     */
    public FullMerchant merchant;
    /**
     * Keyed by ShortMerchant marker id; a cached entry is what lets onResume add markers right
     * away.
     */
    protected LruCache<String, Bitmap> imageCache;
    ClusterManager<ClusterMerchant> clusterManager;

    /**
     * Pixel sizes read from dimension resources in onCreate; they are static so the static
     * createMarkerIcon can use them.
     */
    private static int markerSize;
    private static int markerImageSize;

    /**
     * Instance-state key for the merchant JSON; it differs from the "merchant" intent extra key,
     * and onCreate reads both.
     */
    private final String merchantKey = "mechant";

    private AlertDialog locationDialog;
    private LocationClient locationClient;
    private LocationRequest locationRequest;
    /**
     * Latest known fix; onDisconnected sets it back to null.
     */
    private Location lastLocation = null;

    GoogleMap map;
    /**
     * True from onCreate until the first onResume that has a map, so camera and cluster setup runs
     * once per activity instance.
     */
    private boolean mapSetupPending;
    /**
     * Device-position dot, created on the first fix and moved on later ones.
     */
    private Marker locationMarker;

    /**
     * Static state shared across the class: merchants whose icon is not cached yet, and the index
     * of the one to fetch next. The four bounds hold the box around added locations, with 0
     * meaning unset; onCreate resets all of them.
     */
    static ArrayList<ShortMerchant> pendingMerchants;
    static int pendingIndex;
    static double minLat;
    static double maxLat;
    static double minLng;
    static double maxLng;

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        // The cast holds because clusterManager is typed to ClusterMerchant items.
        return openMerchantPage((ClusterMerchant) item);
    }

    /**
     * ClusterItem Info Window Click
     */
    @Override
    public void onClusterItemInfoWindowClick(ClusterItem item) {
        openMerchantInfoPage((ClusterMerchant) item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            merchant = new Gson().fromJson(extras.getString("merchant"), FullMerchant.class);
        }

        if (savedInstanceState != null) {
            // Runs after the extras read, so a saved merchant takes precedence over the intent
            // extra.
            merchant = new Gson().fromJson(savedInstanceState.getString(merchantKey), FullMerchant.class);
        }

        //Memory Management
        final int memClass = ((ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so this is one eighth of it in bytes; a class of 64
        // gives 1024 * 1024 * 64 / 8 = 8,388,608.
        final int cacheSize = 1024 * 1024 * memClass / 8;
        imageCache = new MapBitmapCache(this, cacheSize);
        System.gc();

        //Activity ActionBar
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(merchant.getName());

        // A location client exists only when Play services report SUCCESS; otherwise it stays null
        // and onResume and onPause skip all location work.
        int erroCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (erroCode == ConnectionResult.SUCCESS) {
            locationClient = new LocationClient(this, this, this);
        } else {
            Toast.makeText(this, "Google Play Service Error " + erroCode,
                    Toast.LENGTH_LONG).show();
        }
        mapSetupPending = true;
        // Built here so that onConnectionFailed and onConnected can show it later.
        locationDialog = createLocationDialog(this);

        //Google Maps
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMap();

        // getMap can return null; onResume then returns early and does no setup.
        if (map != null) {
            map.clear();
        }

        markerSize = this.getResources().getDimensionPixelSize(R.dimen.merchant_marker);
        markerImageSize = this.getResources().getDimensionPixelSize(R.dimen.merchant_marker_image);

        // Reset per instance so the queue and bounds from an earlier merchant are not reused.
        pendingMerchants = new ArrayList<ShortMerchant>();
        pendingIndex = 0;
        minLat = minLng = maxLat = maxLng = 0.0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (map == null) {
            return;
        }

        // A new connection ends in onConnected, which requests updates; an already connected
        // client gets a 100 ms update request here instead.
        if (locationClient != null) {
            if (!locationClient.isConnected()) {
                locationClient.connect();
            } else {
                locationRequest = LocationRequest.create();
                locationRequest.setInterval(100); //mill sec
                locationClient.requestLocationUpdates(locationRequest, this);
            }
        }

        // Everything below runs only once, on the first resume with a map.
        if (!mapSetupPending) {
            return;
        }
        mapSetupPending = false;

        // Default view at zoom 6; it stays unless cached locations move the camera below.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf("38.645921"),
                Double.valueOf("24.254697")), 6.0f));

        clusterManager = new ClusterManager<ClusterMerchant>(this, map);
        clusterManager.setRenderer(new MerchantClusterRenderer(this));

        // The map passes camera, marker and info-window events to the cluster manager, which then
        // calls this activity's listeners.
        map.setOnCameraChangeListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);

        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterInfoWindowClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);

        ShortMerchant s = merchant.getShortMerchant();
        // With no cached icon, the merchant is queued (if it has locations) for the icon task at
        // the end of this method; with a cached icon, each location becomes a cluster item
        // straight away.
        Bitmap bitmap = imageCache.get(s.getMarkerId());
        if (bitmap == null) {
            if (s.getMerchantLocation() != null) {
                pendingMerchants.add(s);
            }
        } else {
            if (s.getMerchantLocation() != null) {
                for (MerchantLocation merchantLocation : s.getMerchantLocation()) {
                    clusterManager.addItem(new ClusterMerchant(s.getId(), merchantLocation.getAddress(),
                            s.getLogo(), s.getUrl(), new LatLng(merchantLocation.getLatitudeDouble(),
                            merchantLocation.getLongitudeDouble()), s.getItemId()));
                    // Widens the static box so the camera can be fitted to all locations
                    // afterwards.
                    updateBounds(merchantLocation);
                }
                clusterManager.cluster();

                // If the box has no width and no height (one point, or all points equal), a bounds
                // update would have zero span, so the camera centres on that point at zoom 11.
                if (MapActivity.minLat == MapActivity.maxLat && MapActivity.minLng == MapActivity.maxLng) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(MapActivity.minLat, MapActivity.minLng), 11.0f));
                } else {
                    LatLngBounds bounds = new LatLngBounds(
                            new LatLng(MapActivity.minLat, MapActivity.minLng),
                            new LatLng(MapActivity.maxLat, MapActivity.maxLng));
                    // Fits the box with 10 px padding; if the call throws, the camera keeps the
                    // default view.
                    try {
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
                    } catch (Exception ex) {
                    }
                }
            }
        }

        // Starts a MarkerIconTask for the entry at pendingIndex, giving it the cache, a request
        // for that entry's logo, the cluster manager and the map, keyed by the entry's marker id.
        if ((!pendingMerchants.isEmpty())) {
            MarkerIconTask mit = new MarkerIconTask(imageCache,
                    new GetImageRequest(pendingMerchants.get(pendingIndex).getLogo()),
                    clusterManager, map);
            mit.execute(pendingMerchants.get(pendingIndex).getMarkerId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null) {
            // Disconnecting on pause stops updates; the next onResume reconnects, and onConnected
            // requests them again.
            locationClient.disconnect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance((Context)this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance((Context)this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides and cancels the dialog and drops the reference, so it does not outlive the
        // activity.
        if (locationDialog != null) {
            locationDialog.hide();
            locationDialog.cancel();
            locationDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved as JSON under merchantKey, where onCreate reads it back.
        outState.putString(merchantKey, new Gson().toJson(merchant));
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.default_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this activity instead of moving to a parent activity.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets the icon first, then the title. If building the icon descriptor throws, the exception
     * is swallowed and neither is set, so the options keep their defaults.
     */
    final void configureMarker(ClusterMerchant item, MarkerOptions result, Bitmap imageBitmap) {
        try {
            result.icon(BitmapDescriptorFactory.fromBitmap(imageBitmap)).title(item.name);
        } catch (Exception ex) {
        }
    }

    /**
     * Each bound is replaced when it is still 0 or when the location lies beyond it, so the first
     * location fills all four. Example: with (37.9, 23.7) first and (40.6, 22.9) second, the box
     * becomes lat 37.9 to 40.6 and lng 22.9 to 23.7.
     */
    static void updateBounds(MerchantLocation merchantLocation) {
        if (MapActivity.minLat == 0 || MapActivity.minLat > merchantLocation.getLatitudeDouble()) {
            MapActivity.minLat = merchantLocation.getLatitudeDouble();
        }
        if (MapActivity.maxLat == 0 || MapActivity.maxLat < merchantLocation.getLatitudeDouble()) {
            MapActivity.maxLat = merchantLocation.getLatitudeDouble();
        }
        if (MapActivity.minLng == 0 || MapActivity.minLng > merchantLocation.getLongitudeDouble()) {
            MapActivity.minLng = merchantLocation.getLongitudeDouble();
        }
        if (MapActivity.maxLng == 0 || MapActivity.maxLng < merchantLocation.getLongitudeDouble()) {
            MapActivity.maxLng = merchantLocation.getLongitudeDouble();
        }
    }

    /**
     * Draws a white disc with a 3 px red border, inset 3 px from the edge of a markerSize square.
     * The image is scaled so its longer side equals markerImageSize, keeping its aspect ratio, and
     * centred on the disc. Example: with markerImageSize 40, a 200x100 image becomes 40x20, and a
     * 100x200 image becomes 20x40.
     */
    static Bitmap createMarkerIcon(Bitmap imageBitmap) {
        Bitmap pinBitmap = Bitmap.createBitmap(markerSize, markerSize, Bitmap.Config.ARGB_8888);
        Canvas pinCanvas = new Canvas(pinBitmap);

        Paint circleFillPaint = new Paint();
        circleFillPaint.setColor(Color.WHITE);
        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setAntiAlias(true);

        Paint circleBorderPaint = new Paint();
        circleBorderPaint.setColor(Color.RED);
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(3);
        circleBorderPaint.setAntiAlias(true);

        int centerPoint = markerSize / 2;
        pinCanvas.drawCircle(centerPoint, centerPoint, centerPoint - 3, circleFillPaint);
        pinCanvas.drawCircle(centerPoint, centerPoint, centerPoint - 3, circleBorderPaint);

        int imageWidth = imageBitmap.getWidth();
        int imageHeight = imageBitmap.getHeight();
        int newWidth;
        int newHeight;
        if (imageWidth < imageHeight) {
            newWidth = (int) (imageWidth * ((float) markerImageSize / (float) imageHeight));
            newHeight = markerImageSize;
        } else {
            newWidth = markerImageSize;
            newHeight = (int) (((float) markerImageSize / (float) imageWidth) * imageHeight);
        }

        Bitmap scaled = Bitmap.createScaledBitmap(imageBitmap, newWidth, newHeight, true);
        pinCanvas.drawBitmap(scaled, (markerSize - newWidth) / 2,
                (markerSize - newHeight) / 2, null);

        return pinBitmap;
    }

    /**
     * Custom layout inside an AlertDialog; the positive button uses OpenLocationSettingsListener
     * and the negative button uses DismissMapDialogListener.
     */
    private AlertDialog createLocationDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        FrameLayout dialogLayout = new FrameLayout(activity);

        builder.setPositiveButton(R.string.settings,
                new OpenLocationSettingsListener(this));
        builder.setNegativeButton(R.string.exit,
                new DismissMapDialogListener(this));

        AlertDialog dialog = builder.create();

        // Zero spacing lets the inflated layout fill the dialog frame.
        dialog.setView(dialogLayout, 0, 0, 0, 0);

        LayoutInflater inflater = dialog.getLayoutInflater();
        // Passing dialogLayout as root attaches the inflated layout to it and returns that root,
        // which is why the title and description views are looked up through it.
        View customView = inflater.inflate(R.layout.general_dialog,
                dialogLayout);

        TextView dialogHeader = (TextView) customView.findViewById(R.id.title);
        dialogHeader.setText(R.string.location_services_disabled);

        TextView dialogContent = (TextView) customView.findViewById(
                R.id.description);
        dialogContent.setText(R.string.open_location_settings);

        return dialog;
    }

    /**
     * The clicked item is not read; the page comes from the activity's merchant. Returning true
     * tells the cluster manager the click is handled.
     */
    public boolean openMerchantPage(ClusterMerchant clusterMerchant) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", merchant.getUrl());
        intent.putExtra("title", merchant.getName());

        startActivity(intent);
        return true;
    }

    public void openMerchantInfoPage(ClusterMerchant merchant) {
        Intent intent = new Intent(this, WebActivity.class);
        // The parameter hides the field, so this.merchant is needed to reach the activity's
        // merchant.
        intent.putExtra("url", this.merchant.getUrl());
        intent.putExtra("title", this.merchant.getName());

        startActivity(intent);
    }


    /**
     * Same target as a single-item click: the activity merchant's page.
     */
    @Override
    public void onClusterInfoWindowClick(Cluster<ClusterMerchant> clusterMerchantCluster) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", merchant.getUrl());
        intent.putExtra("title", merchant.getName());

        startActivity(intent);

    }

    /**
     * Returns true, so the cluster manager treats the cluster click as handled.
     */
    @Override
    public boolean onClusterClick(Cluster<ClusterMerchant> clusterMerchantCluster) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", merchant.getUrl());
        intent.putExtra("title", merchant.getName());

        startActivity(intent);
        return true;
    }

    /*
	 * ====================================
	 * ======== LOCATION LISTENER =========
	 * ====================================
	 */
    @Override
    public void onLocationChanged(Location location) {
        Log.v("MapActivity", "onLocationChanged");
        // Null fixes are ignored and leave the marker where it is.
        if (location == null) {
            return;
        }

        lastLocation = location;

        if (locationMarker != null) {
            locationMarker.setPosition(new LatLng(location.getLatitude(),
                    location.getLongitude()));
        } else {
            // The bitmap is markerSize / 5 square, and the disc has centre and radius markerSize /
            // 10, so it fills the bitmap; with markerSize 50 this is a 10x10 bitmap and a radius-5
            // disc.
            int width = markerSize / 5;
            int height = width;

            Bitmap pinBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas pinCanvas = new Canvas(pinBitmap);

            Paint circlePaint = new Paint();
            circlePaint.setColor(Color.BLUE);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);

            int centerPoint = markerSize / 10;

            pinCanvas.drawCircle(centerPoint, centerPoint, centerPoint, circlePaint);
            locationMarker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(),
                            location.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(pinBitmap)));
        }
    }

    /*
	 * ====================================
	 * == LOCATION CONNECTION LISTENER ====
	 * ====================================
	 */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.v("MapActivity", "onConnectionFailed");
        // A failed connection shows the dialog that points the user to location settings.
        locationDialog.show();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.v("MapActivity", "onConnected");

        // Updates are asked for on every connect, so the device marker follows movement.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(100); //mill sec
        locationClient.requestLocationUpdates(locationRequest, this);

        // With a cached last fix, the dot appears at once, before the first update arrives; it
        // uses the same 1/5-size blue disc as onLocationChanged.
        if (locationClient.getLastLocation() != null) {
            lastLocation = locationClient.getLastLocation();
            if (locationMarker == null) {

                int width = markerSize / 5;
                int height = width;

                Bitmap pinBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas pinCanvas = new Canvas(pinBitmap);

                Paint circlePaint = new Paint();
                circlePaint.setColor(Color.BLUE);
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setAntiAlias(true);

                int centerPoint = markerSize / 10;

                pinCanvas.drawCircle(centerPoint, centerPoint, centerPoint, circlePaint);
                locationMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(lastLocation.getLatitude(),
                                lastLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(pinBitmap)));
            } else {
                // Reconnecting after a pause moves the existing dot instead of adding a second
                // one.
                locationMarker.setPosition(new LatLng(lastLocation.getLatitude(),
                        lastLocation.getLongitude()));
            }
        } else { // connected but no last location; ask for settings if no provider is enabled
            LocationManager lm = null;
            boolean gps_enabled = false, network_enabled = false;


            if (lm == null) {
                lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            }
            // Each provider check is wrapped on its own, so an exception counts that provider as
            // disabled.
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // The dialog appears only when GPS and network providers are both disabled.
            if (!gps_enabled && !network_enabled) {
                locationDialog.show();
            }
        }
    }

    @Override
    public void onDisconnected() {
        Log.v("MapActivity", "onDisconnected");
        // The dot keeps its last position; only the stored fix is cleared.
        lastLocation = null;
    }
}
