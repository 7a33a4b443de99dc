/*
 * Stores one product entry as shown in lists, filled by Gson from the annotated JSON keys or built
 * by FullProduct.getShortProduct. The merchant id is kept as text and converted on each read or
 * write. There is a raw long minimum price and a formatted one for display. Apart from that the
 * class is plain fields with getters and setters.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import gr.lorlatro.bestprice.BestpriceApplication;

public class ShortProduct {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("category")
    private int category;

    @SerializedName("availability")
    private String availability;

    @SerializedName("minPrice")
    private long minPrice;

    /**
     * Held as a string, as sent in JSON. getMinMerchant parses it and setMinMerchant writes it
     * back as decimal text.
     */
    @SerializedName("minMerchant")
    private String minMerchant;

    /**
     * The JSON key isInWishList fills this favorite flag.
     */
    @SerializedName("isInWishList")
    private boolean isFavorite;

    @SerializedName("hasAlert")
    private boolean hasAlert;
    
    @SerializedName("isPhysical")
    private boolean isPhysical;

    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private int type;

    @SerializedName("nrMerchants")
    private int nrMerchants;

    @SerializedName("filters")
    private String filters;

    /**
     * The JSON key mName fills this merchant name.
     */
    @SerializedName("mName")
    private String merchantName;

    /**
     * Set through the JSON key total. FullProduct.getShortProduct passes 0.
     */
    @SerializedName("total")
    private int total;

    /**
     * Arguments are taken by position, and FullProduct.getShortProduct relies on this exact order
     * of sixteen values.
     */
    public ShortProduct(String id, String name, String thumbnail, int category,
                        String availability, long minPrice, String minMerchant,
                        boolean isInWishList, boolean hasAlert, boolean isPhysical , String url, int type,
                        String filters, int nrMerchants, String merchantName, int total) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.category = category;
        this.availability = availability;
        this.minPrice = minPrice;
        this.minMerchant = minMerchant;
        this.isFavorite = isInWishList;
        this.hasAlert = hasAlert;
        this.isPhysical = isPhysical;
        this.url = url;
        this.type = type;
        this.nrMerchants = nrMerchants;
        this.filters = filters;
        this.merchantName = merchantName;
        this.total = total;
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

    /**
     * The long price is formatted by the application-wide price helper. The raw value stays
     * available through getMinPrice.
     */
    public String getMinPriceString() {
        return BestpriceApplication.formatPrice(minPrice);
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public int getMinMerchant() {
        // Parses the stored text on every call, so "42" gives 42. A null or non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(minMerchant);
    }

    public void setMinMerchant(int minMerchant) {
        // Stores the id as decimal text, so 42 becomes "42", which getMinMerchant can parse back.
        this.minMerchant = String.valueOf(minMerchant);
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * This getter drops the "is" prefix, unlike FullProduct's isHasAlert.
     */
    public boolean hasAlert() {
        return hasAlert;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }
    
    public boolean isPhysical() {
        return isPhysical;
    }

    public void setPhysical(boolean isPhysical) {
        this.isPhysical = isPhysical;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNrMerchants() {
        return nrMerchants;
    }

    public void setNrMerchants(int nrMerchants) {
        this.nrMerchants = nrMerchants;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
