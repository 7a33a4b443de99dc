/*
 * Value object for one drawer row: the title and icon are fixed at construction, while the counter
 * visibility and text can change later.
 */
package eu.gedapps.views;

/**
 * One navigation drawer entry: a title, an icon (-1 for none) and an optional counter.
 */
public class NavDrawerItem {
    private String title;
    private int icon;
    private boolean counterVisible;
    /**
     * Held as text, so any label can stand in the counter; setting it does not change the
     * visibility flag, which is toggled separately.
     */
    private String count;

    /**
     * A plain item: the counter is hidden and the count is null.
     */
    public NavDrawerItem(String title, int icon) {
        this(title, icon, false, null);
    }

    public NavDrawerItem(String title, int icon, boolean counterVisible, String count) {
        this.title = title;
        this.icon = icon;
        this.counterVisible = counterVisible;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public boolean getCounterVisibility() {
        return counterVisible;
    }

    public void setCounterVisibility(boolean counterVisible) {
        this.counterVisible = counterVisible;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
