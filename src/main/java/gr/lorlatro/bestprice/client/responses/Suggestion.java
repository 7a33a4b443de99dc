/*
 * Immutable Gson model of one autocomplete entry, filled from the id, type and text keys.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One autocomplete entry. Id 0 is a keyword to search for; any other id is a merchant id.
 */
public class Suggestion {

    @SerializedName("id")
    private int id;

    /**
     * Kept as received; nothing here checks that it agrees with id.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("text")
    private String text;

    public Suggestion(int id, String type, String text) {
        this.id = id;
        this.type = type;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
