/*
 * Builds a GET request for autocomplete suggestions matching a query and turns the JSON reply into
 * a list of Suggestion objects. The constructor assembles the full URL once and hands it to a
 * RestClient that asks for gzip. getClient exposes that client to the AbstractRequest machinery.
 * getResponse parses whatever body the client currently holds, using Gson.
 */
package gr.lorlatro.bestprice.client.requests;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.RestClient.RequestMethod;
import eu.gedapps.client.request.AbstractRequest;

import gr.lorlatro.bestprice.client.Parameter;
import gr.lorlatro.bestprice.client.RestResource;
import gr.lorlatro.bestprice.client.responses.Suggestion;
import gr.lorlatro.bestprice.db.AppConstants;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AutocompleteRequest extends AbstractRequest<ArrayList<Suggestion>>
{
    private final RestClient client;
    private final Gson gson;

    public AutocompleteRequest(String query, String sid) throws UnsupportedEncodingException
    {
        super(RequestMethod.GET, 7000);

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.baseUrl);
        sb.append("?");
        sb.append(Parameter.ACTION);
        sb.append("=");
        sb.append(RestResource.AUTOCOMPLETE);
        sb.append("&");
        sb.append(Parameter.QUERY);
        sb.append("=");
        // The query is free text, so it is encoded as UTF-8 form data before it goes into the URL
        // (a space becomes +, & becomes %26). sid is appended unencoded.
        sb.append(URLEncoder.encode(query, "utf-8"));
        sb.append("&");
        sb.append(Parameter.SESSION_ID);
        sb.append("=");
        sb.append(sid);

        this.client = new RestClient(sb.toString());
        this.client.AddHeader("Accept-Encoding", "gzip");
        this.gson = new Gson();
    }

    @Override
    public ArrayList<Suggestion> getResponse()
    {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Suggestion objects rather than untyped maps.
        Type pt = new TypeToken<ArrayList<Suggestion>>(){}.getType();
        return this.gson.fromJson(this.client.getResponse(), pt);
    }

    @Override
    public RestClient getClient()
    {
        return this.client;
    }
}
