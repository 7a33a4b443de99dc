/*
 * Category node mapped by Gson, with title, thumbnail and image text. It nests child nodes of the
 * same type in subCategories, so one reply can carry a whole category tree. catIsLeaf comes
 * straight from the JSON and is kept apart from the child list; nothing here checks that the two
 * agree.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FullCategory {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("image")
    private String image;
    /**
     * Children of the same type, which makes the structure recursive. If the key is missing from
     * the JSON, Gson leaves this null, so walkers must check for null before iterating.
     */
    @SerializedName("subCategories")
    private ArrayList<FullCategory> subCategories;
    /**
     * Read from JSON as given; a leaf flag and a non-empty child list can both be present.
     */
    @SerializedName("catIsLeaf")
    private boolean catIsLeaf;

    public FullCategory(int id, String title, String thumbnail, String image, ArrayList<FullCategory> subCategories, boolean catIsLeaf) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.image = image;
        this.subCategories = subCategories;
        this.catIsLeaf = catIsLeaf;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<FullCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<FullCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public boolean isCatIsLeaf() {
        return catIsLeaf;
    }

    public void setCatIsLeaf(boolean catIsLeaf) {
        this.catIsLeaf = catIsLeaf;
    }

}
