/*
 * Shows one news item, passed in as a NewsBean argument, in a WebView, with a bottom bar for
 * commenting, liking and sharing, a popup for the danmu switch and the text size, and a strip of
 * commenter avatars. onCreate reads the bean and preferences. onCreateView then binds the views,
 * loads the page at the saved text size, sends browse statistics and fetches up to 300 comments,
 * which feed both danmuTexts and the avatar strip. onResume works out the user identity, from the
 * logged-in user or from stored NickResponse JSON, and refreshes the like count. MyUserThread
 * re-sends the browse record every 10 seconds until onStop clears its running flag. All network
 * calls are Volley requests on the RequestManager queue, and their listeners update views after
 * the response arrives.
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
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbevel.pad.R;
import com.torbevel.pad.app.TorbeVelApp;
import com.torbevel.pad.bean.AvatorRes;
import com.torbevel.pad.bean.Comment_news;
import com.torbevel.pad.bean.LoginUser;
import com.torbevel.pad.bean.MSG_comment;
import com.torbevel.pad.bean.NewsBean;
import com.torbevel.pad.danmu.AnimationHelper;
import com.torbevel.pad.danmu.ItemInfo;
import com.torbevel.pad.danmu.ScreenUtils;
import com.torbevel.pad.danmu.TanmuBean;
import com.torbevel.pad.launcher.activity.LauncherActivity;
import com.torbevel.pad.news.activity.NewsCommnetActivity;
import com.torbevel.pad.news.baseclass.RequestBody;
import com.torbevel.pad.news.baseclass.nick_response.NickResponse;
import com.torbevel.pad.news.baseclass.nick_response.NickResponseData;
import com.torbevel.pad.news.baseclass.response.Comment;
import com.torbevel.pad.ui.views.SlideSwitch;
import com.torbevel.pad.utils.BitmapCache;
import com.torbevel.pad.utils.LogUtils;
import com.torbevel.pad.utils.RequestManager;
import com.torbevel.pad.utils.SystemUtils;
import com.torbevel.pad.utils.ToastUtil;
import com.torbevel.pad.utils.number.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Activities that contain this fragment
 * must implement the {@link OnFragmentInteractionListener} interface to handle
 * interaction events. Use the {@link NewsItemFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public class NewsItemFragment extends Fragment implements TextWatcher, View.OnClickListener {
    public static final int MODE_NONE = 0;
    /**
     * Argument key under which newInstance stores the NewsBean parcelable and onCreate reads it
     * back.
     */
    private static final String ARG_NEWS_BEAN = "newsBean";
    private static final String TAG = "NewsItemFragment";

    /**
     * ButterKnife fills these views in onCreateView through ButterKnife.inject and sets them back
     * to null in onDestroyView, so they must not be touched outside that window.
     */
    @InjectView(R.id.btn_back)
    ImageView btnBack;
    @InjectView(R.id.btn_more)
    ImageView btnMore;
    @InjectView(R.id.btn_send)
    TextView btnNewsComment;
    @InjectView(R.id.layout_danmu)
    FrameLayout layoutDanmu;
    @InjectView(R.id.comment_to_pop_ll)
    LinearLayout mPopComment;
    @InjectView(R.id.web_frame_layout)
    RelativeLayout mParent;
    @InjectView(R.id.webview_browser)
    WebView mWebView;
    @InjectView(R.id.webview_progressbar)
    ProgressBar mViewProgress;
    @InjectView(R.id.btn_comment)
    TextView btnComment;
    @InjectView(R.id.news_fragment_friends_hs)
    HorizontalScrollView hsFriends;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.news_tip_num)
    TextView txtTipNum;
    @InjectView(R.id.img_comment_share)
    ImageView imgShar;
    @InjectView(R.id.img_comment_tip)
    RadioButton imgTip;
    @InjectView(R.id.layout_news_header)
    RelativeLayout layoutNewsHeader;
    @InjectView(R.id.details_bottom)
    LinearLayout detailsBottom;
    @InjectView(R.id.tv_danmu1)
    TextView tvDanmu1;
    @InjectView(R.id.tv_danmu2)
    TextView tvDanmu2;
    @InjectView(R.id.tv_danmu3)
    TextView tvDanmu3;

    String shareTitle;
    private WebSettings webSettings;
    private StringRequest request;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    InputMethodManager inputMethodManager;
    SharedPreferences preferences;
    Gson gson = new Gson();
    NewsBean newsBean;
    /**
     * Index into the WebView text sizes: 0 is LARGEST, 1 LARGER, 2 NORMAL, 3 SMALLER, 4 SMALLEST;
     * it is persisted under the "textSize" preference.
     */
    int textSize = 2;
    private LoginUser loginUser;
    AlertDialog dialog1;
    private OnFragmentInteractionListener listener;
    private String userIdText;
    private long userId;
    private String nickname;
    private String loginName;
    private Button sendButton;
    float scrollSpeed;
    /**
     * Mirrors the "danmuOpen" preference, which defaults to true; the slide switch in the more
     * popup changes both the field and the preference.
     */
    boolean danmuEnabled;
    MSG_comment msgComment;
    EditText commentEdit;

    boolean pendingFlag;
    int pendingCount;
    /**
     * Choice made in the text size dialog; it is copied into textSize only when OK is pressed, so
     * Cancel leaves the applied size unchanged.
     */
    int pendingTextSize = 2;
    private String pendingUrl;
    private String pendingText;
    /**
     * When true, the send button does not open the comment activity, and every finished page load
     * calls the page's commentDisabeld JavaScript function.
     */
    private boolean commentDisabled;
    SharedPreferences.Editor preferencesEditor;
    private TextView danmuTextView;
    boolean isInitialized = false;
    /**
     * Comment contents used for danmu; whether this list is empty decides if initDanmu can run at
     * once or comments must be fetched first.
     */
    List<String> danmuTexts = new ArrayList<>();
    /**
     * Every comment fetched by requestComments, accumulated across calls; addUserViews rescans the
     * whole list and skips devices it has already shown.
     */
    List<Comment> comments;
    boolean isRunning = false;
    private DisplayImageOptions displayOptions;
    private ViewGroup.LayoutParams danmuLayoutParams;
    private ViewGroup.LayoutParams contributorLayoutParams;
    private ImageLoader imageLoader;
    private BitmapCache bitmapCache;
    private com.nostra13.universalimageloader.core.ImageLoader universalImageLoader;
    private ViewGroup.LayoutParams textLayoutParams;
    Context context = null;
    private FragmentManager fragmentManager;
    private String requestJson;
    private RequestBody requestBody;
    private PopupWindow popupWindow;

    private MyHandler handler;
    /**
     * initDanmu appends the content of each entry here to danmuTexts on every call.
     */
    List<Comment_news> commentNewsList = new ArrayList<>();
    /**
     * Read position in danmuTexts; initDanmu resets it to 0 once fewer than four texts remain
     * after it.
     */
    private int danmuIndex = 0;
    TanmuBean tanmuBean;
    private Context danmuContext = null;
    RelativeLayout tanmuContainer;
    /**
     * Number of danmu rows and the pixel height of the danmu area; both are measured lazily by
     * nextDanmuPosition, and 0 means not yet measured.
     */
    private int tanmuRows;
    private int tanmuAreaHeight;
    /**
     * Comments that already have an avatar in the strip, compared by device id so that each device
     * appears once.
     */
    private List<Comment> addedComments;
    private RadioGroup usersContainer = null;
    /**
     * Number of avatars added so far; addUserViews stops adding once it reaches 20.
     */
    private int userViewCount = 0;


    public NewsItemFragment() {
        // Required empty public constructor
    }

    /**
     * ButterKnife click binding for the header and bottom bar; it is active only while the views
     * are injected.
     */
    @OnClick({R.id.img_comment_tip, R.id.img_comment_share,
            R.id.btn_comment, R.id.btn_send, R.id.btn_more, R.id.btn_back, R.id.comment_to_pop_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                showMorePopup(btnMore);
                break;

            case R.id.btn_send:
                // The comment activity gets the identity resolved in onResume plus the news id,
                // title and publish time; while comments are disabled the tap is ignored.
                if (!commentDisabled) {
                    Intent intent = new Intent(getActivity(), NewsCommnetActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("loginName", loginName);
                    intent.putExtra("type", "news");
                    intent.putExtra("title", newsBean.getTitle());
                    intent.putExtra("resourceId", newsBean.getId());
                    intent.putExtra("publishTime", newsBean.getPublishTime());
                    startActivity(intent);
                }
                break;
            case R.id.comment_to_pop_ll:
                // The panel stays hidden until this tap. Focusing the edit field and toggling the
                // soft keyboard lets the user type at once, and the focus listener hides the panel
                // again if focus leaves while the field is empty.
                commentEditLayout.setVisibility(View.VISIBLE);
                commentEdit.setFocusable(true);
                commentEdit.requestFocus();
                commentEdit.requestFocusFromTouch();
                commentEdit.setFocusableInTouchMode(true);
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.img_comment_tip:
                // The like state flips locally before the server answers. When postLike succeeds,
                // requestLikeCount can set it checked again, but it never unchecks it.
                boolean checked = imgTip.isChecked();
                imgTip.setChecked(!checked);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tip_scall_anim);
                imgTip.startAnimation(animation);
                postLike();
                break;
            case R.id.img_comment_share:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static NewsItemFragment newInstance(NewsBean newsBean) {
        // Passing the bean as a Parcelable argument lets the framework restore it when it
        // recreates the fragment from its arguments.
        NewsItemFragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEWS_BEAN, newsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView and onResume, so newsBean, the preferences and both
        // comment lists exist when the view is built. newsBean stays null without arguments, and
        // later code calls its getters directly, so the fragment must be created through
        // newInstance.
        fragmentManager = getActivity().getFragmentManager();
        if (getArguments() != null) {
            newsBean = getArguments().getParcelable(ARG_NEWS_BEAN);
        }
        // The "torbevel" preferences hold textSize, danmuOpen, autoLogin and the NickResponse
        // JSON; the editor is kept for the commits made by the popup and the text size dialog.
        preferences = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        danmuEnabled = preferences.getBoolean("danmuOpen", true);
        comments = new LinkedList<>();
        addedComments = new LinkedList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first display onCreateView has already started a thread, so this branch starts
        // one only after onStop has cleared the field, for example when returning from another
        // activity.
        if (userThread == null) {
            userThread = new MyUserThread();
            userThread.start();
        }

        loginUser = TorbeVelApp.instance.getLoginUser();
        // 如果登陆
        if (preferences.getBoolean("autoLogin", false)) {
            LoginUser user = TorbeVelApp.instance.getLoginUser();
            userId = user.getId();
            nickname = user.getNickname();
            loginName = user.getLoginname();
        }
        // 如果未登陆的状态下
        else {
            String nickResponseJson = preferences.getString("NickResponse", null);
            NickResponse response = gson.fromJson(nickResponseJson, new TypeToken<NickResponse>() {
            }.getType());
            if (response != null) {
                NickResponseData datas = response.getDatas();
                if (datas != null) {
                    userId = datas.getUserId();
                    nickname = datas.getNickname();
                    loginName = datas.getLoginname();
                }
            }
        }

        // Pairs with mWebView.onPause in onPause, so page timers and media resume together with
        // the fragment.
        mWebView.onResume();

        // Refreshing on every resume updates the like count and state after the user comes back
        // from the comment activity or elsewhere.
        requestLikeCount(String.valueOf(newsBean.getId()), "news");

    }

    /**
     * GETs the like status for a resource, with resourceId, type and the current userId in the
     * query string. A reply such as {"code":0,"datas":{"liked":1,"total":5}} checks the like
     * button and shows "5". A total of 0 leaves the count text unchanged. Parse errors are printed
     * and network errors are ignored.
     */
    private void requestLikeCount(String resourceId, String type) {
        request = new StringRequest(Request.Method.GET,
                "http://mobile.newsapp.example/v1/api/like/count?resourceId=" + resourceId + "&type=" + type
                        + "&userId=" + userId,
                // Successfully
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject likeResponse = new JSONObject(s);
                            if (likeResponse.getInt("code") == 0) {
                                JSONObject datas = likeResponse.getJSONObject("datas");
                                // 如果已点赞,则点亮喜欢按钮
                                if (datas.getInt("liked") > 0) {
                                    imgTip.setChecked(true);
                                }
                                // 如果返回的点赞总数 >0
                                if (datas.getInt("total") > 0) {
                                    txtTipNum.setText(String.valueOf(datas.getInt("total")));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                // Failed
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            // Volley sends this as the Content-Type header; the GET carries no body, so the
            // parameters travel only in the query string.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Add request to request queue
        RequestManager.getRequestQueue().add(request);
    }


    @Override
    public void onPause() {

        // The WebView is paused before the fragment's own pause work runs, so page scripts and
        // media stop while the fragment is not in front.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the page view: avatar templates, browse statistics, the comment panel, the
        // WebView settings and the danmu state. ButterKnife.inject runs partway down, so only
        // findViewById lookups come before it.
        View rootView = inflater.inflate(R.layout.fragment_news_item, container, false);
        context = getActivity();

        // 图片加载
        bitmapCache = BitmapCache.getInstance();
        // A separate Volley queue, used only for avatar images through imageLoader; onDestroyView
        // stops it and clears the field.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageRequestQueue = requestQueue;
        imageLoader = new ImageLoader(requestQueue, bitmapCache);

        // 满屏弹幕
        danmuTextView = (TextView) rootView.findViewById(R.id.danmu_texte);
        danmuLayoutParams = danmuTextView.getLayoutParams();

        usersContainer = (RadioGroup) rootView.findViewById(R.id.news_info_users_contioner);
        firstUserView = (CircleImageView) rootView.findViewById(R.id.news_info_users_frist);
        // Both fields point to the same LayoutParams object of the hidden template avatar, and
        // addUserView reuses it for every avatar it adds.
        userParams = firstUserView.getLayoutParams();
        firstUserParams = firstUserView.getLayoutParams();
        firstUserView.setVisibility(View.GONE);
        // Keeps the template name label's params for the avatar labels, then hides the template
        // label itself.
        textLayoutParams = ((TextView) rootView.findViewById(R.id.xiaobian_text)).getLayoutParams();
        ((TextView) rootView.findViewById(R.id.xiaobian_text)).setVisibility(View.GONE);
        // Each avatar column added to usersContainer is laid out with the params of this
        // container.
        contributorLayoutParams = ((LinearLayout) rootView.findViewById(R.id.xiaobian_contioner)).getLayoutParams();
        new RadioButton(getActivity());

        // 记录浏览
        requestBody = new RequestBody();
        // buildRequestBody has to run before postBrowseStat at the end of this method, because
        // that request reads the resource and user fields from requestBody.
        buildRequestBody();
        String url;
        if (requestBody != null) {
            requestJson = new Gson().toJson(requestBody);
        }
        url = "http://192.168.1.222:8080/yqsp-web/v1/api/stat/browse?" + requestJson;
        // Sends one browse record immediately; MyUserThread repeats the same call every 10 seconds
        // while it runs.
        recordBrowse("http://mobile.newsapp.example/v1/api/stat/browses/10039");


        // Must come before the first use of any @InjectView field below, such as mWebView, btnMore
        // or layoutDanmu.
        ButterKnife.inject(this, rootView);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 评论弹出面板
        commentEditLayout = (LinearLayout) rootView.findViewById(R.id.comment_edit_ll);
        commentCountView = (TextView) rootView.findViewById(R.id.video_comment_num);
        // The count is taken from the bean once, when the view is built, and is not updated after
        // a comment is posted.
        commentCountView.setText("" + newsBean.getCommentsCount());
        sendButton = (Button) rootView.findViewById(R.id.pop_comment_send);
        // The panel's send button is handled by this fragment's onClick under pop_comment_send.
        sendButton.setOnClickListener(this);
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment_pop);
        // When the field gains focus while empty, the panel is shown and the window asks for a
        // visible keyboard. When it loses focus, the panel is hidden only if the text is empty, so
        // a draft keeps the panel open.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (commentEdit.getText().toString().trim().equals("")) {
                        commentEditLayout.setVisibility(View.VISIBLE);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }
                } else {
                    if ("".equals(commentEdit.getText().toString().trim())) {
                        commentEditLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The fragment itself is the TextWatcher; onTextChanged restyles the send button whenever
        // the text changes.
        commentEdit.addTextChangedListener(this);

        mViewProgress = (ProgressBar) rootView.findViewById(R.id.webview_progressbar);
        secondProgressBar = (ProgressBar) rootView.findViewById(R.id.webview_progressbar2);
        // Below 100 percent the second bar shows the progress plus 10 (40 shows as 50) and the
        // main bar is made visible; at 100 the main bar is hidden.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    if (secondProgressBar != null) {
                        secondProgressBar.setProgress(newProgress + 10);
                        if (mViewProgress.getVisibility() == View.GONE) {
                            mViewProgress.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (mViewProgress.getVisibility() == View.VISIBLE) {
                        mViewProgress.setVisibility(View.GONE);

                    }
                }
            }
        });
        // Touching the page clears the comment text, so the next focus loss hides the panel.
        // Returning false leaves the touch to the WebView for scrolling and taps.
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    commentEdit.setText("");
                }
                return false;
            }
        });
        // Download requests raised by the page are received here and not acted on.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
            }
        });
        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        // Enable javascript
        webSettings.setJavaScriptEnabled(true);

        mWebView.setBackgroundColor(Color.WHITE);
        // Every finished page load calls the page's disable function while comments are disabled,
        // so reloads after a text size change get it too.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (commentDisabled) {
                    String js = "javascript:commentDisabeld()";
                    mWebView.loadUrl(js);
                }
            }

            // Loading the URL in this same view and returning true keeps all link navigation
            // inside the fragment instead of handing it to an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // Applies the saved text size with the same 0 to 4 mapping as the OK button; a stored
        // value outside 0..4 leaves the WebView default in place.
        textSize = preferences.getInt("textSize", 2);
        pendingTextSize = textSize;
        switch (textSize) {
            case 4:
                webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 3:
                webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 1:
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 0:
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
        }
        webSettings.setBuiltInZoomControls(false);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBlockNetworkImage(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Prefers the bean's default URL and falls back to its source URL when the default URL is
        // null.
        mWebView.loadUrl(newsBean.getDefaultUrl() != null ? newsBean.getDefaultUrl() : newsBean.getSourceUrl());
        Log.d("Debug_mwebview", newsBean.getDefaultUrl() + "|" + newsBean.getSourceUrl());
        danmuContext = getActivity();
        tanmuContainer = (RelativeLayout) rootView.findViewById(R.id.tanmu_container);
        tanmuBean = new TanmuBean();
        // MyHandler keeps only a weak reference to the fragment, so danmu messages still queued do
        // not keep a closed fragment in memory.
        handler = new MyHandler(this);
        // danmuTexts is a fragment field and outlives the view, so when the view is rebuilt the
        // texts already fetched are shown directly; otherwise the first 300 comments are requested
        // from offset 0.
        if (danmuEnabled) {
            if (danmuTexts.size() > 0) {
                initDanmu();
                LogUtils.debug("Debug_NewsItemFragment", "danmuOPen" + danmuEnabled + "|" + danmuTexts.size());
            } else {
                LogUtils.debug("Debug_NewsItemFragment", "loadData" + danmuEnabled + "|");
                requestComments(String.valueOf(newsBean.getId()), "0", "300");
            }

        }

        // 通过唯一标识符在后台处理用户记录
        postBrowseStat("http://mobile.newsapp.example/v1/api/stat/browse");

        // Started here, before onResume; the null check in onResume then keeps a second thread
        // from starting on the first display.
        userThread = new MyUserThread();
        userThread.start();
        return rootView;
    }



    /**
     * 记录用户浏览此新闻
     */
    public synchronized String recordBrowse(String url) {

        try {
            String newsId = null;
            if (newsBean != null) {
                newsId = String.valueOf(newsBean.getId());
            }
            final String resourceId = newsId;

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    "http://mobile.newsapp.example/v1/api/stat/browses/" + newsId,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            LogUtils.debug("Debug_NewsItemFragment", "recordBrowse:" + resourceId + "|" + response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

            if (stringRequest != null) {
                RequestManager.getRequestQueue().add(stringRequest);
            }


        } catch (Exception e) {
            LogUtils.debug("Debug_registHxUser", "error" + e);
        }

        return null;

    }

    /**
     * Fills requestBody with the resource fields and, where available, the user fields. User
     * fields come only when LauncherActivity.isConnected is set and auto login is off, and then
     * from the stored NickResponse JSON. With auto login on, user id, name and icon stay null. Any
     * exception while parsing is swallowed and leaves the user fields null.
     */
    public void buildRequestBody() {
        String userIcon = null;
        if (newsBean != null) {
            LogUtils.debug("Debug_newsBean", "" + newsBean);
            requestBody.setResourceId(String.valueOf(newsBean.getId()));
            requestBody.setResourceTitle(newsBean.getTitle());
            requestBody.setResourceType("news");

            String userName = null;
            userIdText = null;
            String deviceId = null;
            boolean isAuto;
            // The preference default is an empty string, and Gson returns null for empty input, so
            // a missing NickResponse leaves every user field null.
            if (LauncherActivity.isConnected) {
                preferences = getActivity().getSharedPreferences("torbevel", Context.MODE_PRIVATE);
                String nickResponseJson = preferences.getString("NickResponse", "");
                isAuto = preferences.getBoolean("autoLogin", false);
                try {
                    // 昵称信息json不为空,自动登录标识为否
                    if ((nickResponseJson != null) && !isAuto) {
                        Gson gson = new Gson();
                        NickResponse response = gson.fromJson(nickResponseJson, new TypeToken<NickResponse>() {
                        }.getType());
                        if (response != null) {
                            NickResponseData datas = response.getDatas();
                            if (datas != null) {
                                userName = datas.getNickname();
                                LogUtils.debug("Debug_chatActivity", "NickResponseData" + datas);
                                // 用户ID 大于 0
                                if (datas.getUserId() > 0) {
                                    userIdText = String.valueOf(datas.getUserId());
                                } else {
                                    userIdText = null;
                                }
                                // 获取用户头像
                                userIcon = datas.getIcon();
                            }
                        }

                    }
                } catch (Exception e) {

                }
            }
            requestBody.setUserId(userIdText);
            requestBody.setUserName(userName);
            // The device id is set only when the device reports one; otherwise requestBody keeps
            // whatever it held before.
            deviceId = SystemUtils.getDeviceId();
            if (deviceId != null) {
                requestBody.setDeviceId(deviceId);
            }

            requestBody.setUserIcon(userIcon);
        }
    }

    /**
     * POSTs the browse statistics as JSON built from requestBody, with iconType fixed at "0".
     * JSONObject.put with a null value drops the key, so an anonymous user's userId, userName and
     * icon are left out of the body. Success is only logged and errors are ignored.
     */
    public void postBrowseStat(final String url) {
        JSONObject object = new JSONObject();
        try {

            object.put("resourceId", requestBody.getResourceId());
            object.put("title", requestBody.getResourceTitle());
            object.put("userId", requestBody.getUserId());
            object.put("userName", requestBody.getUserName());
            object.put("deviceId", SystemUtils.getDeviceId());
            object.put("userIcon", requestBody.getUserIcon());
            object.put("iconType", "0");
            object.put("resourceType", "news");
        } catch (Exception e) {
            LogUtils.debug("Debug_NewsItemFragment", "ReadNews:Exception:" + e);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response
                .Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    LogUtils.debug("Debug_NewsItemFragment", "ReadNews:Success:" + jsonObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
        };

        if (jsonObjectRequest != null) {
            RequestManager.getRequestQueue().add(jsonObjectRequest);
        }
    }


    /**
     * Enqueues a bodyless POST to the given URL. The request is asynchronous and its listener
     * discards the reply, so the method returns null whether or not a URL is given.
     */
    public String requestData(String url) {

        String result = null;
        if (url != null) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String s) {

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }) {
            };

            if (stringRequest != null) {
                RequestManager.getRequestQueue().add(stringRequest);
            }

        }

        return result;
    }


    /**
     * Template avatar from the layout; it stays hidden, and only its LayoutParams are reused for
     * the generated avatars.
     */
    CircleImageView firstUserView = null;
    private ViewGroup.LayoutParams firstUserParams = null;
    private ViewGroup.LayoutParams userParams = null;

    /**
     * Adds an avatar for each comment whose device id is not yet in addedComments, stopping after
     * 20. addUserView records each comment right away, so devices A, B, A in one batch give two
     * avatars. A null device id on an already added comment throws inside the loop; the outer
     * catch swallows it and the scan ends with the avatars added so far.
     */
    private void addUserViews(List<Comment> comments) {
        try {
            String deviceId = SystemUtils.getDeviceId();
            boolean isFind = false;
            for (int i = 0; i < comments.size(); i++) {
                isFind = false;
                for (int j = 0; j < addedComments.size(); j++) {
                    if ((addedComments.get(j).getDeviceId()).equals(comments.get(i).getDeviceId())) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    // Both branches add the avatar in the same way, so the user's own comments
                    // show in the strip like anyone else's.
                    if (deviceId != null && null != comments.get(i).getDeviceId()
                            && !comments.get(i).getDeviceId().equals(deviceId)) {
                        // 如果用户大于20个，则退出
                        if (userViewCount > 19) {
                            return;
                        }

                        addUserView(comments, i);
                    } else {
                        // 自己的评论也显示在用户条中
                        if (userViewCount > 19) {
                            return;
                        }
                        addUserView(comments, i);
                        LogUtils.debug("Debug_addViewToUser", "");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Records the comment and raises the count before any view is built, so the 20-avatar cap
     * counts this entry even if a later step throws.
     */
    private void addUserView(List<Comment> comments, int i) {
        String name;
        final Comment comment = comments.get(i);
        addedComments.add(comment);
        userViewCount++;
        // 显示用户头像

        String imgUrl = comment.getUserIcon();
        name = comment.getNickName();

        LogUtils.debug("Debug_addViewToUser", "RequestUsers2:addView" + i);
        LinearLayout userLayout = new LinearLayout(context);
        userLayout.setOrientation(LinearLayout.VERTICAL);
        userLayout.setGravity(Gravity.CENTER);
        CircleImageView childUserView = new CircleImageView(getActivity());

        // A numeric icon value picks a built-in avatar; for example, "3" shows avatorC3[3] when
        // the array is long enough, and the default portrait otherwise. Any other value is treated
        // as a path on the image host and loaded through Volley, limited to 200 by 80 pixels, with
        // the default portrait shown while loading and on error. A null icon leaves the image
        // empty.
        if (imgUrl != null) {
            if (NumberUtils.isNumber(imgUrl)) {
                int randomNum = Integer.parseInt(imgUrl);
                if (randomNum >= 0 && randomNum < AvatorRes.avatorC3.length) {
                    childUserView.setImageResource(AvatorRes.avatorC3[randomNum]);
                } else {
                    childUserView.setImageResource(R.drawable.img1_portrait_19);
                }
            } else {
                imageLoader.get("http://mobile.newsapp.example" + imgUrl,
                        ImageLoader.getImageListener(childUserView, R.drawable.img1_portrait_19, R.drawable.img1_portrait_19), 200, 80);
            }
        }
        // The view id is the comment's position in the list passed in, which is the accumulated
        // comments list when called from requestComments.
        childUserView.setId(i);
        childUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("Debug_FriendUserInfo", "" + comment);
            }
        });

        String deviceId = comment.getDeviceId();
        String deviceIdUser = SystemUtils.getDeviceId();
        userLayout.addView(childUserView, userParams);
        TextView tv = new TextView(context);
        // 如果自己评论过，加上描边
        if (LauncherActivity.isConnected) {
            if ((deviceIdUser != null) && (deviceId != null) && deviceId.equals(deviceIdUser)) {
                // 添加用户主动描边
                tv.setBackgroundResource(R.drawable.myself_txt_shape);
            } else {
                tv.setBackgroundResource(R.drawable.user_text_shape);
            }
        } else {
            tv.setBackgroundResource(R.drawable.user_text_shape);
        }

        tv.setTextSize(10);
        tv.setTextColor(Color.argb(255, 255, 255, 255));
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // A comment without a nickname gets a fixed guest label.
        if (name != null) {
            tv.setText(name);
            userLayout.addView(tv, textLayoutParams);
        } else {
            tv.setText("游客");
            userLayout.addView(tv, textLayoutParams);
        }
        usersContainer.addView(userLayout, contributorLayoutParams);

    }

    /**
     * Forwards the selection to the host activity and does nothing between onDetach and the next
     * onAttach.
     */
    public void notifyListener(NewsBean newsBean) {
        if (listener != null) {
            listener.onNewsSelected(newsBean);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; otherwise attaching fails
     * with a ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener" + ":comments" + danmuTexts);
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes notifyListener a no-op once the fragment has left its
        // activity.
        super.onDetach();
        listener = null;
    }

    /**
     * The thread is told to stop and the field is cleared. The thread may still be asleep for up
     * to 10 seconds, but it checks the flag after waking, so no further record is sent.
     */
    @Override
    public void onStop() {
        super.onStop();

        mWebView.stopLoading();
        if (userThread != null) {
            userThread.running = false;
            userThread = null;
        }
    }

    /**
     * A destroyed WebView cannot be used again; a new one comes from the next onCreateView.
     * ButterKnife.reset sets the injected views to null, so late Volley listeners that touch them
     * would fail after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView.destroy();
        if (imageRequestQueue != null) {
            imageRequestQueue.stop();
            imageRequestQueue = null;
        }
        ButterKnife.reset(this);

    }


    /**
     * Handles the send button in the comment panel, the OK and Cancel buttons of the text size
     * dialog and the text size entry in the more popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_comment_send:
                // Whitespace-only input is trimmed to empty and only produces an "empty comment"
                // toast, so no request is sent for it.
                String comment_content = commentEdit.getText().toString().trim();
                if ("".equals(commentEdit.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT);
                } else {
                    postComment(comment_content);
                }
                break;
            case R.id.tv_news_textsize_cancel:
                // dialog1 is set by showTextSizeDialog before its buttons can be pressed.
                if (dialog1.isShowing())
                    dialog1.dismiss();
                break;
            case R.id.tv_news_textsize_ok:
                if (dialog1.isShowing())
                    dialog1.dismiss();
                // commit writes the preference synchronously before the new size is applied. The
                // page is reloaded afterwards so the new size takes effect on the loaded content.
                textSize = pendingTextSize;
                preferencesEditor.putInt("textSize", textSize);
                preferencesEditor.commit();
                switch (textSize) {
                    case 4:
                        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                        break;
                    case 3:
                        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 2:
                        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 1:
                        webSettings.setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 0:
                        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
                mWebView.loadUrl(newsBean.getDefaultUrl() != null ? newsBean.getDefaultUrl() : newsBean.getSourceUrl());
                Log.d("Debug_mwebview", newsBean.getDefaultUrl() + "|" + newsBean.getSourceUrl());

                break;
            case R.id.btn_news_more_textSize:
                // The popup is dismissed first so that the dialog does not open on top of it.
                if (morePopupWindow != null) {
                    morePopupWindow.dismiss();
                }
                showTextSizeDialog();
                break;
        }
    }
    /**
     * Set in onCreateView and onResume and cleared in onStop; null means no browse thread is
     * running.
     */
    MyUserThread userThread = null;
    private RequestQueue imageRequestQueue;
    ProgressBar secondProgressBar;
    /**
     * Comment input panel, shown by the comment bar tap or by focus, and hidden on focus loss with
     * empty text or after a successful post.
     */
    LinearLayout commentEditLayout;
    TextView commentCountView;

    /**
     * GETs a page of comments for the resource, with start and amount as query strings. On code 0
     * with a non-null datas array, Gson turns the array into Comment objects; every content goes
     * into danmuTexts, even null ones, every comment is added to comments, and the avatar strip is
     * updated. A datas value that is not an array throws a JSONException, which is only printed.
     */
    final void requestComments(String resourceId, String start, String amount) {

        String url = "http://mobile.newsapp.example/v1/api/comments/search?resourceId=" + resourceId
                + "&type=news&start=" + start + "&amount=" + amount;
        request = new StringRequest(
                url,
                // Successfully
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject commentsResponse = new JSONObject(s);
                            if (commentsResponse.getInt("code") == 0 && !commentsResponse.isNull("datas")) {
                                List<Comment> commentComments = gson.fromJson(
                                        commentsResponse.getJSONArray("datas").toString(),
                                        new TypeToken<List<Comment>>() {
                                        }.getType());
                                if (commentComments != null) {
                                    for (Comment comment : commentComments) {
                                        String content = comment.getContent();
                                        danmuTexts.add(content);
                                    }
                                    comments.addAll(commentComments);
                                    // 添加用户
                                    addUserViews(comments);
                                    // The reply can arrive after the fragment has left its
                                    // activity; the danmu views are then left alone.
                                    if (getActivity() != null) {

                                        if (danmuEnabled) {
                                            if (danmuTexts.size() > 0) {
                                                initDanmu();
                                                LogUtils.debug("Debug_NewsItemFragment", "danmuOPen" + danmuEnabled + "|" + danmuTexts.size());
                                            }
                                        } else {
                                            // INVISIBLE keeps the danmu area's space in the layout
                                            // while hiding it.
                                            layoutDanmu.setVisibility(View.INVISIBLE);
                                        }

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                // Failed
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Add request to request queue
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Shows the danmu layout and sets the container's visibility from danmuEnabled.
     * commentNewsList is appended again on every call. With 10 texts, an index of 7 is above 6 and
     * resets to 0; with fewer than 4 texts the limit is negative, so the index always resets to 0.
     */
    final void initDanmu() {
        LogUtils.debug("Debug_DanMu", "initDanmu");
        layoutDanmu.setVisibility(View.VISIBLE);
        for (Comment_news commentNews : commentNewsList) {
            String commentText = commentNews.getCommentContent();
            danmuTexts.add(commentText);
        }
        LogUtils.debug("Debug_DanMu", "initDanmu:comments" + danmuTexts.size());
        if (danmuEnabled) {
            tanmuContainer.setVisibility(View.VISIBLE);
        } else {
            tanmuContainer.setVisibility(View.INVISIBLE);
        }
        if (danmuIndex > danmuTexts.size() - 4) {
            danmuIndex = 0;
        }
        layoutDanmu.setVisibility(View.VISIBLE);
    }


    /**
     * dialog1 is shared with the text size dialog, so any dialog already showing is dismissed
     * first. Both buttons have empty handlers, so either one only closes the dialog.
     */
    private void showLoginDialog() {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        dialog1 = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(getResources().getString(R.string.not_login))
                .setPositiveButton("登陆", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog1.setIcon(android.R.drawable.ic_dialog_info);
        dialog1.show();
    }

    /**
     * POSTs the comment as JSON with the identity resolved in onResume. Null names are dropped by
     * JSONObject.put, while a missing user id is sent as 0. On code 0 it shows a success toast,
     * hides and clears the panel and closes the keyboard. Other codes show nothing, and network
     * errors show a failure toast.
     */
    private void postComment(String comment_content) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("userName", loginName);
            object.put("nickName", nickname);
            object.put("type", "news");
            object.put("resourceId", newsBean.getId());
            object.put("deviceId", SystemUtils.getDeviceId());
            object.put("content", comment_content);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.d("Debug_loadData", object.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://mobile.newsapp.example/v1/api/comments", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("Debug_loadData", jsonObject.toString());
                try {
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        ToastUtil.showToast(getActivity(), "评论成功！", Toast.LENGTH_SHORT);
                        commentEditLayout.setVisibility(View.GONE);
                        commentEdit.setText("");
                        toggleKeyboard(commentEdit);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(getActivity(), "评论失败！", Toast.LENGTH_SHORT);

            }
        }) {
        };
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Same request shape as postComment, without a nickname, posted to the favorite endpoint; code
     * 0 shows a success toast and network errors show a failure toast.
     */
    private void postFavorite() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("userName", loginName);
            object.put("type", "news");
            object.put("resourceId", newsBean.getId());
            object.put("deviceId", SystemUtils.getDeviceId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://mobile.newsapp.example/v1/api/favorite", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("debug_NewsPlay", jsonObject.toString());
                try {
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * POSTs a like for this news item. On code 0 the count is queried again, so the number shown
     * comes from the server. Other codes change nothing, leaving the local toggle as it is, and
     * network errors show a toast.
     */
    private void postLike() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("userName", loginName);
            object.put("nickName", nickname);
            object.put("type", "news");
            object.put("resourceId", newsBean.getId());
            object.put("deviceId", SystemUtils.getDeviceId());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://mobile.newsapp.example/v1/api/like", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        requestLikeCount(String.valueOf(newsBean.getId()), "news");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(getActivity(), "操作失败了。。。", Toast.LENGTH_SHORT);
            }
        }) {
        };
        //Adding request to request queue
        RequestManager.getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * Kept as a field so that choosing the text size entry can dismiss the popup before the dialog
     * opens.
     */
    private PopupWindow morePopupWindow;

    /**
     * Hides the danmu container, then opens a popup whose switch shows and persists danmuEnabled.
     * The visibility branch at the end uses the flag as it is when the popup opens; moving the
     * switch changes only the flag and the preference until the next popup or comment reply.
     */
    private void showMorePopup(View clickView) {
        tanmuContainer.setVisibility(View.GONE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_news_more, null);
        LinearLayout btnTextSize = (LinearLayout) contentView.findViewById(R.id.btn_news_more_textSize);
        final SlideSwitch slideSwitch = (SlideSwitch) contentView.findViewById(R.id.btn_news_dan2);
        slideSwitch.setState(danmuEnabled);
        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                danmuEnabled = true;
                preferencesEditor.putBoolean("danmuOpen", true);
                preferencesEditor.commit();
            }

            @Override
            public void close() {
                danmuEnabled = false;
                preferencesEditor.putBoolean("danmuOpen", false);
                preferencesEditor.commit();
            }
        });
        btnTextSize.setOnClickListener(this);
        morePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopupWindow.setTouchable(true);
        morePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        morePopupWindow.showAsDropDown(clickView);
        morePopupWindow.showAtLocation(clickView, Gravity.RIGHT, 160, -100);

        // If danmu is on, the texts already fetched are shown; if there are none, comments are
        // requested first. If danmu is off, both danmu views are removed from the layout.
        if (danmuEnabled) {
            if (danmuTexts.size() > 0) {
                initDanmu();
            } else {
                requestComments(String.valueOf(newsBean.getId()), "0", "300");

            }

        } else {
            layoutDanmu.setVisibility(View.GONE);
            tanmuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the text size dialog and stores it in dialog1 for onClick. The four radio buttons map
     * to 0 through 3, so a saved size of 4 has no button and none is pre-checked.
     */
    private void showTextSizeDialog() {
        dialog1 = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getActivity(), R.layout.dialog_textsize, null);
        dialog1.setView(view);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_textsize);
        final RadioButton rbBigEx = (RadioButton) view.findViewById(R.id.rb_bigex);
        final RadioButton rbBig = (RadioButton) view.findViewById(R.id.rb_big);
        final RadioButton rbMiddle = (RadioButton) view.findViewById(R.id.rb_middle);
        final RadioButton rbSMall = (RadioButton) view.findViewById(R.id.rb_small);
        // The listener is registered before the initial setChecked, so pre-checking also resets
        // pendingTextSize; with textSize 1, rbBig is checked and pendingTextSize becomes 1,
        // discarding any choice left by an earlier Cancel.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbBigEx.getId()) {
                    pendingTextSize = 0;
                } else if (checkedId == rbBig.getId()) {
                    pendingTextSize = 1;
                } else if (checkedId == rbMiddle.getId()) {
                    pendingTextSize = 2;
                } else if (checkedId == rbSMall.getId()) {
                    pendingTextSize = 3;
                }
            }
        });
        // init
        switch (textSize) {
            case 0:
                rbBigEx.setChecked(true);
                break;
            case 1:
                rbBig.setChecked(true);
                break;
            case 2:
                rbMiddle.setChecked(true);
                break;
            case 3:
                rbSMall.setChecked(true);
                break;
        }
        // OK and Cancel are handled in onClick, which reads dialog1 and pendingTextSize.
        view.findViewById(R.id.tv_news_textsize_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_news_textsize_cancel).setOnClickListener(this);
        dialog1.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any non-empty text, spaces included, gives the send button the active style with white text;
     * empty text returns it to the grey (116, 116, 116) style.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s != null && s.length() > 0) {
            sendButton.setBackgroundResource(R.drawable.comment_send_pop_rec);
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setBackgroundResource(R.drawable.comment_et_rec);
            sendButton.setTextColor(Color.argb(255, 116, 116, 116));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Implemented by the host activity and checked in onAttach; notifyListener is the only caller
     * shown here.
     */
    public static interface OnFragmentInteractionListener {
        public void onNewsSelected(NewsBean newsBean);
    }

    /**
     * 分享
     */
    private void share() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare onekeyShare = new OnekeyShare();
        // 关闭sso授权
        onekeyShare.disableSSOWhenAuthorize();

        shareTitle = newsBean.getTitle();
        if (shareTitle == null) {
            shareTitle = " ";
        }
        Log.d("debug_share", "newsTitle:" + shareTitle);
        onekeyShare.setTitle(shareTitle);
        String imagePath = "http://mobile.newsapp.example/m5/appdown/logo.png";

        if (newsBean.getImages() != null
                && !newsBean.getImages().isEmpty()
                && newsBean.getImages().get(0) != null) {
            imagePath = (String) newsBean.getImages().get(0);
        }

        onekeyShare.setTitleUrl(newsBean.getDefaultUrl());
        onekeyShare.setText(shareTitle);
        onekeyShare.setImageUrl(imagePath);
        Log.d("debug_share", "defaultUrl:" + newsBean.getDefaultUrl());
        onekeyShare.setUrl(newsBean.getDefaultUrl());
        onekeyShare.setComment("很不错呦");
        onekeyShare.setSite(getString(R.string.app_name));
        onekeyShare.setSiteUrl("http://www.newssite.example");

        // For the two platform names checked below, the share type is forced to a web page, so the
        // post is shared as a link card with the URL set above.
        onekeyShare.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

                }


            }
        });
        onekeyShare.show(getActivity());
    }

    /**
     * Builds a single-line white text bubble, places it in a free row of the danmu container and
     * slides it from the container's width to minus the screen width. When the animation ends, the
     * bubble is removed and its row is released.
     */
    private void addDanmuView(String content, float alpha, int textColor, int type, String imagePath) {
        final LinearLayout danmuItemLayout = new LinearLayout(danmuContext);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.CENTER;
        danmuItemLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView danmuView = new TextView(danmuContext);
        danmuView.setTextSize(12.0F);
        danmuView.setText(content);
        danmuView.setSingleLine();
        danmuView.setBackgroundResource(R.drawable.danmu_shape);
        danmuView.setTextColor(Color.rgb(255, 255, 255));
        danmuView.setPadding(15, 5, 15, 5);
        LinearLayout.LayoutParams danmuLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        danmuLayoutParams.gravity = Gravity.CENTER;

        danmuItemLayout.addView(danmuView, danmuLayoutParams);

        // The start position is the container's width less its left padding only.
        int screenWidth = tanmuContainer.getRight() - tanmuContainer.getLeft() - tanmuContainer.getPaddingLeft();
        int yPos = nextDanmuPosition();
        // The tag holds the boxed row offset; when the animation ends, Set.remove matches that
        // Integer by value and frees the row.
        danmuItemLayout.setTag(yPos);
        // Every bubble gets a fixed height of 50 pixels and is placed by its top margin below the
        // container's top edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = yPos;
        Animation animation = AnimationHelper.createTranslateAnimation(danmuContext, screenWidth, -ScreenUtils.getScreenWidth(danmuContext));
        tanmuContainer.addView(danmuItemLayout, params);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tanmuContainer.removeView(danmuItemLayout);
                usedPositions.remove(danmuItemLayout.getTag());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        danmuItemLayout.startAnimation(animation);
    }


    /**
     * Top offsets of rows that currently hold a bubble; startDanmuThread clears the set when the
     * container is empty.
     */
    Set<Integer> usedPositions = new HashSet<>();

    // 随机取一个未被占用的弹幕行位置，最多重试 30 次
    private int nextDanmuPosition() {
        // The height and row count are measured once and cached. Before the container is laid out
        // the height is 0, the row count comes out 0 and the method throws, and the next call
        // measures again. For example, 410 pixels of height with 40-pixel rows gives 10 rows
        // spaced 41 apart, at offsets 0, 41, ... 369.
        if (tanmuAreaHeight == 0) {
            tanmuAreaHeight = tanmuContainer.getBottom() - tanmuContainer.getTop() - tanmuContainer.getPaddingTop() - tanmuContainer.getPaddingBottom();
        }
        if (tanmuRows == 0) {
            tanmuRows = tanmuAreaHeight / ScreenUtils.dp2px(danmuContext, tanmuBean.getTextSize() * (1 + tanmuBean.getAlpha()));
            if (tanmuRows == 0) {
                throw new RuntimeException("Not enough space to show text.");
            }
        }
        int result;
        int i = 0;
        // A random row is drawn until a free one is found, for at most 32 draws (i from 0 to 31).
        // If all 32 draws hit used rows, the last one drawn is returned, already occupied and not
        // added to the set again.
        while (true) {
            result = (int) (Math.random() * tanmuRows) * (tanmuAreaHeight / tanmuRows);
            if (!usedPositions.contains(result)) {
                usedPositions.add(result);
                break;
            }
            if (i > 30) {
                break;
            }
            i++;
        }
        return result;
    }

    /**
     * A new batch starts only when no bubble is still on screen; clearing usedPositions then is
     * safe because no animation is left to release a row.
     */
    final void startDanmuThread() {
        if (tanmuContainer.getChildCount() <= 0) {
            usedPositions.clear();
            new Thread(new CreateTanmuThread()).start();
        }
    }

    /**
     * Posts message 1 with the item index in arg1, then sleeps 2000 ms, so a batch of 5 messages
     * is spread over about 8 seconds. The thread only sleeps and posts, while MyHandler builds the
     * views on the thread it was created on, the main thread.
     */
    class CreateTanmuThread implements Runnable {
        @Override
        public void run() {
            if (tanmuBean.getMessages() != null) {
                int numberOfTanmu = tanmuBean.getMessages().length;
                for (int i = 0; i < numberOfTanmu; i++) {
                    handler.obtainMessage(1, i, 0).sendToTarget();
                    SystemClock.sleep(2000);
                }
            }
        }
    }

    /**
     * If the input method is active, the keyboard is hidden using the edit field's window token;
     * otherwise toggleSoftInput is used to switch it.
     */
    private void toggleKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Created in onCreateView on the main thread, so handleMessage runs on the main looper. The
     * weak reference lets a closed fragment be collected while messages are still queued.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NewsItemFragment> fragmentRef;

        MyHandler(NewsItemFragment fragment) {
            fragmentRef = new WeakReference<NewsItemFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    NewsItemFragment fragment = fragmentRef.get();
                    Log.d("Debug_Show", "handleMessage:1" + String.valueOf(fragment.tanmuBean));
                    // A collected fragment or a missing bean ends the message here without adding
                    // a view.
                    if (fragment != null && fragment.tanmuBean != null) {
                        int i = msg.arg1;
                        // arg1 indexes both the message array and the items list, so the items
                        // list must have at least as many entries as there are messages.
                        String message = fragment.tanmuBean.getMessages()[i];
                        ItemInfo itemInfo = (ItemInfo) fragment.tanmuBean.getItems().get(i);
                        Log.d("Debug_Show", "" + itemInfo);
                        String imagePath;
                        int type;
                        // An item without a URL becomes type 1 with the default user icon;
                        // otherwise it becomes type 0 with its URL.
                        if (itemInfo.getUrl() == null) {
                            type = 1;
                            imagePath = itemInfo.getDefaultUsrIcon();
                        } else {
                            type = 0;
                            imagePath = itemInfo.getUrl();
                        }
                        // The text size is scaled by a random factor between 1 and 1 plus the
                        // bean's alpha; for example, size 12, alpha 0.5 and a random 0.4 give 12 ×
                        // 1.2 = 14.4.
                        float alpha = (float) (fragment.tanmuBean.getTextSize() * (1 + Math.random() * fragment.tanmuBean.getAlpha()));
                        int textColor = fragment.tanmuBean.getTextColor();
                        // The bean's color is replaced by a fixed orange-red (249, 99, 68).
                        textColor = Color.rgb(249, 99, 68);
                        fragment.tanmuBean.getItems();
                        // Shows the message text, or the item's getContext text when the message
                        // is null; when both are null, the item is only logged.
                        if (message != null) {
                            fragment.addDanmuView(message, alpha, textColor, type, imagePath);
                        } else if (itemInfo.getContext() != null) {
                            fragment.addDanmuView(itemInfo.getContext(), alpha, textColor, type, imagePath);
                        } else {
                            LogUtils.debug("Debug_Danmu", "show:" + message + fragment.tanmuBean.getMessages()[0]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 用户线程
     */
    class MyUserThread extends Thread {
        /**
         * volatile, so that the false written by onStop on the main thread is seen by the looping
         * thread.
         */
        volatile boolean running = true;

        public MyUserThread() {
        }

        @Override
        public void run() {
            // Any exception inside the loop ends the thread without notice.
            try {
                // Waits 10 seconds, then records a browse. The loop also ends once the fragment
                // has no activity, and the flag is checked again after each sleep so that no
                // record follows onStop.
                while (running && getActivity() != null) {
                    SystemClock.sleep(10 * 1000);
                    if (!running) {
                        break;
                    }
                    recordBrowse("http://mobile.newsapp.example/v1/api/stat/browses/10039");
                    LogUtils.debug("Debug_NewsItem", "Thread");
                }
            } catch (Exception e) {

            }
        }
    }

}
