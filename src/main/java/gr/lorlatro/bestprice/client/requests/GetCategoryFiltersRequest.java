/*
 * Fetches filter options given an optional category, already chosen filters and min/max bounds,
 * and parses the JSON into FiltersResponse. The constructor adds each optional parameter only when
 * it carries a value. getResponse rewrites empty values objects before Gson sees them.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;
import gr.lorlatro.bestprice.db.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetCategoryFiltersRequest extends AbstractRequest<FiltersResponse>
{
    private final RestClient client;
    private final Gson gson;

    @SuppressWarnings("UnusedAssignment")
    public GetCategoryFiltersRequest(String sid, String catId, String filters, long min, long max) throws UnsupportedEncodingException
    {
        super(RequestMethod.GET, 7000);

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.GET_CATEGORY_FILTERS);
        sb.append("&");

        // Each optional part brings its own trailing &, so the query stays well-formed whichever
        // parts are left out, and sid always comes last without one. A catId of "0" omits the
        // category. catId must not be null, because equals is called on it.
        sb.append((catId.equals("0") ? "" : Parameter.CATEGORY_ID + "=" + catId + "&"));
        sb.append((filters != null ? Parameter.FILTERS + "=" + URLEncoder.encode(filters, "utf-8") + "&" : ""));
        // Zero means unset for min and max, so a bound of 0 is never sent; e.g. min=0, max=500
        // adds only max=500&.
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
    public FiltersResponse getResponse()
    {
        // Empty "values" objects are turned into null before parsing
        String json = this.client.getResponse().replace("\"values\":{}", "\"values\":null");
        return this.gson.fromJson(json, FiltersResponse.class);
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
