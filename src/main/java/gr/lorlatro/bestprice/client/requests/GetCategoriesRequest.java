/*
 * Fetches the category list for a session. The constructor builds a getCategories URL carrying
 * only the session id and asks for gzip, and getResponse maps the body onto CategoriesResponse
 * with Gson. GetCategoriesSubRequest and GetCategoryRequest reuse the same action and differ by
 * adding a category id.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.CategoriesResponse;
import gr.lorlatro.bestprice.db.AppConstants;

public class GetCategoriesRequest extends AbstractRequest<CategoriesResponse>
{
    private final RestClient client;
    private final Gson gson;

    public GetCategoriesRequest(String sid)
    {
        super(RequestMethod.GET, 7000);

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.GET_CATEGORIES);
        sb.append("&");
        sb.append(Parameter.SESSION_ID);
        sb.append("=");
        sb.append(sid);

        this.client = new RestClient(sb.toString());
        // Requests a gzip-compressed body, as every request here that parses JSON does.
        this.client.AddHeader("Accept-Encoding", "gzip");
        this.gson = new Gson();
    }

    @Override
    public CategoriesResponse getResponse()
    {
        return this.gson.fromJson(this.client.getResponse(), CategoriesResponse.class);
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
