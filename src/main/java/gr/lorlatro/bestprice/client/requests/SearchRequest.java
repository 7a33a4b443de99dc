/*
 * Builds a GET search query on the base URL and turns the JSON reply into a ProductsResponse with
 * Gson. The constructor fixes the whole query string and hands it to a new RestClient, so each
 * search needs a new instance. getResponse only decodes what that client returns, and getClient
 * gives callers the client itself.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchRequest extends AbstractRequest<ProductsResponse> {
    private final Gson gson        ;
    private final RestClient client        ;

    public SearchRequest(String text, String sessionId, int sortBy, int page, int perPage, int categoryId, String filters, long min, long max) throws UnsupportedEncodingException {
        super(RestClient.RequestMethod.GET, 7000);

        // Only sortBy 1 (ascending) and 2 (descending) turn ordering on; any other value keeps
        // ordered false and leaves the sorted parameter out.
        boolean ordered=false;
        String orderBy="";
        switch (sortBy) {
            case 1: ordered=true;orderBy="Asc";
                break;
            case 2: ordered=true;orderBy="Desc";
                break;
        }
        StringBuilder parameters = new StringBuilder();
        // Each optional part carries its own trailing & and is skipped when unset: a categoryId,
        // min or max of 0, or null filters. The session id comes last with no &. Only text and
        // filters are URL-encoded as UTF-8. For example, sortBy 2 with categoryId 0 adds the
        // sorted part with Desc and no category part.
        parameters.append(AppConstants.baseUrl)
                .append("?")
                .append(Parameter.ACTION).append("=").append(RestResource.SEARCH).append("&")
                .append(Parameter.TEXT).append("=").append(URLEncoder.encode(text, "utf-8")).append("&")
                .append(Parameter.ORDERED).append("=").append(ordered).append("&")
                .append(Parameter.PAGE).append("=").append(page).append("&")
                .append(Parameter.PER_PAGE).append("=").append(perPage).append("&")
                .append(ordered ? Parameter.SORTED+"=" + orderBy + "&" : "")
                .append(categoryId != 0 ?  Parameter.CATEGORY_ID + "=" + String.valueOf(categoryId) + "&" : "")
                .append(filters != null ? Parameter.FILTERS + "=" + URLEncoder.encode(filters, "utf-8") + "&" : "")
                .append(min != 0 ? Parameter.MIN + "=" + String.valueOf(min) + "&" : "")
                .append(max != 0 ?  Parameter.MAX + "=" + String.valueOf(max) + "&" : "")
                .append(Parameter.SESSION_ID).append("=").append(sessionId)
                ;

        client = new RestClient(parameters.toString());
        // Asks the server for a gzip-compressed body.
        client.AddHeader("Accept-Encoding", "gzip");
        gson = new Gson();
    }

    @Override
    public ProductsResponse getResponse() {
        return gson.fromJson(client.getResponse(), ProductsResponse.class);
    }

    @Override
    public RestClient getClient() {
        return client;
    }
}
