/*
 * Gson wrapper whose data list holds FullCategory trees.
 */
package gr.lorlatro.bestprice.client.responses;

import java.util.ArrayList;

public class CategoryResponse {
    public final ArrayList<FullCategory> data;

    public CategoryResponse(ArrayList<FullCategory> data) {
        this.data = data;
    }

}
