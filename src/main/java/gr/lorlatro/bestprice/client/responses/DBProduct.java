/*
 * Mutable record pairing a product id with its favourite and have-it flags.
 */
package gr.lorlatro.bestprice.client.responses;

public class DBProduct {
    public String id;
    public boolean favorite;
    public boolean haveIt;

    public DBProduct(String id, boolean favorite, boolean haveIt) {
        this.id = id;
        this.favorite = favorite;
        this.haveIt = haveIt;
    }
}
