package com.torbevel.pad.news.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class NewsCreateCCTVNFreagment$9
  implements ShareContentCustomizeCallback
{
  final NewsCreateCCTVNFreagment fragment;

  NewsCreateCCTVNFreagment$9(NewsCreateCCTVNFreagment paramNewsCreateCCTVNFreagment)
  {
    this.fragment = paramNewsCreateCCTVNFreagment;
  }

  @Override
  public void onShare(Platform paramPlatform, Platform.ShareParams paramShareParams)
  {
    // WeChat targets share the local image instead of the default content
    if (("Wechat".equals(paramPlatform.getName())) || ("WechatMoments".equals(paramPlatform.getName())))
    {
      // Share type 2 is set only for the two WeChat platforms; other platforms keep their default
      // share parameters.
      paramShareParams.setShareType(2);
      // Requires shareImageFile to be set before sharing to WeChat, since its path is read here.
      paramShareParams.setImagePath(this.fragment.shareImageFile.getAbsolutePath());
      paramShareParams.setImageUrl("http://mobile.example/m5/appdown/logo.png");
    }
  }
}
