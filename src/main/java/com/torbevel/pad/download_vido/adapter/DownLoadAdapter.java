/*
 * Shows up to three videos from a list, one per row, and for each row either downloads the video
 * file or shows its finished state. Downloads only start when Wi-Fi is enabled and connected.
 * Progress and completion are written back into the row's VideoInfo. When a row's video has been
 * played, the adapter swaps in the first unplayed, not-yet-listed video from allInfo and persists
 * the played flag through DbUtils. A finished video whose delete-pending flags are set instead
 * gets a countdown thread. The handler, countdown-thread and view-holder lists are static, so
 * every adapter instance shares them, and each new adapter cancels the downloads the previous one
 * started. setAllInfo, setZhanwei and setActivity feed state that getView and onDelete read later,
 * so they are expected to be called before rows are bound or deleted.
 */
package com.torbevel.pad.download_vido.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.download_vido.bean.HttpDownBeans;
import com.torbevel.pad.download_vido.bean.VideoInfo;
import com.torbevel.pad.download_vido.thread.DownLoadUpDateThread;
import com.torbevel.pad.download_vido.ui.RoundProgressBar;
import com.torbevel.pad.download_vido.utils.DbHelper;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.FileUtils;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.NetWorkHelper;
import com.torbevel.pad.utils.ShareBean;
import com.torbevel.pad.utils.ShareUtils;
import com.torbevel.pad.utils.SystemUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DownLoadAdapter extends BaseAdapter{
    /**
     * Rows come from this list, and it is mutated in place: getView and onDelete replace entries
     * with set, and onDelete removes entries, so getListInfo callers see these changes.
     */
    Context context;
    List<VideoInfo>list;
    /**
     * Pool of candidate videos used to refill a played row; while it is null, checkAndUpdate never
     * replaces anything.
     */
    List<VideoInfo>allInfo;
    /**
     * Holds only the most recent delete-confirmation dialog; each delete click overwrites it
     * before the buttons dismiss it.
     */
    AlertDialog mAlertDialog;
    /**
     * Obtained from DbHelper in the constructor and used by updata to persist the played flag.
     */
    private DbUtils db = null;
    /**
     * Row holders indexed by position, filled at the end of every getView call; static, so it
     * outlives individual adapter instances.
     */
    public static List<ViewHolder>listHolder=new LinkedList<>();
    /**
     * Every handle created by downLoadMp4 is appended here; onLoading cancels all of them when
     * Wi-Fi drops, and only the constructor empties it.
     */
    public static List<HttpHandler<File>>listDown=new LinkedList<>();
    /**
     * Countdown threads started from getView; a new one is started for a position only if no
     * thread for that position has isEnd still false.
     */
    public static List<DownLoadUpDateThread>downLoadUpDateThreads=new LinkedList<>();
    /**
     * Pairs a video URL (stored as the id) with its download handle; downLoadMp4 and onDelete look
     * up handles by URL here.
     */
    public static List<HttpDownBeans>httpList=new LinkedList<>();

    /**
     * The image loader, queue and cache are static and created once, on the first construction,
     * then reused by every later adapter.
     */
    private static ImageLoader mImageLoader;
    private static RequestQueue mQueue;
    private static BitmapCache imageCache;
    /**
     * Assigned by checkNetworkState and read afterwards by isNetworkAvailable, so that call order
     * is required.
     */
    private ConnectivityManager manager;
    /**
     * Passed into each DownLoadUpDateThread; it stays null unless setActivity is called before
     * rows are bound.
     */
    private FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Besides storing the list, the constructor cancels and forgets every download and countdown
     * entry left in the static lists by an earlier instance.
     */
    public DownLoadAdapter(Context context, List<VideoInfo> list){
        LogUtils.debug("Debug_DownLoad","DownLoadAdapter");
        db = DbHelper.getInstance(context).getDb(); // 获得实例;
        this.context = context;
        this.list = list;
        if(imageCache == null){
            imageCache = BitmapCache.getInstance();
        }

        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
            
        }
        if (mImageLoader == null) {        	
            mImageLoader = new ImageLoader(mQueue, imageCache);           
        }
        // downLoadMp4 puts each handle into both listDown and httpList, so the same handle can be
        // cancelled by this loop and by the next one.
        for (int i = 0; i <listDown.size() ; i++) {
            HttpHandler<File> httpHandler=listDown.get(i);
            httpHandler.cancel();
        }
        listDown.clear();
        for (int i = 0; i <httpList.size() ; i++) {
            httpList.get(i).getDown().cancel();
        }
        httpList.clear();
        // Threads are only dropped from the list here, not touched, so they no longer block a new
        // countdown for the same position.
        downLoadUpDateThreads.clear();
    }

    /**
     * Shown when onDelete leaves the list empty and hidden otherwise; onDelete dereferences it
     * directly, so setZhanwei must be called before any delete.
     */
    public ImageView zhanwei;

    public void setZhanwei(ImageView zhanwei) {
        this.zhanwei = zhanwei;
    }

    /**
     * Returns the live list rather than a copy, including any replacements and removals the
     * adapter has made.
     */
    public List<VideoInfo> getListInfo() {
        return list;
    }

    public void setAllInfo(List<VideoInfo> allInfo) {
        this.allInfo = allInfo;
    }

    @Override
    public int getCount() {
        LogUtils.debug("Debug_DownLoad","getCount");
        int count=0;
            if (null!=list) {
                if (list.size()<3){
                    count=list.size();
                }else {
                    count = 3;
                }
            }

        return count;
    }

    @Override
    public Object getItem(int i) {
        LogUtils.debug("Debug_DownLoad","getItem");
        return null != list ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when onDelete removes a row.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final VideoInfo info=list.get(position);
        LogUtils.debug("Debug_DownLoad","getState");
        // This loop only logs the state and priority of every tracked download; it changes
        // nothing.
        for (int i = 0; i <httpList.size(); i++) {
            String id=httpList.get(i).getId();
            HttpHandler<File> download=httpList.get(i).getDown();
            LogUtils.debug("Debug_DownLoad","查找"+id+"|"+download+"|getState:"+download.getState()+"|getPriority:"+download.getPriority());
        }
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.down_load_vido_items, viewGroup, false);
        }
        // Reuses the holder kept in the view's tag when there is one; otherwise a fresh holder is
        // created and its views are looked up below.
        final ViewHolder viewHolder = view.getTag() != null ? (ViewHolder) view.getTag() : new ViewHolder();

        if(view.getTag() == null){
            viewHolder.deletView= (ImageView) view.findViewById(R.id.deleteView);
            viewHolder.begin_end= (RelativeLayout) view.findViewById(R.id.begin_end);
            viewHolder.progressIng= (RelativeLayout) view.findViewById(R.id.progressIng);
            viewHolder.progress= (RoundProgressBar) view.findViewById(R.id.progress);
            viewHolder.progress1= (TextView) view.findViewById(R.id.progress1);
            viewHolder.backGround= (ImageView) view.findViewById(R.id.backGraound);
            viewHolder.title0= (TextView) view.findViewById(R.id.title0);
            viewHolder.title1= (TextView) view.findViewById(R.id.title1);
            viewHolder.wifi_close= (ImageView) view.findViewById(R.id.wifi_close);
            viewHolder.play= (ImageView) view.findViewById(R.id.play);
            viewHolder.txtBrosed = (TextView) view.findViewById(R.id.txt_brosed);
            viewHolder.imgBroseView = (ImageView) view.findViewById(R.id.img_video_brose_record);
            viewHolder.imgBroseShare = (ImageView) view.findViewById(R.id.img_video_share);
            viewHolder.txtBroseCountNum = (TextView) view.findViewById(R.id.txt_brose_count);
            viewHolder.txtBroseCountView = (TextView) view.findViewById(R.id.txt_video_brose_record);
            viewHolder.txtBroseShare = (TextView) view.findViewById(R.id.txt_video_share);
        }
        // The wifi container is looked up on every bind, outside the tag check, and always starts
        // hidden.
        viewHolder.wifi= (RelativeLayout) view.findViewById(R.id.wifi);
        viewHolder.wifi.setVisibility(View.GONE);
        // These defaults reset a recycled row to the progress layout; the branches below switch it
        // to the finished layout where needed.
        viewHolder.begin_end.setVisibility(View.GONE);
        viewHolder.progressIng.setVisibility(View.VISIBLE);
        // When the row's video is already played, this may swap in the first unplayed video from
        // allInfo that is not already in the list; it is stored at this position and the rest of
        // the row binds to that replacement.
        final VideoInfo info1 = checkAndUpdate(position, info, info.isPlayed(), info.getId());
        // The replacement is compared by identity and written back so that list, click handlers
        // and later binds all refer to the video this row now shows.
        if (info1 != info) {
            list.set(position, info1);
        }
        viewHolder.deletView.setVisibility(View.VISIBLE);
        // Each bind attaches a new listener; at click time it opens a confirm dialog whose confirm
        // button deletes info1, the video bound when this listener was made.
        viewHolder.deletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               boolean downLoadFinished=list.get(position).isDownLoadFinished();
                // The custom layout is applied after show(), because AlertDialog installs its own
                // content when first shown and would replace a layout set earlier.
                mAlertDialog = new AlertDialog.Builder(context).create();
                mAlertDialog.show();
                mAlertDialog.setContentView(R.layout.video_dialog);
                Window window =mAlertDialog.getWindow();
                TextView conform = (TextView) window.findViewById(R.id.dialog_conform);
                // 设置按钮的点击事件
                TextView cancel = (TextView) window.findViewById(R.id.dialog_cancel);
                conform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                        onDelete(position,info1,viewHolder);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertDialog.dismiss();
                    }
                });
            }
        });

        // Any exception in this block stops the rest of the row binding silently, but the
        // listHolder bookkeeping after the block still runs.
        try
        {
            String  defaultUrl=info1.getDefaultUrl();
            // The file name and FileUtils directory feed only the log line; the downloads
            // themselves go to getVidoPath.
            String fileName=getFileName(defaultUrl);
            String downloadDir= FileUtils.getDownloadDir();
            LogUtils.debug("Debug_Adapter","downloadDir:"+downloadDir+"|fileName:"+fileName+"|checkFileExists:"+FileUtils.fileExists(downloadDir,fileName)+"|defaultUrl:"+defaultUrl);
            String image = info1.getImg();
            if(image!=null){
                // The image is requested at most 800 by 800, and the same placeholder is used
                // while loading and on error.
                mImageLoader.get(image, ImageLoader.getImageListener(viewHolder.backGround, R.drawable.img_video_bitmap2, R.drawable.img_video_bitmap2), 800, 800);
            }
            final String title=info1.getTitle();

            // One share payload is built per bind and shared by both share views, so tapping the
            // text and tapping the icon send the same content.
            final ShareBean shareBean = new ShareBean();
            shareBean.setImageUrl(info1.getImg());
            if (info1.getId() != null) {
                LogUtils.debug("Debug_downadapter", "info_id:"+info1.getId());
                shareBean.setShareResourceIdString(info1.getId());
            }
            if (title!=null){
                shareBean.setShareTitle(title);
            }

            shareBean.setShareText("今日发现为你推荐");
            // When the video has no share URL of its own, one is assembled from the app version,
            // the image URL and the video URL.
            if (info1.getShareURL() != null) {
                shareBean.setShareUrl(info1.getShareURL());
            } else {
                String sharUrl="http://mobile.example/news/video.html?share=1&appVersion="+SystemUtils.getAppVersion()+"&imgsrc="+info1.getImg()+"&vsrc="+info1.getDefaultUrl();
                LogUtils.debug("Debug_downloadAdapter","shareUrl:"+sharUrl);
                shareBean.setShareUrl(sharUrl);
            }
            shareBean.setAppendParams(true);
            viewHolder.txtBroseShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.shareBean(TorbeVelApp.getInstance(), shareBean);
                }
            });
            viewHolder.imgBroseShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.shareBean(TorbeVelApp.getInstance(), shareBean);
                }
            });
            viewHolder.play.setImageResource(R.drawable.ic_video1_play);

            // Row states: finished with isDelThreadShow and delShow shows the play icon; finished
            // with isDelThreadShow only shows the delete icon and a countdown; finished without
            // isDelThreadShow shows the normal finished view; unfinished starts or resumes a
            // download.
            boolean delShow = info1.isDelShow();
            final boolean isDelThreadShow=info1.isDelThreadShow();
            if (info1.isDownLoadFinished()){
                viewHolder.begin_end.setVisibility(View.VISIBLE);
                viewHolder.progressIng.setVisibility(View.GONE);
                if (isDelThreadShow){
                    viewHolder.txtBrosed.setVisibility(View.VISIBLE);
                    viewHolder.imgBroseView.setVisibility(View.VISIBLE);
                    viewHolder.imgBroseShare.setVisibility(View.VISIBLE);
                    viewHolder.txtBroseCountNum.setVisibility(View.VISIBLE);
                    viewHolder.txtBroseCountView.setVisibility(View.GONE);
                    viewHolder.txtBroseShare.setVisibility(View.GONE);
                    // A negative browse count leaves whatever text the recycled view already held.
                    if (info1.getBrowsesCount()>=0){
                        viewHolder.txtBroseCountNum.setText(String.valueOf(info1.getBrowsesCount()));
                    }
                    if (delShow){
                        viewHolder.play.setImageResource(R.drawable.ic_video1_play);
                        if (title!=null){
                            viewHolder.title1.setText(title);
                        }
                    }else {
                        viewHolder.play.setImageResource(R.drawable.ic_video_delete_middle_pre);
                        final TextView time=viewHolder.title1;
                        // A thread object is created on every bind of this state, but it is
                        // started and recorded only when the check below allows it.
                        final DownLoadUpDateThread downLoadUpDateThread=new DownLoadUpDateThread(DownLoadAdapter.this,activity,position,viewHolder,viewHolder.title1);
                        boolean start=true;
                        if (downLoadUpDateThreads!=null){
                            // Example: rebinding position 1 while the thread for position 1 still
                            // has isEnd false sets start to false, so no second countdown runs for
                            // that row.
                            for (int i = 0; i <downLoadUpDateThreads.size(); i++) {
                                DownLoadUpDateThread downLoadUpDateThread2=downLoadUpDateThreads.get(i);
                                Log.d("Debug_DownloadAdapter","start倒计时-->"+downLoadUpDateThread2.isEnd+"|"+downLoadUpDateThread2.postion+"|position:"+position);
                                if (!downLoadUpDateThread2.isEnd&&downLoadUpDateThread2.postion==position){
                                    start= false;
                                    Log.d("Debug_DownloadAdapter","start倒计时:"+start);
                                }
                            }
                        }
                        // The delete button is hidden during the countdown, so the row cannot also
                        // be deleted by hand.
                        viewHolder.deletView.setVisibility(View.GONE);
                            if (start){
                                time.setText("已看完，10秒后删除视频");
                                downLoadUpDateThread.start();
                                downLoadUpDateThreads.add(downLoadUpDateThread);
                                Log.d("Debug_DownloadAdapter","start倒计时");
                            }

                    }
                }else {
                    if (title!=null){
                        viewHolder.title0.setText(title);
                        viewHolder.title1.setText(title);
                    }
                    viewHolder.play.setImageResource(R.drawable.ic_video1_play);
                    viewHolder.txtBrosed.setVisibility(View.GONE);
                    viewHolder.imgBroseView.setVisibility(View.GONE);
                    viewHolder.imgBroseShare.setVisibility(View.GONE);
                    viewHolder.txtBroseCountNum.setVisibility(View.GONE);
                    viewHolder.txtBroseCountView.setVisibility(View.VISIBLE);
                    viewHolder.txtBroseShare.setVisibility(View.VISIBLE);
                    if (info1.getBrowsesCount()>=0){
                        viewHolder.txtBroseCountView.setText(String.valueOf(info1.getBrowsesCount()));
                    }
                }
            }else {

                if (title!=null){
                    viewHolder.title0.setText(title);
                    viewHolder.title1.setText(title);
                }
                viewHolder.begin_end.setVisibility(View.VISIBLE);
                viewHolder.progressIng.setVisibility(View.GONE);
                // The count is refreshed only if the view was left visible by an earlier bind of
                // this recycled row.
                if (viewHolder.txtBroseCountView.getVisibility()==View.VISIBLE){
                    viewHolder.txtBroseCountView.setText(String.valueOf(info1.getBrowsesCount()));
                }
                // Without Wi-Fi the row keeps the finished-looking layout with the Wi-Fi-off
                // marker, and no download starts until a later bind finds Wi-Fi.
                if (wifiSTATInfo()){
                    viewHolder.wifi_close.setVisibility(View.GONE);
                    // Binding an unfinished row on every refresh is safe because downLoadMp4
                    // returns the running handle for the same URL instead of starting another one.
                    downLoadMp4(position, viewHolder, defaultUrl);
                }else {
                    viewHolder.wifi_close.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){

        }

        // The holder is stored under its position. If the list is shorter than the position it is
        // appended; otherwise it is set at the position, and set failing falls back to append.
        // Example: an empty list with position 0 fails the set and appends. A size of 1 with
        // position 2 appends at index 1.
        if (null!=listHolder){
            if (listHolder.size()<position) {
                listHolder.add((ViewHolder) view.getTag());
                LogUtils.debug("Debug_Adapter","addItem:"+(ViewHolder) view.getTag());
            }else {
                try {
                    listHolder.set(position, (ViewHolder) view.getTag());
                    LogUtils.debug("Debug_Adapter","setItem:"+(ViewHolder) view.getTag());
                }catch (Exception e){
                    listHolder.add((ViewHolder) view.getTag());
                }
            }
        }else {
            listHolder.add((ViewHolder) view.getTag());
            LogUtils.debug("Debug_Adapter","addItem:"+(ViewHolder) view.getTag());
        }

        return view;
    }

    /**
     * Persists only the isPlayed column as true for the row whose id column equals id; a
     * DbException is printed and swallowed.
     */
    public void updata(String id){
        // 创建实体类;
        VideoInfo video = new VideoInfo();
        video.setId(id);
        video.setIsPlayed(true);

        try {
            WhereBuilder b = WhereBuilder.b("id", "=", id);
            db.update(video, b, "isPlayed");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the running download of the row's URL, marks info played, deletes its file, and then
     * either removes the row or refills it with a replacement from allInfo. The URL comes from the
     * entry at the position at call time, while the played flag and the replacement check use the
     * info argument.
     */
    public void onDelete(int position,VideoInfo info,ViewHolder holder){
        VideoInfo videoInfo = list.get(position);
        String defaultUrl=videoInfo.getDefaultUrl();
        if (null!=httpList) {
            // httpList ids are video URLs, so matching on defaultUrl finds the handle for this
            // row's file.
            for (int i = 0; i < httpList.size(); i++) {
                 HttpDownBeans httpDownBeans=httpList.get(i);
                String id0 = httpDownBeans.getId();
                HttpHandler<File> downHttp = httpDownBeans.getDown();
                if (null!=id0&&null!=defaultUrl) {
                    if (id0.equals(defaultUrl)) {
                        downHttp.cancel();
                    }
                }
            }
        }
        info.setIsPlayed(true);
        String fileName=getFileName(defaultUrl);
        // A URL with no slash gives a null file name, and then no file is deleted.
        if (null!=fileName){
            LogUtils.debug("Debug_Adapter","deleteVidoFile"+FileUtils.deleteFileInDir(getVidoPath(), fileName));
        }
        // checkAndUpdate returns info itself when there is nothing to replace it with, which is
        // what the id comparison below detects.
        VideoInfo info1 = checkAndUpdate(position, info, true, videoInfo.getId());
        if (null!=info1&&null!=info&&null!=info1.getId()&&null!=info.getId()){
            // Equal ids mean no replacement was found, so the row is removed; later rows shift up
            // one position, and the refresh rebinds them.
            if (info1.getId().equals(info.getId())){
                LogUtils.debug("Debug_Adapter","VideoInfo:判断新老值是否相等");
                LogUtils.debug("Debug_Adapter","VideoInfo:1-->"+info1);
                LogUtils.debug("Debug_Adapter","VideoInfo:1-->"+info);
                list.remove(position);
                if (list.size()>0){
                    zhanwei.setVisibility(View.GONE);
                    LogUtils.debug("Debug_zhanwei", "GONE");
                }else {
                    zhanwei.setVisibility(View.VISIBLE);
                    LogUtils.debug("Debug_zhanwei", "VISIBLE");
                }
                notifyDataSetChanged();
                return;
            }else {
                // Different ids mean a replacement was found; it takes over this position and is
                // bound straight into the holder below without a full refresh.
                list.set(position,info1);
            }
        }
        // If either id is null, the comparison above is skipped and the row is rebound with info1
        // without being written back into the list.
        LogUtils.debug("Debug_Adapter","VideoInfo"+info1);
        String string = info1.getImg();
        String defaultUrl1 = info1.getDefaultUrl();
        if(string!=null){
            mImageLoader.get(string, ImageLoader.getImageListener(holder.backGround, R.drawable.img_video_bitmap2, R.drawable.img_video_bitmap2), 800, 800);
        }
        // The replacement's download starts at once when Wi-Fi is up; otherwise only the Wi-Fi-off
        // marker is shown.
        if (wifiSTATInfo()){
            holder.wifi_close.setVisibility(View.GONE);
            downLoadMp4(position, holder, defaultUrl1);
        }else {
            holder.wifi_close.setVisibility(View.VISIBLE);
        }

        String title=info1.getTitle();
        if (title!=null){
            holder.title0.setText(title);
            holder.title1.setText(title);
        }
        // With the row refilled, the list is normally non-empty here, so the empty-state view is
        // hidden.
        if (list.size()>0){
            zhanwei.setVisibility(View.GONE);
            LogUtils.debug("Debug_zhanwei", "GONE");
        }else {
            zhanwei.setVisibility(View.VISIBLE);
            LogUtils.debug("Debug_zhanwei", "VISIBLE");
        }
    }

    /**
     * Downloads live in a download folder under the app's internal files directory, created on
     * demand; mkdirs failing is not checked, and the path is returned anyway.
     */
    public String getVidoPath(){
        String downloadPath = this.context.getFilesDir().getAbsolutePath();
        File vidoDir=new File(downloadPath+"/download");
        if (!vidoDir.exists()){
            vidoDir.mkdirs();
        }
        return vidoDir.getAbsolutePath();
    }

    // Marks the video as played and picks the first unplayed video not yet shown in the list
    private VideoInfo checkAndUpdate(int position, VideoInfo info, boolean isPlayed, String id){
        // The position argument is only passed along; the result depends on isPlayed, id, allInfo
        // and the current list.
        LogUtils.debug("Debug_Adapter:","checkAndUpdate:played"+isPlayed+"|allInfo:"+allInfo);
        if(isPlayed && allInfo != null){
            // Every allInfo entry with a matching id is marked played in memory and in the
            // database, so it cannot be picked as the replacement below.
            for(int i = 0; i < allInfo.size(); i ++){
                VideoInfo videoInfo = allInfo.get(i);
                String vidoId = videoInfo.getId();
                if (vidoId!=null&&id!=null) {
                    if (vidoId.equals(id)) {
                        videoInfo.setIsPlayed(true);
                        allInfo.set(i, videoInfo);
                        updata(vidoId);
                    }
                }
            }
            LogUtils.debug("Debug_checkAndUpdate", "id:" + id+"|listAll:"+allInfo);
            // Picks the first unplayed allInfo entry whose id matches no row in list; entries with
            // a null id on either side never count as contained. Example: list A,B,C and allInfo
            // A,B,C,D with A just marked played returns D.
            for(int i = 0; i < allInfo.size(); i ++){
                VideoInfo videoInfo = allInfo.get(i);
                if(!videoInfo.isPlayed()){
                    boolean isContain = false;
                    for(int j = 0; j < list.size(); j ++){
                        VideoInfo videoInfo2 = list.get(j);
                        if(videoInfo.getId() != null && videoInfo2.getId() != null && videoInfo.getId().equals(videoInfo2.getId())){
                            isContain = true;
                            break;
                        }
                    }
                    if(!isContain){
                        info = videoInfo;
                        break;
                    }
                }
            }
        }
        LogUtils.debug("Debug_Adapter:","checkAndUpdate"+info);
        return info;
    }

    /**
     * Starts a download of the given URL (named percent here) into getVidoPath under its last path
     * segment. A null URL starts nothing and returns null. If a download of the same URL is still
     * running, that handle is returned instead. The callbacks write progress and completion back
     * into the video that sat at the position when the download began.
     */
    private HttpHandler<File> downLoadMp4(final int position, ViewHolder viewHolder, String percent) {
        HttpHandler<File> download=null;
        if (null == percent) {
            return null;
        } else {
            final RoundProgressBar progress=viewHolder.progress;
            final TextView progress1=viewHolder.progress1;
            final RelativeLayout begin_end= viewHolder.begin_end;
            final RelativeLayout progressIng = viewHolder.progressIng;
            final ImageView wifi_close=viewHolder.wifi_close;
            final ImageView play=viewHolder.play;
            HttpUtils http = new HttpUtils();
            // This directory is fetched but the target path below uses getVidoPath.
            File externalCacheDir = context.getExternalCacheDir();
            String downloadDir = getVidoPath();
            String p = getFileName(percent);
            // The row switches to the progress layout before the duplicate check, so an already
            // running download also shows progress.
            begin_end.setVisibility(View.GONE);
            progressIng.setVisibility(View.VISIBLE);
            for (int i = 0; i < httpList.size(); i++) {
                HttpHandler<File> running = httpList.get(i).getDown();
                // Only a live download counts as running; a cancelled, failed, finished or paused
                // handle for the same URL lets a new download start.
                if (percent.equals(httpList.get(i).getId()) && running.getState() != HttpHandler.State.CANCELLED
                        && running.getState() != HttpHandler.State.FAILURE && running.getState() != HttpHandler.State.SUCCESS
                        && !running.isPaused()) {
                    return running;
                }
            }
            LogUtils.debug("Debug_DownLoad","downLoadMp4:downloadDir"+downloadDir+"/"+p);
            final VideoInfo target = list.get(position);
            final ViewHolder viewHolder1=viewHolder;
           // The third argument asks the library to resume into an existing partial file with a
           // Range request, which is why a 416 failure is treated as already complete.
           download = http.download(percent, downloadDir + "/" + p, true, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    try {
                        // Every progress tick re-checks Wi-Fi; a disabling, disabled or unknown
                        // Wi-Fi state, or an unconnected Wi-Fi network, cancels every handle in
                        // listDown, this one included.
                        boolean wifiState=true;
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        if (null!=wifiManager) {
                        switch (wifiManager.getWifiState()) {
                            case WifiManager.WIFI_STATE_DISABLING:
                                wifi_close.setVisibility(View.VISIBLE);
                                wifiState=false;
                                LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_DISABLING：wifi:pause" + wifiState);
                                break;
                            case WifiManager.WIFI_STATE_DISABLED:
                                wifi_close.setVisibility(View.VISIBLE);
                                wifiState=false;
                                LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_DISABLED:wifi:pause" + wifiState);
                                break;
                            case WifiManager.WIFI_STATE_ENABLING:
                                wifi_close.setVisibility(View.GONE);
                                wifiState=true;
                                LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_ENABLING:wifi:on" + wifiState);
                                break;
                            case WifiManager.WIFI_STATE_ENABLED:
                                wifi_close.setVisibility(View.GONE);
                                wifiState=true;
                                LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_ENABLED:wifi:on" + wifiState);
                                break;
                            default:
                                wifi_close.setVisibility(View.GONE);
                                wifiState=false;
                                LogUtils.debug("Debug_DownLoad","WifiManager.default:wifi:ontrue");
                                break;
                        }
                     } else {
                            wifiState=false;
                     }
                        ConnectivityManager conManager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo connectionInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if(wifiState&&connectionInfo.isConnected()) {
                            LogUtils.debug("Debug_DownLoad", "wifi:on" + wifiState);
                        }else {
                            LogUtils.debug("Debug_DownLoad", "wifi:pause" + wifiState);
                            if (null!=listDown){
                                for (int i=0;i<listDown.size();i++){
                                    HttpHandler<File> httpHandler=listDown.get(i);
                                    httpHandler.cancel();
                                }
                            }
                        }
                        // Example: total 2,000,000 and current 500,000 gives k 0.25 and 25%. This
                        // local percent hides the URL parameter of the same name inside the
                        // callback.
                        final double k = current * 1.0 / total;
                        final double percent = 100 * k;
                        final RoundProgressBar roundProgressBar = progress;
                        // The video was captured when the download began, so the progress stays
                        // with it even if rows were removed or refilled since then.
                        VideoInfo videoInfo = target;
                        videoInfo.setPercent((int) percent);
                               // The progress bar and text belong to the holder captured at start,
                               // so they move even if that view has since been rebound to another
                               // row.
                               roundProgressBar.setProgress((int) percent);
                               progress1.setText((int)percent+"%");
                           LogUtils.debug("Debug_DownLoad","  onLoading"+(int) percent+"|   total:"+total+"|   current:"+current+"|   "+String.valueOf(progress));
                    }catch (Exception e){

                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> arg0) {
                    LogUtils.debug("Debug_DownLoad","onSuccess");
                    try {
                        // After marking the captured video finished, the refresh rebinds the rows
                        // so getView takes the finished branch for it.
                        begin_end.setVisibility(View.VISIBLE);
                        progressIng.setVisibility(View.GONE);
                        VideoInfo videoInfo = target;
                        videoInfo.setDownLoadFinished(true);
                        play.setImageResource(R.drawable.ic_video1_play);
                        viewHolder1.txtBroseCountNum.setVisibility(View.GONE);
                        viewHolder1.imgBroseShare.setVisibility(View.GONE);
                        viewHolder1.imgBroseView.setVisibility(View.GONE);
                        viewHolder1.txtBrosed.setVisibility(View.GONE);
                        viewHolder1.txtBroseCountView.setVisibility(View.VISIBLE);
                        viewHolder1.txtBroseShare.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    try {
                        LogUtils.debug("Debug_DownLoad",arg0.getExceptionCode()+"onFailure"+":"+arg1+"|"+arg0.toString());
                        // 416 is the HTTP status for an unsatisfiable range, returned when the
                        // resumed file is already complete, so the video is marked finished
                        // instead of failed.
                        if (arg0.getExceptionCode()==416){
                            begin_end.setVisibility(View.VISIBLE);
                            progressIng.setVisibility(View.GONE);
                            wifi_close.setVisibility(View.GONE);
                            VideoInfo videoInfo = target;
                            videoInfo.setDownLoadFinished(true);
                        }else {
                            // Other failures leave the progress layout as it was and only update
                            // the Wi-Fi-off marker.
                            try {
                                boolean mobile = NetWorkHelper.isMobileConnected(context);
                                boolean wifi = NetWorkHelper.isWifiConnected(context);
                                // The Wi-Fi-off marker is hidden only when both mobile and Wi-Fi
                                // are reported connected.
                                if (mobile&&wifi) {
                                    wifi_close.setVisibility(View.GONE);
                                } else {
                                    wifi_close.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
           // Older entries for the same URL are cancelled and dropped before the new one is added;
           // the new handle is not in httpList yet, so it is not cancelled here.
           for (int i=0;i<httpList.size();i++){
               HttpDownBeans httpDownBeans=httpList.get(i);
               String id = httpDownBeans.getId();
               if (null!=id) {
                   if (id.equals(percent)) {
                       httpDownBeans.getDown().cancel();
                       httpList.remove(i);
                   }
               }
           }
            // After this, httpList holds the new handle for this URL, which onDelete and the
            // duplicate check look up by URL.
            HttpDownBeans httpDownBeans=new HttpDownBeans();
            httpDownBeans.setId(percent);
            httpDownBeans.setDown(download);
            httpList.add(httpDownBeans);
            listDown.add(download);
            // The refresh rebinds this row, and that second pass finds the running handle above
            // and returns before calling notifyDataSetChanged again.
            notifyDataSetChanged();
            return download;
        }
    }

    /**
     * Returns true only when WifiManager reports Wi-Fi enabling or enabled and the Wi-Fi
     * NetworkInfo is connected. Example: Wi-Fi switched on but not joined to a network gives
     * false. Any exception during the check returns true.
     */
    private boolean wifiSTATInfo(){
        boolean wifiState=true;
        try{

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null!=wifiManager) {
                switch (wifiManager.getWifiState()) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        wifiState = false;
                        LogUtils.debug("Debug_DownLoad", "WifiManager.WIFI_STATE_DISABLING：wifi:pause" + wifiState);
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiState = false;
                        LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_DISABLED:wifi:pause" + wifiState);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        wifiState = true;
                        LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_ENABLING:wifi:on" + wifiState);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifiState = true;
                        LogUtils.debug("Debug_DownLoad","WifiManager.WIFI_STATE_ENABLED:wifi:on" + wifiState);
                        break;
                    default:
                        wifiState = false;
                        LogUtils.debug("Debug_DownLoad","WifiManager.default:wifi:ontrue");
                        break;
                }
            } else {
                wifiState = false;
            }
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectionInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiState&&connectionInfo.isConnected()) {
                LogUtils.debug("Debug_DownLoad", "wifi:on" + wifiState);
                wifiState=true;
            }else {
                wifiState=false;
            }
        }catch (Exception e){
            wifiState=true;
        }
        return wifiState;
    }

    @Nullable
    private String getFileName(String percent) {
        String file0=null;
        if (null!=percent) {
            String[] split = percent.split("/");
            if (null!=split&&split.length>1) {
                String file1 = split[split.length - 1];
                file0=file1;
            }
        }
        return file0;
    }
    /**
     * Stores the ConnectivityManager in manager before calling isNetworkAvailable, which reads it;
     * the result reflects only whether the active network is available.
     */
    private boolean checkNetworkState() {
        boolean flag = false;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info!=null){
            // Calls getActiveNetworkInfo a second time instead of reusing info.
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        if(flag)
        {
            isNetworkAvailable();
        }
        return flag;
    }
    /**
     * Shows a toast and calls loadAdmob when the Wi-Fi network is connected or connecting; the
     * mobile-network state is read but drives nothing.
     */
    private void isNetworkAvailable()
    {
        NetworkInfo.State gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if(gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING)
        {

        }
        if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
            Toast.makeText(context, "wifi is open! wifi", Toast.LENGTH_SHORT).show();
            loadAdmob();
        }
    }

    private void loadAdmob() {
    }
}
