/*
 * Builds a GET request for the set-PN-token action that sends the token together with language,
 * latitude, longitude, device type, app name and session id, and returns the raw reply body. Every
 * value is taken as a String and placed in the query as given. The URL is built once in the
 * constructor and held by a single RestClient.
 */
package gr.lorlatro.bestprice.client.requests;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.db.AppConstants;
import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;

public class SetPNTokenRequest extends AbstractRequest<String> {
    private final RestClient client        ;

    public SetPNTokenRequest(String sessionId, String pnToken, String language, String lat, String lon, String deviceType, String appName) {
        super(RestClient.RequestMethod.GET, 7000);

        StringBuilder parameters = new StringBuilder();
        // Each pair ends in & except the final session id. No value is URL-encoded, so lat and lon
        // must already be in a query-safe text form, and a null argument is appended as the text
        // null.
        parameters.append(AppConstants.baseUrl)
                .append("?")
                .append(Parameter.ACTION).append("=").append(RestResource.SET_PN_TOKEN).append("&")
                .append(Parameter.PNTOKEN).append("=").append(pnToken).append("&")
                .append(Parameter.LANGUAGE).append("=").append(language).append("&")
                .append(Parameter.LAT).append("=").append(lat).append("&")
                .append(Parameter.LON).append("=").append(lon).append("&")
                .append(Parameter.DEVICE_TYPE).append("=").append(deviceType).append("&")
                .append(Parameter.APP_NAME).append("=").append(appName).append("&")
                .append(Parameter.SESSION_ID).append("=").append(sessionId)
                ;

        client = new RestClient(parameters.toString());
    }

    @Override
    public String getResponse() {
        // The reply is passed through unparsed.
        return client.getResponse();
    }

    @Override
    public RestClient getClient() {
        return client;
    }

}
