/*
 * Holds one product's full details, filled by Gson from the JSON keys named in the annotations,
 * with plain getters and setters. It also keeps a lookup from feature-group id to group title,
 * built from fgroups. The constructor and setFgroups build that lookup at once. Gson can create an
 * instance without running this constructor, which leaves the lookup null, so getFGroupTitle
 * builds it on first use instead. getShortProduct copies the shared fields into the smaller
 * ShortProduct form used elsewhere.
 */
package gr.lorlatro.bestprice.client.responses;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import gr.lorlatro.bestprice.BestpriceApplication;
import gr.lorlatro.bestprice.R;

import java.util.ArrayList;

public class FullProduct {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("category")
    private int category;

    @SerializedName("description")
    private String description;

    @SerializedName("availability")
    private String availability;

    @SerializedName("minPrice")
    private long minPrice;

    @SerializedName("minMerchant")
    private int minMerchant;

    @SerializedName("rating")
    private float rating;

    @SerializedName("ratingOver")
    private int ratingOver;

    /**
     * The JSON key isInWishList fills this field, and the constructor's isInWishList argument sets
     * it too.
     */
    @SerializedName("isInWishList")
    private boolean isFavorite;

    @SerializedName("hasAlert")
    private boolean hasAlert;

    @SerializedName("alertPrice")
    private long alertPrice;

    @SerializedName("trail")
    private ArrayList<Trail> trail;

    @SerializedName("fgroups")
    private ArrayList<FeatureGroup> fgroups;
    @SerializedName("features")
    private ArrayList<Feature> features;

    @SerializedName("imageFull")
    private String imageFull;

    @SerializedName("nrWishes")
    private int nrWishes;

    @SerializedName("nrMerchants")
    private int nrMerchants;


    /**
     * A lookup of group id to title, derived from fgroups. It has no JSON key of its own and stays
     * null until one of the three build paths runs with a non-null fgroups.
     */
    private SparseArray<String> featureGroups;

    public FullProduct(String id, String name, String thumbnail, int category, String description,
                       String availability, long minPrice, int minMerchant, float rating,
                       int ratingOver, boolean isInWishList, boolean hasAlert,
                       long alertPrice, ArrayList<Trail> trail, ArrayList<FeatureGroup> fgroups,
                       ArrayList<Feature> features, String imageFull, int nrWishes, int nrMerchants) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.category = category;
        this.description = description;
        this.availability = availability;
        this.minPrice = minPrice;
        this.minMerchant = minMerchant;
        this.rating = rating;
        this.ratingOver = ratingOver;
        this.isFavorite = isInWishList;
        this.hasAlert = hasAlert;
        this.alertPrice = alertPrice;
        this.trail = trail;
        this.fgroups = fgroups;
        this.features = features;
        this.imageFull = imageFull;
        this.nrWishes = nrWishes;
        this.nrMerchants = nrMerchants;
        // With null groups the lookup stays null, and getFGroupTitle then answers with the
        // general-features text for any id.
        if (fgroups != null) {
            featureGroups = new SparseArray<String>();
            for (FeatureGroup group : fgroups) {
                // SparseArray.append is fastest when ids arrive in ascending order but still
                // accepts any order. A repeated id keeps the title of its last occurrence.
                featureGroups.append(group.getId(), group.getTitle());
            }
        }
    }

    public ArrayList<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<Feature> features) {
        this.features = features;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public long getMinPrice() {
        return minPrice;
    }

    // Suggested alert price: 80% of the current minimum price
    public String getAlertPriceOld() {
        String st;
        try {
            // The cast drops the fraction, so a minPrice of 12345 gives 9876.0 and then "9876".
            st = String.valueOf((int) (minPrice * 0.8));
        } catch (Exception e) {
            st = String.valueOf(minPrice);
        }
        return st;
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinPriceString() {
        // The raw long is formatted for display by the application-wide price helper.
        return BestpriceApplication.formatPrice(minPrice);
    }

    public int getMinMerchant() {
        return minMerchant;
    }

    public void setMinMerchant(int minMerchant) {
        this.minMerchant = minMerchant;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Trail> getTrail() {
        return trail;
    }

    public void setTrail(ArrayList<Trail> trail) {
        this.trail = trail;
    }

    public ArrayList<FeatureGroup> getFgroups() {
        return fgroups;
    }

    /**
     * The lookup is rebuilt here so that getFGroupTitle reflects the new group list.
     */
    public void setFgroups(ArrayList<FeatureGroup> fgroups) {
        this.fgroups = fgroups;
        if (fgroups != null) {
            featureGroups = new SparseArray<String>();
            for (FeatureGroup group : fgroups) {
                featureGroups.append(group.getId(), group.getTitle());
            }
        }
    }

    /**
     * Maps a feature's group id to its title. Unknown ids, or no groups at all, fall back to the
     * localized general-features string. For example, with groups [(3,"Screen")], id 3 gives
     * "Screen" and id 7 gives the general-features text.
     */
    public String getFGroupTitle(int groupId) {
        String title;
        if (fgroups != null) {
            // This lazy build covers instances whose constructor never ran, such as those Gson
            // creates, where fgroups is set but the lookup is still null.
            if (featureGroups == null) {
                featureGroups = new SparseArray<String>();
                for (FeatureGroup group : fgroups) {
                    featureGroups.append(group.getId(), group.getTitle());
                }
            }
            title = featureGroups.get(groupId);

            // A SparseArray returns null for a missing key, which is what triggers the fallback
            // here.
            if (title == null) {
                title = BestpriceApplication.getInstance().getResources().getString(R.string.general_features);
            }
        } else {
            title = BestpriceApplication.getInstance().getResources().getString(R.string.general_features);
        }
        return title;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getRatingOver() {
        return ratingOver;
    }

    public void setRatingOver(int ratingOver) {
        this.ratingOver = ratingOver;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setAlertPrice(long alertPrice) {
        this.alertPrice = alertPrice;
    }

    public long getAlertPrice() {
        return alertPrice;
    }

    public String getImageFull() {
        return imageFull;
    }


    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }

    public int getNrWishes() {
        return nrWishes;
    }

    public void setNrWishes(int nrWishes) {
        this.nrWishes = nrWishes;
    }

    public int getNrMerchants() {
        return nrMerchants;
    }

    public void setNrMerchants(int nrMerchants) {
        this.nrMerchants = nrMerchants;
    }


    /**
     * ShortProduct keeps minMerchant as text, so it is converted with String.valueOf. The fields
     * FullProduct lacks are fixed: isPhysical false, url, filters and merchantName null, type 1
     * and total 0. The arguments must follow ShortProduct's constructor order exactly.
     */
    public ShortProduct getShortProduct() {
        return new ShortProduct(id, name, thumbnail, category, availability, minPrice,
                String.valueOf(minMerchant), isFavorite, hasAlert, false, null, 1, null,
                nrMerchants, null, 0);
    }
}
