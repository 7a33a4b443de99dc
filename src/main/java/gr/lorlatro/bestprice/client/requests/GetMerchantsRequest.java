/*
 * Requests one page of the merchant list for a session and maps the reply to a MerchantsResponse.
 * Paging values go into the URL built in the constructor. getResponse reads the same client's
 * body, nulls out empty location objects, and hands the text to Gson.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.MerchantsResponse;

public class GetMerchantsRequest extends AbstractRequest<MerchantsResponse> {

	private final RestClient client;
	private final Gson gson;

	public GetMerchantsRequest(int page, int rows, String sessionId) {
		super(RequestMethod.GET, 7000);
		// Page and rows are written as decimal text; for page 2 and rows 20, the URL holds PAGE=2
		// and ROWS_TO_RETURN=20 before the session id. The code does no range check, so zero or
		// negative values are sent as they are.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.GET_MERCHANTS + "&" + Parameter.PAGE + "="
				+ String.valueOf(page) + "&" + Parameter.ROWS_TO_RETURN + "="
				+ String.valueOf(rows) + "&" + Parameter.SESSION_ID + "="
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
	public MerchantsResponse getResponse() {
		String JSON = client.getResponse();
		// All literal "location":{} matches become "location":null so Gson gets null for empty
		// locations.
		JSON = JSON.replace("\"location\":{}", "\"location\":null");
		return gson.fromJson(JSON, MerchantsResponse.class);
	}

}
