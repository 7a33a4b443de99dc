/*
 * Asks the service for the merchant redirect of one product in a session and maps the JSON reply
 * to a GoToMerchantResponse. The constructor fixes the URL and gzip header, and getResponse parses
 * the same client's body unchanged.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.GoToMerchantResponse;

public class GoToMerchantRequest extends AbstractRequest<GoToMerchantResponse> {

	private final RestClient client;
	private final Gson gson;

	public GoToMerchantRequest(String sessionId, String productId) {
		super(RequestMethod.GET, 7000);
		// The session id comes before the product id, and both are appended unencoded.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.GO_TO_MERCHANT + "&" + Parameter.SESSION_ID + "="
				+ sessionId + "&" + Parameter.PRODUCT_ID + "="
				+ productId;
		this.client = new RestClient(url);
		client.AddHeader("Accept-Encoding", "gzip");
		this.gson = new Gson();
	}

	@Override
	public RestClient getClient() {
		return this.client;
	}

	@Override
	public GoToMerchantResponse getResponse() {
		// No empty-object patching is done, so the reply must already match GoToMerchantResponse
		// for Gson.
		return gson.fromJson(client.getResponse(), GoToMerchantResponse.class);
	}

}
