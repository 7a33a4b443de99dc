/*
 * Gson model holding just a title, which stays null when the key is absent.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a product's category path, from the root down to its own category.
 */
public class Trail {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
