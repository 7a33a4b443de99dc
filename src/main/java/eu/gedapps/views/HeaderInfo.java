/*
 * Plain holder that pairs a name with a list of items.
 */
package eu.gedapps.views;

import java.util.ArrayList;

/**
 * A named group of items, such as a feature group and its features.
 */
public class HeaderInfo<T> {
    private String name;
    /**
     * Starts as an empty list, and getList hands out this live list, so additions through it
     * change the group itself.
     */
    private ArrayList<T> list = new ArrayList<T>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
