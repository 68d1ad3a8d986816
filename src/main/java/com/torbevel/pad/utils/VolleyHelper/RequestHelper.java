/*
 * Builds a string POST request for the given URL with no body and Volley's default headers, and
 * adds it to the queue held by RequestManager; the reply body is written to the debug log once
 * Volley delivers it.
 */
package com.torbevel.pad.utils.VolleyHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;

import java.util.Map;

public class RequestHelper {
	
	public static String sendRequest(String url){
		StringRequest request = new StringRequest(Request.Method.POST, url,  
			new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					LogUtils.debug("Debug_registHxUser", response + "");
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};

		if (request != null) {
			// Volley runs the request asynchronously, so the method returns before any response
			// exists.
			RequestManager.getRequestQueue().add(request);
		}
		return null;
	}
}
