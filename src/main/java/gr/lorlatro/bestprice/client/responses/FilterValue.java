/*
 * Gson model of a filter value whose only mutable part is the checked selection flag. clone()
 * copies every field through the full constructor, so a copy's flag can change without touching
 * the original.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable value of a filter. A price value carries min and max, a range value its range
 * text, and cnt is the number of products that have it.
 */
public class FilterValue implements Cloneable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("cnt")
    private int cnt;
    /**
     * Prices are held as long; a value without min or max gets 0 from Gson.
     */
    @SerializedName("min")
    private long min;
    @SerializedName("max")
    private long max;
    @SerializedName("range")
    private String range;
    @SerializedName("checked")
    private boolean checked;

    public FilterValue(int id, String title, int cnt, long min, long max, String range, boolean checked) {
        this.id = id;
        this.title = title;
        this.cnt = cnt;
        this.min = min;
        this.max = max;
        this.range = range;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCnt() {
        return cnt;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public String getRange() {
        return range;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * A new field must be added to the constructor and passed here too, or clones lose it.
     */
    @Override
    public FilterValue clone() {
        return new FilterValue(id, title, cnt, min, max, range, checked);
    }
}
