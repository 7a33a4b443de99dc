/*
 * Gson wrapper whose data list holds the ShortCategory entries of a reply.
 */
package gr.lorlatro.bestprice.client.responses;

import java.util.ArrayList;

public class CategoriesResponse {
    public final ArrayList<ShortCategory> data;

    public CategoriesResponse(ArrayList<ShortCategory> data) {
        this.data = data;
    }

}
