package com.torbevel.pad.bean;

import java.util.List;

/**
 * The recommended videos reply: data is the list itself.
 */
public class VideoMsgNew {
    /**
     * Already a list, so unlike VideoMsg one parse suffices.
     */
    private List<IqiyiVideo> data;

    public List<IqiyiVideo> getData() {
        return data;
    }
}
