package com.eb.lmh.util.shareImg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares saved pictures to WeChat friends or QQ through ShareSDK, one image share per file, and
 * shows one toast when they are all done (or at the first failure).
 */
public class ShareManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ShareManager(Context context) {
        // The application context is kept, so toasts can still show after the calling activity is
        // gone.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param flag     kept for the callers (0); not used
     * @param paths    local image files
     * @param text     text sent with each image
     * @param platform "wchat" for WeChat friends, "qq" for QQ
     */
    public void setShareImage(int flag, List<String> paths, String text, String platform) {
        // An empty or null list shows a toast and starts no share.
        if (paths == null || paths.isEmpty()) {
            toast("没有可分享的图片");
            return;
        }
        // Any platform value other than "qq", including null, shares to WeChat friends.
        Platform pf = ShareSDK.getPlatform("qq".equals(platform) ? QQ.NAME : Wechat.NAME);
        // A success toast needs every share to complete. The first error or cancel ends the batch,
        // and later callbacks show nothing. With three paths, complete, error, complete shows only
        // the failure toast.
        final AtomicInteger remaining = new AtomicInteger(paths.size());
        final AtomicBoolean ended = new AtomicBoolean(false);
        pf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (remaining.decrementAndGet() == 0 && ended.compareAndSet(false, true)) {
                    toast("分享成功");
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (ended.compareAndSet(false, true)) {
                    toast("分享失败");
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (ended.compareAndSet(false, true)) {
                    toast("取消分享");
                }
            }
        });
        for (String path : paths) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setText(text);
            sp.setImagePath(path);
            pf.share(sp);
        }
    }

    private void toast(final String msg) {
        // Platform callbacks may arrive off the main thread, so the toast is posted to the main
        // looper.
        handler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
