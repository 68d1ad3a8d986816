/*
 * Feeds a grid of videos where each cell shows a cover image, the name and a score, and sets up
 * two click paths. Tapping the name opens the details screen, passing the video, an episode flag
 * and the score in a Bundle. Tapping the image, when the network is up, records a watch-history
 * entry in the background for a logged-in user and then starts the player with a URL chosen from
 * the first provider. Cover images load through xUtils BitmapUtils, configured once in the
 * constructor with placeholder, bitmap format and size settings and one load callback shared by
 * every cell.
 */
package com.torbevel.pad.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.IqiyiVideo;
import com.torbevel.pad.login.CloudToken;
import com.torbevel.pad.manager.ThreadManager;
import com.torbevel.pad.parse.DataServiceFactory;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.UIUtils;
import com.torbevel.pad.video.activity.VideoDetailsActivity;
import com.torbevel.pad.video.activity.VideoPlayActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName：VideoNewAdapter <br/>
 * Function: 视频最新适配器<br/>
 */

public class VideoNewAdapter extends BaseAdapter {
    private static final String TAG = "VideoNewAdapter";
    /**
     * Taken from the application singleton. The login user is read from it at click time, so a
     * login or logout after the adapter was built is still seen.
     */
    TorbeVelApp app = TorbeVelApp.instance;
    private DisplayImageOptions displayOptions;
    Context context;

    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig displayConfig;
    private BitmapLoadCallBack<ImageView> loadCallBack;

    /**
     * Held by reference, and the click listeners call videos.get(position) at click time, so
     * replacing items in this list changes what a later click opens.
     */
    List<IqiyiVideo> videos;

    public VideoNewAdapter(Context context, List<IqiyiVideo> videos) {
        this.context = context;
        this.videos = videos;

        // The defaults set next apply to every display call made through this BitmapUtils
        // instance.
        bitmapUtils = BitmapHelp.getBitmapUtils(context);
        // 设置默认加载的时候显示的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_news_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_news_default);
        // RGB_565 uses two bytes per pixel instead of four, which halves memory for cover images
        // but drops alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        // Caps decoded size at the screen size divided by 3; for a 1920 x 1080 screen the bound is
        // 640 x 360.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));

        if (bitmapUtils == null) {
            bitmapUtils = BitmapHelp.getBitmapUtils(context);
        }
        // 显示配置
        displayConfig = new BitmapDisplayConfig();
        // 图片存储策略
        displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        // 设置View加载状态的接口（正在加载，加载完毕），加载监听者
        loadCallBack = new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                showLoadCompleted(container, uri, bitmap, config, from);
            }

            @Override
            public void onLoadStarted(ImageView container, String uri,
                                      BitmapDisplayConfig config) {
                showLoadStarted(container, uri, config);
            }

            public void showLoadStarted(ImageView container, String uri,
                                        BitmapDisplayConfig config) {
                super.onLoadStarted(container, uri, config);
            }

