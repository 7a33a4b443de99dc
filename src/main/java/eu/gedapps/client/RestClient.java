/*
 * Runs one blocking HTTP request per execute. Headers are applied in insertion order, the status
 * is read, and the error or normal body is read in full, gunzipped when the server reports gzip.
 * The bytes then become text or a bitmap, and the opened connection is always disconnected.
 * Results stay in fields read through the getters, which return 0 or null before execute.
 */
package eu.gedapps.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP call to a URL that already holds its query. The constructor only stores state; execute
 * does the I/O and keeps the status and the body (text, or a bitmap in bitmap mode).
 */
public class RestClient
{
    public enum RequestMethod
    {
        GET
    }

    private final String url;
    private final boolean bitmap;
    /**
     * Insertion-ordered: adding the same name again replaces the earlier value but keeps its
     * position.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int responseCode;
    private String response;
    private Bitmap bitmapResponse;

    public RestClient(String url)
    {
        this(url, false);
    }

    public RestClient(String url, boolean bitmap)
    {
        this.url = url;
        this.bitmap = bitmap;
    }

    public void AddHeader(String name, String value)
    {
        headers.put(name, value);
    }

    public void execute(RequestMethod method, int timeoutMs) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(timeoutMs);
            // The same limit applies to connecting and to each read, and a timeout surfaces as a
            // SocketTimeoutException.
            connection.setReadTimeout(timeoutMs);
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());

            responseCode = connection.getResponseCode();
            // From 400 upward the body comes from the error stream, which may be null; a missing
            // stream gives an empty body.
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll("gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in);
            // Each call sets only one result: bitmap mode leaves the text null, text mode leaves
            // the bitmap null, and bytes that cannot be decoded give a null bitmap.
            if (bitmap)
                bitmapResponse = BitmapFactory.decodeByteArray(body, 0, body.length);
            else
                response = new String(body, "UTF-8");
        }
        finally
        {
            connection.disconnect();
        }
    }

    /**
     * Reads in 8 KB chunks until the end of the stream and closes the stream even when a read
     * fails.
     */
    private static byte[] readAll(InputStream in) throws IOException
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
        finally
        {
            in.close();
        }
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public String getResponse()
    {
        return response;
    }

    public Bitmap getBitmap()
    {
        return bitmapResponse;
    }
}
