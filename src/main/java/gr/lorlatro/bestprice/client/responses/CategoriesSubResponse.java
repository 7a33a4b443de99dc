/*
 * Gson wrapper whose data list holds the ShortCategorySub entries of a reply.
 */
package gr.lorlatro.bestprice.client.responses;

import java.util.ArrayList;

public class CategoriesSubResponse {
    public final ArrayList<ShortCategorySub> data;

    public CategoriesSubResponse(ArrayList<ShortCategorySub> data) {
        this.data = data;
    }

}
