package com.torbevel.pad.download_vido.bean;

import java.util.List;

/**
 * The server's short-video list reply: {"datas": [VideoInfo, ...]}.
 */
public class VideoData {
    /**
     * Null if the reply carries no datas array, so callers check before iterating.
     */
    private List<VideoInfo> datas;

    public List<VideoInfo> getDatas() {
        return datas;
    }
}
