/*
 * Sends the app's server requests through Volley's shared queue and reads cached user data back
 * from SharedPreferences. A caller gets the single NetUtils from getInstance, then calls postZan,
 * registerUser, postComment or postBrowseCount. Each one builds a request, adds it to
 * RequestManager's queue, and returns at once. Results arrive later on the listener interfaces
 * declared at the end of the class. All of them share one static Gson, which getInstance creates,
 * and every call except postBrowseCount adds a Bearer Authorization header taken from CloudToken.
 */
package com.torbevel.pad.cricles.netutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.cricles.baseclass.ZanClass;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    /**
     * Lazily created by getInstance; the check-then-assign there has no locking.
     */
    public static NetUtils instance = null;
    /**
     * Shared parser used by registerUser, getUserMsg and registerDevice. The constructor is
     * private, so any instance came through getInstance, which also fills this field before those
     * methods can run.
     */
    static Gson gson;

    /**
     * Endpoint used by registerDevice; registerUser repeats the same address inline rather than
     * reading this field.
     */
    private String deviceUrl = "http://mobile.appserver.example/v1/api/imusers/register/deviceimei";
    /**
     * Only assigned inside getUserMsg, from the context passed in on each call.
     */
    private SharedPreferences preferences;

    private NetUtils() {

    }

    /**
     * Creates the instance and the Gson on first use; later calls return the same object.
     */
    public static NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        if (gson == null) {
            gson = new Gson();
        }
        return instance;
    }

    /**
     * 点赞请求
     *
     * @param url
     * @param position
     * @param resourceId
     * @param userId      用户ID
     * @param deviceId
     * @param nickName
     * @param onSetZanViewListener
     */
    public void postZan(final String url, final int position, final String resourceId, String userId,
                        String deviceId, String nickName,
                        final OnSetZanViewListener onSetZanViewListener) {
        // If a put throws, the exception is only printed, and the request is still sent with
        // whichever fields were added before it.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("type", "ugc");
            params.put("resourceId", resourceId);
            params.put("deviceId", deviceId);
            params.put("nickName", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON object becomes the POST body, and the two anonymous listeners receive the
        // parsed reply or the Volley error.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.log("Debug_Cricle", "onResponse -> " + "|" + response.toString());
                        try {
                            Gson gson = new Gson();
                            // A new Gson is built here rather than using the static one, and the
                            // whole reply object is mapped onto ZanClass.
                            ZanClass zc = gson.fromJson(response.toString(),new TypeToken<ZanClass>() {
                            }.getType());
                            // The position is handed back unchanged so the caller can update the
                            // same list row it started from. An exception thrown by the listener
                            // itself is also caught below and shown as the failure toast.
                            onSetZanViewListener.onZanResult(zc, position);

                        } catch (Exception e) {
                            ToastUtil.showToast(UIUtils.getAppContext(), "点赞操作失败",
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("Debug_Cricle", "onErrorResponse -> " + error.getMessage() + "|" + error.toString());
                ToastUtil.showToast(UIUtils.getAppContext(), "点赞操作失败", Toast.LENGTH_SHORT);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built each time Volley asks for headers, so the token is read at that moment
                // rather than when the request object was made.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(
                        "Authorization",
                        " Bearer "
                                + CloudToken.getAccessToken());
                return headers;
            }

        };

        if (jsonObjectRequest != null) {
            RequestManager.getRequestQueue().add(jsonObjectRequest);
        }
    }


    /**
     * Posts the device value as a form field and reports the outcome through RefreshView. Each
     * reply or error leads to exactly one onSuccess or onError call.
     */
    public void registerUser(final RefreshView refresh) {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "http://mobile.appserver.example/v1/api/imusers/register/deviceimei",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("Debug_registHxUser", "onResponse" + response);
                        NickResponse obj;
                        try {
                            obj = gson.fromJson(response, new TypeToken<NickResponse>() {
                            }.getType());
                        } catch (RuntimeException e) {
                            // A Gson parse failure is wrapped in a VolleyError, so callers handle
                            // bad JSON through the same path as network errors.
                            refresh.onError(new VolleyError(e));
                            return;
                        }
                        if (obj != null) {
                            NickResponseData data = obj.getDatas();
                            if (data != null) {
                                refresh.onSuccess(data);
                                return;
                            }
                        }
                        // Reached when the body parses to null (for example an empty string) or
                        // has no datas object.
                        refresh.onError(new VolleyError("invalid register response"));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refresh.onError(error);
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
                return headers;
            }

            @Override
            protected java.util.Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // getParams is used because StringRequest sends these pairs as a form-encoded POST
                // body.
                map.put("deviceimei", SystemUtils.getDeviceImei());
                LogUtils.log("Debug_clickOk", "getParams" + map);
                return map;
            }
        };
        if (stringRequest != null) {
            RequestManager.getRequestQueue().add(stringRequest);
        }
        LogUtils.log("Debug_registHxUser", "end");
    }

    /**
     * The caller builds the whole JSON body. A reply counts as success only when its ret_code
     * equals 70013; any other code, a missing key or a network error all call onFail.
     */
    public void postComment(final JSONObject params, final NetUtilsCallback callback) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://mobile.appserver.example/v1/api/comments", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when ret_code is absent or not numeric,
                            // which the catch below turns into onFail.
                            int res_code = response.getInt("ret_code");
                            LogUtils.log("NesCommnetAc", "NesCommnetAc:" + response.toString());
                            if (res_code == 70013) {
                                callback.onSuccess(response);
                            } else {
                                callback.onFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
                return headers;
            }

        };

        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Reads the cached NickResponse JSON from the private preferences file "torbevel". It returns
     * its datas part, or null when nothing is stored or datas is missing. Malformed stored JSON is
     * not caught here, so Gson's exception reaches the caller.
     */
    public NickResponseData getUserMsg(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        String sets = preferences.getString("NickResponse", null);
        if (sets == null) {
            LogUtils.log("Debug_getUserMsg", "is null");
        }
        if (sets != null) {
            LogUtils.log("Debug_getUserMsg", sets);

            // A stored value such as {"datas":null} parses to an object whose getDatas is null, so
            // the method falls through to return null.
            NickResponse obj = gson.fromJson(sets, new TypeToken<NickResponse>() {
            }.getType());
            if (obj != null) {
                NickResponseData data = obj.getDatas();
                if (data != null) {
                    LogUtils.log("Debug_getUserMsg", "NickResponseData:" + data.toString());
                    return data;
                }
            }
        } else {
            LogUtils.log("Debug_getUserMsg", "is null");
        }
        return null;
    }


    /**
     * Sends the same form request as registerUser to deviceUrl but has no callback. A reply is
     * only logged and parsed, and an error is logged together with the device value.
     */
    private void registerDevice() {
        LogUtils.log("Debug_registHxUser", ""+deviceUrl);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, deviceUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("Debug_registHxUser", "onResponse" + response);
                        NickResponse obj = gson.fromJson(response, new TypeToken<NickResponse>() {
                        }.getType());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("Debug_registHxUser", "ErrorListener" + error+"|"+SystemUtils.getDeviceImei());
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
                return headers;
            }

            @Override
            protected java.util.Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("deviceimei", SystemUtils.getDeviceImei());
                LogUtils.log("Debug_clickOk", "getParams" + map);
                return map;
            }
        };
        if (stringRequest != null) {
            RequestManager.getRequestQueue().add(stringRequest);
        }
        LogUtils.log("Debug_registHxUser", "end");
    }
    /**
     * 浏览次数请求
     *
     * @param resourceId
     * @param resouceType
     */
    public void postBrowseCount(final String resourceId, final String resouceType, final NetRequestCallBack netBack) {
        // This request adds no Authorization header, unlike the others in the class.
        StringRequest strReq = new StringRequest(Request.Method.POST, "http://mobile.appserver.example/v1/api/stat/browses/count", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Reads the res_code key; postComment reads ret_code from its own replies.
                    int resCode = obj.getInt("res_code");
                    // Only code 72047 passes the raw reply string to onSuccess. Any other code
                    // calls neither callback, so the caller hears nothing.
                    if (resCode == 72047) {
                        netBack.onSuccess(response);
                    }
                } catch (JSONException e) {
                    LogUtils.log("Debug_NetUtils", "netE:" + e.toString());
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netBack.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("resourceId", resourceId);
                map.put("resourceType", resouceType);
                return map;
            }
        };

        if (strReq != null) {
            RequestManager.getRequestQueue().add(strReq);
        }
    }

    /**
     * Receives the parsed like result together with the list position passed to postZan.
     */
    public interface OnSetZanViewListener {
        void onZanResult(ZanClass zanClass, int position);
    }

    /**
     * Callback for registerUser: onSuccess gets the non-null datas part, and onError covers
     * network, parse and empty-reply failures.
     */
    public interface RefreshView {
        void onSuccess(NickResponseData response);

        void onError(VolleyError error);
    }
    /**
     * Callback for postBrowseCount: onSuccess gets the raw reply string, and onError only network
     * errors.
     */
    public interface NetRequestCallBack {
        public void onSuccess(String msg);

        public void onError(VolleyError error);
    }

    /**
     * Callback for postComment, with onFail carrying no detail about which failure happened.
     */
    public interface NetUtilsCallback {
        void onSuccess(JSONObject response);

        void onFail();

    }
}
