/*
 * Tracks one APK download, built from an AppInfo by clone. clone sets id, url and path and leaves
 * appSize, currentSize and downloadState at 0. Only the progress and state have setters.
 */
package com.torbevel.pad.bean;

import java.io.File;

/**
 * Download state of one AppInfo: where the APK comes from and goes to, and how much has arrived.
 */
public class DownloadInfo {
    private long id;
    private String url;
    private String path;
    private long appSize;
    private long currentSize;
    private int downloadState;

    /**
     * Copies the app's id and URL and derives the file path. It needs a non-null appInfo.
     */
    public static DownloadInfo clone(AppInfo appInfo) {
        DownloadInfo info = new DownloadInfo();
        info.id = appInfo.getId();
        info.url = appInfo.getDownloadUrl();
        // The file goes in the JVM temp directory as the app name plus ".apk". For example,
        // "Chess" gives tmpdir/Chess.apk, a null name gives "null.apk", and a name containing a
        // slash points into a subfolder.
        info.path = new File(System.getProperty("java.io.tmpdir"), appInfo.getName() + ".apk").getPath();
        return info;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getAppSize() {
        return appSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    /**
     * Bytes received so far; it has no bound check against appSize.
     */
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
