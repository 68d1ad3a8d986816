/*
 * Share-content callback that forces every share, on whichever platform, to the web page share
 * type. It leaves the other ShareParams fields as given.
 */
package com.torbevel.pad.news.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class NewsItemFragment$37 implements ShareContentCustomizeCallback {
    NewsItemFragment$37(NewsItemFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams shareparams) {
        shareparams.setShareType(Platform.SHARE_WEBPAGE);
    }

    final NewsItemFragment owner;
}
