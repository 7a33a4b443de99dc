/*
 * Fetches a single category's data by sending the getCategories action with the session id, the
 * catId and a literal format=json parameter. Gson maps the body, requested as gzip, onto
 * CategoryResponse, and getClient exposes the RestClient for the request framework to run.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.CategoryResponse;
import gr.lorlatro.bestprice.db.AppConstants;

public class GetCategoryRequest extends AbstractRequest<CategoryResponse>
{
    private final RestClient client;
    private final Gson gson;

    public GetCategoryRequest(String sid, int catId)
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
        sb.append("&");
        sb.append(Parameter.CATEGORY_ID);
        sb.append("=");
        sb.append(String.valueOf(catId));
        // Written as a literal outside the Parameter enum; GetCategoriesSubRequest sends the same
        // action and id without it.
        sb.append("&format=json");

        this.client = new RestClient(sb.toString());
        this.client.AddHeader("Accept-Encoding", "gzip");
        this.gson = new Gson();
    }

    @Override
    public CategoryResponse getResponse()
    {
        // Gson returns null for an empty body, so callers may get null here.
        return this.gson.fromJson(this.client.getResponse(), CategoryResponse.class);
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
