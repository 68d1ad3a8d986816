package com.torbevel.pad.download_vido.bean;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * A running download and its key (the video's download URL).
 */
public class HttpDownBeans {
    private String id;
    /**
     * The xUtils handle of the running download. Its result type File is the downloaded file.
     */
    private HttpHandler<File> down;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public HttpHandler<File> getDown() {
        return down;
    }

    public void setDown(HttpHandler<File> down) {
        this.down = down;
    }
}
