/*
 * Stores one category node with its id, title, thumbnails and nested subcategories, filled by
 * Gson. Subcategories are the same type, so a tree can nest to any depth.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShortCategorySub {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Arrives from JSON as an array of strings, while the getter exposes only one of them.
     */
    @SerializedName("thumbnail")
    private String[] thumbnail;

    @SerializedName("subCategories")
    private ArrayList<ShortCategorySub> subCategories;

    public ShortCategorySub(int id, String title, String[] thumbnail, ArrayList<ShortCategorySub> subCategories) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.subCategories = subCategories;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the last entry, or null if the array is missing or empty. For example, ["a","b"]
     * gives "b".
     */
    public String getThumbnail() {
        return thumbnail != null && thumbnail.length > 0 ? thumbnail[thumbnail.length - 1] : null;
    }

    public void setThumbnail(String[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<ShortCategorySub> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<ShortCategorySub> subCategories) {
        this.subCategories = subCategories;
    }
}
