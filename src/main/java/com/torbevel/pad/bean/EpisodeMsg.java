package com.torbevel.pad.bean;

/**
 * The episodes reply: episodes is a JSON text of the List of Episode.
 */
public class EpisodeMsg {
    /**
     * Text, not a list: parse it a second time into a List of Episode.
     */
    private String episodes;

    public String getEpisodes() {
        return episodes;
    }
}
