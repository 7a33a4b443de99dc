/*
 * Filter group mapped by Gson (id, type, title and the list of selectable values). clone gives a
 * deep copy, so edits to a copied group never reach the original.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Filter implements Cloneable {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("values")
    private ArrayList<FilterValue> values;

    public Filter(int id_, String type_, String title_, ArrayList<FilterValue> values_) {
        id = id_;
        type = type_;
        title = title_;
        values = values_;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<FilterValue> getValues() {
        return values;
    }

    public void setValues(ArrayList<FilterValue> values) {
        this.values = values;
    }


    /**
     * Each FilterValue is cloned into a new list; type and title become new String objects, and
     * null stays null. values must be non-null, because the loop reads it without a check.
     */
    @Override
    protected Filter clone() {
        ArrayList<FilterValue> newValues = new ArrayList<FilterValue>();
        for(FilterValue filterValue: values) {
            newValues.add(filterValue.clone());
        }
        return new Filter(id, type ==null? null: new String(type), title !=null? new String(title): null,newValues);
    }
}
