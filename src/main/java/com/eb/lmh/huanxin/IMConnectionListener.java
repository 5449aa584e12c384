/*
 * Listens for chat-client connection changes and only logs a connect. On a disconnect with code
 * 202, 204, 206 or 207, it moves to the held Activity's UI thread, finishes any open ChatActivity
 * and logs out.
 */
package com.eb.lmh.huanxin;

import android.app.Activity;
import android.util.Log;

import com.hyphenate.chat.ChatClient;

public class IMConnectionListener implements ChatClient.ConnectionListener{

    private Activity activity;

    public IMConnectionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        Log.e("onConnected","onConnected");
    }

    @Override
    public void onDisconnected(int errorCode) {
        if (errorCode == 204 ||
                errorCode == 206 ||
                errorCode == 202 ||
                errorCode == 207) {
            //出现这些错误码时关闭聊天页面并退出登录
            Log.e("onDisconnected",errorCode+"");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ChatActivity.instance!=null){
                        ChatActivity.instance.finish();
                    }
                    // Passing null as the callback means the result of the logout is not reported
                    // back.
                    ChatClient.getInstance().logout(false,null);
                }
            });
        }
    }
}
