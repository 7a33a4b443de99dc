/*
 * Maps each query-string key used by the request classes to the exact name the server expects.
 * Request builders append a constant straight to a StringBuilder and get the wire name through
 * toString.
 */
package gr.lorlatro.bestprice.client;

@SuppressWarnings({"UnusedDeclaration", "ImplicitArrayToString"})
public enum Parameter
{
    ACTION("action"),
    LANGUAGE("language"),
    DEVICE_UUID("deviceUUID"),
    DEVICE_TYPE("deviceType"),
    REMOTE_TOKEN("remoteToken"),
    VERSION_API("versionAPI"),
    SESSION_ID("sid"),
    CATEGORY_ID("catId"),
    PRODUCT_ID("prodId"),
    MERCHANT_ID("merchId"),
    TEXT("text"),
    ORDERED("ordered"),
    SORTED("sorted"),
    OFFSET("offset"),
    ROWS_TO_RETURN("rowsToReturn"),
    PAGE("pg"),
    PER_PAGE("perPage"),
    PRICE("alertPrice"),
    USERNAME("username"),
    PASSWORD("password"),
    PASSWORD_AGAIN("passwordAgain"),
    EMAIL("email"),
    FULLNAME("fullName"),
    PNTOKEN("PNToken"),
    APP_NAME("appName"),
    FILTERS("filters"),
    MIN("min"),
    MAX("max"),
    LAT("lat"),
    LON("lon"),
    MIDS("mIds"),
    QUERY("query"),
    REG_ID("regId");

    private final String parameter;

    private Parameter(String parameter)
    {
        this.parameter = parameter;
    }

    @Override
    public String toString()
    {
        // Returning the wire name instead of the constant name is what makes
        // sb.append(Parameter.SESSION_ID) write sid.
        return this.parameter;
    }
}
