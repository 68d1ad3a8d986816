/*
 * Shows one news article in a web view with a social layer around it: a bullet-comment overlay, a
 * strip of commenter avatars, text and press-to-talk voice comments, likes, sharing and a
 * text-size setting. newInstance stores the NewsBean in the arguments, onCreate reads it with the
 * saved preferences, and onCreateView wires the views, loads the page, fetches comments, posts a
 * read record and starts a background thread that repeats the browse-stat request every ten
 * seconds. onResume works out the user identity, refreshes the like count and, after the first
 * resume, the comments. The lifecycle methods, touch listeners and network callbacks share the
 * identity fields, the commentEnabled send gate, the recording flag and the userThread reference.
 * Most requests go through the shared RequestManager queue; voice uploads use the fragment's own
 * multipart queue.
 */
package com.torbevel.pad.news.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevel.custum.abtan.MyDanMu;
import com.jaltevel.custum.abtan.beans.DanMuInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.bean.Comment_news;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.bean.MSG_comment;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.cricles.netutils.NetUtils;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.launcher.utils.VoiceRecoder;
import com.torbevel.pad.news.activity.NewsCommnetActivity;
import com.torbevel.pad.news.baseclass.RequestBody;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.news.baseclass.response.Comment;
import com.torbevel.pad.ui.views.SlideSwitch;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.ShareBean;
import com.torbevel.pad.utils.ShareUtils;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.number.NumberUtils;
import com.torbevel.pad.utils.swipback.SwipeBackLayout;
import com.torbevel.pad.utils.voiceComment.MyWebview;
import com.torbevel.pad.utils.volleyUtils.MultiPartStack;
import com.torbevel.pad.utils.volleyUtils.MultiPartStringRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the article page. It is also the TextWatcher for the comment box and the click listener
 * for views wired by hand, while the ButterKnife-bound buttons go through onControlClick.
 */
public class NewsItemFragmentNew extends Fragment implements TextWatcher, View.OnClickListener {

    /**
     * The host activity must implement this; onAttach enforces it by casting, and notifyListener
     * forwards a selected item to it.
     */
    public interface OnFragmentInteractionListener {
        public void onNewsSelected(NewsBean newBean);
    }

    @InjectView(R.id.btn_back)
    ImageView btnBack;
    @InjectView(R.id.btn_send)
    TextView btnNewsComment;
    /**
     * Bundle key that newInstance writes and onCreate reads. Both sides must use the same key or
     * newsBean stays null.
     */
    private static final String KEY_NEWS_BEAN = "newsBean";
    private static final String LOG_TAG = "NewsItemFragment";

    @InjectView(R.id.web_frame_layout)
    RelativeLayout mParent;
    @InjectView(R.id.webview_browser)
    MyWebview mWebView;
    @InjectView(R.id.btn_comment)
    TextView btnComment;
    @InjectView(R.id.btn_more)
    ImageView btnMore;
    /**
     * This view and the other non-injected views below are looked up with findViewById in
     * onCreateView, not by ButterKnife, so they exist before inject runs.
     */
    TextView newsTipNum;
    private TextView danmuTextView;
    LinearLayout commentToPopLayout;
    /**
     * Filled from voiceRecoder.stopAndGetDuration on ACTION_UP and sent as the voiceLength
     * parameter of the voice upload.
     */
    int voiceLength;
    /**
     * Holds the recorder's output file for each voice send. A successful upload clears it, and
     * onDestroy clears it and sets it to null.
     */
    List<File> tempFiles;
    ImageView micImage;
    TextView recordHintText;
    TextView recordingNumText;
    VoiceRecoder voiceRecoder;
    /**
     * Token for the current press: each ACTION_DOWN stores the current time here, and a countdown
     * thread keeps updating only while its own start time still matches.
     */
    private long recordStartTime;
    /**
     * Passed as the enter animation to overridePendingTransition; 0 there means no enter
     * animation, so only the exit animation plays.
     */
    public static final int DEFAULT_FLAG = 0;
    private Button popCommentSend;
    /**
     * Shared by the text-size dialog and the login dialog. The text-size OK and cancel handlers
     * dismiss whichever one is held here.
     */
    AlertDialog dialog;
    /**
     * Screen-dim wake lock acquired on ACTION_DOWN of a voice press. Every release path checks
     * isHeld first, so a release never happens on a lock that is not held.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Set on ACTION_DOWN and cleared on release, on cancel or when the 30-second countdown runs
     * out. The countdown thread reads it to decide whether to keep ticking.
     */
    private boolean recording;
    Gson gson = new Gson();
    List<Comment> comments;
    List<DanMuInfo> danMuInfos;
    InputMethodManager inputMethodManager;
    ProgressBar progressBar;
    ProgressBar progressBar2;
    LinearLayout commentEditLayout;
    private FragmentManager fragmentManager;
    @InjectView(R.id.btn_webview_reload)
    ImageView btnReload;
    private ViewGroup.LayoutParams xiaobianTextParams;
    private ViewGroup.LayoutParams xiaobianContainerParams;

    private ViewGroup.LayoutParams danmuTextParams;
    @InjectView(R.id.img_comment_share)
    ImageView imgShar;
    @InjectView(R.id.news_fragment_friends_hs)
    HorizontalScrollView hsFriends;
    @InjectView(R.id.img_comment_tip)
    RadioButton imgTip;
    EditText popCommentEdit;
    NewsBean newsBean;
    /**
     * Current web text size index: 0 largest, 1 larger, 2 normal (the default), 3 smaller, 4
     * smallest. It is saved under "textSize" when the dialog is confirmed.
     */
    int textSize = 2;
    private long userId;
    private String nickname;
    private String loginName;
    /**
     * Read from the "danmuOpen" preference with true as the default, and flipped and saved by the
     * switch in the more-popup.
     */
    boolean danmuOpen;
    /**
     * Set only by fillRequestBody, and only when a logged-in user with a positive id comes from
     * the saved nickname response. The text-comment send path refuses to post while it is null.
     */
    String userIdString;
    TextView videoCommentNum;
    List<Comment_news> commentNewsList = new ArrayList<Comment_news>();
    @InjectView(R.id.details_bottom)
    LinearLayout detailsBottom;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private String pendingUrl;
    private String tempString;
    private PopupWindow sharePopup;
    private PopupWindow morepopup;
    /**
     * Handed to danMuView in onCreateView. requestComments appends "nick:content" lines to it, and
     * its size decides whether opening the overlay triggers a new comment fetch.
     */
    List<String> textList = new ArrayList<String>();
    MyDanMu danMuView;
    boolean flagE;
    MSG_comment msgComment;
    private String pendingText;
    private StringRequest commentRequest;
    @InjectView(R.id.tv_danmu1)
    TextView tvDanmu1;
    @InjectView(R.id.tv_danmu2)
    TextView tvDanmu2;
    @InjectView(R.id.tv_danmu3)
    TextView tvDanmu3;
    RelativeLayout voiceCommentLayout;
    private boolean anonymous;
    /**
     * Stays 0 until the first comment response that arrives with the overlay open, which starts
     * the overlay once and sets it to 1.
     */
    private int pageNumber = 0;
    /**
     * The fragment's own Volley queue, built on MultiPartStack for voice uploads. onDestroyView
     * stops it, so uploads still pending at that point are not sent.
     */
    private RequestQueue requestQueue;
    /**
     * While true the press-to-talk listener ignores every touch; a successful voice upload sets it
     * back to false.
     */
    boolean speakDisabled;

