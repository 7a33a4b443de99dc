/*
 * Lists the values of the action query parameter, one per server operation. Request classes append
 * a constant after Parameter.ACTION and an equals sign, and toString supplies the operation name
 * the server dispatches on.
 */
package gr.lorlatro.bestprice.client;

@SuppressWarnings({"UnusedDeclaration", "ImplicitArrayToString"})
public enum RestResource
{
    REQUEST_SESSION("requestSession"),
    GET_CATEGORIES("getCategories"),
    GET_CATEGORY("getCategory"),
    GET_MERCHANTS("getMerchants"),
    GET_MERCHANTS_BY_PRODUCT("getMerchantsByProduct"),
    GET_NEARBY_MERCHANTS("getNearbyMerchants"),
    GET_MERCHANT("getMerchant"),
    GET_PRODUCT("getProduct"),
    GET_CATEGORY_PRODUCTS("getCategoryProducts"),
    GET_PRODUCTS_IN_OFFER("getProductsInOffer"),
    GET_CATEGORIES_IN_OFFER("getCategoriesInOffer"),
    SEARCH("search"),
    ADD_WISH_LIST_ITEM("addWishListItem"),
    GET_WISH_LIST("getWishList"),
    REMOVE_WISH_LIST_ITEM("removeWishListItem"),
    ADD_HAVE_LIST_ITEM("addHaveListItem"),
    GET_HAVE_LIST("getHaveList"),
    REMOVE_HAVE_LIST_ITEM("removeHaveListItem"),
    GET_MY_RECOMMENDATIONS("getMyRecommendations"),
    LOGIN("login"),
    REGISTER("register"),
    FORGOT("forgot"),
    GET_SEARCH_FILTERS("getSearchFilters"),
    GET_CATEGORY_FILTERS("getCategoryFilters"),
    GO_TO_MERCHANT("goToMerchant"),
    AUTOCOMPLETE("autocomplete"),
    SET_PN_TOKEN("setPNToken");

    private final String resource;

    private RestResource(String resource)
    {
        this.resource = resource;
    }

    @Override
    public String toString()
    {
        // Overridden so that appending a constant writes its operation name, e.g.
        // REMOVE_WISH_LIST_ITEM becomes removeWishListItem, instead of the enum constant name.
        return this.resource;
    }
}
