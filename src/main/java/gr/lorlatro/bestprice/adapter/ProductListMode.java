/*
 * Names the three kinds of list that ProductsAdapter can show; the chosen one decides which row
 * widgets appear.
 */
package gr.lorlatro.bestprice.adapter;

public enum ProductListMode {
    SEARCH,
    WISHLIST,
    RECOMMENDED,
}
