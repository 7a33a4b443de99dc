/*
 * Gson model of a category with a thumbnail object and nested subcategories, which can be turned
 * into the ShortCategorySub form.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A top-level category of the getCategories reply. Its thumbnail comes as one URL per size.
 */
public class ShortCategory {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    @SerializedName("subCategories")
    private ArrayList<ShortCategorySub> subCategories;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ShortCategorySub> getSubCategories() {
        return subCategories;
    }

    /**
     * The same category in the form the tree keeps, with the thumbnail sizes as an array.
     */
    public ShortCategorySub getShortCategorySub() {
        // Only thumbnail is flattened, through its getStringArray(). A category without one gets a
        // null array instead of a NullPointerException, while id, title and subcategories pass
        // through as they are.
        return new ShortCategorySub(id, title, thumbnail == null ? null : thumbnail.getStringArray(), subCategories);
    }
}
