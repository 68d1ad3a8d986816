/*
 * Holds one news item and flattens it into a Parcel. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them: id, title, publishTime, defaultUrl, sourceUrl,
 * commentsCount, images. A field added to one side but not the other shifts every later read.
 */
package com.torbevel.pad.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A news item: id, title, publish time, page URLs, comment count and images; Parcelable, as it is
 * passed to the news browser and its fragments.
 */
public class NewsBean implements Parcelable {
    private long id;
    private String title;
    private long publishTime;
    private String defaultUrl;
    private String sourceUrl;
    private int commentsCount;
    private List<String> images;

    /**
     * Leaves every field at its default: 0 for the numbers and null for the texts and images.
     */
    public NewsBean() {
    }

    /**
     * Used only through CREATOR, and it mirrors writeToParcel step by step.
     */
    protected NewsBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        publishTime = in.readLong();
        defaultUrl = in.readString();
        sourceUrl = in.readString();
        commentsCount = in.readInt();
        // Pairs with writeStringList; a null list written there comes back as null.
        images = in.createStringArrayList();
    }

    /**
     * Android looks up this field by name to rebuild NewsBean objects, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(publishTime);
        dest.writeString(defaultUrl);
        dest.writeString(sourceUrl);
        dest.writeInt(commentsCount);
        dest.writeStringList(images);
    }

    @Override
    public String toString() {
        return "NewsBean [id=" + id + ", title=" + title + ", publishTime="
                + publishTime + ", defaultUrl=" + defaultUrl + ", sourceUrl="
                + sourceUrl + ", commentsCount=" + commentsCount + ", images="
                + images + "]";
    }
}
