// Stand-in for the Easemob helpdesk Callback, written from this app's calls (ChatClient register,
// login and logout report through it).
package com.hyphenate.helpdesk.callback;

public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
