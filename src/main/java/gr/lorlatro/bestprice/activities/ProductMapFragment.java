/*
 * Shows a product's merchants as clustered, logo-bearing markers on a map, plus a blue dot for the
 * user when a location is known. onResume builds the cluster manager and calls refreshMarkers,
 * which clusters merchants whose icon is already cached and queues the rest in pendingMerchants.
 * It also widens a static bounding box over all their locations. onResume then starts a
 * MarkerImageTask chain that adds queued merchants one by one as their logos load. Bounds, queue,
 * cursor, task and lowMemory are static so the task and MapCameraListener can reach them, and
 * onViewCreated resets them.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.ClusterMerchant;
import gr.lorlatro.bestprice.client.responses.MerchantLocation;
import gr.lorlatro.bestprice.client.responses.ShortMerchant;

import java.util.ArrayList;

public class ProductMapFragment extends SupportMapFragment
		implements
		ClusterManager.OnClusterClickListener<ClusterMerchant>,
		ClusterManager.OnClusterInfoWindowClickListener<ClusterMerchant>,
		ClusterManager.OnClusterItemClickListener,
		ClusterManager.OnClusterItemInfoWindowClickListener {

	static String TAG = "ProductMapFragment";

	/**
	 * Stays true until refreshMarkers finds a non-empty nearbyMerchants, so merchants are inserted
	 * once per view.
	 */
	private boolean initialClusterPending;

	ProductActivity activity;
	ClusterManager<ClusterMerchant> clusterManager;

	private Marker userMarker;
	/**
	 * Pixel sizes read in onCreate; createMarkerIcon and the user dot use them, so they must be
	 * set before either runs.
	 */
	private static int markerSize, markerImageSize;
	/**
	 * Bounding box of user and merchant locations. 0 means unset, and equal min and max tell
	 * MapCameraListener there is no box to fit.
	 */
	static double minLatitude;
	static double maxLatitude;
	static double minLongitude;
	static double maxLongitude;

	/**
	 * Merchants still waiting for their logo, in the order MarkerImageTask adds them; pendingIndex
	 * is the next one to load.
	 */
	static ArrayList<ShortMerchant> pendingMerchants;
	static int pendingIndex;
	static MarkerImageTask markerTask;
	static boolean lowMemory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (ProductActivity) getActivity();
		markerSize = activity.getResources().getDimensionPixelSize(
				R.dimen.merchant_marker);
		markerImageSize = activity.getResources().getDimensionPixelSize(
				R.dimen.merchant_marker_image);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getMap() != null)
			getMap().clear();
		// Reset here because these fields are static and would otherwise carry over from a
		// previous map view.
		pendingMerchants = new ArrayList<ShortMerchant>();
		pendingIndex = 0;

		initialClusterPending = true;
		maxLongitude = 0;
		minLongitude = 0;
		maxLatitude = 0;
		minLatitude = 0;
		userMarker = null;
		lowMemory = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getMap() != null) {
			// Which tab shows the location error depends on the product's features: tab 1 when it
			// has none, tab 2 when it has some.
			if (activity.locationFailed) {
				if (activity.product.getFeatures() == null
						|| activity.product.getFeatures().isEmpty()) {
					if (activity.tabIndex == 1) {
						activity.showLocationError();
						activity.noLocationView.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (activity.tabIndex == 2) {
						activity.showLocationError();
						activity.noLocationView.setVisibility(View.VISIBLE);
					}
				}
			}

			/** Initialize cluster Manager by clustering merchants **/
			if (initialClusterPending) {
				clusterManager = new ClusterManager<ClusterMerchant>(activity,
						getMap());

				clusterManager
						.setRenderer(new ProductMapClusterRenderer(this));

				getMap().setOnMarkerClickListener(clusterManager);
				getMap().setOnInfoWindowClickListener(clusterManager);

				clusterManager.setOnClusterClickListener(this);
				clusterManager.setOnClusterInfoWindowClickListener(this);
				clusterManager.setOnClusterItemClickListener(this);
				clusterManager.setOnClusterItemInfoWindowClickListener(this);

				// refreshMarkers clears initialClusterPending only when nearbyMerchants is non-empty.
				// Until then, every resume builds a new ClusterManager.
				refreshMarkers();

			}

			// Restarts the logo chain at pendingIndex, so merchants left over after a pause keep
			// loading. Low memory blocks this until onViewCreated clears the flag.
			if (lowMemory != true
					&& pendingIndex < pendingMerchants.size()) {
				markerTask = new MarkerImageTask(activity.bitmapCache,
						new GetImageRequest(
								pendingMerchants.get(pendingIndex).getLogo()),
						clusterManager, getMap(),
						String.valueOf(pendingMerchants.get(pendingIndex)
								.getId()));
				markerTask.execute(new String[] { pendingMerchants.get(pendingIndex)
						.getMarkerId() });
			}

		}
	}

	@Override
	public void onPause() {
		// cancel(false) does not interrupt a running download; the chain stops because a cancelled
		// task starts no successor.
		if (markerTask != null)
			markerTask.cancel(false);
		super.onPause();
	}

	@Override
	public void onLowMemory() {
		Log.v(TAG,"low memory");
		// Checked only before caching icons and before starting the next task, so a task already
		// running still finishes.
		lowMemory = true;
		super.onLowMemory();
	}

	final void applyMarkerIcon(final ClusterMerchant merchant,
			final MarkerOptions markerOptions, final Bitmap bitmap) {

		try {
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
					.title(merchant.name);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onClusterItemClick(ClusterItem item) {
		// openMerchant returns true, consuming the tap so the map does not also run its default
		// marker handling.
		return openMerchant((ClusterMerchant) item);
	}

	@Override
	public void onClusterItemInfoWindowClick(ClusterItem item) {
		openMerchantInfo((ClusterMerchant) item);
	}

	@Override
	public void onClusterInfoWindowClick(Cluster<ClusterMerchant> cluster) {
	}

	@Override
	public boolean onClusterClick(Cluster<ClusterMerchant> cluster) {
		// Returning false leaves a cluster tap to the map's default handling.
		return false;
	}

	// Custom marker
	static Bitmap createMarkerIcon(Bitmap image) {
		// Draws a white disc and a 3-pixel red ring, both of radius markerSize/2 minus 3, then
		// draws the scaled logo centered on them.
		int width = markerSize;
		int height = markerSize;
		int circleRadius = markerSize / 2;
		Bitmap bmpWithBorder = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmpWithBorder);
		Paint paintWhite = new Paint();
		paintWhite.setColor(Color.WHITE);
		paintWhite.setStyle(Paint.Style.FILL);
		paintWhite.setAntiAlias(true);
		Paint paintRed = new Paint();
		paintRed.setColor(Color.RED);
		paintRed.setStyle(Paint.Style.STROKE);
		paintRed.setStrokeWidth(3);
		paintRed.setAntiAlias(true);

		canvas.drawCircle(circleRadius, circleRadius, circleRadius - 3,
				paintWhite);
		canvas.drawCircle(circleRadius, circleRadius, circleRadius - 3, paintRed);

		// Scale the image to the marker size
		int bitmapWidthOriginal = image.getWidth();
		int bitmapHeightOriginal = image.getHeight();
		// Scale bitmap to fit in circle
		int bitmapWidth, bitmapHeight;
		// The longer side is scaled to markerImageSize, keeping the aspect ratio; square images
		// take the width branch. With markerSize 60 and markerImageSize 40, a 200x100 logo scales
		// by 0.2 to 40x20 and is drawn at (10, 20).
		if (bitmapWidthOriginal < bitmapHeightOriginal) {
			float multiplyFactor = (float) markerImageSize
					/ bitmapHeightOriginal;
			bitmapHeight = markerImageSize;
			bitmapWidth = (int) (bitmapWidthOriginal * multiplyFactor);
		} else {
			float multiplyFactor = (float) markerImageSize / bitmapWidthOriginal;
			bitmapWidth = markerImageSize;
			bitmapHeight = (int) (bitmapHeightOriginal * multiplyFactor);
		}
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, bitmapWidth,
				bitmapHeight, true);
		canvas.drawBitmap(scaledBitmap, (width - bitmapWidth) / 2, (height - bitmapHeight) / 2,
				null);
		return bmpWithBorder;
	}

	public boolean openMerchant(ClusterMerchant marker) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("itemId", marker.itemId);
		intent.putExtra("id", marker.id);
		intent.putExtra("title", marker.name);
		startActivity(intent);
		return true;
	}

	public void openMerchantInfo(ClusterMerchant marker) {
		// Open merchant page
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("itemId", marker.itemId);
		intent.putExtra("id", marker.id);
		intent.putExtra("title", marker.name);
		startActivity(intent);
	}

	public void refreshMarkers() {
		// When lastLocation is null no user dot is drawn and only merchant locations set the
		// bounds.
		Location userLocation = activity.lastLocation;
		if (getMap() != null) {

			// Add Location marker in blue
			if (userLocation != null) {
				expandBounds(new MerchantLocation(null, String.valueOf(userLocation
						.getLongitude()), String.valueOf(userLocation
						.getLatitude()), null));
				// The user marker is created once per view and only moved on later refreshes.
				if (userMarker == null) {
					// Add user location marker
					Bitmap.Config conf = Bitmap.Config.ARGB_8888;
					// The dot is one fifth of markerSize, e.g. 12 pixels across with radius 6 for
					// a 60-pixel marker.
					int width = markerSize / 5;
					int height = width;
					int circleRadius = width / 2;

					Bitmap bmpWithBorder = Bitmap.createBitmap(width, height,
							conf);
					Canvas canvas = new Canvas(bmpWithBorder);
					Paint paintBlue = new Paint();
					paintBlue.setColor(Color.BLUE);
					paintBlue.setStyle(Paint.Style.FILL);
					paintBlue.setAntiAlias(true);

					canvas.drawCircle(circleRadius, circleRadius, circleRadius,
							paintBlue);

					MarkerOptions options = new MarkerOptions();
					options.position(new LatLng(userLocation.getLatitude(),
							userLocation.getLongitude()));
					options.icon(BitmapDescriptorFactory
							.fromBitmap(bmpWithBorder));

					userMarker = getMap().addMarker(options);
				} else {
					userMarker.setPosition(new LatLng(userLocation
							.getLatitude(), userLocation.getLongitude()));
				}
			}

			// If merchants list is not yet set
			if (initialClusterPending) {
				if (!activity.nearbyMerchants.isEmpty()) {
					initialClusterPending = false;
					for (int i = 0; i < activity.nearbyMerchants.size(); i++) {
						final ShortMerchant merchant = activity.nearbyMerchants
								.get(i);
						final String markerId = merchant.getMarkerId();
						// Insert clusterItem ONLY for merchants with coordinates
						Bitmap bitmap = activity.bitmapCache
								.get(markerId);
						// Merchants without locations are skipped entirely: not clustered, not
						// queued and not counted in the bounds. The cache is checked under
						// markerId, the key MarkerImageTask stores built icons under.
						if (merchant.getMerchantLocation() != null) {
							// If merchant icon is already loaded, insert its markers now
							if (bitmap != null) {
								for (MerchantLocation loc : merchant
										.getMerchantLocation()) {
									ClusterMerchant merchantItem = new ClusterMerchant(
											merchant.getId(), loc
													.getAddress(), merchant
													.getLogo(), merchant
													.getUrl(), new LatLng(
													loc.getLatitudeDouble(), loc
															.getLongitudeDouble()), merchant
													.getItemId());
									clusterManager.addItem(merchantItem);
								}
								clusterManager.cluster();
							}
							// Otherwise insert its markers only after the image
							// has been loaded
							else
								pendingMerchants.add(merchant);
							// Update max and min coordinates for
							// merchant locations
							for (MerchantLocation loc : merchant
									.getMerchantLocation()) {
								expandBounds(loc);
							}
						}
					}
				}
			}

			// A fresh listener carries the current user location. The one-pixel scroll forces a
			// camera change, so the listener runs and fits the camera.
			getMap().setOnCameraChangeListener(new MapCameraListener(this,
							userLocation));
			getMap().moveCamera(
					CameraUpdateFactory.scrollBy(1,
							1));
		}
	}

	/**
	 * Widens the static box to include loc, with zero as the unset marker, so a stored 0 is always
	 * replaced by the next value. For example, minLatitude 0 and a location at 37.9 give 37.9; a
	 * later 38.2 leaves it at 37.9.
	 */
	private static void expandBounds(MerchantLocation loc) {
		if (minLatitude == 0
				|| minLatitude > loc.getLatitudeDouble())
			minLatitude = loc.getLatitudeDouble();
		if (maxLatitude == 0
				|| maxLatitude < loc.getLatitudeDouble())
			maxLatitude = loc.getLatitudeDouble();
		if (minLongitude == 0
				|| minLongitude > loc.getLongitudeDouble())
			minLongitude = loc.getLongitudeDouble();
		if (maxLongitude == 0
				|| maxLongitude < loc.getLongitudeDouble())
			maxLongitude = loc.getLongitudeDouble();
	}

}
