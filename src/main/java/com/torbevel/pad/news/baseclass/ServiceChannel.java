package com.torbevel.pad.news.baseclass;

import com.torbevel.pad.bean.ChannelItem;

import java.util.List;

/**
 * Reply of the news category call: the server's channels (selected 1 = one of the user's channels).
 */
public class ServiceChannel {
    /**
     * Gson leaves this null when the reply has no datas field.
     */
    private List<ChannelItem> datas;

    public List<ChannelItem> getDatas() {
        return datas;
    }
}
