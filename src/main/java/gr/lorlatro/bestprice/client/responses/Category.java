/*
 * Gson model of a category id and title that can be copied with clone().
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A category that search results fall in, as listed by the filters reply.
 */
public class Category implements Cloneable {

    @SerializedName("id")
    private int catId;

    @SerializedName("title")
    private String title;

    public Category(String title, int catId) {
        this.title = title;
        this.catId = catId;
    }

    public int getCatId() {
        return catId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Copies through the constructor instead of Object.clone(), so no CloneNotSupportedException
     * is declared. An int and an immutable String make the copy independent of the original.
     */
    @Override
    public Category clone() {
        return new Category(title, catId);
    }
}
