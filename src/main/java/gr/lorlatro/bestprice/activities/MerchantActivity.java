/*
 * Shows the details of one merchant, chosen by an integer id passed in the intent extras. onCreate
 * reads the id and, when there is saved state, restores the merchant from the JSON that
 * onSaveInstanceState wrote. It then sets up a bitmap memory cache, a cached thread pool and the
 * dialogs. Finally it either hands fetchTask to the pool or, when a merchant was restored, fills
 * the screen at once through populateViews. populateViews reads the merchant to set the title,
 * logo, certification badge, stars, description, phone, map row and address, and it attaches click
 * listeners that are built with this activity. onDestroy closes the dialogs and shuts down the
 * pool, so no new tasks are accepted after that.
 */
package gr.lorlatro.bestprice.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;

import eu.gedapps.utilities.AsyncDrawableMechanism;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.client.requests.GetImageRequest;
import gr.lorlatro.bestprice.client.responses.FullMerchant;
import gr.lorlatro.bestprice.db.BestpriceDbHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MerchantActivity extends ActionBarActivity {

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back: merchantKey holds the
     * merchant as JSON and idKey holds its id.
     */
    private final String merchantKey = "merchant";
    private final String idKey = "id";
    private final String queryKey = "query";

    /**
     * Name of the intent extra that carries the merchant id. It is the same string as idKey, but
     * this one is read from the intent and idKey from the saved state.
     */
    private final String extraIdKey = "id";

    /**
     * Fetched from the application singleton while the activity object is being constructed, so
     * BestpriceApplication.getInstance() must already return an instance at that point.
     */
    protected BestpriceDbHelper dbHelper = (BestpriceDbHelper) BestpriceApplication.getInstance().getDBHelper();

    /**
     * merchant stays null until a fetch or the saved state supplies it. populateViews and
     * createVerifiedDialog dereference it, so neither may run before then.
     */
    FullMerchant merchant;
    int merchantId;

    /**
     * Set true in onCreate right after populateViews shows a restored merchant. While it is false,
     * the Up button does not close the screen.
     */
    boolean loaded = false;

    // Used for dialogs
    AlertDialog networkErrorDialog;
    AlertDialog emptySearchDialog;
    /**
     * Created in populateViews only for certification types 2 and 3. For any other type it is
     * never built here.
     */
    AlertDialog verifiedDialog;

    // Concurrency
    ExecutorService executor;

    /**
     * Holds decoded logos keyed as "LOGO" plus the merchant id. AsyncDrawableMechanism.loadBitmap
     * receives it in populateViews.
     */
    private LruCache<String, Bitmap> imageCache;

    /**
     * Runnables are built once with this activity and kept in fields, so each instance can be
     * handed off repeatedly without being rebuilt.
     */
    Runnable showEmptySearchTask = new ShowMerchantDialogRunnable(this);
    Runnable showErrorTask = new ShowMerchantErrorDialogRunnable(this);

    Runnable loadTask;
    /**
     * onCreate submits this to the executor when no merchant was restored and the application
     * reports ready.
     */
    Runnable fetchTask = new MerchantFetchRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);

        // A missing extras bundle or an id of 0 calls finish(), so 0 is treated as "no merchant".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            merchantId = b.getInt(extraIdKey);
            if (merchantId == 0)
                finish();
        } else
            finish();

        // Load state
        if (savedInstanceState != null) {
            // The saved id replaces the one from the intent. A merchant that was null when saved
            // is written as the JSON text null, which Gson reads back as null, so the fetch below
            // still runs.
            Gson gson = new Gson();
            merchantId = savedInstanceState.getInt(idKey);
            merchant = gson.fromJson(savedInstanceState.getString(merchantKey), FullMerchant.class);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title stays empty until populateViews sets it to the merchant's name.
        getSupportActionBar().setTitle(null);

        // Initialize cache
        final int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes. For example, a class of 64 gives 1024 * 1024 * 64 / 8 =
        // 8388608, which is passed to MerchantBitmapCache as its maximum size.
        final int cacheSize = 1024 * 1024 * memClass / 8; // Use 1/8th of the available memory for this memory cache
        imageCache = new MerchantBitmapCache(this, cacheSize);

        System.gc();

        // Initialize concurrent Thread pool
        executor = Executors.newCachedThreadPool();

        // Create error dialogs
        networkErrorDialog = createNetworkErrorDialog(this);
        emptySearchDialog = createEmptySearchDialog(this);

        // While the application is not ready, onCreate neither fetches nor shows anything, and
        // loaded stays false.
        if (BestpriceApplication.getInstance().isReady()) {
            // Load cached data if available
            if (merchant == null) {
                // execute on a pool that has been shut down throws RejectedExecutionException, so
                // the task is submitted only while the pool still accepts work.
                if (!executor.isShutdown())
                    executor.execute(fetchTask);
            } else {
                // populateViews runs before loaded is set, so the Up button only starts closing
                // the screen once the views are filled.
                populateViews();
                loaded = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so Google Analytics records this screen from start
        // to stop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Each dialog is hidden and cancelled and its field cleared, so no dialog window stays
        // tied to the destroyed activity. executor.shutdown lets running tasks finish but refuses
        // new ones.
        super.onDestroy();

        if (networkErrorDialog != null) {
            networkErrorDialog.hide();
            networkErrorDialog.cancel();
            networkErrorDialog = null;
        }

        if (verifiedDialog != null) {
            verifiedDialog.hide();
            verifiedDialog.cancel();
            verifiedDialog = null;
        }

        if (executor != null)
            executor.shutdown();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The merchant is stored as Gson JSON under merchantKey next to its id. onCreate parses it
        // back into a FullMerchant.
        Gson gson = new Gson();

        savedInstanceState.putInt(idKey, merchantId);
        savedInstanceState.putString(merchantKey, gson.toJson(merchant));

        // Call the method on the superclass
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.default_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Before the merchant is shown, Up only falls through to the superclass call.
                // After loaded is set, it finishes this activity.
                if (loaded)
                    finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity directly instead of using the superclass handling.
        finish();
    }

    /**
     * Writes every merchant field into the views, so it must run on the UI thread and only after
     * merchant is set. It also creates verifiedDialog and the row listeners.
     */
    final void populateViews() {

        getSupportActionBar().setTitle(merchant.getName());

        // Image View
        if (merchant.getLogo() != null) {
            ImageView imageView = (ImageView) findViewById(R.id.merchant_image);

            // The cache key is "LOGO" followed by the id; for example, id 42 gives LOGO42. When
            // the merchant has no logo, the layout's image is left as it is.
            AsyncDrawableMechanism.loadBitmap("LOGO" + String.valueOf(merchant.getId()), imageView, imageCache, new GetImageRequest(merchant.getLogo()), null, false);
        }

        ((TextView) findViewById(R.id.merchant_name)).setText(merchant.getName());

        // Verification data
        ImageView imageCertType = (ImageView) findViewById(R.id.merchant_verified);
        TextView textCertType = ((TextView) findViewById(R.id.verified_text));

        LinearLayout legendLayout = (LinearLayout) findViewById(R.id.legend);

        // Types 3 and 2 each set a badge and text, build the verification dialog and attach a
        // listener to the legend row. Any other value shows the not-verified badge, builds no
        // dialog and adds no listener.
        switch (merchant.getCertType()) {
            case 3: {
                imageCertType.setImageResource(R.drawable.ic_verified_plus);
                textCertType.setText(R.string.verified_plus);
                // createVerifiedDialog switches on merchant.getCertType() again, so it picks the
                // same case as this switch.
                verifiedDialog = createVerifiedDialog(this);
                legendLayout.setOnClickListener(new ShowMerchantSortClickListener(this));
                break;
            }
            case 2: {
                imageCertType.setImageResource(R.drawable.ic_verified);
                textCertType.setText(R.string.verified);
                verifiedDialog = createVerifiedDialog(this);
                legendLayout.setOnClickListener(new ShowMerchantFilterClickListener(this));
                break;
            }
            default: {
                imageCertType.setImageResource(R.drawable.ic_verified_no);
                textCertType.setText(R.string.verified_no);
                break;
            }
        }

        ImageView imageRating1 = (ImageView) findViewById(R.id.star1);
        ImageView imageRating2 = (ImageView) findViewById(R.id.star2);
        ImageView imageRating3 = (ImageView) findViewById(R.id.star3);
        ImageView imageRating4 = (ImageView) findViewById(R.id.star4);
        ImageView imageRating5 = (ImageView) findViewById(R.id.star5);

        // A rating r from 0 to 5 fills the first r stars with ic_star_yes and the rest with
        // ic_star_no. For example, 3 gives three filled stars followed by two empty ones.
        switch (merchant.getRating()) {
            case 1: {
                imageRating1.setImageResource(R.drawable.ic_star_yes);
                imageRating2.setImageResource(R.drawable.ic_star_no);
                imageRating3.setImageResource(R.drawable.ic_star_no);
                imageRating4.setImageResource(R.drawable.ic_star_no);
                imageRating5.setImageResource(R.drawable.ic_star_no);
                break;
            }
            case 2: {
                imageRating1.setImageResource(R.drawable.ic_star_yes);
                imageRating2.setImageResource(R.drawable.ic_star_yes);
                imageRating3.setImageResource(R.drawable.ic_star_no);
                imageRating4.setImageResource(R.drawable.ic_star_no);
                imageRating5.setImageResource(R.drawable.ic_star_no);
                break;
            }
            case 3: {
                imageRating1.setImageResource(R.drawable.ic_star_yes);
                imageRating2.setImageResource(R.drawable.ic_star_yes);
                imageRating3.setImageResource(R.drawable.ic_star_yes);
                imageRating4.setImageResource(R.drawable.ic_star_no);
                imageRating5.setImageResource(R.drawable.ic_star_no);
                break;
            }
            case 4: {
                imageRating1.setImageResource(R.drawable.ic_star_yes);
                imageRating2.setImageResource(R.drawable.ic_star_yes);
                imageRating3.setImageResource(R.drawable.ic_star_yes);
                imageRating4.setImageResource(R.drawable.ic_star_yes);
                imageRating5.setImageResource(R.drawable.ic_star_no);
                break;
            }
            case 5: {
                imageRating1.setImageResource(R.drawable.ic_star_yes);
                imageRating2.setImageResource(R.drawable.ic_star_yes);
                imageRating3.setImageResource(R.drawable.ic_star_yes);
                imageRating4.setImageResource(R.drawable.ic_star_yes);
                imageRating5.setImageResource(R.drawable.ic_star_yes);
                break;
            }
            case 0: {
                imageRating1.setImageResource(R.drawable.ic_star_no);
                imageRating2.setImageResource(R.drawable.ic_star_no);
                imageRating3.setImageResource(R.drawable.ic_star_no);
                imageRating4.setImageResource(R.drawable.ic_star_no);
                imageRating5.setImageResource(R.drawable.ic_star_no);
                break;
            }
            // Any rating outside 0 to 5 leaves the star images as they were.
            default: {
                break;
            }
        }

        ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(merchant.getDescription()));

        ((TextView) findViewById(R.id.sales_phone)).setText(merchant.getSalesPhone());

        PackageManager pm = getBaseContext().getPackageManager();
        // Only devices that report telephony get a listener on the phone row. On other devices the
        // number is still shown, but tapping it does nothing.
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            LinearLayout salesnumberLayout = (LinearLayout) findViewById(R.id.phone);
            salesnumberLayout.setOnClickListener(new CallMerchantClickListener(this));
        }

        // Map option
        LinearLayout locationLayout = (LinearLayout) findViewById(R.id.locations);
        // The map row is hidden when there is no location array, it is empty or its first entry is
        // null.
        if (merchant.getLocation() == null || merchant.getLocation().length == 0
                || merchant.getLocation()[0] == null) {
            locationLayout.setVisibility(View.GONE);
        } else {
            // Reached only when the first location entry exists, so the map listener always has at
            // least one location to use.
            locationLayout.setOnClickListener(new OpenMerchantMapClickListener(this));
        }

        ((TextView) findViewById(R.id.address)).setText(merchant.getAddress());

    }

    /**
     * Creates a dialog shown when the device is not connected, asking the user
     * to retry or exit.
     */
    private AlertDialog createNetworkErrorDialog(Activity selectedActivity) {

            // An empty FrameLayout becomes the dialog's custom view, and general_dialog is
            // inflated into it. The retry and exit buttons get listeners built with this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
            FrameLayout frame = new FrameLayout(selectedActivity);

            builder.setPositiveButton(R.string.retry, new RetryMerchantsLoadDialogListener(this));

            builder.setNegativeButton(R.string.exit, new FinishMerchantDialogListener(this));

            AlertDialog networkErrorDialog = builder.create();
            // The four zeros remove the spacing that AlertDialog would otherwise put around the
            // custom view.
            networkErrorDialog.setView(frame, 0, 0, 0, 0);

            LayoutInflater inflater = networkErrorDialog.getLayoutInflater();
            // inflate with a root attaches the layout to frame and returns frame, so the
            // findViewById calls search inside the inflated layout.
            final View dialogLayout = inflater.inflate(R.layout.general_dialog, frame);
            ((TextView) dialogLayout.findViewById(R.id.title)).setText(R.string.network_error_title);
            ((TextView) dialogLayout.findViewById(R.id.description)).setText(R.string.network_error_message);

        return networkErrorDialog;
    }

    /**
     * Creates a dialog informing the user that the search text is left empty.
     */
    private AlertDialog createEmptySearchDialog(Activity selectedActivity) {

            AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
            FrameLayout frame = new FrameLayout(selectedActivity);

            // Only the description is set here, so the title view keeps whatever text
            // general_dialog gives it.
            builder.setPositiveButton(R.string.ok, new ExitMerchantDialogListener(this));

            AlertDialog emptySearchDialog = builder.create();
            emptySearchDialog.setView(frame, 0, 0, 0, 0);

            LayoutInflater inflater = emptySearchDialog.getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.general_dialog, frame);
            ((TextView) dialogLayout.findViewById(R.id.description)).setText(R.string.empty_search_message);

        return emptySearchDialog;
    }

    /**
     * Creates a dialog explaining the merchant's verification level.
     */
    private AlertDialog createVerifiedDialog(Activity selectedActivity) {

            AlertDialog.Builder builder = new AlertDialog.Builder(selectedActivity);
            FrameLayout frame = new FrameLayout(selectedActivity);

            // Built after merchant is set, because its texts are chosen from
            // merchant.getCertType().
            builder.setPositiveButton(R.string.ok, new DismissMerchantDialogListener(this));

            AlertDialog verifiedDialog = builder.create();
            verifiedDialog.setView(frame, 0, 0, 0, 0);

            LayoutInflater inflater = verifiedDialog.getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.verified_dialog, frame);

            TextView titleText = (TextView) dialogLayout.findViewById(R.id.title);
            TextView ageText = (TextView) dialogLayout.findViewById(R.id.age);
            TextView availityText = (TextView) dialogLayout.findViewById(R.id.availability);
            ImageView availityIcon = (ImageView) dialogLayout.findViewById(R.id.dynamic_xml);
            TextView ratingText = (TextView) dialogLayout.findViewById(R.id.rating);

            // Type 3 shows the plus texts and a check icon; type 2 shows the plain texts and a
            // transparent icon. populateViews calls this only for those two types, so the default
            // branch leaves the layout's texts.
            switch (merchant.getCertType()) {
                case 3: {
                    titleText.setText(R.string.verified_plus);
                    ageText.setText(R.string.older12);
                    availityText.setText(R.string.availability_info_state_plus);
                    availityIcon.setImageResource(R.drawable.ic_check);
                    ratingText.setText(R.string.over4);
                    break;
                }
                case 2: {
                    titleText.setText(R.string.verified);
                    ageText.setText(R.string.older6);
                    availityText.setText(R.string.availability_info_state);
                    availityIcon.setImageResource(R.drawable.transparent);
                    ratingText.setText(R.string.over3);
                    break;
                }
                default: {
                    break;
                }
            }

        // The local variable shadows the field of the same name. The result reaches the field only
        // through the assignment in populateViews.
        return verifiedDialog;
    }

}
