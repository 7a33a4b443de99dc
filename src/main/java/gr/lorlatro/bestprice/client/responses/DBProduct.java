package gr.lorlatro.bestprice.client.responses;

/**
 * Local flags for one product id: whether it is a favorite and whether it is marked as had.
 */
public class DBProduct {
    public String id;
    public boolean favorite;
    public boolean haveIt;

    public DBProduct(String sid, boolean lfavorite, boolean lhaveIt) {
        id = sid;
        favorite = lfavorite;
        haveIt = lhaveIt;
    }
}
