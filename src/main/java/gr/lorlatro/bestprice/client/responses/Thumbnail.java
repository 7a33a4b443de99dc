/*
 * Holds two image strings that Gson reads from the JSON keys "16" and "28", exposed one at a time
 * or together as an array.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @SerializedName("16")
    private String px16;
    @SerializedName("28")
    private String px28;

    public Thumbnail(String px16, String px28) {
        this.px16 = px16;
        this.px28 = px28;
    }

    public String getPx16() {
        return px16;
    }

    public void setPx16(String px16) {
        this.px16 = px16;
    }

    public String getPx28() {
        return px28;
    }

    public void setPx28(String px28) {
        this.px28 = px28;
    }

    /**
     * Builds a new two-element array on each call, with px16 first and px28 second. Null entries
     * are kept as they are.
     */
    public String[] getStringArray(){
        return new String[]{px16,px28};
    }
}
