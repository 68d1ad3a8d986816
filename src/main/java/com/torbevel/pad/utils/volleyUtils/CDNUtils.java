/*
 * Fetches the domain list from the API and stores the URLs of its "voice" and "image" entries in
 * the private "HOST" preferences, keyed by name plus array index; CDNGetImage later reads "image1"
 * from there. The request runs asynchronously on the VUtils queue, and its listener parses the
 * JSON and writes through one editor created before the request was sent. Network failures are
 * only logged, so values stored by an earlier fetch stay in place.
 */
package com.torbevel.pad.utils.volleyUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNUtils {
    public static void fetchCdnUrls(Context context) {
        SharedPreferences pref = context.getSharedPreferences("HOST", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        StringRequest stringRequest = new StringRequest("http://mobile.apihost.example/v1/api/domain/get_domains", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                saveCdnUrls(response);
            }

            /**解析域名列表，保存name为voice和image的host
             * @param response
             */
            public void saveCdnUrls(String response) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("res_code");
                        LogUtils.debug("Debug_CDN", response);
                        // Any res_code other than 200 writes nothing.
                        if (code == 200) {// 成功
                            JSONArray array = object.getJSONArray("datas");
                            LogUtils.debug("Debug_CDN", array.toString());
                            // 数组
                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                String name = object.getString("name");
                                if (name != null && name.equals("voice")) {
                                    JSONArray urlArray = object.getJSONArray("urls");
                                    if (urlArray.length() > 0) {
                                        for (int j = 0; j < urlArray.length(); j++) {
                                            String url = (String) urlArray.get(j);
                                            // Each URL is stored under voice0, voice1 and so on,
                                            // according to its position in the array.
                                            editor.putString("voice" + j, url);
                                        }
                                    } // 每个域名集合
                                } else if (name != null && name.equals("image")) {
                                    JSONArray urlArray = object.getJSONArray("urls");
                                    if (urlArray.length() > 0) {
                                        for (int j = 0; j < urlArray.length(); j++) {
                                            String url = (String) urlArray.get(j);
                                            // Keys are only overwritten, never removed, so if an
                                            // earlier fetch stored three image URLs and this one
                                            // returns two, image2 keeps its old value.
                                            editor.putString("image" + j, url);
                                        }
                                    } // 每个域名集合
                                }
                                // Commit runs after every datas entry, so entries processed before
                                // a later JSONException stay saved.
                                editor.commit();
                                editor.apply();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.debug("Debug_CDN", "getURL:" + error.toString());
            }
        });
        RequestQueue requestQueue = VUtils.getRequestQueue(context);
        requestQueue.add(stringRequest);
    }
}
