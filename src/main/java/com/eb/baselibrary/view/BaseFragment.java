package com.eb.baselibrary.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreateView inflates setLayoutId(), binds the @Bind fields, runs
 * initData() and returns the view. MessageEvents posted between onCreate and onDestroy reach
 * handlerMessageEvent on the main thread. Also toasts and a progress dialog, and an empty
 * View.OnClickListener so subclasses can pass themselves as click listener.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private Dialog progressDialog;

    protected abstract int setLayoutId();

    /**
     * Runs each time the view is created, after binding.
     */
    public void initData() {
    }

    /**
     * Every MessageEvent posted while the fragment exists, on the main thread.
     */
    public void handlerMessageEvent(MessageEvent messageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseMessageEvent(MessageEvent messageEvent) {
        handlerMessageEvent(messageEvent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(setLayoutId(), container, false);
        // Binding comes first so @Bind fields are set when initData runs.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Registration spans onCreate to onDestroy, not the view's lifetime. Events can therefore
        // arrive after onDestroyView, when bound views are stale.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showTipToast(String text) {
        ToastUtils.getInstanse().showText(getActivity(), text);
    }

    public void showErrorToast(String text) {
        ToastUtils.getInstanse().showErrorText(getActivity(), text);
    }

    public void showSuccessToast(String text) {
        ToastUtils.getInstanse().showSuccessText(getActivity(), text);
    }

    public void showProgressDialog() {
        // A dialog cannot be shown on a missing or finishing activity, so nothing is shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            // Created once per fragment and reused, so repeated calls never stack dialogs.
            progressDialog = BaseToastActivity.createProgressDialog(getActivity());
        }
        // Always resets to the default text. Unlike the activity version, this one takes no text.
        BaseToastActivity.setProgressText(progressDialog, BaseToastActivity.DEFAULT_PROGRESS_TEXT);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
