// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback: lets the caller adjust the
// share parameters for a platform just before the share.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
