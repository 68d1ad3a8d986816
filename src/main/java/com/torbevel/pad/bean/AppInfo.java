/*
 * Holds one recommended app as a plain data object. DownloadInfo.clone reads its id, name and
 * download URL to set up a download, and the setters let callers fill the other fields one at a
 * time.
 */
package com.torbevel.pad.bean;

/**
 * A recommended app: name, description, package, launch activity and APK download URL.
 */
public class AppInfo {
    private long id;
    /**
     * Also names the download file: DownloadInfo.clone stores the APK as this name plus ".apk" in
     * the temp directory, so two apps with the same name get the same path.
     */
    private String name;
    private String des;
    private String packageName;
    private String activityName;
    /**
     * DownloadInfo.clone copies this unchanged as the download's source URL.
     */
    private String downloadUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
