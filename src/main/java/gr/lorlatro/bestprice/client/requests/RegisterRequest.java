/*
 * Registers a new account with a GET whose query carries the full name, username, both password
 * entries, email and push token, and maps the reply to the same LoginResponse type the login
 * request uses. The constructor builds the URL and gzip header, and getResponse parses the
 * client's body with Gson.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterRequest extends AbstractRequest<LoginResponse> {

	private final RestClient client;
	private final Gson gson;

	/**
	 * Both password values are sent as given; this code does not check that they match.
	 */
	public RegisterRequest(String fullname, String username, String password,
			String password_again, String email, String PNToken)
			throws UnsupportedEncodingException {
		super(RequestMethod.GET, 7000);
		// Every user-typed field is URL-encoded as UTF-8, so a full name with spaces becomes
		// plus-separated text. Only PNToken is appended raw, and "&format=json" is always last.
		// Any null field makes URLEncoder.encode throw before a client is created.
		String url = AppConstants.baseUrl + "?" + Parameter.ACTION + "="
				+ RestResource.REGISTER + "&" + Parameter.FULLNAME + "="
				+ URLEncoder.encode(fullname, "utf-8") + "&"
				+ Parameter.USERNAME + "="
				+ URLEncoder.encode(username, "utf-8") + "&"
				+ Parameter.PASSWORD + "="
				+ URLEncoder.encode(password, "utf-8") + "&"
				+ Parameter.PASSWORD_AGAIN + "="
				+ URLEncoder.encode(password_again, "utf-8") + "&"
				+ Parameter.EMAIL + "=" + URLEncoder.encode(email, "utf-8")
				+ "&" + Parameter.PNTOKEN + "=" + PNToken + "&format=json";
		this.client = new RestClient(url);
		client.AddHeader("Accept-Encoding", "gzip");
		this.gson = new Gson();
	}

	@Override
	public RestClient getClient() {
		return this.client;
	}

	@Override
	public LoginResponse getResponse() {
		// The reply is parsed as a LoginResponse with no text patching.
		return gson.fromJson(client.getResponse(), LoginResponse.class);
	}

}
