/*
 * Gson wrapper holding one Filters object in data.
 */
package gr.lorlatro.bestprice.client.responses;

public class FiltersResponse {
    public final Filters data;

    public FiltersResponse(Filters data) {
        this.data = data;
    }

}
