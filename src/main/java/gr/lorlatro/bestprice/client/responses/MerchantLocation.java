/*
 * Gson model of a shop address with its coordinates kept as strings.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One shop of a merchant. Coordinates arrive as strings and are parsed on use.
 */
public class MerchantLocation {

    @SerializedName("address")
    private String address;

    @SerializedName("lon")
    private String lon;

    @SerializedName("lat")
    private String lat;

    @SerializedName("phone")
    private String phone;

    public MerchantLocation(String address, String lon, String lat, String phone) {
        this.address = address;
        this.lon = lon;
        this.lat = lat;
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Parses on every call. For example "37.98" gives 37.98, a non-numeric string throws
     * NumberFormatException and a null lat throws NullPointerException.
     */
    public double getLatitudeDouble() {
        return Double.parseDouble(lat);
    }

    /**
     * Same parsing and failures as getLatitudeDouble, applied to lon.
     */
    public double getLongitudeDouble() {
        return Double.parseDouble(lon);
    }
}
