/*
 * Loads a network image into an ImageView by trying up to three hosts in turn: a fixed image host,
 * then the host stored under "image1" in the "HOST" preferences, then the tidings image endpoint.
 * Each step starts only after the one before it returns an error, or a non-immediate response with
 * no bitmap. All steps share one static ImageLoader and RequestQueue, which whichever method runs
 * first creates, so a bitmap cached by one step serves later calls. Every step decodes at most 400
 * by 400 pixels and sets the bitmap only while the view's tag still equals the requested path.
 * Only the last step falls back to the errorId drawable, and a private helper can refresh a static
 * host list from the domain service before entering the second step.
 */
package com.torbevel.pad.utils.volleyUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.torbevel.pad.launcher.utils.VUtils;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary：根据地址获取网络图片
 */
public class CDNGetImage {
    /**
     * The first step fills this from VUtils.getImageLoader; the later steps build one over
     * requestQueue and bitmapCache if it is still null.
     */
    private static ImageLoader imageLoader;
    private static RequestQueue requestQueue;
    private static BitmapCache bitmapCache = BitmapCache.getInstance();

    public static void loadImage(final Context context, final String imagePath, final ImageView imageView, final int errorId) {
        LogUtils.debug("Debug_CDN", "URL:" + imagePath);
        // 如果全局对象为空就赋值
        if (imageLoader == null) {
            // The queue is only created while the loader is missing; once imageLoader is set, no
            // step touches either field again.
            if (requestQueue == null) {
                requestQueue = VUtils.getRequestQueue(context);
            }
            imageLoader = VUtils.getImageLoader(context);
        }
        // 请求图片
        String url = "http://image.photohost.example" + imagePath;
        LogUtils.debug("Debug_CDN", "first:" + url);
        // Volley calls onResponse right away with isImmediate true, holding a bitmap only on a
        // cache hit, and again when the network load finishes; the 400, 400 arguments cap the
        // decoded size.
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                LogUtils.debug("Debug_CDN", "first.isImmediate:" + isImmediate);
                if (response.getBitmap() != null) {
                    // The tag check skips the bitmap if the view has since been given another
                    // path, for example a reused list row now tagged for a different image.
                    if (imageView.getTag().equals(imagePath)) {
                        imageView.setImageBitmap(response.getBitmap());
                    }
                } else if (!isImmediate) {
                    LogUtils.debug("Debug_CDN", "firstonResponse:noimage");
                    loadImageFromSecondHost(context, imagePath, imageView, errorId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.debug("Debug_CDN", "firsterror:" + volleyError.toString());
                // Any load error moves on to the second host.
                loadImageFromSecondHost(context, imagePath, imageView, errorId);
            }
        }, 400, 400);
    }

    /**
     * 再次从host中请求得到图片
     *
     * @param context
     * @param imagePath
     * @param imageView
     * @param errorId
     */
    public static void loadImageFromSecondHost(final Context context, final String imagePath, final ImageView imageView, final int errorId) {
        // Reads the image host saved by CDNUtils.fetchCdnUrls, which writes the "image" URL list
        // as image0, image1 and so on; with urls ["a", "b"], image1 is "b" and the request goes to
        // "b" + imagePath.
        SharedPreferences pref = context.getSharedPreferences("HOST", Context.MODE_PRIVATE);
        String preUrl = pref.getString("image1", "");
        // An empty or absent entry skips straight to the tidings endpoint.
        if (preUrl.length() > 0) {
            String url = preUrl + imagePath;
            LogUtils.debug("Debug_CDN", "second:url:" + url);
            if (imageLoader == null) {
                if (requestQueue == null) {
                    requestQueue = VUtils.getRequestQueue(context);
                }

                imageLoader = new ImageLoader(requestQueue, bitmapCache);

            }
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    LogUtils.debug("Debug_CDN", "second,isImmediate:" + isImmediate);
                    // The immediate callback with no cached bitmap does nothing; the later network
                    // callback decides between showing the bitmap and moving to the third step.
                    if (isImmediate && response.getBitmap() == null) {

                    } else {

                        if (response.getBitmap() != null) {
                            if (imageView.getTag().equals(imagePath)) {
                                imageView.setImageBitmap(response.getBitmap());
                            }
                        } else {
                            loadTidingsImage(context, imagePath, imageView, errorId);
                        }
                    }
                }


                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // 也失败了
                    LogUtils.debug("Debug_CDN", "secondError:" + volleyError.toString());
                    loadTidingsImage(context, imagePath, imageView, errorId);

                }
            }, 400, 400);
        } else {
            loadTidingsImage(context, imagePath, imageView, errorId);
        }

    }

    /**
     * 从消息服务器中获取图片
     *
     * @param context
     * @param imagePath
     * @param imageView
     * @param errorId
     */
    public static void loadTidingsImage(Context context, final String imagePath, final ImageView imageView, final int errorId) {
        // Last step: both a missing bitmap and an error end in the errorId drawable, and nothing
        // further is tried.
        String imaUrl = "http://mobile.apihost.example/v1/api/tidings/image" + imagePath;
        if (imageLoader == null) {
            if (requestQueue == null) {
                requestQueue = VUtils.getRequestQueue(context);
            }
            imageLoader = new ImageLoader(requestQueue, bitmapCache);
        }
        LogUtils.debug("Debug_CDN", "three:" + imaUrl);
        imageLoader.get(imaUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                LogUtils.debug("Debug_CDN", "three,isImmediate:" + isImmediate);
                if (response.getBitmap() != null) {
                    if (imageView.getTag().equals(imagePath)) {
                        imageView.setImageBitmap(response.getBitmap());
                    }
                } else {
                    // This listener does not check isImmediate, so on a cache miss the errorId
                    // drawable is shown first and is replaced when the network bitmap arrives for
                    // a view still tagged with this path.
                    imageView.setImageResource(errorId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.debug("Debug_CDN", "threeError:" + error.toString());
                imageView.setImageResource(errorId);
            }
        }, 400, 400);
    }

    /**
     * Holds the urls of the domain entries whose name matched the requested domain in the last
     * res_code 200 fetch; it stays null until then.
     */
    static List<String> hostUrls;


    /**
     * A list of exactly three hosts counts as already loaded and goes straight to the second step;
     * any other size, or null, fetches the domain list first.
     */
    private static void loadImageWithDomains(final Context context, final String imagePath, final String domainName, final ImageView imageView, final int errorId) {
        if (hostUrls != null && hostUrls.size() == 3) {
            loadImageFromSecondHost(context, imagePath, imageView, errorId);
        } else {
            StringRequest request = new StringRequest("http://mobile.apihost.example/v1/api/domain/get_domains", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseDomains(response);
                }

                /**解析域名列表，只保留name为domainName的host，
                 * 然后再次请求图片
                 * @param response
                 */
                public void parseDomains(String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("res_code");
                            LogUtils.debug("Debug_CDN", response);
                            if (code == 200) {// 成功
                                // The list is replaced only on res_code 200, so any other code
                                // leaves the previous list and the view unchanged.
                                hostUrls = new ArrayList<String>();
                                LogUtils.debug("Debug_CDN", response);
                                JSONArray array = object.getJSONArray("datas");
                                LogUtils.debug("Debug_CDN", array.toString());
                                // 数组
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                    String name = object.getString("name");
                                    // Only entries named domainName contribute, and urls from
                                    // several matching entries are appended in order.
                                    if (name != null && name.equals(domainName)) {
                                        // 只取name为domainName的
                                        JSONArray urlArray = object.getJSONArray("urls");
                                        if (urlArray.length() > 0) {
                                            for (int j = 0; j < urlArray.length(); j++) {
                                                String url = (String) urlArray.get(j);
                                                hostUrls.add(url);
                                            }
                                        } // 每个域名集合
                                    }
                                } // 取出全部的hostUrl
                                for (int i = 0; i < hostUrls.size(); i++) {
                                    String hostUrl = hostUrls.get(i);
                                    LogUtils.debug("Debug_CDN", "hostUrl:" + hostUrl);
                                }
                                LogUtils.debug("Debug_CDN", "hostUrl:" + imagePath);
                                // After parsing, the image load continues with the second-host
                                // step.
                                loadImageFromSecondHost(context, imagePath, imageView, errorId);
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
                    // A failed domain fetch shows the error drawable without trying any host.
                    imageView.setImageResource(errorId);
                }
            });
            requestQueue.add(request);
        }

    }
}
