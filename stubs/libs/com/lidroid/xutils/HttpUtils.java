// Stand-in for xUtils 2's HttpUtils (xUtils is not served by any registry): file downloads on
// HttpURLConnection, run by HttpHandler on a small thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        return download(url, target, autoResume, false, callback);
    }

    /**
     * Downloads url into the file target. autoResume continues a partial target file with a Range
     * request; autoRename saves under the file name the reply's Content-Disposition gives, if any.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, autoRename, callback);
        handler.start();
        return handler;
    }
}
