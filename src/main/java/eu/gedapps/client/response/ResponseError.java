/*
 * Describes why a request gave no result. fromBody turns a JSON error envelope into a kind via
 * fromCode, plus an ErrorData holding the raw code and text. Any body that is not such an envelope
 * yields null, so callers must treat null as no server error.
 */
package eu.gedapps.client.response;

import org.json.JSONObject;

/**
 * Why a request gave no result: the error kind and its error data, the server's or, when the
 * request failed before an answer (no connection, timeout), the failure's own text.
 */
public class ResponseError
{
    public enum Error
    {
        /**
         * UNKNOWN covers every code without a case, including the 0 that optInt gives when the
         * envelope has no code.
         */
        NO_CONTENT, NOT_FOUND, AUTHENTICATION_REQUIRED, REQUEST_TIMEOUT, UNKNOWN;

        /**
         * Maps an HTTP-style status code, as sent in the status line or in an error envelope.
         */
        public static Error fromCode(int code)
        {
            switch (code)
            {
                case 204:
                    return NO_CONTENT;
                // 401 and 403 share one kind; only ErrorData keeps which of the two came back.
                case 401:
                case 403:
                    return AUTHENTICATION_REQUIRED;
                case 404:
                    return NOT_FOUND;
                case 408:
                    return REQUEST_TIMEOUT;
                default:
                    return UNKNOWN;
            }
        }
    }

    public static class ErrorData
    {
        private final int code;
        private final String text;

        public ErrorData(int code, String text)
        {
            this.code = code;
            this.text = text;
        }

        public String getText()
        {
            return text;
        }
    }

    private final Error error;
    private final ErrorData errorData;

    public ResponseError(Error error, ErrorData errorData)
    {
        this.error = error;
        this.errorData = errorData;
    }

    /**
     * Reads an error envelope {"error":{"code":C,"text":T}}; any other body gives null.
     */
    public static ResponseError fromBody(String body)
    {
        // Textual checks reject bodies such as "OK" or "[1]" before any parse is attempted.
        if (body == null || !body.trim().startsWith("{") || !body.contains("\"error\""))
            return null;
        try
        {
            JSONObject error = new JSONObject(body).optJSONObject("error");
            if (error == null)
                return null;
            int code = error.optInt("code");
            // A missing text gives null, not an empty string; for example {"error":{"code":404}}
            // yields NOT_FOUND with code 404 and null text.
            return new ResponseError(Error.fromCode(code), new ErrorData(code, error.optString("text", null)));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public Error getError()
    {
        return error;
    }

    public ErrorData getErrorData()
    {
        return errorData;
    }

    @Override
    public String toString()
    {
        return errorData != null ? error + " (" + errorData.code + "): " + errorData.getText() : String.valueOf(error);
    }
}
