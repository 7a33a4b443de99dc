/*
 * Fetches the search filters that apply to a text query, with an optional category, filter string
 * and price bounds, and maps the reply to a FiltersResponse. The constructor builds a query that
 * leaves out the unset parts. getResponse nulls out empty value objects before Gson parses the
 * body.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.FiltersResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetSearchFiltersRequest extends AbstractRequest<FiltersResponse> {

	private final RestClient client;
	private final Gson gson;

	public GetSearchFiltersRequest(String sessionId, String text, String categoryId, String filters, long min, long max)
			throws UnsupportedEncodingException {
		super(RequestMethod.GET, 7000);
		// Each optional piece carries its own trailing "&", so the session id always comes last
		// after a separator. A category of "0", null filters, or a min or max of 0 are all left
		// out, and negative bounds are still sent. Text "tv", category "0", filters null, min 0
		// and max 500 give TEXT=tv&MAX=500&SESSION_ID=... categoryId must not be null, because
		// equals is called on it.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.GET_SEARCH_FILTERS + "&" + Parameter.TEXT + "="
				+ URLEncoder.encode(text, "utf-8") + "&" + (categoryId.equals("0") ? "" : Parameter.CATEGORY_ID + "=" + categoryId + "&") +
				(filters != null ? Parameter.FILTERS + "=" + URLEncoder.encode(filters, "utf-8") + "&" : "" ) + 
				(min != 0 ? Parameter.MIN + "=" + String.valueOf(min) + "&" : "" ) + 
				(max != 0 ? Parameter.MAX + "=" + String.valueOf(max) + "&" : "" ) + Parameter.SESSION_ID + "="
				+ sessionId;
		this.client = new RestClient(url);
		client.AddHeader("Accept-Encoding", "gzip");
		this.gson = new Gson();
	}

	@Override
	public RestClient getClient() {
		return this.client;
	}

	@Override
	public FiltersResponse getResponse() {
		String JSON = client.getResponse();
		// Every literal "values":{} becomes "values":null before parsing.
		JSON = JSON.replace("\"values\":{}", "\"values\":null");
		return gson.fromJson(JSON, FiltersResponse.class);
	}

}
