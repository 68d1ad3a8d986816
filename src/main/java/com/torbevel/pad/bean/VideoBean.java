/*
 * Collects one video's fields through its setters and keeps the episodes as four parallel text
 * lists, so entry i of episode_id, episode_seq, episode_web_address and episode_pptv_play_link
 * describes the same episode. Only title and image can be read back here; every other field has a
 * setter only. Every value, counts and dates included, is kept as raw text.
 */
package com.torbevel.pad.bean;

import java.util.List;

/**
 * A video read from the PPTV-style video XML, with parallel per-episode lists (one index per episode).
 */
public class VideoBean {
    private String id;
    private String type;
    private String title;
    private String subTitle;
    private String season;
    private String extendTitle;
    private String description;
    private String image;
    private String web_address;
    private String pptv_play_link;
    private String duration;
    private String directors;
    private String actors;
    private String tags;
    private String types;
    private String area;
    private String language;
    private String pubdate;
    /**
     * The counts are text; parsing them with Integer.parseInt throws NumberFormatException on
     * empty or non-numeric text.
     */
    private String episodes_count;
    private String episodes_updated_count;
    /**
     * The four episode lists must keep the same length and order. Setting one list without the
     * others leaves index i pointing at different episodes, for example an id from one reply
     * beside a link from another.
     */
    private List<String> episode_id;
    private List<String> episode_seq;
    private List<String> episode_web_address;
    private List<String> episode_pptv_play_link;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setExtendTitle(String extendTitle) {
        this.extendTitle = extendTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setWeb_address(String web_address) {
        this.web_address = web_address;
    }

    public void setPptv_play_link(String pptv_play_link) {
        this.pptv_play_link = pptv_play_link;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setEpisodes_count(String episodes_count) {
        this.episodes_count = episodes_count;
    }

    public void setEpisodes_updated_count(String episodes_updated_count) {
        this.episodes_updated_count = episodes_updated_count;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * up here; the same holds for the other three episode setters.
     */
    public void setEpisode_id(List<String> episode_id) {
        this.episode_id = episode_id;
    }

    public void setEpisode_seq(List<String> episode_seq) {
        this.episode_seq = episode_seq;
    }

    public void setEpisode_web_address(List<String> episode_web_address) {
        this.episode_web_address = episode_web_address;
    }

    public void setEpisode_pptv_play_link(List<String> episode_pptv_play_link) {
        this.episode_pptv_play_link = episode_pptv_play_link;
    }
}
