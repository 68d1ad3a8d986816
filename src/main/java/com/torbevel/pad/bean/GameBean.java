package com.torbevel.pad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A game of the game lists: texts, icon, screenshots, categories and the APK's package, size and
 * download URL; passed whole between screens.
 */
public class GameBean implements Serializable {
    /**
     * Kept fixed so a GameBean serialized earlier still reads back; change it if fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    /**
     * Icons must stay Serializable, or passing a GameBean between screens fails with
     * NotSerializableException.
     */
    private Icons icons;
    private List<String> screenshots;
    private List<String> categories;
    private String downloadUrl;
    private String packageName;
    /**
     * Primitive longs: a reply without these keys leaves them 0.
     */
    private long installedCount;
    private long length;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Icons getIcons() {
        return icons;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getInstalledCount() {
        return installedCount;
    }

    public long getLength() {
        return length;
    }

    /**
     * The game's icon URLs by size.
     */
    public static class Icons implements Serializable {
        private static final long serialVersionUID = 1L;

        private String px256;

        public String getPx256() {
            return px256;
        }
    }
}
