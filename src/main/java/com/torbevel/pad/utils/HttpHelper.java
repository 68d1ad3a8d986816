/*
 * Sends blocking requests through HttpURLConnection. Every public method ends in execute, which
 * opens the connection, sets headers, writes any body and wraps the status code in an HttpResult.
 * For ordinary calls that result reads the whole reply as UTF-8 and disconnects at once. download
 * leaves the stream open for the caller, who must close the result. Form and entity posts are
 * first written to a byte array and sent as a byte-body POST. An IOException is logged and gives
 * null, so callers check for null before reading the code or body.
 */
package com.torbevel.pad.utils;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls for background threads. Each call returns the reply, or null when the server
 * can't be reached.
 */
public class HttpHelper {
	private static final String TAG = "HttpHelper";
	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	public static HttpResult get(String url) {
		return execute(url, "GET", null, null, true);
	}

	public static HttpResult delete(String url) {
		return execute(url, "DELETE", null, null, true);
	}

	/**
	 * A GET whose body is left unread: the caller reads getInputStream() and closes the result.
	 */
	public static HttpResult download(String url) {
		return execute(url, "GET", null, null, false);
	}

	public static HttpResult post(String url, byte[] body, Map<String, String> headers) {
		return execute(url, "POST", body, headers, true);
	}

	public static HttpResult post(String url, HttpEntity entity) {
		return post(url, entity, null);
	}

	public static HttpResult postForm(String url, List<NameValuePair> params) throws UnsupportedEncodingException {
		return postForm(url, params, null);
	}

	/**
	 * POSTs the parameters as an url-encoded UTF-8 form.
	 */
	public static HttpResult postForm(String url, List<NameValuePair> params, Map<String, String> headers)
			throws UnsupportedEncodingException {
		Map<String, String> all = new HashMap<String, String>();
		if (headers != null) {
			all.putAll(headers);
		}
		// Put after the caller's headers, so it replaces a caller entry under the same
		// "Content-Type" key.
		all.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		return post(url, new UrlEncodedFormEntity(params, "UTF-8"), all);
	}

	private static HttpResult post(String url, HttpEntity entity, Map<String, String> headers) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The entity is buffered whole in memory before sending; a failure while writing it
			// returns null, as a network failure does.
			entity.writeTo(out);
			return post(url, out.toByteArray(), headers);
		} catch (IOException e) {
			LogUtils.error(e);
			return null;
		}
	}

	private static HttpResult execute(String url, String method, byte[] body, Map<String, String> headers,
			boolean readBody) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// getResponseCode sends the request and waits for the status line; a 4xx or 5xx code
			// still gives a result, not null.
			HttpResult result = new HttpResult(conn, conn.getResponseCode());
			if (readBody) {
				result.readBody();
			}
			return result;
		} catch (IOException e) {
			LogUtils.error(TAG, method + " " + url + ": " + e);
			// Disconnects only on failure; on success the HttpResult owns the connection.
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
	}

	public static class HttpResult {
		private final HttpURLConnection conn;
		private final int code;
		private String body;

		HttpResult(HttpURLConnection conn, int code) {
			this.conn = conn;
			this.code = code;
		}

		void readBody() throws IOException {
			InputStream is = getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (is != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				is.close();
			}
			// With no stream, for example no error body, the body becomes an empty string rather
			// than null.
			body = out.toString("UTF-8");
			conn.disconnect();
		}

		public int getCode() {
			return code;
		}

		public String getBody() {
			return body;
		}

		public InputStream getInputStream() {
			try {
				// Codes of 400 and up read the error stream, because
				// HttpURLConnection.getInputStream throws for them; that stream may be null.
				return code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			} catch (IOException e) {
				return null;
			}
		}

		public void close() {
			conn.disconnect();
		}
	}
}
