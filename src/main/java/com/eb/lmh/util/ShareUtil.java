/*
 * Shares content to social platforms through ShareSDK. showShare opens the OnekeyShare panel with
 * a title, text, image and link. The four image helpers each send one image straight to a single
 * platform. Each helper builds SHARE_IMAGE params, looks the platform up by its NAME, installs a
 * listener that forwards completion, the error message or cancel to an onShareCallBack, and then
 * calls share.
 */
package com.eb.lmh.util;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eb.lmh.R;

import java.util.HashMap;
import java.util.List;

public class ShareUtil {

    /**
     * A null platform leaves the choice of target to the OnekeyShare panel; a platform name sends
     * straight to that platform. url is used as the title link, the content link and the site
     * link.
     */
    public static void showShare(Activity context, String platform, String title, String description, String img, String url) {

        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // Results of this share are received here and then dropped.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Makes authorization during sharing go through the SDK's own authorization flow instead
        // of single sign-on.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        // A null description becomes empty text. setComment below still receives the raw value,
        // which may be null.
        if (description != null) {
            oks.setText(description);
        } else {
            oks.setText("");
        }
        oks.setImageUrl(img);
        oks.setUrl(url);
        oks.setComment(description);
        // The site name is taken from the app_name string resource.
        oks.setSite(context.getResources().getString(R.string.app_name));
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(context);
    }

    //分享图片至微信
    public static void shareImgToWeChat(String imgUrl, onShareCallBack onShareCallBack) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText("");
        sp.setImagePath(imgUrl);
        Platform pf = ShareSDK.getPlatform(Wechat.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareCallBack.onComplete();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // throwable.getMessage() can be null, so callers may receive a null error string.
                onShareCallBack.onError(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareCallBack.onCancel();
            }
        });
        // The outcome is delivered later through the listener above, not through a return value.
        pf.share(sp);
    }

    //分享图片至QQ
    public static void shareImgToQQ(String imgUrl, onShareCallBack onShareCallBack) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText("");
        sp.setImagePath(imgUrl);
        Platform pf = ShareSDK.getPlatform(QQ.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareCallBack.onComplete();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                onShareCallBack.onError(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareCallBack.onCancel();
            }
        });
        pf.share(sp);
    }

    //分享图片至新浪微博
    public static void shareImgToSina(String imgUrl, onShareCallBack onShareCallBack) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText("");
        sp.setImagePath(imgUrl);
        Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareCallBack.onComplete();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                onShareCallBack.onError(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareCallBack.onCancel();
            }
        });
        pf.share(sp);
    }

    //分享图片至微信朋友圈
    public static void shareImgToWechatMoments(List<String> imgUrl, onShareCallBack onShareCallBack) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setText("text");
        sp.setImagePath(imgUrl.get(0));
        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareCallBack.onComplete();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Logs the action code and both forms of the throwable before forwarding its
                // message.
                Log.e("xing", "onError i = " + i);
                Log.e("xing", "onError throwable = " + throwable.getMessage());
                Log.e("xing", "onError throwable = " + throwable.toString());
                onShareCallBack.onError(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareCallBack.onCancel();
            }
        });
        pf.share(sp);
    }

    /**
     * Result hooks for the image helpers. The SDK listener maps to them one to one, and onError
     * receives the throwable's message, which may be null.
     */
    public interface onShareCallBack {
        public void onComplete();

        public void onError(String error);

        public void onCancel();
    }
}
