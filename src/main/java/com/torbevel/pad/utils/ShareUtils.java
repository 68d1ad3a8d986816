/*
 * Opens a ShareSDK share sheet for a link, a news item or a ShareBean, and holds per-platform
 * share helpers. Each static entry point initialises the SDK, fills an OnekeyShare with title,
 * link, text and image, falling back to fixed defaults for null values, appends tracking
 * parameters to the link, forces a webpage share type through a callback, and calls show last. The
 * private helpers fill Platform.ShareParams and share straight to one platform, reporting to the
 * listener held by the instance, its only state.
 */
package com.torbevel.pad.utils;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.torbevel.pad.R;
import com.torbevel.pad.bean.NewsBean;

import java.util.HashMap;

public class ShareUtils {

	/**
	 * Shared by every private share helper; its callbacks do nothing, so share results are not
	 * acted on.
	 */
	private MyPlatformlistener platformListener = new MyPlatformlistener();

	public static void shareLink(Context context, String title, String webAddress, long userId, String resourceId) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();

		// 设置分享时显示的标题
		// 分享内容标题长度限制
		if (title != null) {
			// Titles longer than 15 chars are cut to their first 15 UTF-16 chars, e.g. a 20-char
			// title keeps chars 0 to 14; shorter titles pass unchanged.
			if (title.length() > 15) {
				oks.setTitle(title.substring(0, 15));
			} else {
				oks.setTitle(title);
			}
		} else {
			oks.setTitle("今日发现");
		}
		// For webAddress 'h/a', userId 42 and resourceId '7' this yields
		// 'h/a?share=1&sharedate=<millis>&fuid=42&rid=7&appVersion=<version>'; userId 0 drops the
		// fuid part.
		String shareUrl = webAddress + "?share=1&sharedate=" + System.currentTimeMillis();
		if (userId != 0)
			shareUrl += "&fuid=" + userId;
		shareUrl += "&rid=" + resourceId + "&appVersion=" + SystemUtils.getAppVersion();
		LogUtils.debug("debug_newsItemfragmentNew", "share_url:" + shareUrl);
		oks.setTitleUrl(shareUrl);
		// 分享具体描述信息
		oks.setText("今日发现滴滴双11大促送你100元打车券");
		oks.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
		oks.setUrl(shareUrl);
		oks.setComment("今日发现滴滴双11大促送你100元打车券");
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.sitehome.example");
		// Runs for each chosen platform before sending and sets the share type to webpage whatever
		// the platform.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		});
		oks.show(context);
	}

	public static void shareNews(Context context, NewsBean newsBean, long userId) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// Unlike shareLink, the news title is used at any length.
		String title = newsBean.getTitle();
		if (title != null) {
			oks.setTitle(title);
		} else {
			oks.setTitle("今日发现");
		}
		String defaultUrl = newsBean.getDefaultUrl();
		// Takes the link from getSourceUrl when the news has no default URL.
		if (defaultUrl == null) {
			defaultUrl = newsBean.getSourceUrl();
		}
		String shareUrl = defaultUrl + "?share=1&sharedate=" + System.currentTimeMillis();
		// 用户id不为0时在分享地址后面添加用户id
		if (userId != 0)
			shareUrl += "&fuid=" + userId;
		shareUrl += "&rid=" + newsBean.getId() + "&appVersion=" + SystemUtils.getAppVersion();
		LogUtils.debug("debug_newsItemfragmentNew", "share_url:" + shareUrl);
		oks.setTitleUrl(shareUrl);
		if (title != null) {
			oks.setText(title);
		} else {
			oks.setText("我是分享文本");
		}
		// Uses the first image when the list is non-empty and its first entry is not null; a null
		// list, an empty list or a null first entry gets the default logo.
		if (newsBean.getImages() != null) {
			if (!newsBean.getImages().isEmpty() && newsBean.getImages().get(0) != null) {
				oks.setImageUrl((String) newsBean.getImages().get(0));
			} else {
				oks.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
			}
		} else {
			oks.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
		}

		oks.setUrl(shareUrl);
		// The comment gets the raw title, which may be null, unlike setTitle above.
		oks.setComment(title);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.sitehome.example");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		});
		oks.show(context);
	}

	public static void shareBean(Context context, ShareBean shareBean) {
		ShareSDK.initSDK(context);
		LogUtils.debug("debug_newsItemfragmentNew", "context:" + context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		String title = shareBean.getShareTitle();
		// 设置分享时显示的标题
		if (title != null) {
			oks.setTitle(title);
		} else {
			oks.setTitle("今日发现");
		}
		String url = shareBean.getShareUrl();
		// A null URL skips the query parameters and the title URL, and setUrl below then receives
		// null.
		if (url != null) {
			// appendParams true means the URL is used exactly as given.
			if(!shareBean.getAppendParams()){
				url += "?share=1&sharedate=" + System.currentTimeMillis();
				// 用户id不为0时在分享地址后面添加用户id
				if (shareBean.getUserId() != 0)
					url += "&fuid=" + shareBean.getUserId();
				// The string id wins when set; otherwise the numeric id is used, which is 0 if
				// never set since it is a long field.
				if(shareBean.getShareResourceIdString()!=null)
					url+="&rid="+shareBean.getShareResourceIdString()+"&appVersion="+SystemUtils.getAppVersion();
				else
					url += "&rid=" + shareBean.getShareResourceId()+"&appVersion="+SystemUtils.getAppVersion();
			}
			LogUtils.debug("debug_newsItemfragmentNew", "share_url:" + url);
			oks.setTitleUrl(url);
		}
		// 分享内容描述信息
		if (shareBean.getShareText() != null) {
			oks.setText(shareBean.getShareText());
		} else {
			oks.setText("今日发现为你推荐");
		}
		if (shareBean.getImageUrl() != null) {
			oks.setImageUrl(shareBean.getImageUrl());
		} else {
			oks.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
		}
		oks.setUrl(url);
		oks.setComment(title);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.sitehome.example");
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
			}
		});

		oks.show(context);

	}

	public static void showShareDialog(Context context, ShareBean shareBean) {
		// Returns without action when either argument is null.
		if(context==null||shareBean==null){
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).create();
	}

	/**
	 * Does nothing for a null bean; otherwise fills QQ share params with defaults for null fields
	 * and sends straight to QQ, with no share sheet.
	 */
	private void shareToQq(ShareBean shareBean) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (shareBean != null) {
			if (shareBean.getShareTitle() != null) {
				sp.setTitle(shareBean.getShareTitle());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getShareUrl() != null) {
				sp.setTitleUrl(shareBean.getShareUrl());
			} else {
				// A null share URL becomes an empty title URL rather than being left unset.
				sp.setTitleUrl("");
			}
			if (shareBean.getShareText() != null) {
				sp.setText(shareBean.getShareText());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getImageUrl() != null) {
				sp.setImageUrl(shareBean.getImageUrl());
			} else {
				sp.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
			}
			sp.setSite("今日发现");
			sp.setSiteUrl("http://www.discover.example");
			// The listener is attached before share so the callbacks are in place when the result
			// comes back.
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(platformListener);
			qq.share(sp);
		}
	}

	/**
	 * Same fields and defaults as shareToQq, sent to QZone.
	 */
	private void shareToQZone(ShareBean shareBean) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (shareBean != null) {
			if (shareBean.getShareTitle() != null) {
				sp.setTitle(shareBean.getShareTitle());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getShareUrl() != null) {
				sp.setTitleUrl(shareBean.getShareUrl());
			} else {
				sp.setTitleUrl("");
			}
			if (shareBean.getShareText() != null) {
				sp.setText(shareBean.getShareText());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getImageUrl() != null) {
				sp.setImageUrl(shareBean.getImageUrl());
			} else {
				sp.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
			}
			sp.setSite("今日发现");
			sp.setSiteUrl("http://www.discover.example");
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			qzone.setPlatformActionListener(platformListener);
			qzone.share(sp);
		}
	}

	/**
	 * Sends only text and image to Sina Weibo; no title, link or site is set.
	 */
	private void shareToSinaWeibo(ShareBean shareBean) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (shareBean != null) {
			if (shareBean.getShareText() != null) {
				sp.setText(shareBean.getShareText());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getImageUrl() != null) {
				sp.setImageUrl(shareBean.getImageUrl());
			} else {
				sp.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
			}
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(platformListener);
			weibo.share(sp);
		}
	}

	/**
	 * Fills title, link, text, image and site like shareToQq, but for WeChat.
	 */
	private void shareToWechat(ShareBean shareBean) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (shareBean != null) {
			if (shareBean.getShareTitle() != null) {
				sp.setTitle(shareBean.getShareTitle());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getShareUrl() != null) {
				sp.setTitleUrl(shareBean.getShareUrl());
			} else {
				sp.setTitleUrl("");
			}
			if (shareBean.getShareText() != null) {
				sp.setText(shareBean.getShareText());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getImageUrl() != null) {
				sp.setImageUrl(shareBean.getImageUrl());
			} else {
				sp.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
			}
			sp.setSite("今日发现");
			sp.setSiteUrl("http://www.discover.example");
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(platformListener);
			// Image share type, so the share is sent as an image rather than a webpage.
			sp.setShareType(Platform.SHARE_IMAGE);
			wechat.share(sp);
		}
	}

	/**
	 * Unlike shareToWechat, a null title falls back into the title itself, a null URL leaves the
	 * title URL unset, and no site is set.
	 */
	private void shareToWechatWithTitle(ShareBean shareBean) {
		if (shareBean != null) {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			if (shareBean.getShareTitle() != null) {
				sp.setTitle(shareBean.getShareTitle());
			} else {
				sp.setTitle("今日发现为你推荐");
			}
			if (shareBean.getShareText() != null) {
				sp.setText(shareBean.getShareText());
			} else {
				sp.setText("今日发现为你推荐");
			}
			if (shareBean.getShareUrl() != null) {
				sp.setTitleUrl(shareBean.getShareUrl());
			}
			if (shareBean.getImageUrl() != null) {
				sp.setImageUrl(shareBean.getImageUrl());
			} else {
				sp.setImageUrl("http://cdn.sharehost.example/m5/appdown/logo.png");
			}
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			sp.setShareType(Platform.SHARE_IMAGE);
			wechat.setPlatformActionListener(platformListener);
			wechat.share(sp);
		}
	}

	/**
	 * All three callbacks are empty, so completion, error and cancel all lead to no action.
	 */
	private class MyPlatformlistener implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		}

		@Override
		public void onError(Platform platform, int action, Throwable error) {
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	}
}
