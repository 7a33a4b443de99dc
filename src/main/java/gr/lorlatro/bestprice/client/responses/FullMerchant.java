/*
 * Full merchant profile mapped by Gson from the JSON keys in the annotations, with getters and
 * setters. A few accessors reshape their field: memberSince comes back as a Date and rating as a
 * truncated int. getShortMerchant turns the profile into a ShortMerchant summary.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FullMerchant {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("logo")
    private String logo;
    @SerializedName("url")
    private String url;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("certType")
    private int certType;
    @SerializedName("totalProducts")
    private long totalProducts;
    @SerializedName("totalCategories")
    private long totalCategories;
    /**
     * Raw long handed to the Date constructor in getMemberSince, so it is read as milliseconds
     * since the epoch; 0 gives the epoch itself.
     */
    @SerializedName("memberSince")
    private long memberSince;
    /**
     * Kept as a float; getRating truncates it, but getShortMerchant passes it on whole.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("ratingOver")
    private int ratingOver;
    /**
     * Passed as the same array to getShortMerchant.
     */
    @SerializedName("location")
    private MerchantLocation[] location;
    @SerializedName("address")
    private String address;
    @SerializedName("salesPhone")
    private String salesPhone;

    public FullMerchant(int id, String name, String description, String logo, String url, String thumbnail, int certType, long totalProducts, long totalCategories, long memberSince, float rating, int ratingOver, MerchantLocation[] location, String address, String salesPhone) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.logo = logo;
        this.url = url;
        this.thumbnail = thumbnail;
        this.certType = certType;
        this.totalProducts = totalProducts;
        this.totalCategories = totalCategories;
        this.memberSince = memberSince;
        this.rating = rating;
        this.ratingOver = ratingOver;
        this.location = location;
        this.address = address;
        this.salesPhone = salesPhone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MerchantLocation[] getLocation() {
        return location;
    }

    public void setLocation(MerchantLocation[] location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public long getTotalProducts() {
        return totalProducts;
    }

    public void setTotalProducts(long totalProducts) {
        this.totalProducts = totalProducts;
    }

    public long getTotalCategories() {
        return totalCategories;
    }

    public void setTotalCategories(long totalCategories) {
        this.totalCategories = totalCategories;
    }

    /**
     * A new Date is built on each call, so changing the returned object leaves the stored long as
     * it was.
     */
    public Date getMemberSince() {
        return new Date(memberSince);
    }

    public void setMemberSince(long memberSince) {
        this.memberSince = memberSince;
    }

    /**
     * The cast drops the fraction toward zero, so 4.7 gives 4.
     */
    public int getRating() {
        return (int) rating;
    }

    /**
     * Only whole ratings can be set; the int widens to float.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRatingOver() {
        return ratingOver;
    }

    public void setRatingOver(int ratingOver) {
        this.ratingOver = ratingOver;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSalesPhone() {
        return salesPhone;
    }

    public void setSalesPhone(String salesPhone) {
        this.salesPhone = salesPhone;
    }

    /**
     * Passes id, name, logo, url, certType, the untruncated float rating and the location array
     * itself (not a copy), with null in the other positions.
     */
    public ShortMerchant getShortMerchant() {
        return new ShortMerchant(id, name, logo, url, null, certType, rating, null, location, null, null);
    }

}
