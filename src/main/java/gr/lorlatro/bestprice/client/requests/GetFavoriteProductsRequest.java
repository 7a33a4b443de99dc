/*
 * Fetches one page of the session's wish list and parses it into ProductsResponse, the same type
 * GetCategoryProductsRequest returns. The URL carries the getWishList action, page number, page
 * size and session id, with no optional parts.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;
import gr.lorlatro.bestprice.db.AppConstants;

public class GetFavoriteProductsRequest extends AbstractRequest<ProductsResponse>
{
    private final RestClient client;
    private final Gson gson;

    public GetFavoriteProductsRequest(String sid, int pg, int perPage)
    {
        super(RequestMethod.GET, 7000);

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.GET_WISH_LIST);
        sb.append("&");

        sb.append(Parameter.PAGE);
        sb.append("=");
        // pg and perPage are appended as plain decimal ints with no range check, e.g.
        // pg=2&perPage=20.
        sb.append(pg);
        sb.append("&");
        sb.append(Parameter.PER_PAGE);
        sb.append("=");
        sb.append(perPage);

        sb.append("&");
        sb.append(Parameter.SESSION_ID);
        sb.append("=");
        sb.append(sid);

        this.client = new RestClient(sb.toString());
        this.client.AddHeader("Accept-Encoding", "gzip");
        this.gson = new Gson();
    }

    @Override
    public ProductsResponse getResponse()
    {
        return this.gson.fromJson(this.client.getResponse(), ProductsResponse.class);
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
