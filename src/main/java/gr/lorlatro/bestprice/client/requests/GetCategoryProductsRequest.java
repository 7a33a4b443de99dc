/*
 * Fetches one page of a category's products, optionally sorted and filtered, and parses the JSON
 * into ProductsResponse. The constructor first turns the numeric order code into an ordered flag
 * and a sort direction. It then builds the query string, adding the filters, min and max parts
 * only when they are set and always ending with the session id.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetCategoryProductsRequest extends AbstractRequest<ProductsResponse>
{
    private final RestClient client;
    private final Gson gson;

    public GetCategoryProductsRequest(String catId, String sid, int order, int pg, int perPage, String filters, long min, long max) throws UnsupportedEncodingException
    {
        super(RequestMethod.GET, 7000);

        String ascDesc = "";
        boolean ordered;
        // Order codes: 1 gives Asc, 2 gives Desc, and 0 or any other value means unsorted, leaving
        // ascDesc empty.
        switch (order)
        {
            case 0:
            {
                ordered = false;
                break;
            }

            case 1:
            {
                ordered = true;
                ascDesc = "Asc";
                break;
            }

            case 2:
            {
                ordered = true;
                ascDesc = "Desc";
                break;
            }

            default:
            {
                ordered = false;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.GET_CATEGORY_PRODUCTS);
        sb.append("&");
        sb.append(Parameter.CATEGORY_ID);
        sb.append("=");
        sb.append(catId);
        sb.append("&");
        sb.append(Parameter.ORDERED);
        sb.append("=");
        // The flag is appended as the text true or false.
        sb.append(ordered);
        sb.append("&");

        // sorted is sent only when ordered is true; e.g. order=2 yields ordered=true&sorted=Desc&,
        // while order=0 yields ordered=false& alone.
        sb.append((ordered ? Parameter.SORTED + "=" + ascDesc + "&" : ""));

        sb.append(Parameter.PAGE);
        sb.append("=");
        sb.append(pg);
        sb.append("&");
        sb.append(Parameter.PER_PAGE);
        sb.append("=");
        sb.append(perPage);
        sb.append("&");
        // Same optional-part scheme as GetCategoryFiltersRequest: null filters and zero min or max
        // are left out. Only filters is URL-encoded; catId and sid go in raw.
        sb.append((filters != null ? Parameter.FILTERS + "=" + URLEncoder.encode(filters, "utf-8") + "&" : ""));
        sb.append((min != 0 ? Parameter.MIN + "=" + String.valueOf(min) + "&" : ""));
        sb.append((max != 0 ? Parameter.MAX + "=" + String.valueOf(max) + "&" : ""));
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
