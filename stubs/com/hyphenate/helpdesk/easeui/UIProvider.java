// Stand-in for the Easemob helpdesk UI layer entry point, written from this app's calls:
// UIProvider.getInstance().init(context). The chat screen of this app (huanxin.ChatActivity) is its
// own, so there is nothing to set up.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {

    private static final UIProvider INSTANCE = new UIProvider();

    private UIProvider() {
    }

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
