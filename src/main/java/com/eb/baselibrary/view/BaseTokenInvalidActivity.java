package com.eb.baselibrary.view;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds the "login expired" dialog that the network layer opens on the top activity when the
 * server answers code 411.
 */
public class BaseTokenInvalidActivity extends BaseToastActivity {
    /**
     * Activity whose token dialog is up. Parallel requests can all answer 411, and only one
     * dialog may show at a time, whichever activity asks.
     */
    private static BaseTokenInvalidActivity tokenDialogOwner;

    /**
     * Shows the dialog unless one is already up. It cannot be closed by back or an outside tap.
     * Its button marks the user logged out and posts MessageEvent("reLogin"), which MainActivity
     * answers by closing every screen and opening the login.
     */
    public void showTokenInvalidDialog() {
        // A dialog owned by a finishing activity no longer counts, so a newer activity can show
        // its own.
        if (tokenDialogOwner != null && !tokenDialogOwner.isFinishing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The claim is made before showing, so further 411 answers on the main thread find an
        // owner and return.
        tokenDialogOwner = this;
        DialogUtil.showOKDialog(this, "提示", "登录已失效，请重新登录", "确定", new DialogUtil.DialogClickLisenter() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                UserUtil.getInstanse().setLogin(false);
                EventBus.getDefault().post(new MessageEvent("reLogin"));
            }

            @Override
            public void onDismiss() {
                // Only the owner clears the field, so a later owner's claim is not undone.
                if (tokenDialogOwner == BaseTokenInvalidActivity.this) {
                    tokenDialogOwner = null;
                }
            }
        }, false);
    }

    @Override
    protected void onDestroy() {
        // Releases the claim when the activity is destroyed without onDismiss clearing it. The
        // static field then no longer holds this activity.
        if (tokenDialogOwner == this) {
            tokenDialogOwner = null;
        }
        super.onDestroy();
    }
}
