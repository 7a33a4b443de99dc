/*
 * Fetches one product's details for a session and maps the reply to a ProductResponse. The
 * constructor builds a URL that also asks for JSON format, and getResponse rewrites three
 * empty-object fields before Gson parses the text.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.ProductResponse;

public class GetProductRequest extends AbstractRequest<ProductResponse> {

	private final RestClient client;
	private final Gson gson;

	public GetProductRequest(String sessionID, String productId) {
		super(RequestMethod.GET, 7000);
		// The session id comes before the product id here, and "&format=json" is appended last;
		// neither id is encoded.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.GET_PRODUCT + "&" + Parameter.SESSION_ID + "="
				+ sessionID + "&" + Parameter.PRODUCT_ID + "="
				+ productId + "&format=json";
		this.client = new RestClient(url);
		client.AddHeader("Accept-Encoding", "gzip");
		this.gson = new Gson();
	}

	@Override
	public RestClient getClient() {
		return this.client;
	}

	@Override
	public ProductResponse getResponse() {
		String JSON = client.getResponse();
		// Each literal "trail":{}, "features":{} and "fgroups":{} becomes null, so Gson sees null
		// for those fields instead of an empty object. The three replacements touch different keys
		// and can run in any order, but only the exact no-space spelling is matched.
		JSON = JSON.replace("\"trail\":{}", "\"trail\":null");
		JSON = JSON.replace("\"features\":{}", "\"features\":null");
		JSON = JSON.replace("\"fgroups\":{}", "\"fgroups\":null");
		return gson.fromJson(JSON, ProductResponse.class);
	}

}
