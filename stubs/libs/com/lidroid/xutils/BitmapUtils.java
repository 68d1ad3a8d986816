// Stand-in for xUtils 2's BitmapUtils (xUtils is not served by any registry): pictures are loaded
// and cached by Universal Image Loader (initialised by the application); this class shows the
// loading picture, hands the load on and reports the result to the BitmapLoadCallBack.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
    private final Context context;
    /** Used by display calls that pass no config of their own. */
    private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        defaultDisplayConfig.setBitmapMaxSize(maxSize);
        return this;
    }

    /** Loads uri into container; call on the main thread. */
    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultDisplayConfig;
        final BitmapLoadCallBack<T> callback = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
        if (TextUtils.isEmpty(uri)) {
            callback.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        Drawable loading = config.getLoadingDrawable();
        if (loading != null) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageDrawable(loading);
            } else {
                container.setBackgroundDrawable(loading);
            }
        }
        callback.onLoadStarted(container, uri, config);

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(config.getBitmapConfig()).build();
        BitmapSize maxSize = config.getBitmapMaxSize();
        ImageSize targetSize = maxSize == null ? null : new ImageSize(maxSize.getWidth(), maxSize.getHeight());
        // The view is set by the callback, not by the loader.
        ViewAware aware = new ViewAware(container) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
            }
        };
        // A picture from the memory cache is reported while displayImage is still running.
        final boolean[] inCall = {true};
        ImageLoader.getInstance().displayImage(uri, aware, options, targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A disk-cache hit is reported as URI, as this stub has no DISK_CACHE, unlike
                // xUtils.
                callback.onLoadCompleted(container, uri, loadedImage, config,
                        inCall[0] ? BitmapLoadFrom.MEMORY_CACHE : BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            }
        }, null);
        inCall[0] = false;
    }
}
