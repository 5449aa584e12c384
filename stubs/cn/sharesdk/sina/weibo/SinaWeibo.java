// Stand-in for ShareSDK's Sina-Weibo platform, written from this app's calls: only its NAME is used,
// with ShareSDK.getPlatform(NAME).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
