/*
 * Fetches the products on offer within one category for a session and maps the reply to a
 * ProductsResponse. The URL is fixed in the constructor, the base class runs the client from
 * getClient, and getResponse parses the body that client holds.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.ProductsResponse;

public class GetOfferProductsRequest extends AbstractRequest<ProductsResponse> {

	private final RestClient client;
	private final Gson gson;


	public GetOfferProductsRequest(String sessionID, String categoryId) {
		super(RequestMethod.GET, 7000);
		// categoryId and sessionID are appended raw, category first, so neither may contain query
		// separators such as & or =.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.GET_PRODUCTS_IN_OFFER + "&" + Parameter.CATEGORY_ID + "="
				+ categoryId + "&" + Parameter.SESSION_ID + "="
				+ sessionID;
		this.client = new RestClient(url);
		client.AddHeader("Accept-Encoding", "gzip");
		this.gson = new Gson();
	}

	@Override
	public RestClient getClient() {
		return this.client;
	}

	@Override
	public ProductsResponse getResponse() {
		// The body is parsed without any text patching.
		return gson.fromJson(client.getResponse(), ProductsResponse.class);
	}

}
