/*
 * Extends Volley's HurlStack so that requests implementing MultiPartRequest are sent through
 * Apache HttpClient, with their files and text parameters encoded as a multipart entity. All other
 * requests take the normal HurlStack path. For a multipart request, createHttpRequest picks the
 * HTTP method object and setMultiPartEntity fills the POST and PUT bodies. executeMultiPart then
 * adds the headers and the socket timeout and runs the request on a new DefaultHttpClient.
 */
package com.torbevel.pad.utils.volleyUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * 在默认的HurlStack中添加了多文件的上传
 */
public class MultiPartStack extends HurlStack
{
    private static final String TAG = MultiPartStack.class.getSimpleName();

    private static final String CONTENT_TYPE_HEADER = "Content-Type";

    @Override
    public HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException,
            AuthFailureError
    {
        // This type check is the only switch between the two transports.
        if (request instanceof MultiPartRequest)
        {
            return executeMultiPart(request, additionalHeaders);
        }
        else
        {
            return super.performRequest(request, additionalHeaders);
        }
    }

    private static void addHeaders(HttpUriRequest httpRequest,
            Map<String, String> headers)
    {
        // setHeader replaces any header of the same name, so a later call wins.
        for (String key : headers.keySet())
        {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    public HttpResponse executeMultiPart(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException,
            AuthFailureError
    {
        HttpUriRequest httpRequest = createHttpRequest(request,
                additionalHeaders);
        addHeaders(httpRequest, additionalHeaders);
        // Request headers are added after the additional ones, so when names clash the request's
        // own value is kept.
        addHeaders(httpRequest, request.getHeaders());
        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // Only the socket read timeout is set; a value of -1 leaves the client default.
        if (timeoutMs != -1)
        {
            HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        }

        // A new client is built for each request from that request's params.
        HttpClient client = new DefaultHttpClient(httpParams);
        return client.execute(httpRequest);
    }

    static HttpUriRequest createHttpRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws AuthFailureError
    {
        HttpUriRequest httpRequest = null;
        switch (request.getMethod())
        {
            // For the legacy method code, a non-null body means a POST with the raw bytes and a
            // null body means a GET.
            case Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getBody();

                if (postBody != null )
                {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    if (request.getBodyContentType() != null)
                    {
                        postRequest.addHeader(CONTENT_TYPE_HEADER,
                                request.getBodyContentType());
                    }
                    postRequest.setEntity(new ByteArrayEntity(postBody));
                    httpRequest = postRequest;
                }
                else
                {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            case Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Method.POST:
                HttpPost postRequest = new HttpPost(request.getUrl());
                // MultiPartStringRequest returns null here, so no header is added and the
                // Content-Type is left to the multipart entity, which carries the boundary.
                if (request.getBodyContentType() != null)
                {
                    postRequest.addHeader(CONTENT_TYPE_HEADER,
                            request.getBodyContentType());
                }
                // The POST body is the multipart entity built from the request's maps, not
                // getBody().
                setMultiPartEntity(postRequest, request);
                httpRequest = postRequest;
                break;
            case Method.PUT:
                HttpPut putRequest = new HttpPut(request.getUrl());

                if (request.getBodyContentType() != null)
                {
                    putRequest.addHeader(CONTENT_TYPE_HEADER,
                            request.getBodyContentType());
                }
                setMultiPartEntity(putRequest, request);
                httpRequest = putRequest;
                break;
            case Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            default:
                // Any other method code ends the request with an exception.
                throw new IllegalStateException("Unknown request method.");
        }

        return httpRequest;
    }

    /**
     * Only requests implementing MultiPartRequest get a body; for any other request the POST or
     * PUT carries no entity.
     */
    private static void setMultiPartEntity(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) throws AuthFailureError
    {
        if (request instanceof MultiPartRequest)
        {
            MultipartEntityBuilder multipartBuilder = MultipartEntityBuilder.create();
            multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (Entry<String, File> entry : ((MultiPartRequest) request).getFiles().entrySet())
            {
                // Files are added before the text parameters, and each file part is named by its
                // map key.
                multipartBuilder.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
            String charset = HTTP.UTF_8;
            // Text parameters are sent as text/plain in UTF-8.
            ContentType contentType = ContentType.create(HTTP.PLAIN_TEXT_TYPE,charset);
            for (Entry<String, String> entry : ((MultiPartRequest) request).getStringParams().entrySet())
            {
                try {
                    multipartBuilder.addPart(entry.getKey(), new StringBody(entry.getValue(), contentType));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            httpRequest.setEntity(multipartBuilder.build());
        }
    }
}