    /**
     * Filled by fillRequestBody in onCreateView and read by postReadRecord, so it must be filled
     * before the read record is posted.
     */
    RequestBody requestBody;
    private String requestBodyJson;
    private ImageLoader volleyImageLoader;
    private BitmapCache bitmapCache;
    private DisplayImageOptions displayOptions;
    private com.nostra13.universalimageloader.core.ImageLoader universalImageLoader;
    @InjectView(R.id.layout_danmu)
    FrameLayout layoutDanmu;
    @InjectView(R.id.layout_news_header)
    RelativeLayout layoutNewsHeader;
    @InjectView(R.id.tv_title)
    TextView tv_title;

    private NewsItemFragmentNew.OnFragmentInteractionListener listener;

    /**
     * Radio selection held in the text-size dialog; it only becomes textSize when OK is pressed.
     */
    int pendingTextSize = 2;
    private Context activityContext = null;
    private boolean initialized;
    private boolean loaded = false;
    private RadioGroup radioGroup = null;
    RadioButton radioButton;
    /**
     * Created on the thread that builds the fragment, so its messages run on the UI thread. The
     * countdown thread posts to it, and it is also handed to VoiceRecoder.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                // Countdown tick: arg1 holds the seconds left, for example 29 after the first
                // second.
                case 222:
                    recordingNumText.setText(String.valueOf(msg.arg1));

                    break;
                // Countdown reached the end; the counter shows "0".
                case 223:
                    recordingNumText.setText("0");

                    break;

                default:
                    break;
            }
        };
    };

    /**
     * ButterKnife routes these ids here once inject has run in onCreateView; clicks before that
     * never reach this method.
     */
    @OnClick({R.id.btn_more, R.id.btn_send, R.id.btn_comment, R.id.btn_back, R.id.btn_webview_reload, R.id.img_comment_tip,
            R.id.img_comment_share})
    public void onControlClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more:

                showMorePopup(btnMore);

                break;

            case R.id.btn_send:
                // Opens the full comment screen with the current identity and the article's id,
                // title and publish time, but only when anonymous is false.
                if (!anonymous) {
                    Intent commentIntent = new Intent(getActivity(), NewsCommnetActivity.class);
                    commentIntent.putExtra("userId", userId);
                    commentIntent.putExtra("nickname", nickname);
                    commentIntent.putExtra("loginName", loginName);
                    commentIntent.putExtra("type", "news");
                    commentIntent.putExtra("title", newsBean.getTitle());
                    commentIntent.putExtra("resourceId", newsBean.getId());
                    commentIntent.putExtra("publishTime", newsBean.getPublishTime());
                    startActivity(commentIntent);
                }

                break;

