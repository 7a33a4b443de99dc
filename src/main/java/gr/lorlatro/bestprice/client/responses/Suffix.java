/*
 * Pairs an integer scale with a symbol string, read from the JSON keys scale and sym. It holds
 * data only, with plain getters and setters.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

public class Suffix {

    @SerializedName("scale")
    private int scale;

    @SerializedName("sym")
    private String sym;

    public Suffix(int scale, String sym) {
        this.scale = scale;
        this.sym = sym;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getSym() {
        return sym;
    }

    public void setSym(String sym) {
        this.sym = sym;
    }
}
