/*
 * Wraps a plain GET for an image at a caller-given URL, and getResponse hands back the Bitmap held
 * by the RestClient rather than parsing text.
 */
package gr.lorlatro.bestprice.client.requests;

import android.graphics.Bitmap;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

public class GetImageRequest extends AbstractRequest<Bitmap> {

	private final RestClient client;

	public GetImageRequest(String url) {
		super(RequestMethod.GET, 7000);
		// The url is used exactly as given: no base URL, action or session parameter is added.
		this.client = new RestClient(url, true);
	}

	@Override
	public RestClient getClient() {
		return this.client;
	}

	@Override
	public Bitmap getResponse() {
		return client.getBitmap();
	}

}