            // Hides the reload button and retries the current page.
            case R.id.btn_webview_reload:
                btnReload.setVisibility(View.GONE);
                mWebView.reload();
                break;
            // Flips the checked state and plays the scale animation, then posts the same like
            // request whichever state the button ends in.
            case R.id.img_comment_tip:
                boolean state = imgTip.isChecked();
                imgTip.setChecked(!state);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_scall_anim);
                imgTip.startAnimation(anim);
                postLike();
                break;
            case R.id.img_comment_share:
                shareNews();
                break;
            // Finishes the host activity and then overrides the transition, so the close uses
            // window_exit_anim with no enter animation.
            case R.id.btn_back:
                getActivity().finish();
                getActivity().overridePendingTransition(DEFAULT_FLAG, R.anim.window_exit_anim);
                break;
        }
    }

    /**
     * Empty public constructor the framework needs to recreate the fragment; callers should use
     * newInstance so the arguments hold the article.
     */
    public NewsItemFragmentNew() {
    }

    /**
     * Puts the NewsBean into the arguments as a Parcelable; onCreate reads it back under the same
     * key.
     */
    public static NewsItemFragmentNew newInstance(NewsBean newsBean) {
        NewsItemFragmentNew newsItemFragment = new NewsItemFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NEWS_BEAN, newsBean);
        newsItemFragment.setArguments(bundle);
        return newsItemFragment;
    }

    /**
     * Reads the article and the danmu preference. It creates comments and renderedComments here,
     * before any comment response can arrive, because addUserViews walks renderedComments without
     * a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getActivity().getFragmentManager();
        if (getArguments() != null) {
            newsBean = getArguments().getParcelable(KEY_NEWS_BEAN);
        }
        preferences = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        danmuOpen = preferences.getBoolean("danmuOpen", true);
        comments = new LinkedList<Comment>();
        renderedComments = new LinkedList<Comment>();
    }

    /**
     * Restarts the browse-stat thread only when onStop has cleared the reference. On the first
     * resume, the thread started in onCreateView is still set, so no second loop begins.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (userThread == null) {
            userThread = new MyUserThread();
            userThread.start();
        }
        loginUser = TorbeVelApp.instance.getLoginUser();
        // With auto-login the identity comes from the app's login user. Otherwise it is parsed
        // from the saved "NickResponse" JSON; when that JSON or its datas is missing, userId,
        // nickname and loginName keep their previous values.
        if (preferences.getBoolean("autoLogin", false)) {
            LoginUser loginUser = TorbeVelApp.instance.getLoginUser();
            userId = loginUser.getId();
            nickname = loginUser.getNickname();
            loginName = loginUser.getLoginname();
        } else {
            String strJson = preferences.getString("NickResponse", null);
            Type listType = new TypeToken<NickResponse>() {
            }.getType();
            NickResponse nickResponse = gson.fromJson(strJson, listType);
            if (nickResponse != null) {
                NickResponseData nickResponseData = nickResponse.getDatas();
                if (nickResponseData != null) {
                    userId = nickResponseData.getUserId();
                    nickname = nickResponseData.getNickname();
                    loginName = nickResponseData.getLoginname();
                }

            }
        }

        try {
            mWebView.onResume();
        } catch (Exception e) {
            LogUtils.log("webviewException", e.toString());
        }
        String newsId = String.valueOf(newsBean.getId());
        // A userId of 0 means no identity was found, so the overlay is not told a user.
        if (userId != 0) {
            danMuView.setUserId(userId);
        }
        String type = "news";
        requestLikeCount(newsId, type);
        // The first resume skips the comment fetch because onCreateView has just sent one; later
        // resumes, for example after returning from the comment screen, refresh the comments.
        if (firstResume) {
            firstResume = false;
        } else {
            requestComments(String.valueOf(newsBean.getId()), "0", "300");
        }

    }

    /**
     * Requests the like count as a GET with resourceId, type and userId in the query. A response
     * of {"status":true,"datas":12} shows "12" on the like button; a false status or a parse error
     * leaves the text as it was, and network errors are ignored.
     */
    private void requestLikeCount(String resourceId, String type) {
        String url = "http://mobile.app.example/v1/api/like/count?resourceId=" + resourceId + "&type=" + type + "&userId=" + userId;
        // commentRequest is reused by requestComments too, so it only ever refers to the most
        // recently built request.
        commentRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int count = jsonObject.getInt("datas");
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        imgTip.setText("" + count);
                    }
                } catch (Exception e) {
                    LogUtils.log("errorListener_getCount", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Charset", "UTF-8");
                return headers;
            }
        };
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        requestQueue.add(commentRequest);
    }

    /**
     * Doubles as the stop signal for MyUserThread. It is volatile because the background loop
     * reads it while the UI thread clears or replaces it.
     */
    volatile MyUserThread userThread = null;

    // Periodically re-requests the browse statistics while the fragment is attached and this is the current thread
    class MyUserThread extends Thread {
        public MyUserThread() {

        }

        @Override
        public void run() {
            try {
                // Runs only while the fragment has an activity and this thread is still the
                // current one. Because the check comes before the ten-second sleep, clearing
                // userThread can still let one more request go out.
                while (getActivity() != null && userThread == this) {
                    SystemClock.sleep(10 * 1000);
                    // The URL argument is not used; requestBrowseStats rebuilds the URL from the
                    // article id.
                    requestBrowseStats("http://mobile.app.example/v1/api/stat/browses/10039");

                    LogUtils.log("Debug_NewsItem", "Thread");
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Pauses the web view and stops the overlay; onResume resumes the web view, and the overlay
     * restarts through the comment loading and switch paths.
     */
    @Override
    public void onPause() {
        mWebView.onPause();
        LogUtils.log("Debug_stop", "onPause");
        if (danMuView != null) {
            danMuView.stop();
        }
        super.onPause();

    }

    Context appContext = null;
    private LoginUser loginUser;

    /**
     * Order matters here. Plain findViewById lookups, template layout params and the first
     * requests come first, and ButterKnife.inject follows, so mWebView, hsFriends, imgTip and the
     * other injected fields are null until that call and are only used after it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getActivity();
        tempFiles = new ArrayList<File>();

        // Separate queue with a multipart-capable stack, used only by sendVoiceComment.
        this.requestQueue = Volley.newRequestQueue(appContext.getApplicationContext(), new MultiPartStack());
        final View view = inflater.inflate(R.layout.fragment_news_item, container, false);
        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // Screen-dim wake lock that keeps the screen on while a voice comment is recorded.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        commentToPopLayout = (LinearLayout) view.findViewById(R.id.comment_to_pop_ll);
        // Press-to-talk: holding this layout records a voice comment, handled by
        // PressToSpeakListen.
        commentToPopLayout.setOnTouchListener(new PressToSpeakListen());
        voiceRecoder = new VoiceRecoder(handler);
        newsTipNum = (TextView) view.findViewById(R.id.news_tip_num);
        voiceCommentLayout = (RelativeLayout) view.findViewById(R.id.re_voice_comment);
        recordingNumText = (TextView) view.findViewById(R.id.txt_num_recording);
        recordHintText = (TextView) view.findViewById(R.id.txt_voice_recorde);
        micImage = (ImageView) view.findViewById(R.id.comment_mic_image);
        final LinearLayout commentToEditLayout = (LinearLayout) view.findViewById(R.id.ll_to_comment_edit);
        commentToEditLayout.setOnClickListener(this);
        danMuView = (MyDanMu) view.findViewById(R.id.myDanMu);
        danMuView.setDanMuTexts(textList);

        danMuInfos = new LinkedList<DanMuInfo>();
        appContext = getActivity();

        bitmapCache = BitmapCache.getInstance();
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        volleyImageLoader = new ImageLoader(requestQueue, bitmapCache);
        danmuTextView = (TextView) view.findViewById(R.id.danmu_texte);

        // The danmu text, first avatar, caption and caption container serve as templates. Their
        // layout params are kept for each avatar addUserView builds, and the template views
        // themselves are hidden.
        danmuTextParams = danmuTextView.getLayoutParams();
        radioGroup = (RadioGroup) view.findViewById(R.id.news_info_users_contioner);
        firstUserView = (CircleImageView) view.findViewById(R.id.news_info_users_frist);
        userViewParams = firstUserView.getLayoutParams();
        firstUserParams = firstUserView.getLayoutParams();
        firstUserView.setVisibility(View.GONE);
        TextView xiaobianText = (TextView) view.findViewById(R.id.xiaobian_text);
        xiaobianTextParams = xiaobianText.getLayoutParams();
        xiaobianText.setVisibility(View.GONE);
        LinearLayout xiaobianContainer = (LinearLayout) view.findViewById(R.id.xiaobian_contioner);
        xiaobianContainerParams = xiaobianContainer.getLayoutParams();
        RadioButton xiaobianRadio = new RadioButton(getActivity());
        // The body is filled and serialized to JSON once; postReadRecord reads the filled object
        // later.
        requestBody = new RequestBody();
        fillRequestBody();

        String json;
        if (requestBody != null) {
            json = new Gson().toJson(requestBody);
            requestBodyJson = json;
        } else {
            json = null;
        }
        String urlShare = "http://192.168.1.222:8080/yqsp-web/v1/api/stat/browse?" + json;
        // Sends one browse-stat request right away; the background loop repeats it every ten
        // seconds.
        requestBrowseStats("http://mobile.app.example/v1/api/stat/browses/" + 10039);

        ButterKnife.inject(this, view);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        commentEditLayout = (LinearLayout) view.findViewById(R.id.comment_edit_ll);
        videoCommentNum = (TextView) view.findViewById(R.id.video_comment_num);
        // Shows the count carried by the article until a comment response replaces it with the
        // server total.
        videoCommentNum.setText("" + newsBean.getCommentsCount());
        popCommentSend = (Button) view.findViewById(R.id.pop_comment_send);
        popCommentSend.setOnClickListener(this);
        popCommentEdit = (EditText) view.findViewById(R.id.et_comment_pop);
        // Clears the hint as soon as the box gains focus; the hint is not restored when focus
        // leaves.
        popCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    popCommentEdit.setHint("");
                }
            }
        });
        popCommentEdit.addTextChangedListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progressbar);
        progressBar2 = (ProgressBar) view.findViewById(R.id.webview_progressbar2);
        try {
            // Gives the web view its progress bars and reload button. The retry handler loads
            // defaultUrl when present and sourceUrl otherwise, the same order used for the first
            // load, the text-size reload and sharing.
            mWebView.setupLoadingViews(progressBar, progressBar2, btnReload, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    btnReload.setVisibility(View.GONE);
                    String defaultUri = newsBean.getDefaultUrl();
                    mWebView.loadUrl(defaultUri != null ? defaultUri : newsBean.getSourceUrl());

                }
            });
            mWebView.setOnTouchListener(new WebViewListener());

            mWebView.loadUrl(newsBean.getDefaultUrl() != null ? newsBean.getDefaultUrl() : newsBean.getSourceUrl());

        } catch (Exception e) {
            LogUtils.log("webviewException", e.toString());
        }
        LogUtils.log("Debug_mwebview", newsBean.getDefaultUrl() + "|" + newsBean.getSourceUrl());
        activityContext = getActivity();

        // Open overlay with texts already loaded: no fetch, just restart creating. Open with no
        // texts: show it and fetch. Closed: still fetch, because the avatar strip and counts come
        // from the same response, but keep the overlay invisible.
        if (danmuOpen) {
            if (textList.size() > 0) {
                LogUtils.log("Debug_NewsItemFragment", "danmuOPen" + danmuOpen + "|" + textList.size());
            } else {
                LogUtils.log("Debug_NewsItemFragment", "loadData" + danmuOpen + "|");
                danMuView.setVisibility(View.VISIBLE);
                requestComments(String.valueOf(newsBean.getId()), "0", "300");
            }
            danMuView.startCreating();
        } else {

            danMuView.setVisibility(View.INVISIBLE);
            requestComments(String.valueOf(newsBean.getId()), "0", "300");
            danMuView.startCreating();

        }
        // Records the read once per view creation, using the body filled above.
        postReadRecord("http://mobile.app.example/v1/api/stat/browse");
        // Starts the repeating browse-stat loop; onResume sees a non-null reference and does not
        // start a second one.
        userThread = new MyUserThread();
        userThread.start();
        return view;
    }

    /**
     * Called on ACTION_UP when the recording lasted at least 2. It closes the send gate and hides
     * the recording overlay; both callbacks reopen the gate. Without a known userId it only shows
     * a failure toast.
     */
    final void sendVoiceComment() {
        commentEnabled = false;
        if (voiceCommentLayout.getVisibility() == View.VISIBLE) {
            voiceCommentLayout.setVisibility(View.INVISIBLE);
        }
        if (userId != 0) {
            String outPath = voiceRecoder.getOutputPath();
            File path = new File(outPath);
            // Keeps the recorder's current output file; a successful response clears the list.
            tempFiles.add(path);
            MultiPartStringRequest multiPartStringRequest = new NewsItemFragmentNew$10(this, Request.Method.POST,
                    "http://mobile.app.example/v1/api/comments/voice", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    commentEnabled = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's "status" field decides between success, which also
                        // re-enables press-to-talk, and a failure toast; a body that is not JSON
                        // is only logged.
                        if (jsonObject.getBoolean("status")) {
                            LogUtils.log("Debug_postComment", "sendSuccess");
                            speakDisabled = false;
                            tempFiles.clear();
                        } else {
                            ToastUtil.showToastResource(appContext, R.string.send_failure_please, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        LogUtils.log("Debug_postComment_e", e.toString());
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    commentEnabled = true;
                    ToastUtil.showToastResource(appContext, R.string.send_failure_please, Toast.LENGTH_SHORT);
                    LogUtils.log("Debug_e_postComment", error.toString());
                }
            });
            // Form fields sent with the upload: identity, device id, resource type and id, and the
            // measured length.
            multiPartStringRequest.addParam("userId", "" + userId);
            multiPartStringRequest.addParam("deviceId", SystemUtils.getDeviceId());
            multiPartStringRequest.addParam("type", "news");
            multiPartStringRequest.addParam("resourceId", newsBean.getId() + "");
            multiPartStringRequest.addParam("voiceLength", voiceLength + "");

            this.requestQueue.add(multiPartStringRequest);
        } else {
            ToastUtil.showToast(appContext, "由于网络原因无法获取您的登陆信息，评论失败", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Runs the countdown on its own thread so its one-second sleeps never block the UI thread.
     */
    private void startRecordingCountdown(final long startTime) {

        new Thread() {
            @Override
            public void run() {
                runCountdown(startTime);

            }
        }.start();

    }

    // Counts the 30-second recording limit down, one message per second
    synchronized void runCountdown(long startTime) {
        for (int i = 29; i >= 0; i--) {
            if (recording && startTime == recordStartTime) {
                if (i == 0) {
                    SystemClock.sleep(1000);
                    if (startTime == recordStartTime) {
                        // Only the flag and the label are reset here; stopping the recorder and
                        // sending still happen in the touch listener's ACTION_UP.
                        recording = false;
                        Message message = handler.obtainMessage();
                        message.what = 223;
                        handler.sendMessage(message);
                    }
                } else {
                    SystemClock.sleep(1000);
                    Message message = handler.obtainMessage();
                    message.what = 222;
                    message.arg1 = i;
                    handler.sendMessage(message);
                }
            }
        }

    }

    /**
     * Synchronized because both the UI thread and MyUserThread call it. The url argument is
     * overwritten with the browse-stat URL for the article id; a null newsBean puts the text
     * "null" in its place. The response is only logged, and the method always returns null.
     */
    public synchronized String requestBrowseStats(String url) {
        try {
            String newsId = null;
            if (newsBean != null) {
                newsId = String.valueOf(newsBean.getId());
            }
            url = "http://mobile.app.example/v1/api/stat/browses/" + newsId;
            LogUtils.log("Debug_registHxUser", "url1:" + url);

            StringRequest jsObjRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.log("Debug_registHxUser", "response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.log("Debug_registHxUser", "Error:" + error.toString());
                }
            });

            if (jsObjRequest != null) {
                RequestQueue requestQueue = RequestManager.getRequestQueue();
                requestQueue.add(jsObjRequest);
            }
        } catch (Exception e) {
            LogUtils.log("Debug_registHxUser", "error" + e);
        }

        return null;

    }

    /**
     * Sets the resource id, title and type from the article. User id, name and icon are taken from
     * the saved nickname JSON only when LauncherActivity.isLogin is true and auto-login is off.
     * Otherwise they stay null, and userIdString is reset to null on every call.
     */
    public void fillRequestBody() {
        String userNickName = null;
        if (newsBean != null) {
            LogUtils.log("Debug_newsBean", "" + newsBean);
            requestBody.setResourceId(String.valueOf(newsBean.getId()));
            requestBody.setResourceTitle(newsBean.getTitle());
            requestBody.setResourceType("news");

            userIdString = null;
            String userNickName1 = null;
            String userHeadImageUrl = null;

            if (LauncherActivity.isLogin) {
                preferences = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
                // The default is "", so strJson is never null. Gson parses an empty string to
                // null, which leaves the user fields null.
                String strJson = preferences.getString("NickResponse", "");
                boolean autoLogin = preferences.getBoolean("autoLogin", false);

                if (strJson != null && !autoLogin) {
                    try {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<NickResponse>() {
                        }.getType();
                        NickResponse lr = gson.fromJson(strJson, listType);

                        if (lr != null) {
                            NickResponseData data = lr.getDatas();
                            if (data != null) {
                                userNickName1 = data.getNickname();
                                LogUtils.log("Debug_chatActivity", "NickResponseData" + data);

                                // Only positive ids count; 0 or a negative id leaves userIdString
                                // null, which blocks text comments.
                                userIdString = data.getUserId() > 0 ? String.valueOf(data.getUserId()) : null;

                                userHeadImageUrl = data.getIcon();
                                userNickName = userNickName1;
                            }
                        }

                    } catch (Exception e) {

                    }

                }

            }

            requestBody.setUserId(userIdString);
            requestBody.setUserName(userNickName);
            String deviceId = SystemUtils.getDeviceId();
            if (deviceId != null) {
                requestBody.setDeviceId(deviceId);
            }
            requestBody.setUserIcon(userHeadImageUrl);

        }

    }

    /**
     * Posts the read record as a JSON body built from requestBody. org.json's put with a null
     * value removes the key, so for a user who is not logged in, userId, userName and userIcon are
     * left out of the body.
     */
    public void postReadRecord(String url) {

        JSONObject jsonObj = new JSONObject();

        try {

            jsonObj.put("resourceId", requestBody.getResourceId());
            jsonObj.put("title", requestBody.getResourceTitle());
            jsonObj.put("userId", requestBody.getUserId());
            jsonObj.put("userName", requestBody.getUserName());
            jsonObj.put("deviceId", SystemUtils.getDeviceId());
            jsonObj.put("userIcon", requestBody.getUserIcon());
            jsonObj.put("iconType", "0");
            jsonObj.put("resourceType", "news");

        } catch (Exception e) {
            LogUtils.log("Debug_NewsItemFragment", "ReadNews:Exception:" + e);
        }
        // Success and failure are only logged; nothing in the UI depends on this request.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    LogUtils.log("Debug_NewsItemFragment", "Read:SendSucc:" + result);
                    boolean status = result.getBoolean("status");
                    if (status) {
                        LogUtils.log("Debug_NewsItemFragment", "Read:" + status + "|");

                    }

                } catch (Exception e) {
                    LogUtils.log("Debug_NewsItemFragment", "Read:Exception:" + e);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.log("Debug_NewsItemFragment", "Read:ErrorListener:" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String id = newsBean != null ? String.valueOf(newsBean.getId()) : null;
                params.put("resourceId", id);
                params.put("title", newsBean != null ? newsBean.getTitle() : null);
                params.put("userId", preferences.getString("userId", null));
                params.put("userName", preferences.getString("loginName", null));
                params.put("deviceId", SystemUtils.getDeviceId());
                params.put("userIcon", null);
                params.put("iconType", "0");
                params.put("resourceType", "news");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/x-www-form-urlencoded");
                headers.put("Charset", "UTF-8");
                return headers;
            }
        };
        if (postRequest != null) {
            RequestQueue requestQueue = RequestManager.getRequestQueue();
            requestQueue.add(postRequest);
        }

    }

    /**
     * Posts an empty form to the given URL and adds it to the shared queue; a null URL sends
     * nothing. The method always returns null.
     */
    public String sendStatRequest(String url) {

        if (url != null) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");

                    } catch (Exception e) {

                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }

                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Accept", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
            if (postRequest != null) {
                RequestQueue requestQueue = RequestManager.getRequestQueue();
                requestQueue.add(postRequest);
            }
        }
        return null;
    }

    // Adds an avatar for every commenter whose device is not shown yet
    void addUserViews(List<Comment> list) {

        try {
            String deviceId1 = SystemUtils.getDeviceId();
            for (int i = 0; i < list.size(); i++) {

                boolean flagEqu = false;
                for (int j = 0; j < renderedComments.size(); j++) {
                    if (renderedComments.get(j).getDeviceId().equals(list.get(i).getDeviceId())) {
                        flagEqu = true;
                        break;
                    }
                }
                if (flagEqu == true) {
                    continue;
                }
                // Both branches add the avatar once userViewCount is no more than 19; the
                // own-device check here only decides whether the debug line is logged.
                if (deviceId1 != null && list.get(i).getDeviceId() != null && !list.get(i).getDeviceId().equals(deviceId1)) {
                    if (userViewCount > 19) {
                        break;
                    }

                    addUserView(list, i);

                } else {
                    if (userViewCount > 19) {
                        break;
                    }
                    addUserView(list, i);

                    LogUtils.log("Debug_addViewToUser", "");
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds one avatar-plus-name cell and adds it to the strip. The comment is recorded in
     * renderedComments first, so addUserViews treats that device as shown from now on.
     */
    private void addUserView(List<Comment> list, int i) {
        final Comment comment = list.get(i);
        renderedComments.add(comment);
        final String deviceId = comment.getUserIcon();
        String url;
        String string;
        string = comment.getNickName();

        url = deviceId;
        if (url != null && url.contains("http")) {

        } else {

        }

        LogUtils.log("Debug_addViewToUser", "RequestUsers2:addView" + i);
        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        CircleImageView commentsImageView = new CircleImageView(getActivity());
        // A numeric userIcon such as "3" indexes the built-in avatar array, giving avatorC3[3].
        // Any other value is treated as a server path, appended to the server base and loaded
        // through the Volley image loader with a default placeholder at a maximum of 200 by 80. A
        // null icon leaves the image empty.
        if (deviceId != null) {
            boolean flag = NumberUtils.isNumber(url);
            if (flag) {
                int id_url = Integer.parseInt(url);
                commentsImageView.setImageResource(AvatorRes.avatorC3[id_url]);
            } else {
                url = "http://mobile.app.example" + url;
                volleyImageLoader.get(url,
                        ImageLoader.getImageListener(commentsImageView, R.drawable.img_comment_user, R.drawable.img_comment_user), 200, 80);
            }
        }
        // The view id is the index inside the current response, so cells from different responses
        // can share an id.
        commentsImageView.setId(i);
        commentsImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        layout.addView(commentsImageView, userViewParams);
        TextView textView = new TextView(appContext);
        String deviceId2 = comment.getDeviceId();

        String deviceId1 = SystemUtils.getDeviceId();
        // The caption gets the "myself" background only when logged in and the comment's device id
        // matches this device; every other caption gets the normal background.
        if (LauncherActivity.isLogin && deviceId1 != null && deviceId2 != null && deviceId2.equals(deviceId1)) {
            textView.setBackgroundResource(R.drawable.myself_txt_shape);
        } else {
            textView.setBackgroundResource(R.drawable.user_text_shape);
        }

        textView.setTextSize(10.0f);
        textView.setTextColor(Color.argb(255, 255, 255, 255));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A null nickname falls back to a fixed guest label.
        if (string != null) {
            textView.setText(string);
        } else {
            textView.setText("游客");
        }
        // Reuses the params captured from the hidden template views, so every cell matches the
        // template's size.
        layout.addView(textView, xiaobianTextParams);
        radioGroup.addView(layout, xiaobianContainerParams);

    }

    CircleImageView firstUserView = null;
    private List<Comment> renderedComments;
    private ViewGroup.LayoutParams firstUserParams = null;
    private ViewGroup.LayoutParams userViewParams = null;
    boolean hsFriendsUpAnimating = false;
    boolean hsFriendsDownAnimating = false;
    private int userViewCount = 0;

    /**
     * Forwards a selected item to the host while attached; after onDetach it does nothing.
     */
    public void notifyListener(NewsBean newsBean) {
        if (listener != null) {
            listener.onNewsSelected(newsBean);
        }
    }

    /**
     * Casts the host to the listener interface; a host that does not implement it gets a
     * ClassCastException with an explanatory message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener" + ":comments" + textList);
        }
    }

    /**
     * Dropping the listener also means getActivity() becomes null, which ends the browse-stat
     * loop.
     */
    @Override
    public void onDetach() {
        LogUtils.log("Debug_stop", "onDetach");
        super.onDetach();
        listener = null;

    }

    /**
     * Stops the overlay and clears userThread. The running loop leaves after its current sleep,
     * and onResume starts a fresh one.
     */
    @Override
    public void onStop() {
        LogUtils.log("Debug_stop", "onstop");
        if (danMuView != null) {
            danMuView.stop();
            LogUtils.log("Debug_stop", "onstop");
        }
        if (userThread != null) {
            userThread = null;
        }
        super.onStop();

    }

    /**
     * Destroys the web view and drops the view and string references so they can be collected.
     * Removing all handler messages stops pending countdown updates from touching views that are
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("Debug_stop", "onDestroy");
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (tempFiles != null) {
            tempFiles.clear();
            tempFiles = null;
        }
        progressBar = null;
        progressBar2 = null;

        btnNewsComment = null;
        btnBack = null;
        btnComment = null;
        commentEditLayout = null;
        videoCommentNum = null;
        displayOptions = null;
        imgTip = null;
        imgShar = null;
        hsFriends = null;
        btnReload = null;

        xiaobianTextParams = null;
        xiaobianContainerParams = null;

        danmuTextView = null;
        danmuTextParams = null;
        nickname = null;
        loginName = null;
        userIdString = null;
        pendingUrl = null;
        tempString = null;
        if (danMuView != null) {
            danMuView = null;
        }
        voiceCommentLayout = null;
        recordingNumText = null;
        recordHintText = null;
        voiceRecoder = null;
        requestQueue = null;
        micImage = null;
        commentToPopLayout = null;
        newsTipNum = null;
        if (danMuView != null)
            danMuView.release();
        handler.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * Stops the fragment's multipart queue and then lets ButterKnife reset the injected views
     * after super has run; the injected fields are null from here on.
     */
    @Override
    public void onDestroyView() {
        LogUtils.log("Debug_stop", "onDestroyView");
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (danMuView != null) {
            danMuView = null;
        }
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    /**
     * Handles the views wired by hand: the text-size dialog buttons, the more-popup's text-size
     * entry, the comment-box opener and the comment send button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_news_textsize_cancel:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_news_textsize_ok:
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Example: choosing the "larger" radio sets pendingTextSize to 1. OK then saves 1
                // under "textSize", applies LARGER and reloads the page, while cancel leaves
                // textSize as it was.
                textSize = pendingTextSize;
                preferencesEditor.putInt("textSize", textSize);
                preferencesEditor.commit();

                switch (textSize) {
                    case 0:
                        mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                    case 1:
                        mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 2:
                        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 3:
                        mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 4:
                        mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                        break;
                }

                // Reloads with the same URL order as the first load so the new size takes effect.
                mWebView.loadUrl(newsBean.getDefaultUrl() != null ? newsBean.getDefaultUrl() : newsBean.getSourceUrl());

                Log.d("Debug_mwebview", newsBean.getDefaultUrl() + "|" + newsBean.getSourceUrl());

                break;
            case R.id.btn_news_more_textSize:
                if (morepopup != null)
                    morepopup.dismiss();
                showTextSizeDialog();
                break;
            // Opens the comment editor in place of the avatar strip, forces focus into the box and
            // toggles the soft keyboard so it appears.
            case R.id.ll_to_comment_edit:
                commentEditLayout.setVisibility(View.VISIBLE);
                hsFriends.setVisibility(View.GONE);
                popCommentEdit.setFocusable(true);
                popCommentEdit.requestFocus();
                popCommentEdit.requestFocusFromTouch();
                popCommentEdit.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.pop_comment_send:
                String comment = popCommentEdit.getText().toString().trim();

                // Whitespace-only text counts as empty and only shows a toast.
                if ("".equals(popCommentEdit.getText().toString().trim())) {
                    ToastUtil.showToast(appContext, "评论内容不能为空", Toast.LENGTH_SHORT);

                } else {
                    // A non-null userIdString from fillRequestBody is required, and commentEnabled
                    // must be true, so a second tap during a send only shows a toast. The request
                    // itself uses the numeric userId.
                    if (userIdString != null) {
                        if (commentEnabled) {
                            postComment(comment);
                        } else {
                            ToastUtil.showToast(appContext, "正在评论", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast(appContext, "由于网络原因无法获取您的登陆信息，评论失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    /**
     * Fetches up to count comments from index start for the article; every caller passes "0" and
     * "300". On a response with a positive count and a non-empty list, it replaces comments and
     * totalCount, adds avatars, updates both count labels and appends the first ten entries, at
     * most, to textList. Errors and parse failures leave the screen unchanged.
     */
    final void requestComments(String resouceId, String index, String count) {
        String URL = "http://mobile.app.example/v1/api/comments/search?" + "resourceId=" + resouceId + "&" + "type=news&start=" + index + "&"
                + "amount=" + count;
        commentRequest = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Type listType = new TypeToken<MSG_comment>() {
                    }.getType();
                    msgComment = gson.fromJson(response, listType);
                    if (msgComment != null && msgComment.getDatas() != null) {
                        totalCount = msgComment.getDatas().getCount();
                        comments = msgComment.getDatas().getContent();
                        if (comments != null && totalCount > 0 && comments.size() > 0) {
                            addUserViews(comments);
                            newsTipNum.setText("" + totalCount);

                            // Each successful response appends again, and nothing here clears
                            // textList, so repeated fetches add more lines.
                            for (int i = 0; i < comments.size() && i < 10; i++) {
                                textList.add(comments.get(i).getNickName() + ":" + comments.get(i).getContent());
                            }
                            videoCommentNum.setText("" + totalCount);
                            // Starts the overlay only on the first load that arrives with the
                            // overlay open; later loads just add texts.
                            if (pageNumber == 0 && danmuOpen) {
                                danMuView.setVisibility(View.VISIBLE);
                                danMuView.startCreating();
                                pageNumber = 1;
                            }

                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("Debug_e", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Charset", "UTF-8");
                return headers;
            }
        };
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        requestQueue.add(commentRequest);

    }

    /**
     * Send gate shared by text and voice comments: each send sets it to false, and its callbacks
     * set it back to true.
     */
    boolean commentEnabled = true;
    /**
     * Total comment count from the last comment response, incremented by one on each successful
     * text comment.
     */
    int totalCount;

    /**
     * Closes any dialog already showing before building a new one, since dialog holds only one at
     * a time. Both buttons just dismiss.
     */
    private void showLoginDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(getResources().getString(R.string.not_login))
                .setPositiveButton("登陆", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.show();
    }

    private void postComment(String content) {
        // This blocks a second send until the callback runs. Both onSuccess and onFail set
        // commentEnabled back to true.
        commentEnabled = false;
        // org.json drops keys whose value is null, so a missing login name or nickname is simply
        // left out of the body.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("userId", userId);
            jsonObj.put("userName", loginName);
            jsonObj.put("nickName", nickname);
            jsonObj.put("type", "news");
            jsonObj.put("resourceId", newsBean.getId());
            jsonObj.put("deviceId", SystemUtils.getDeviceId());
            jsonObj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Debug_loadData", jsonObj.toString());
        NetUtils.getInstance().postComment(jsonObj, new NetUtils.NetUtilsCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                commentEnabled = true;
                MSG_comment comment = gson.fromJson(response.toString(), MSG_comment.class);
                // Only a parsed response with a true status bumps the count, clears the box and
                // hides the keyboard; on failure the text stays so the user can retry.
                if (comment != null && comment.isStatus()) {
                    totalCount++;
                    videoCommentNum.setText("" + totalCount);
                    popCommentEdit.setText("");
                    toggleKeyboard(popCommentEdit);
                }

            }

            @Override
            public void onFail() {
                commentEnabled = true;
            }
        });

    }

    /**
     * Posts a favorite for the current article with the current identity; both callbacks ignore
     * the result.
     */
    private void postFavorite() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("userId", userId);
            jsonObj.put("userName", loginName);
            jsonObj.put("type", "news");
            jsonObj.put("resourceId", newsBean.getId());
            jsonObj.put("deviceId", SystemUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "http://mobile.app.example/v1/api/favorite",
                jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

        }) {
        };
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a like with the current identity. The like count is not re-read here; requestLikeCount
     * reloads it on the next resume.
     */
    private void postLike() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("userId", userId);
            jsonObj.put("userName", loginName);
            jsonObj.put("nickName", nickname);
            jsonObj.put("type", "news");
            jsonObj.put("resourceId", newsBean.getId());
            jsonObj.put("deviceId", SystemUtils.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "http://mobile.app.example/v1/api/like", jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getBoolean("status")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

        }) {
        };
        RequestQueue requestQueue = RequestManager.getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the more-popup each time it is called. The danmu switch starts from danmuOpen;
     * turning it on saves the preference, shows both layouts and fetches comments when no texts
     * are loaded yet. Turning it off saves the preference and hides both layouts.
     */
    private void showMorePopup(View parent) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_news_more, null);
        LinearLayout btnTextSize = (LinearLayout) view.findViewById(R.id.btn_news_more_textSize);
        SlideSwitch ss = (SlideSwitch) view.findViewById(R.id.btn_news_dan2);
        ss.setState(danmuOpen);
        ss.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                danmuOpen = true;
                preferencesEditor.putBoolean("danmuOpen", true);
                preferencesEditor.commit();
                layoutDanmu.setVisibility(View.VISIBLE);
                danMuView.setVisibility(View.VISIBLE);
                if (textList.size() > 0) {

                } else {
                    requestComments(String.valueOf(newsBean.getId()), "0", "300");
                }
            }

            @Override
            public void close() {
                danmuOpen = false;
                preferencesEditor.putBoolean("danmuOpen", false);
                preferencesEditor.commit();
                layoutDanmu.setVisibility(View.GONE);
                danMuView.setVisibility(View.INVISIBLE);
            }
        });
        btnTextSize.setOnClickListener(this);
        // Focusable popup; the text-size entry routes through the fragment's onClick, which
        // dismisses it before opening the dialog.
        morepopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morepopup.setTouchable(true);
        morepopup.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        morepopup.showAsDropDown(parent);
        morepopup.showAtLocation(parent, Gravity.RIGHT, 160, -100);
        // Applies the current setting as the popup opens: open with no texts triggers a fetch, and
        // closed hides both layouts.
        if (danmuOpen) {
            if (textList.size() > 0) {

            } else {
                requestComments(String.valueOf(newsBean.getId()), "0", "300");
            }

        } else {
            layoutDanmu.setVisibility(View.GONE);
            danMuView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The dialog is shown before setContentView so the custom layout replaces the one AlertDialog
     * installs when first shown. The views are then looked up in its window.
     */
    private void showTextSizeDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_textsize);
        Window window = dialog.getWindow();
        RadioGroup radioGroup = (RadioGroup) window.findViewById(R.id.rg_textsize);
        final RadioButton btnlargest = (RadioButton) window.findViewById(R.id.rb_bigex);
        final RadioButton btnLarger = (RadioButton) window.findViewById(R.id.rb_big);
        final RadioButton btnNormal = (RadioButton) window.findViewById(R.id.rb_middle);
        final RadioButton btnSmaller = (RadioButton) window.findViewById(R.id.rb_small);
        // Maps the four radios to indexes 0 to 3; no radio maps to 4, the smallest size.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == btnlargest.getId()) {
                    pendingTextSize = 0;
                } else if (checkedId == btnLarger.getId()) {
                    pendingTextSize = 1;
                } else if (checkedId == btnNormal.getId()) {
                    pendingTextSize = 2;
                } else if (checkedId == btnSmaller.getId()) {
                    pendingTextSize = 3;
                }
            }
        });
        // Checking the radio for the current textSize fires the listener above, so pendingTextSize
        // starts equal to textSize. With textSize 4 no radio is checked and pendingTextSize keeps
        // its previous value.
        switch (textSize) {
            case 0:
                btnlargest.setChecked(true);
                break;
            case 1:
                btnLarger.setChecked(true);
                break;
            case 2:
                btnNormal.setChecked(true);
                break;
            case 3:
                btnSmaller.setChecked(true);
                break;

        }
        window.findViewById(R.id.tv_news_textsize_ok).setOnClickListener(this);
        window.findViewById(R.id.tv_news_textsize_cancel).setOnClickListener(this);
        dialog.show();
    }

    /**
     * True until the first onResume, which uses it to skip a duplicate comment fetch.
     */
    private boolean firstResume = true;
    private boolean pendingFlag = false;

    // Press-and-hold voice recording for comments
    class PressToSpeakListen implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (speakDisabled) {
                return false;
            }

            switch (event.getAction()) {
                // Blocks swipe-back while held, resets the counter to "30" and pauses any overlay
                // voice that is playing before the recorder starts.
                case MotionEvent.ACTION_DOWN:
                    SwipeBackLayout.setCanGetEvent(false);
                    recordingNumText.setText("30");
                    if (danMuView != null) {
                        LogUtils.log("Debug_voice", "down,,,");
                        if (danMuView.isPlaying) {
                            LogUtils.log("Debug_voice", "myDanMuView.isPlaying");
                            danMuView.pauseVoice();
                        }
                    }
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        voiceCommentLayout.setVisibility(View.VISIBLE);
                        recordHintText.setText("松开 结束");
                        if (voiceRecoder == null) {
                            voiceRecoder = new VoiceRecoder(handler);
                        }
                        // Starts recording, then marks this press as current with a new start time
                        // for the countdown thread, and confirms with a short vibration.
                        voiceRecoder.startRecording(null, "" + newsBean.getId(), appContext);
                        recording = true;
                        recordStartTime = System.currentTimeMillis();
                        startRecordingCountdown(recordStartTime);
                        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }

                        if (voiceRecoder != null) {
                            voiceRecoder.stopRecording();
                        }
                        voiceCommentLayout.setVisibility(View.INVISIBLE);
                        recordHintText.setText("按住 说话");
                        ToastUtil.showToastResource(appContext, R.string.recoding_fail, Toast.LENGTH_SHORT);
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    recordHintText.setText("松开 结束");
                    return true;
                case MotionEvent.ACTION_UP:
                    SwipeBackLayout.setCanGetEvent(true);
                    v.setPressed(false);
                    recording = false;
                    voiceCommentLayout.setVisibility(View.INVISIBLE);
                    recordHintText.setText("按住说话");
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // Releasing above the top edge of the view (negative y) discards the recording
                    // without sending.
                    if (event.getY() < 0) {
                        voiceRecoder.stopRecording();

                    } else {
                        String s = getResources().getString(R.string.Recording_without_permission);
                        String s1 = getResources().getString(R.string.The_recording_time_is_too_short);
                        String s2 = getResources().getString(R.string.send_failure_please);
                        // Example: a length of 5 sends the comment; 1 shows the too-short toast;
                        // the special value -1011 shows the missing-permission toast instead.
                        voiceLength = voiceRecoder.stopAndGetDuration();
                        if (voiceLength >= 2) {
                            sendVoiceComment();
                        } else if (voiceLength == -1011) {
                            ToastUtil.showToast(appContext.getApplicationContext(), s, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(appContext.getApplicationContext(), s1, Toast.LENGTH_SHORT);
                        }
                    }
                    return true;
                // Any other action, such as a cancel, hides the overlay and stops the recorder
                // without sending. The wake lock, the recording flag and the swipe-back flag are
                // reset as on ACTION_UP.
                default:
                    SwipeBackLayout.setCanGetEvent(true);
                    recording = false;
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    voiceCommentLayout.setVisibility(View.INVISIBLE);
                    recordHintText.setText("按住说话");
                    if (voiceRecoder != null) {
                        voiceRecoder.stopRecording();

                    }
                    return false;
            }
        }
    }

    private boolean touchDown = false;
    private float touchY;

    // Shows or hides the friends bar depending on the scroll direction in the web view
    class WebViewListener implements View.OnTouchListener {

        private WebViewListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    touchDown = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: a press at y=300 then a move to y=320 gives +20, which shows the
                    // strip and stores 320; a later move to y=310 gives -10, which starts the hide
                    // animation. A move with no change keeps the old reference point.
                    if (touchDown) {
                        float touchY1 = event.getY();
                        Log.d("debut_newsItemframent", "rawY:" + touchY + "__rawY1:" + touchY1);
                        if (touchY1 - touchY > 0) {
                            // The animating flags keep a new animation from starting while one in
                            // the same direction is running; this branch changes visibility, while
                            // the hide branch only plays its animation.
                            if (!hsFriendsUpAnimating && hsFriends.getVisibility() != View.VISIBLE) {
                                hsFriends.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.up_down_dis);

                                animation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        hsFriendsUpAnimating = true;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        hsFriendsUpAnimating = false;
                                    }
                                });
                                hsFriends.setAnimation(animation);
                            }
                            touchY = touchY1;
                        } else if (touchY1 - touchY < 0) {
                            if (!hsFriendsDownAnimating && hsFriends.getVisibility() == View.VISIBLE) {
                                Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.up_down_down_dis);
                                animation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        hsFriendsDownAnimating = true;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        hsFriendsDownAnimating = false;

                                    }
                                });
                                hsFriends.setAnimation(animation);
                            }
                            touchY = touchY1;
                        }
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    touchDown = true;
                    touchY = event.getY();
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Fills the share data from the article: the title, or a fixed fallback text when null, used
     * for both title and text; defaultUrl, else sourceUrl; the article id; the current userId; the
     * first image, or a fixed logo image when none. It then hands the data to ShareUtils.
     */
    private void shareNews() {
        ShareBean shareDataBean = new ShareBean();

        String imgUrl = null;

        shareDataBean.setShareTitle(newsBean.getTitle() != null ? newsBean.getTitle() : "今日发现为你推荐");
        shareDataBean.setShareText(newsBean.getTitle() != null ? newsBean.getTitle() : "今日发现为你推荐");
        shareDataBean.setShareUrl(newsBean.getDefaultUrl() != null ? newsBean.getDefaultUrl() : newsBean.getSourceUrl());
        shareDataBean.setShareResourceId(newsBean.getId() != 0 ? newsBean.getId() : 0);
        shareDataBean.setUserId(userId);
        if (newsBean.getImages() != null && !newsBean.getImages().isEmpty() && newsBean.getImages().get(0) != null
                && !newsBean.getImages().equals("")) {
            imgUrl = newsBean.getImages().get(0);
        } else {
            imgUrl = "http://mobile.app.example/m5/appdown/logo.png";
        }
        shareDataBean.setImageUrl(imgUrl);
        ShareUtils.shareBean(appContext, shareDataBean);
        LogUtils.log("DEBUG_NEWSITEMFRAGMENT", "SHARE_VERSIONNAME" + SystemUtils.getAppVersion());

    }

    /**
     * If the input method is active in this window the keyboard is hidden using the box's window
     * token; otherwise it is toggled.
     */
    private void toggleKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Styles the send button as enabled for any non-empty text, including spaces only, which the
     * send handler still rejects as empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            popCommentSend.setBackgroundResource(R.drawable.comment_send_pop_rec);
            popCommentSend.setTextColor(Color.WHITE);
        } else {
            popCommentSend.setBackgroundResource(R.drawable.comment_et_rec);
            popCommentSend.setTextColor(Color.argb(255, 116, 116, 116));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
