/*
 * Builds a GET request for the add-have-list-item action with a product id and the session id, and
 * returns the reply body unparsed. The URL is fixed at construction and wrapped in its own
 * RestClient, which getClient exposes for sending.
 */
package gr.lorlatro.bestprice.client.requests;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;

public class SetHaveItRequest extends AbstractRequest<String> {
    private final RestClient client        ;

    public SetHaveItRequest(String sessionId, String productId) {
        super(RestClient.RequestMethod.GET, 7000);

        StringBuilder parameters = new StringBuilder();
        // Values go in unencoded, so productId and sessionId must already be query-safe. The
        // session id is last and has no trailing &.
        parameters.append(AppConstants.baseUrl)
                .append("?")
                .append(Parameter.ACTION).append("=").append(RestResource.ADD_HAVE_LIST_ITEM).append("&")
                .append(Parameter.PRODUCT_ID).append("=").append(productId).append("&")
                .append(Parameter.SESSION_ID).append("=").append(sessionId)
                ;

        client = new RestClient(parameters.toString());
    }

    @Override
    public String getResponse() {
        return client.getResponse();
    }

    @Override
    public RestClient getClient() {
        return client;
    }

}
