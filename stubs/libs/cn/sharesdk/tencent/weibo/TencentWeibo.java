// Stand-in for ShareSDK's TencentWeibo platform (its SDK is not served): behaves as the stand-in Platform.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
    public static final String NAME = "TencentWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
