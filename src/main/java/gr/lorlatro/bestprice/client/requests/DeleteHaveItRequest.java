/*
 * Asks the server to remove one product from the session's have list, using the removeHaveListItem
 * action with the product and session ids in the query string. The RestClient built in the
 * constructor is exposed through getClient. getResponse passes back the raw body text unparsed.
 */
package gr.lorlatro.bestprice.client.requests;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.db.AppConstants;

public class DeleteHaveItRequest extends AbstractRequest<String>
{
    private final RestClient client;

    public DeleteHaveItRequest(String sid, String prodId)
    {
        super(RequestMethod.GET, 7000);

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.REMOVE_HAVE_LIST_ITEM);
        sb.append("&");
        sb.append(Parameter.PRODUCT_ID);
        sb.append("=");
        // Both ids go into the URL unencoded, so callers must pass values that are already
        // URL-safe.
        sb.append(prodId);
        sb.append("&");
        sb.append(Parameter.SESSION_ID);
        sb.append("=");
        sb.append(sid);

        this.client = new RestClient(sb.toString());
    }

    @Override
    public String getResponse()
    {
        return this.client.getResponse();
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
