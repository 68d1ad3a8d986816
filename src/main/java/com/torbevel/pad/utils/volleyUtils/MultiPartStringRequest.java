/*
 * A Volley request that collects files and string parameters for MultiPartStack to send as a
 * multipart body, and returns the response body as a string. Files and parameters are added before
 * the request is queued, and the parsed string passes through deliverResponse to the listener.
 */
package com.torbevel.pad.utils.volleyUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultiPartStringRequest extends Request<String> implements MultiPartRequest
{
    private final Response.Listener<String> listener;

    /**
     * Keyed by parameter name, so adding a second file under the same name replaces the first;
     * params behaves the same way.
     */
    private Map<String, File> files = new HashMap<String, File>();

    private Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void deliverResponse(String response)
    {
        notifyListener(response);
    }

    public MultiPartStringRequest(int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Returning null keeps MultiPartStack from setting a Content-Type header itself.
     */
    @Override
    public String getBodyContentType()
    {
        return null;
    }

    public void addFile(String parameterName, File file)
    {
        files.put(parameterName, file);
    }

    public void addParam(String parameterName, String value)
    {
        params.put(parameterName, value);
    }

    /**
     * Returns the field itself, so changes made through the returned map affect what is sent.
     */
    public Map<String, File> getFiles()
    {
        return files;
    }

    public Map<String, String> getStringParams()
    {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
        String parsed;
        try
        {
            // The charset is taken from the response headers; if that charset is unsupported, the
            // platform default charset is used instead.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            parsed = new String(response.data);
        }
        // The response's cache headers decide how Volley caches the result.
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * With a null listener the result is dropped.
     */
    protected void notifyListener(String response)
    {
        if (listener != null)
        {
            listener.onResponse(response);
        }
    }
}
