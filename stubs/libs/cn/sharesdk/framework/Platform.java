// Stand-in for ShareSDK's Platform (no platform SDK is served): shares are logged and reported
// complete; sign-in (showUser) reports an error, as no platform account exists on the device.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {
    // Same values as the SDK (decompiled callers pass 2 and 4 as literals).
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", "share to " + getName() + ": title=" + params.title + ", text=" + params.text
                + ", url=" + params.titleUrl);
        final PlatformActionListener l = listener;
        if (l != null) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l != null) {
            onMainThread(new Runnable() {
                @Override
                public void run() {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new Throwable("no account for " + getName() + " on this device"));
                }
            });
        }
    }

    private static void onMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private String site;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
