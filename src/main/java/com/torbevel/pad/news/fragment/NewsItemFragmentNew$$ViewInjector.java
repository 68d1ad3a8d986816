/*
 * Binds the news fragment's layout views to its fields and attaches click listeners to seven of
 * them, all of which call onControlClick. inject looks up each view by resource id under source
 * through the ButterKnife Finder. findRequiredView throws if an id is missing, and castView throws
 * if the view is not the expected widget type. reset nulls each of the 17 fields that inject
 * assigns, so the fragment stops referencing the old view hierarchy. inject must run before the
 * fragment reads any of these fields.
 */
package com.torbevel.pad.news.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torbevel.pad.R;
import com.torbevel.pad.utils.voiceComment.MyWebview;

/**
 * Typed on T so that the same injector serves NewsItemFragmentNew or any subclass of it, writing
 * directly to the fragment's fields.
 */
public class NewsItemFragmentNew$$ViewInjector<T extends NewsItemFragmentNew> implements ButterKnife.Injector<T> {
  /**
   * Fields are assigned one after another, so if a lookup or cast throws partway through, the
   * fields assigned before it stay set and the later ones do not.
   */
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvDanmu1 = ((TextView)finder.castView(finder.findRequiredView(source, R.id.tv_danmu1, "field 'tvDanmu1'"), R.id.tv_danmu1, "field 'tvDanmu1'"));
    target.tvDanmu2 = ((TextView)finder.castView(finder.findRequiredView(source, R.id.tv_danmu2, "field 'tvDanmu2'"), R.id.tv_danmu2, "field 'tvDanmu2'"));
    target.tvDanmu3 = ((TextView)finder.castView(finder.findRequiredView(source, R.id.tv_danmu3, "field 'tvDanmu3'"), R.id.tv_danmu3, "field 'tvDanmu3'"));
    target.layoutDanmu = ((FrameLayout)finder.castView(finder.findRequiredView(source, R.id.layout_danmu, "field 'layoutDanmu'"), R.id.layout_danmu, "field 'layoutDanmu'"));
    target.tv_title = ((TextView)finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'"));
    target.layoutNewsHeader = ((RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.layout_news_header, "field 'layoutNewsHeader'"), R.id.layout_news_header, "field 'layoutNewsHeader'"));
    target.mWebView = ((MyWebview)finder.castView(finder.findRequiredView(source, R.id.webview_browser, "field 'mWebView'"), R.id.webview_browser, "field 'mWebView'"));
    target.mParent = ((RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.web_frame_layout, "field 'mParent'"), R.id.web_frame_layout, "field 'mParent'"));
    // A clickable view is kept in a local so the same instance can be both cast into its field and
    // given its listener. The description names the field and the method, so a missing-view error
    // mentions both.
    View sendView = finder.findRequiredView(source, R.id.btn_send, "field 'btnNewsComment' and method 'Onclick'");
    target.btnNewsComment = ((TextView)finder.castView(sendView, R.id.btn_send, "field 'btnNewsComment'"));
    // Each clickable view gets its own listener instance, $1 to $7 in binding order, and every one
    // of them forwards to onControlClick.
    sendView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$1(this, target));
    target.detailsBottom = ((LinearLayout)finder.castView(finder.findRequiredView(source, R.id.details_bottom, "field 'detailsBottom'"), R.id.details_bottom, "field 'detailsBottom'"));
    View backView = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'Onclick'");
    target.btnBack = ((ImageView)finder.castView(backView, R.id.btn_back, "field 'btnBack'"));
    backView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$2(this, target));
    View moreView = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'Onclick'");
    target.btnMore = ((ImageView)finder.castView(moreView, R.id.btn_more, "field 'btnMore'"));
    moreView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$3(this, target));
    View commentView = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'Onclick'");
    target.btnComment = ((TextView)finder.castView(commentView, R.id.btn_comment, "field 'btnComment'"));
    commentView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$4(this, target));
    View tipView = finder.findRequiredView(source, R.id.img_comment_tip, "field 'imgTip' and method 'Onclick'");
    target.imgTip = ((RadioButton)finder.castView(tipView, R.id.img_comment_tip, "field 'imgTip'"));
    tipView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$5(this, target));
    View shareView = finder.findRequiredView(source, R.id.img_comment_share, "field 'imgShar' and method 'Onclick'");
    target.imgShar = ((ImageView)finder.castView(shareView, R.id.img_comment_share, "field 'imgShar'"));
    shareView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$6(this, target));
    target.hsFriends = ((HorizontalScrollView)finder.castView(finder.findRequiredView(source, R.id.news_fragment_friends_hs, "field 'hsFriends'"), R.id.news_fragment_friends_hs, "field 'hsFriends'"));
    View reloadView = finder.findRequiredView(source, R.id.btn_webview_reload, "field 'btnReload' and method 'Onclick'");
    target.btnReload = ((ImageView)finder.castView(reloadView, R.id.btn_webview_reload, "field 'btnReload'"));
    reloadView.setOnClickListener(new NewsItemFragmentNew$$ViewInjector$7(this, target));
  }

  /**
   * Clears exactly the fields that inject assigned, one for one; a field added to inject needs a
   * matching null here.
   */
  @Override
  public void reset(T target) {
    target.tvDanmu1 = null;
    target.tvDanmu2 = null;
    target.tvDanmu3 = null;
    target.layoutDanmu = null;
    target.tv_title = null;
    target.layoutNewsHeader = null;
    target.mWebView = null;
    target.mParent = null;
    target.btnNewsComment = null;
    target.detailsBottom = null;
    target.btnBack = null;
    target.btnMore = null;
    target.btnComment = null;
    target.imgTip = null;
    target.imgShar = null;
    target.hsFriends = null;
    target.btnReload = null;
  }
}
