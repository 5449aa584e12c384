// Stand-in for ShareSDK's WeChat-Moments platform, written from this app's calls: only its NAME is used,
// with ShareSDK.getPlatform(NAME).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
