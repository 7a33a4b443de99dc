/*
 * Fetches the data below one category with the same getCategories action as GetCategoriesRequest
 * plus a catId parameter, and parses the JSON body into CategoriesSubResponse. GetCategoryRequest
 * sends the same two parameters but also adds format=json and targets a different response type.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.CategoriesSubResponse;
import gr.lorlatro.bestprice.db.AppConstants;

public class GetCategoriesSubRequest extends AbstractRequest<CategoriesSubResponse>
{
    private final RestClient client;
    private final Gson gson;

    public GetCategoriesSubRequest(String sid, int catId)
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
        // catId is an int, so it needs no encoding; e.g. 42 becomes catId=42 at the end of the
        // query.
        sb.append(String.valueOf(catId));

        this.client = new RestClient(sb.toString());
        this.client.AddHeader("Accept-Encoding", "gzip");
        this.gson = new Gson();
    }

    @Override
    public CategoriesSubResponse getResponse()
    {
        return this.gson.fromJson(this.client.getResponse(), CategoriesSubResponse.class);
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
