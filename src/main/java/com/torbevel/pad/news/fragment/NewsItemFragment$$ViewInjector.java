/*
 * Binds the fragment's view fields and click handlers to the views of its layout. inject fills 19
 * fields from nested finder.a calls keyed by a layout id and casts each result to the field's
 * widget type. It also gives seven of those views a listener that forwards clicks to the
 * fragment's onViewClicked. reset sets the same 19 fields back to null, so any field read after
 * reset and before the next inject is null.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbevel.pad.R;

/**
 * The class is generic over T so that the injector accepts NewsItemFragment or a subclass. It
 * writes the fields directly, so those fields cannot be private.
 */
public class NewsItemFragment$$ViewInjector<T extends NewsItemFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T fragment, Object source) {
        // Each plain field takes the inner finder.a result for source and the id. It then takes an
        // outer finder.a call on that result with the same id and a label naming the field. The
        // cast throws ClassCastException if a different widget type sits at that id.
        fragment.tvDanmu1 = (TextView)finder.a((View)finder.a(source, R.id.tv_danmu1, "field 'tvDanmu1'"), R.id.tv_danmu1, "field 'tvDanmu1'");
        fragment.tvDanmu2 = (TextView)finder.a((View)finder.a(source, R.id.tv_danmu2, "field 'tvDanmu2'"), R.id.tv_danmu2, "field 'tvDanmu2'");
        fragment.tvDanmu3 = (TextView)finder.a((View)finder.a(source, R.id.tv_danmu3, "field 'tvDanmu3'"), R.id.tv_danmu3, "field 'tvDanmu3'");
        fragment.layoutDanmu = (FrameLayout)finder.a((View)finder.a(source, R.id.layout_danmu, "field 'layoutDanmu'"), R.id.layout_danmu, "field 'layoutDanmu'");
        fragment.tv_title = (TextView)finder.a((View)finder.a(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        fragment.layoutNewsHeader = (RelativeLayout)finder.a((View)finder.a(source, R.id.layout_news_header, "field 'layoutNewsHeader'"), R.id.layout_news_header, "field 'layoutNewsHeader'");
        fragment.mWebView = (WebView)finder.a((View)finder.a(source, R.id.webview_browser, "field 'mWebView'"), R.id.webview_browser, "field 'mWebView'");
        // mViewProgress is the bar that the fragment's WebViewClient shows and hides. That client
        // null-checks it because reset clears this field.
        fragment.mViewProgress = (ProgressBar)finder.a((View)finder.a(source, R.id.webview_progressbar, "field 'mViewProgress'"), R.id.webview_progressbar, "field 'mViewProgress'");
        fragment.mParent = (RelativeLayout)finder.a((View)finder.a(source, R.id.web_frame_layout, "field 'mParent'"), R.id.web_frame_layout, "field 'mParent'");
        // For each clickable view, the inner result is kept in a local so that one object both
        // fills the field and receives the listener. The label names the Onclick method as well.
        View popCommentView = (View)finder.a(source, R.id.comment_to_pop_ll, "field 'mPopComment' and method 'Onclick'");
        fragment.mPopComment = (LinearLayout)finder.a(popCommentView, R.id.comment_to_pop_ll, "field 'mPopComment'");
        // Each clickable view gets its own listener class, but all seven forward to onViewClicked
        // with the clicked view.
        popCommentView.setOnClickListener(new NewsItemFragment$$ViewInjector$1(this, fragment));
        View sendView = (View)finder.a(source, R.id.btn_send, "field 'btnNewsComment' and method 'Onclick'");
        fragment.btnNewsComment = (TextView)finder.a(sendView, R.id.btn_send, "field 'btnNewsComment'");
        sendView.setOnClickListener(new NewsItemFragment$$ViewInjector$2(this, fragment));
        fragment.detailsBottom = (LinearLayout)finder.a((View)finder.a(source, R.id.details_bottom, "field 'detailsBottom'"), R.id.details_bottom, "field 'detailsBottom'");
        View backView = (View)finder.a(source, R.id.btn_back, "field 'btnBack' and method 'Onclick'");
        fragment.btnBack = (ImageView)finder.a(backView, R.id.btn_back, "field 'btnBack'");
        backView.setOnClickListener(new NewsItemFragment$$ViewInjector$3(this, fragment));

        View moreView = (View)finder.a(source, R.id.btn_more, "field 'btnMore' and method 'Onclick'");
        fragment.btnMore = (ImageView)finder.a(moreView, R.id.btn_more, "field 'btnMore'");
        moreView.setOnClickListener(new NewsItemFragment$$ViewInjector$4(this, fragment));
        View commentView = (View)finder.a(source, R.id.btn_comment, "field 'btnComment' and method 'Onclick'");
        fragment.btnComment = (TextView)finder.a(commentView, R.id.btn_comment, "field 'btnComment'");
        commentView.setOnClickListener(new NewsItemFragment$$ViewInjector$5(this, fragment));
        View tipView = (View)finder.a(source, R.id.img_comment_tip, "field 'imgTip' and method 'Onclick'");
        fragment.imgTip = (RadioButton)finder.a(tipView, R.id.img_comment_tip, "field 'imgTip'");
        tipView.setOnClickListener(new NewsItemFragment$$ViewInjector$6(this, fragment));
        // txtTipNum sits among the clickable views but is a plain field, so it gets no listener.
        fragment.txtTipNum = (TextView)finder.a((View)finder.a(source, R.id.news_tip_num, "field 'txtTipNum'"), R.id.news_tip_num, "field 'txtTipNum'");
        View shareView = (View)finder.a(source, R.id.img_comment_share, "field 'imgShar' and method 'Onclick'");
        fragment.imgShar = (ImageView)finder.a(shareView, R.id.img_comment_share, "field 'imgShar'");
        shareView.setOnClickListener(new NewsItemFragment$$ViewInjector$7(this, fragment));
        fragment.hsFriends = (HorizontalScrollView)finder.a((View)finder.a(source, R.id.news_fragment_friends_hs, "field 'hsFriends'"), R.id.news_fragment_friends_hs, "field 'hsFriends'");
    }

    /**
     * Clears the 19 fields that inject set, in the same order. Listeners already set on the views
     * are not removed here.
     */
    @Override
    public void reset(T fragment) {
        fragment.tvDanmu1 = null;
        fragment.tvDanmu2 = null;
        fragment.tvDanmu3 = null;
        fragment.layoutDanmu = null;
        fragment.tv_title = null;
        fragment.layoutNewsHeader = null;
        fragment.mWebView = null;
        fragment.mViewProgress = null;
        fragment.mParent = null;
        fragment.mPopComment = null;
        fragment.btnNewsComment = null;
        fragment.detailsBottom = null;
        fragment.btnBack = null;
        fragment.btnMore = null;
        fragment.btnComment = null;
        fragment.imgTip = null;
        fragment.txtTipNum = null;
        fragment.imgShar = null;
        fragment.hsFriends = null;
    }
}
