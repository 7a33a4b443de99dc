/*
 * Template for a request: the subclass supplies the client and the parsed result. call runs the
 * client, then turns any status, error body, missing result or exception into a ResponseError.
 */
package eu.gedapps.client.request;

import android.util.Pair;

import eu.gedapps.client.RestClient;
import eu.gedapps.client.response.ResponseError;

import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

/**
 * A request run synchronously off the UI thread. call() never throws: it gives either the parsed
 * response or the error, never both and never neither.
 */
public abstract class AbstractRequest<T> implements Callable<Pair<T, ResponseError>>
{
    private final RestClient.RequestMethod method;
    private final int timeoutMs;

    protected AbstractRequest(RestClient.RequestMethod method, int timeoutMs)
    {
        this.method = method;
        this.timeoutMs = timeoutMs;
    }

    public abstract T getResponse();

    public abstract RestClient getClient();

    @Override
    public Pair<T, ResponseError> call()
    {
        ResponseError error;
        try
        {
            RestClient client = getClient();
            client.execute(method, timeoutMs);
            // Any status other than exactly 200, including other 2xx codes, becomes an error
            // derived from that code.
            if (client.getResponseCode() != 200)
                error = new ResponseError(ResponseError.Error.fromCode(client.getResponseCode()), null);
            else
            {
                error = ResponseError.fromBody(client.getResponse());
                // A 200 body that fromBody reads as an error skips getResponse, and a null parsed
                // result becomes NO_CONTENT.
                if (error == null)
                {
                    T response = getResponse();
                    if (response != null)
                        return new Pair<T, ResponseError>(response, null);
                    error = new ResponseError(ResponseError.Error.NO_CONTENT, null);
                }
            }
        }
        catch (SocketTimeoutException e)
        {
            // Caught before the general case, so timeouts report REQUEST_TIMEOUT with 408. Any
            // other exception, including runtime ones from getClient or getResponse, becomes
            // UNKNOWN with 0.
            error = new ResponseError(ResponseError.Error.REQUEST_TIMEOUT, new ResponseError.ErrorData(408, e.toString()));
        }
        catch (Exception e)
        {
            error = new ResponseError(ResponseError.Error.UNKNOWN, new ResponseError.ErrorData(0, e.toString()));
        }
        return new Pair<T, ResponseError>(null, error);
    }
}