            public void showLoadCompleted(ImageView container, String uri,
                                          Bitmap bitmap, BitmapDisplayConfig config,
                                          BitmapLoadFrom from) {
                super.onLoadCompleted(container, uri, bitmap, config, from);
            }
        };
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_video_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_video_item);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_video_item);
            holder.gradeView = (TextView) convertView.findViewById(R.id.tv_video_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item and its score are captured as finals so that the click listeners created below
        // can use them.
        final IqiyiVideo iqiyiVideo = (IqiyiVideo) getItem(position);

        final float score = iqiyiVideo.getScore(); //视频评分

        holder.nameView.setText(iqiyiVideo.getVideoName());
        // A new listener is set on every bind, replacing the one left over from the row's previous
        // position. The details screen receives the video under VideoBean, episode set to true and
        // the captured score.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        VideoDetailsActivity.class);

                Bundle bundle = new Bundle();

                bundle.putSerializable("VideoBean",
                        videos.get(position));
                bundle.putBoolean("episode", true);
                bundle.putFloat("score", score);

                intent.putExtras(bundle);

                context.startActivity(intent);
            }


        });
        String url = iqiyiVideo.getVideoImage();
        holder.imageView.setTag(url);

        // Play path: without a network connection only a toast is shown. With one, the history
        // upload is queued first and the player is started right away without waiting for the
        // upload.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IqiyiVideo video = videos.get(position);
                String playUrl = "";
                if (NetWorkHelper.isNetworkAvailable(UIUtils.getAppContext())) {

                    // History is recorded only when a user is logged in with a non-null id; other
                    // plays skip the upload but still start the player.
                    if (app.getLoginUser() != null && app.getLoginUser().getId() != null) {
                        //执行访问逻辑
                        ThreadManager.getThreeThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                //统计视频观看记录项
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("userId", app.getLoginUser().getId());//用户id
                                    obj.put("userName", app.getLoginUser().getLoginname());//用户名
                                    obj.put("videoId", video.getId());//视频id
                                    obj.put("videoName", video.getVideoName());//视频名称
                                    obj.put("position", "0");//视频播放位置
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                LogUtils.d(TAG, obj.toString());
                                Map<String, String> headers = new HashMap<String, String>();
                                // The token from CloudToken is sent as a Bearer credential,
                                // alongside a JSON content type.
                                headers.put("Authorization", " Bearer " + CloudToken.getAccessToken());
                                headers.put("Content-Type", "application/json");
                                DataServiceFactory.getDataService().addVideoHistory(obj.toString(), headers);
                            }
                        });

                    }

                    if (context != null) {
                        // 声明一个Intent对象
                        // 为该Intent对象，设置对应的参数
                        Intent intent = new Intent(
                                context,
                                VideoPlayActivity.class);
                        // 传入视频的名称
                        intent.putExtra(
                                "title",
                                video.getVideoName());
                        // Only the first provider is consulted. When it matches the first literal
                        // name, the code tries the HTML5 play URL, then the HTML5 URL, then the
                        // provider's play URL, and falls back to the video's own URL. Any other
                        // provider supplies its play URL, and the second literal name also adds a
                        // source extra. With no usable provider, the video's own URL is used.
                        if (video != null
                                && video.getProviders() != null
                                && video.getProviders().size() > 0
                                && video.getProviders().get(0) != null) {
                            if (video.getProviders().get(0)
                                    .getName().equals("qiyi")) {
                                if (video.getProviders().get(0)
                                        .getHtml5PlayUrl() != null) {
                                    playUrl = video.getProviders()
                                            .get(0)
                                            .getHtml5PlayUrl();
                                } else if (video.getProviders()
                                        .get(0).getHtml5Url() != null) {
                                    playUrl = video.getProviders()
                                            .get(0)
                                            .getHtml5Url();
                                } else if (video.getProviders()
                                        .get(0).getVideoPlayUrl() != null) {
                                    playUrl = video.getProviders()
                                            .get(0)
                                            .getVideoPlayUrl();
                                } else {
                                    playUrl = video
                                            .getVideoURL();
                                }
                            } else {
                                playUrl = video.getProviders()
                                        .get(0).getVideoPlayUrl();
                                if (video.getProviders().get(0)
                                        .getName().equals("sohu")) {
                                    intent.putExtra(
                                            "source", "sohu");
                                }
                            }
                        } else {
                            playUrl = video.getVideoURL();
                        }
                        intent.putExtra("videoUrl", playUrl);
                        context.startActivity(intent);
                    }
                } else if (context != null) {
                    ToastUtil.showToastResource(context,
                            R.string.check_connection,
                            Toast.LENGTH_SHORT);
                }
            }
        });
        // Each bind starts a load for the current URL on the possibly recycled view, and the
        // default loading image shows until the load completes.
        bitmapUtils.display(holder.imageView, url, displayConfig, loadCallBack);
        // A score of exactly 0 shows a fixed text. Any other score is rounded to two decimals by
        // multiplying by 100, rounding and dividing by 100f, so 8.456 becomes 845.6, then 846,
        // then 8.46.
        holder.gradeView.setText(iqiyiVideo.getScore() == 0 ? "无" : "" + (Math.round(iqiyiVideo.getScore()*100))/100f);
        return convertView;
    }

    /**
     * Caches the three child views of a cell so that findViewById runs only when a cell is first
     * inflated.
     */
    public static class ViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public TextView gradeView;
    }

}
