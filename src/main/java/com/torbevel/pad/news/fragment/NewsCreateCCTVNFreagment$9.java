package com.torbevel.pad.news.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class NewsCreateCCTVNFreagment$9
  implements ShareContentCustomizeCallback
{
  final NewsCreateCCTVNFreagment fragment;

  NewsCreateCCTVNFreagment$9(NewsCreateCCTVNFreagment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onShare(Platform platform, Platform.ShareParams paramsToShare)
  {
    // WeChat targets share the local image instead of the default content
    if (("Wechat".equals(platform.getName())) || ("WechatMoments".equals(platform.getName())))
    {
      // The image share type is set only for the two WeChat platforms; other platforms keep their default
      // share parameters.
      paramsToShare.setShareType(Platform.SHARE_IMAGE);
      // Requires shareImageFile to be set before sharing to WeChat, since its path is read here.
      paramsToShare.setImagePath(this.fragment.shareImageFile.getAbsolutePath());
      paramsToShare.setImageUrl("http://mobile.example/m5/appdown/logo.png");
    }
  }
}
