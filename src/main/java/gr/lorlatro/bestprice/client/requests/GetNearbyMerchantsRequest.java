/*
 * Asks the service for merchants near a latitude and longitude, limited to selected merchant ids,
 * and maps the reply to a MerchantsResponse. The constructor builds the URL and gzip header, and
 * getResponse patches two kinds of empty object before Gson parses the body.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetNearbyMerchantsRequest extends AbstractRequest<MerchantsResponse> {

	private final RestClient client;
	private final Gson gson;

	/**
	 * Throws UnsupportedEncodingException only because of URLEncoder.encode with a named charset.
	 */
	public GetNearbyMerchantsRequest(String lat, String lon, String selectedMids, String sessionId) throws UnsupportedEncodingException {
		super(RequestMethod.GET, 7000);
		// Only selectedMids is URL-encoded, so separators inside it such as commas cannot break
		// the query. lat, lon and sessionId are appended raw.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.GET_NEARBY_MERCHANTS + "&" + Parameter.LAT + "="
				+ lat + "&" + Parameter.LON + "="
				+ lon + "&" + Parameter.MIDS + "="
				+ URLEncoder.encode(selectedMids, "utf-8") + "&" + Parameter.SESSION_ID + "="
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
		// Empty location objects become null first, then any literal "data":{} does too; the two
		// rewrites touch different keys, so their order does not matter.
		JSON = JSON.replace("\"location\":{}", "\"location\":null");
		JSON = JSON.replace("\"data\":{}", "\"data\":null");		
		return gson.fromJson(JSON, MerchantsResponse.class);
	}

}
