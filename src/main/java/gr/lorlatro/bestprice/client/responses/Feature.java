/*
 * Product feature mapped by Gson from the JSON keys named in the annotations, with plain getters
 * and setters. Its one piece of logic is getValue, which turns the raw text v into display text.
 * When the suffixes list is present, getValue uses it to rescale numbers; otherwise it appends the
 * single suffix string.
 */
package gr.lorlatro.bestprice.client.responses;

import com.google.gson.annotations.SerializedName;

public class Feature {
    @SerializedName("id")
    private int id;
    @SerializedName("gid")
    private int gid;
    @SerializedName("title")
    private String title;
    @SerializedName("descr")
    private String descr;
    @SerializedName("important")
    private boolean important;
    @SerializedName("feature_as_filter")
    private boolean feature_as_filter;
    @SerializedName("crawler_friendly")
    private boolean crawler_friendly;
    @SerializedName("to_yesno")
    private boolean to_yesno;
    @SerializedName("to_yesno_filter_title")
    private String to_yesno_filter_title;
    @SerializedName("t")
    private String t;
    /**
     * Raw value text, which getValue parses as a number when suffixes are present.
     */
    @SerializedName("v")
    private String v;
    /**
     * Units used by getValue to scale a numeric v. Scanning runs from the last entry down, so the
     * largest scale should be last.
     */
    @SerializedName("suffixes")
    private Suffix[] suffixes;
    /**
     * Appended only when suffixes is null or empty.
     */
    @SerializedName("suffix")
    private String suffix;

    public Feature(int id, int gid, String title, String descr, boolean important, boolean feature_as_filter, boolean crawler_friendly, boolean to_yesno, String to_yesno_filter_title, String t, String v, Suffix[] suffixes, String suffix) {
        this.id = id;
        this.gid = gid;
        this.title = title;
        this.descr = descr;
        this.important = important;
        this.feature_as_filter = feature_as_filter;
        this.crawler_friendly = crawler_friendly;
        this.to_yesno = to_yesno;
        this.to_yesno_filter_title = to_yesno_filter_title;
        this.t = t;
        this.v = v;
        this.suffixes = suffixes;
        this.suffix = suffix;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isFeature_as_filter() {
        return feature_as_filter;
    }

    public void setFeature_as_filter(boolean feature_as_filter) {
        this.feature_as_filter = feature_as_filter;
    }

    public boolean isCrawler_friendly() {
        return crawler_friendly;
    }

    public void setCrawler_friendly(boolean crawler_friendly) {
        this.crawler_friendly = crawler_friendly;
    }

    public boolean isTo_yesno() {
        return to_yesno;
    }

    public void setTo_yesno(boolean to_yesno) {
        this.to_yesno = to_yesno;
    }

    public String getTo_yesno_filter_title() {
        return to_yesno_filter_title;
    }

    public void setTo_yesno_filter_title(String to_yesno_filter_title) {
        this.to_yesno_filter_title = to_yesno_filter_title;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public Suffix[] getSuffixes() {
        return suffixes;
    }

    public void setSuffixes(Suffix[] suffixes) {
        this.suffixes = suffixes;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Returns v unchanged unless a suffix applies. With suffixes, the number is divided by the
     * chosen scale and joined to that suffix's symbol. Without them, the plain suffix is appended.
     */
    public String getValue() {
        String value = v;
        if (suffixes != null && suffixes.length > 0) {
            try {
                // A null or non-numeric v throws here and lands in the catch, so value stays the
                // raw v.
                double dValue = Double.parseDouble(v);
                Suffix suffixFound=null;
                // feature 48 with a negligible value relative to the largest suffix is shown as "Shared"
                if (id==48 && dValue / suffixes[suffixes.length - 1].getScale() <= 0.009)
                    value = "Shared";
                else {
                    // The first entry from the end whose scale is strictly below the value wins.
                    // With scales 1 and 1000, 2500 picks 1000 and becomes 2.5. A value of exactly
                    // 1000 fails that test, falls to scale 1, and stays 1000.
                    for (int i = suffixes.length - 1; i >= 0; i--) {
                        if (dValue > suffixes[i].getScale()) {
                            suffixFound = suffixes[i];
                            dValue /= suffixes[i].getScale();
                            break;
                        }
                    }

                    // No scale was below the value, for example 0.5 with scales 1 and 1000, so the
                    // first suffix is used: 0.5 / 1 = 0.5.
                    if (suffixFound == null) {
                        suffixFound = suffixes[0];
                        dValue = dValue / suffixes[0].getScale();
                    }

                    // Whole results print with no decimals and others with two, so 2.5 shows as
                    // 2.50. String.format uses the default locale, so the decimal mark can be a
                    // comma.
                    value = (dValue == (int) dValue) ? String.format("%.0f", dValue) + suffixFound.getSym() : String.format("%.2f", dValue) + suffixFound.getSym();
                }
            } catch (Exception e) {
                // not numeric: keep the raw value
            }
        } else {
            // A suffix of 10 or more characters, or an empty one, is not appended.
            if (suffix != null && suffix.length() != 0 && suffix.length() < 10)
                value += suffix;
        }
        return value;
    }

}
