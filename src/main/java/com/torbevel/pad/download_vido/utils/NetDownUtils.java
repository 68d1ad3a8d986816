/*
 * Fetches a page of short-video entries over HTTP with Volley and passes the parsed VideoInfo list
 * to a caller-supplied listener. loadDownListData builds the request URL from start and amount,
 * queues a StringRequest on RequestManager's shared queue, and parses a successful body with Gson
 * into VideoData. The static Gson is created only in getInstance, so getInstance must have run
 * before a response arrives. Network errors, parse failures and a null datas list are only logged
 * or ignored, and the listener is then never called.
 */
package com.torbevel.pad.download_vido.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.download_vido.bean.VideoData;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @see 网络视频列表
 */
public class NetDownUtils {
    public static NetDownUtils netUtils = null;
    static Gson gson;

    private NetDownUtils() {
    }

    public static NetDownUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetDownUtils();
        }
        if (gson == null) {
            gson = new Gson();
        }
        return netUtils;
    }

    /**
     * @param start        开始位置
     * @param amount       数量
     * @param onSetViewLis 刷新接口
     * @see 加载列表方法
     */
    public static void loadDownListData(String start, String amount, final OnSetViewListener onSetViewLis) {
        // The parameters are joined in without encoding. For example, start "0" and amount "10"
        // produce ...list?start=0&amount=10.
        String url = "http://mobile.videoapp.example/v1/api/shortvideo/list?start=" + start + "&amount=" + amount;
        final OnSetViewListener onSetViewListener = onSetViewLis;
        StringRequest strRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("Debug_DownLoadFragment", "onResponse" + response);
                        if (response != null) {
                            try {
                                // The anonymous TypeToken subclass captures VideoData as the
                                // target type for Gson.
                                Type type = new TypeToken<VideoData>() {
                                }.getType();
                                // If getInstance was never called, gson is null here. The
                                // resulting exception is caught below and only logged.
                                VideoData data = gson.fromJson(response, type);
                                List<VideoInfo> datas = data.getDatas();
                                // An empty but non-null list is still passed on, so the listener
                                // must handle zero items.
                                if (datas != null) {
                                    onSetViewListener.setViewFromNet(datas);//刷新UI
                                }

                            } catch (Exception e) {
                                LogUtils.log("Debug_DownLoadFragment", "Exception" + e);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.log("Debug_DownLoadFragment", "onErrorResponse" + error);
                    }
                }
        );
        if (strRequest != null) {
            RequestManager.getRequestQueue().add(strRequest);
        }
    }

    /**
     * Receives the parsed entries after a successful load.
     */
    public interface OnSetViewListener {
        public void setViewFromNet(List<VideoInfo> datas);
    }
}
