/*
 * Holds the category lists (cats, top_categories, root_categories) and the filter groups of a
 * filters reply, as Gson maps them from JSON. clone builds a full deep copy: each list is rebuilt
 * and each element cloned. A caller can therefore change a copy's filters or categories while the
 * original stays intact.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Filters implements Cloneable {
    @SerializedName("cats")
    private ArrayList<Category> cats;
    @SerializedName("top_categories")
    private ArrayList<Category> top_categories;
    @SerializedName("root_categories")
    private ArrayList<Category> root_categories;
    /**
     * Mapped from the JSON key fv.
     */
    @SerializedName("fv")
    private ArrayList<Filter> filters;

    public Filters(ArrayList<Category> cats_, ArrayList<Category> top_categories_, ArrayList<Category> root_categories_, ArrayList<Filter> filters_) {
        cats = cats_;
        top_categories = top_categories_;
        root_categories = root_categories_;
        filters = filters_;
    }

    public ArrayList<Category> getCats() {
        return cats;
    }

    public void setCats(ArrayList<Category> cats) {
        this.cats = cats;
    }

    public ArrayList<Category> getTop_categories() {
        return top_categories;
    }

    public void setTop_categories(ArrayList<Category> top_categories) {
        this.top_categories = top_categories;
    }

    public ArrayList<Category> getRoot_categories() {
        return root_categories;
    }

    public void setRoot_categories(ArrayList<Category> root_categories) {
        this.root_categories = root_categories;
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
    }


    /**
     * Each of the four lists is copied on its own. A null list stays null instead of becoming
     * empty, so consumers must still check for null. Elements are copied with Category.clone and
     * Filter.clone.
     */
    @Override
    public Filters clone() {
        ArrayList<Category> new_cats=null;
        if (cats !=null) {
            new_cats = new ArrayList<Category>();
            for (Category category : cats) {
                new_cats.add(category.clone());
            }
        }
        ArrayList<Category> new_top_categories=null;
        if (top_categories !=null) {
            new_top_categories = new ArrayList<Category>();
            for (Category category : top_categories) {
                new_top_categories.add(category.clone());
            }
        }
        ArrayList<Category> new_root_categories=null;
        if (root_categories !=null) {
            new_root_categories = new ArrayList<Category>();
            for (Category category : root_categories) {
                new_root_categories.add(category.clone());
            }
        }

        // Filter.clone in turn clones every FilterValue and reads its values list without a null
        // check, so a filter whose values is null would throw here.
        ArrayList<Filter> new_filters=null;
        if (filters !=null) {
            new_filters = new ArrayList<Filter>();
            for (Filter filter : filters) {
                new_filters.add(filter.clone());
            }
        }
        return new Filters(new_cats, new_top_categories, new_root_categories, new_filters);
    }
}
