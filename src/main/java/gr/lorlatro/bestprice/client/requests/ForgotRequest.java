/*
 * Sends the forgot action with an email address and reads the server's reply as a yes/no answer.
 * No session id is sent, and the trimmed reply text alone decides the Boolean result.
 */
package gr.lorlatro.bestprice.client.requests;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.db.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgotRequest extends AbstractRequest<Boolean>
{
    private final RestClient client;

    public ForgotRequest(String email) throws UnsupportedEncodingException
    {
        super(RequestMethod.GET, 7000);

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.FORGOT);
        sb.append("&");
        sb.append(Parameter.EMAIL);
        sb.append("=");
        // Encoded because an email can hold characters such as + that would otherwise be read as a
        // space.
        sb.append(URLEncoder.encode(email, "utf-8"));

        this.client = new RestClient(sb.toString());
    }

    @Override
    public Boolean getResponse()
    {
        // Boolean.valueOf ignores case and yields true only for the text true. A reply of "
        // TRUE\n" gives true after trim, and anything else, including an error message, gives
        // false.
        return Boolean.valueOf(this.client.getResponse().trim());
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
