/*
 * Builds a GET request for the add-wish-list-item action, carrying the product id, its price and
 * the session id, and hands the reply back as the raw body string with no parsing. The URL is
 * fixed in the constructor, so each call needs a new instance.
 */
package gr.lorlatro.bestprice.client.requests;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;

public class SetFavoriteRequest extends AbstractRequest<String> {
    private final RestClient client;

    public SetFavoriteRequest(String sessionId, String productId, String productPrice) {
        super(RestClient.RequestMethod.GET, 7000);

        StringBuilder parameters = new StringBuilder();
        // Values are appended as given, with no URL encoding, so callers must pass strings that
        // are already valid in a query string. The session id comes last with no trailing &.
        parameters.append(AppConstants.baseUrl)
                .append("?")
                .append(Parameter.ACTION).append("=").append(RestResource.ADD_WISH_LIST_ITEM).append("&")
                .append(Parameter.PRODUCT_ID).append("=").append(productId).append("&")
                .append(Parameter.PRICE).append("=").append(productPrice).append("&")
                .append(Parameter.SESSION_ID).append("=").append(sessionId)
                ;

        client = new RestClient(parameters.toString());
    }

    @Override
    public String getResponse() {
        // The body is returned exactly as the client gives it; callers interpret it themselves.
        return client.getResponse();
    }

    @Override
    public RestClient getClient() {
        return client;
    }
}
