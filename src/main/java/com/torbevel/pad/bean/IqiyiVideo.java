/*
 * Holds one video with its details, rating and the sites it plays on. It is Serializable, and so
 * is the nested Provider, so Java serialization can write the providers list along with the video.
 * The fields have only getters, so screens read it but do not change it. toString prints every
 * field and shows each provider through Provider.toString.
 */
package com.torbevel.pad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A video of the video lists and details: texts, images, score, the sources it plays from and each
 * provider's play links; passed whole between screens.
 */
public class IqiyiVideo implements Serializable {
    /**
     * Fixed at 1 so that serialized copies still load after compatible field changes; raise it
     * when a change makes old copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String videoName;
    private String type;
    private String videoImage;
    private String poster;
    private String videoURL;
    private String desc;
    private String actors;
    private String directors;
    private String genre;
    private String duration;
    private String pubdate;
    /**
     * A primitive float, so a missing score reads as 0.0, not null.
     */
    private float score;
    /**
     * A boxed Long, so a missing play count stays null; check for null before unboxing.
     */
    private Long playcnt;
    /**
     * Kept as text, as the JSON gives it; parse it before doing arithmetic with it.
     */
    private String commentsCount;
    private List<String> sources;
    private List<Provider> providers;

    public String getId() {
        return id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getType() {
        return type;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getPoster() {
        return poster;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getDesc() {
        return desc;
    }

    public String getActors() {
        return actors;
    }

    public String getDirectors() {
        return directors;
    }

    public String getGenre() {
        return genre;
    }

    public String getDuration() {
        return duration;
    }

    public String getPubdate() {
        return pubdate;
    }

    public float getScore() {
        return score;
    }

    public Long getPlaycnt() {
        return playcnt;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public List<String> getSources() {
        return sources;
    }

    public List<Provider> getProviders() {
        return providers;
    }

    @Override
    public String toString() {
        return "IqiyiVideo [id=" + id + ", videoName=" + videoName + ", type="
                + type + ", videoImage=" + videoImage + ", poster=" + poster
                + ", videoURL=" + videoURL + ", desc=" + desc + ", actors="
                + actors + ", directors=" + directors + ", genre=" + genre
                + ", duration=" + duration + ", pubdate=" + pubdate
                + ", score=" + score + ", playcnt=" + playcnt
                + ", commentsCount=" + commentsCount + ", sources=" + sources
                + ", providers=" + providers + "]";
    }

    /**
     * One site the video plays on: its name ("qiyi", "sohu", ...), album and episode ids (tvIds is
     * a JSON list as text) and play links.
     */
    public static class Provider implements Serializable {
        /**
         * Kept separate from the outer class's value; both must be raised on their own when their
         * fields change incompatibly.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String albumId;
        /**
         * This is text, not a list; it must be parsed as JSON again before single ids can be read.
         */
        private String tvIds;
        private String html5PlayUrl;
        private String html5Url;
        private String videoPlayUrl;

        public String getName() {
            return name;
        }

        public String getAlbumId() {
            return albumId;
        }

        public String getTvIds() {
            return tvIds;
        }

        public String getHtml5PlayUrl() {
            return html5PlayUrl;
        }

        public String getHtml5Url() {
            return html5Url;
        }

        public String getVideoPlayUrl() {
            return videoPlayUrl;
        }

        /**
         * Prints every field, so an IqiyiVideo's toString shows its full provider list.
         */
        @Override
        public String toString() {
            return "Provider [name=" + name + ", albumId=" + albumId
                    + ", tvIds=" + tvIds + ", html5PlayUrl=" + html5PlayUrl
                    + ", html5Url=" + html5Url + ", videoPlayUrl="
                    + videoPlayUrl + "]";
        }
    }
}
