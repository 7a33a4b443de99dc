/*
 * Gson fills id and title from the JSON keys of the same names. An absent key leaves 0 or null,
 * and nothing can change them afterwards.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A titled group that a product's features are shown under.
 */
public class FeatureGroup {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
