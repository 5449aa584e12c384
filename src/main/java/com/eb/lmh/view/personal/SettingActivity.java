/*
 * Runs the settings screen. It shows the user's masked phone, markup price and cache size, and,
 * once the personal-center request returns, the portrait, name and member level. One
 * double-click-guarded handler routes each row to another screen, a bottom dialog, a permission
 * request or a controller call. Network work goes through a lazily created PersonalController,
 * whose callbacks drive the views, the toasts and the shared progress dialog. Results from the
 * nickname screen and the picture selector come back through onActivityResult, which chains a
 * nickname save or an upload followed by a portrait update. The update check compares version
 * strings and hands downloads to XUpdate.
 */
package com.eb.lmh.view.personal;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.CleanMessageUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.RoundImageView;
import com.eb.lmh.R;
import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.bean.PersonalCenterBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.bean.UploadImgBean;
import com.eb.lmh.bean.VersionsNewBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.HProgressDialogUtils;
import com.eb.lmh.util.OKHttpUpdateHttpService;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.common.WebviewLoadDataActivity;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.view.login.AgreeActivity;
import com.eb.lmh.view.login.LoginActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.exceptions.HyphenateException;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Starts the screen with a plain Intent and no extras; everything shown is read from UserUtil
     * or fetched on load.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * The bound fields are package-private so SettingActivity$$ViewBinder can assign them. They
     * stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    @Bind(R.id.tvForward)
    TextView tvForward;
    @Bind(R.id.tvMemberLevel)
    TextView tvMemberLevel;
    @Bind(R.id.tvCacheSize)
    TextView tvCacheSize;
    @Bind(R.id.ivHead)
    RoundImageView ivHead;

    /**
     * Whichever request method runs first creates this, and later calls reuse it. resetPortrait
     * relies on uploadImg having already created it.
     */
    PersonalController personalController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, because the binder looks up views in the layout that
        // was just inflated.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "设置";
    }

    /**
     * Shows the locally known values first, then starts the network load. hideLoadingLayout runs
     * at once rather than in the callback, so the page is visible while the request is still
     * pending.
     */
    @Override
    protected void initData() {
        getCacheSize();
        if (!TextUtils.isEmpty(UserUtil.getInstanse().getPhone())) {
            // The mask needs at least eleven characters because it keeps characters 0 to 2 and 7
            // to 10. For 13812345678 the label shows 138****5678, while a shorter number leaves
            // the label as laid out.
            if (UserUtil.getInstanse().getPhone().length() >= 11) {
                tvPhone.setText(UserUtil.getInstanse().getPhone().substring(0, 3) + "****"
                        + UserUtil.getInstanse().getPhone().substring(7, 11));
            }
        }
        // The stored markup is the same display text that the forward dialog saves, such as +5元,
        // so it is shown as it is.
        if (!TextUtils.isEmpty(UserUtil.getInstanse().getForwardPrice())) {
            tvForward.setText(UserUtil.getInstanse().getForwardPrice());
        }
        getData();
        hideLoadingLayout();
    }

    /**
     * On success the fetched data fills the portrait, name and level. On failure the base class's
     * error layout gets the message and a toast repeats it.
     */
    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getPersonalCenter(UserUtil.getInstanse().getToken(), this, new onCallBack<PersonalCenterBean>() {

            @Override
            public void onSuccess(PersonalCenterBean personalCenterBean) {
                setData(personalCenterBean.getData());
            }

            @Override
            public void onFail(String msg) {
                setLoadingError(msg);
                showErrorToast(msg);
            }
        });
    }

    private void setData(PersonalCenterBean.DataBean data) {
        // The server's portrait path is appended to NetWorkLink.baseUrl_IMG_empty to form the
        // image address, with the default head drawable passed as the fallback.
        ImageUtil.setImage(this, NetWorkLink.baseUrl_IMG_empty + data.getPortrait(), ivHead, R.drawable.img_defaulthead);
        XUtil.setText(tvName, data.getUserName());
        XUtil.setText(tvMemberLevel, data.getLevelName());
    }

    /**
     * Any exception while measuring the cache is printed and swallowed, so the label keeps its
     * previous text. clearChahe calls this again to refresh the figure.
     */
    private void getCacheSize() {
        try {
            String cache = CleanMessageUtil.getTotalCacheSize(this);
            tvCacheSize.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rlNick, R.id.rlMemberLevel, R.id.rlAddress, R.id.rlHead,
            R.id.rlForward, R.id.rlAccoutLaw, R.id.rlPrivateLaw, R.id.tvLogout,
            R.id.rlClearCache, R.id.rlCheckUpdata, R.id.rlFeedback, R.id.rlAboutUs,
            R.id.rlPhone, R.id.rlAccount})
    public void onViewClicked(View view) {
        // A second tap inside ClickUtil's double-click window is dropped here, on top of the
        // debouncing the binder already applies.
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        // rlPhone is wired to this method but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.rlNick:
                // Request code 1 ties the nickname screen's result to the first branch of
                // onActivityResult, which reads the extra named result.
                SetNickNameActivity.launch(this, "昵称", tvName.getText().toString(), 1);
                break;
            case R.id.rlMemberLevel:
                MemberDetailActivity.launch(this);
                break;
            case R.id.rlAddress:
                AddressListActivity.launch(this);
                break;
            // Storage permissions are asked for first. The head dialog opens only when every
            // requested permission is granted, and a refusal ends silently.
            case R.id.rlHead:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                showHeadDialog();
                            }
                        });
                break;
            case R.id.rlForward:
                showForwardDialog();
                break;
            case R.id.rlAccoutLaw:
                AgreeActivity.launch(this, "用户协议", "3");
                break;
            // The user agreement opens its own screen with a fixed code. The privacy agreement is
            // fetched first and then shown in a web view.
            case R.id.rlPrivateLaw:
                getUserAgree();
                break;
            case R.id.tvLogout:
                showLogoutDialog();
                break;
            case R.id.rlClearCache:
                clearChahe();
                break;
            case R.id.rlCheckUpdata:
                checkUpdata();
                break;
            case R.id.rlFeedback:
                FeedbackActivity.launch(this);
                break;
            case R.id.rlAboutUs:
                AboutUsActivity.launch(this);
                break;
            case R.id.rlAccount:
                AccountMangeActivity.launch(this);
                break;
        }
    }

    /**
     * Keeps the progress dialog up until the version request answers. Both callbacks dismiss it
     * before showing a dialog or a toast.
     */
    private void checkUpdata() {
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getVersionsNew(this, new onCallBack<VersionsNewBean>() {

            @Override
            public void onSuccess(VersionsNewBean versionsNewBean) {
                dismissProgressDialog();
                setUpdataInfo(versionsNewBean);
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Fetches the agreement content with a fixed code and opens it only when the first entry has
     * text. An empty list or empty content leaves the screen unchanged, with no message.
     */
    private void getUserAgree() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getAgree("21", this, new onCallBack<AboutBean>() {

            @Override
            public void onSuccess(AboutBean aboutBean) {
                if (!aboutBean.getData().isEmpty() && !TextUtils.isEmpty(aboutBean.getData().get(0).getContent())) {
                    WebviewLoadDataActivity.launch(SettingActivity.this, "隐私协议",
                            aboutBean.getData().get(0).getContent(), 1);
                }
            }

            @Override
            public void onFail(String msg) {
                showErrorToast(msg);
            }
        });
    }

    /**
     * Splits the installed versionName and the server's name, with any V or v removed, on dots and
     * compares them part by part. A higher server major number offers the download, as does an
     * equal major with a higher minor, or equal major and minor with a higher third part. Anything
     * else reports the latest version. For installed 1.2.3 against server V1.3.0 the parts become
     * 1,2,3 and 1,3,0; the majors tie and 2 is less than 3, so the update dialog opens.
     */
    private void setUpdataInfo(VersionsNewBean versionsNewBean) {
        try {
            String[] versionArray = getPackageManager().getPackageInfo(getPackageName(), 0)
                    .versionName.split("\\.");
            Log.e("xing", "versionArray = " + Arrays.toString(versionArray));
            String[] netVetsionArray = versionsNewBean.getData().getName().replace("V", "")
                    .replace("v", "").split("\\.");
            Log.e("xing", "netVetsionArray = " + Arrays.toString(netVetsionArray));
            // An empty download address leaves nothing to offer, so the up-to-date dialog appears
            // whatever the version numbers say.
            if (TextUtils.isEmpty(versionsNewBean.getData().getUrl())) {
                showNewDialog();
            } else {
                if (Integer.valueOf(versionArray[0]) < Integer.valueOf(netVetsionArray[0])) {//大版本
                    showUpdataInfoDialog(versionsNewBean.getData().getUrl(), versionsNewBean.getData().getContent());
                } else if (Integer.valueOf(versionArray[0]) == Integer.valueOf(netVetsionArray[0])
                        && (netVetsionArray.length > 1 && Integer.valueOf(versionArray[1]) < Integer.valueOf(netVetsionArray[1]))) {
                    showUpdataInfoDialog(versionsNewBean.getData().getUrl(), versionsNewBean.getData().getContent());
                } else if (Integer.valueOf(versionArray[0]) == Integer.valueOf(netVetsionArray[0])
                        && Integer.valueOf(versionArray[1]) == Integer.valueOf(netVetsionArray[1])
                        && (netVetsionArray.length > 2 && Integer.valueOf(versionArray[2]) < Integer.valueOf(netVetsionArray[2]))) {
                    showUpdataInfoDialog(versionsNewBean.getData().getUrl(), versionsNewBean.getData().getContent());
                } else {
                    showNewDialog();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be found, the version is treated as up to date.
            e.printStackTrace();
            showNewDialog();
        }catch (Exception e){
            // Any other failure, such as a part that is not a number or an index past an array's
            // end, ends in the check-failed toast rather than a dialog.
            showErrorToast("检查更新失败");
        }

    }

    /**
     * All three callbacks are empty, so the dialog only informs and closes.
     */
    private void showNewDialog() {
        DialogUtil.showOKDialog(this, "提示", "已是最新版本", "确定", new DialogUtil.DialogClickLisenter() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * The download starts only after the confirm button is pressed and both storage permissions
     * are granted. Cancelling or refusing leaves nothing running.
     */
    private void showUpdataInfoDialog(String url, String content) {
        DialogUtil.showDefaultDialog(this, "提示", content, "取消", "下载", new DialogUtil.DialogClickLisenter() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void confirm() {
                new RxPermissions(SettingActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                showDown(url);
                            }
                        });
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Configures XUpdate against the application on every call. It then downloads the given
     * address into SelectorImageUtil.getPath() behind a horizontal progress dialog, which both the
     * completion and error callbacks cancel.
     */
    private void showDown(String url) {
        XUpdate.get()
                .debug(true)
                .isWifiOnly(true)                                                 //只在wifi下检查版本更新
                .isAutoMode(false)                                                //非自动模式
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {     //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        Log.e("xing", "onFailure error = " + error.toString());
                        // Failures with this code are only logged; any other failure is shown to
                        // the user as the error's text.
                        if (error.getCode() != 2004) {//应用已是最新版本
                            showErrorToast(error.toString());
                        }
                    }
                })
                .supportSilentInstall(false)                                     //设置是否支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //实现网络请求功能
                .init(getApplication());

        XUpdate.newBuild(this)
                .apkCacheDir(SelectorImageUtil.getPath())
                .build()
                .download(url, new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.e("xing", "onStart  ");
                        HProgressDialogUtils.showHorizontalProgressDialog(SettingActivity.this, "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        Log.e("xing", "onProgress total = " + total + ",progress = " + progress);
                        // The code treats progress as a fraction and scales it to a whole
                        // percentage: 0.456 becomes 45.6, rounded to 46.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        Log.e("xing", "onCompleted  file = " + file.getPath());
                        HProgressDialogUtils.cancel();
                        // The finished file goes straight to the installer once the progress
                        // dialog has closed.
                        _XUpdate.startInstallApk(SettingActivity.this, file);
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("xing", "onError ");
                        HProgressDialogUtils.cancel();
                        showErrorToast("下载失败");
                    }

                });
    }

    /**
     * Lets the user pick the markup shown in tvForward and stored in UserUtil: one of three preset
     * buttons or a custom amount.
     */
    private void showForwardDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_setting_forward;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                RadioButton rb0 = view.findViewById(R.id.rb0);
                RadioButton rb1 = view.findViewById(R.id.rb1);
                RadioButton rb2 = view.findViewById(R.id.rb2);
                LinearLayout llCustom = view.findViewById(R.id.llCustom);
                TextView tvCustom = view.findViewById(R.id.tvCustom);
                EditText etPrice = view.findViewById(R.id.etPrice);
                // The stored text is matched against each button's label to restore the earlier
                // choice. Any other non-empty value is treated as a custom amount and stripped of
                // + and 元, so +5元 shows 5 in the field.
                if (UserUtil.getInstanse().getForwardPrice().equals(rb0.getText().toString())) {
                    rb0.setChecked(true);
                } else if (UserUtil.getInstanse().getForwardPrice().equals(rb1.getText().toString())) {
                    rb1.setChecked(true);
                } else if (UserUtil.getInstanse().getForwardPrice().equals(rb2.getText().toString())) {
                    rb2.setChecked(true);
                } else if (!TextUtils.isEmpty(UserUtil.getInstanse().getForwardPrice())) {
                    etPrice.setText(UserUtil.getInstanse().getForwardPrice().replace("+", "").replace("元", ""));
                }
                view.findViewById(R.id.viewClose).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tvConfirm).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // With no button checked and an empty field, no choice was made, so the
                        // dialog stays open with a tip.
                        if (!rb0.isChecked() && !rb1.isChecked() && !rb2.isChecked() && TextUtils.isEmpty(etPrice.getText().toString())) {
                            showTipToast("请选择加价金额");
                            return;
                        }
                        // A custom markup that is no number, such as a lone ".", gets a tip, as in
                        // ForwardDialogUtil: the forward buttons read the stored markup as a number.
                        if (!rb0.isChecked() && !rb1.isChecked() && !rb2.isChecked()) {
                            try {
                                Float.valueOf(etPrice.getText().toString());
                            } catch (NumberFormatException e) {
                                showTipToast("请输入正确的加价金额");
                                return;
                            }
                        }
                        // The dialog closes before the label changes. The label text, not the raw
                        // input, is what gets stored, so a custom 5 is saved as +5元 and matched
                        // back the next time the dialog opens.
                        dialog.dismiss();
                        if (rb0.isChecked()) {
                            // The first button saves this fixed text rather than its label, so the
                            // next opening restores it only when the label reads the same.
                            tvForward.setText("不加价");
                        } else if (rb1.isChecked()) {
                            tvForward.setText(rb1.getText().toString());
                        } else if (rb2.isChecked()) {
                            tvForward.setText(rb2.getText().toString());
                        } else {
                            tvForward.setText("+" + etPrice.getText().toString() + "元");
                        }
                        UserUtil.getInstanse().setForwardPrice(tvForward.getText().toString());
                    }
                });
                // Checking any preset takes focus away from the custom field, and the field's
                // focus listener then drops its highlight.
                rb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            etPrice.clearFocus();
                        }
                    }
                });
                rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            etPrice.clearFocus();
                        }
                    }
                });
                rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            etPrice.clearFocus();
                        }
                    }
                });
                // Focusing the custom field highlights it and unchecks all three buttons, so a
                // focused field never sits beside a checked button. Text left in the field is
                // ignored once a button is checked, since confirm tests the buttons first. Losing
                // focus restores the plain colours and background.
                etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            tvCustom.setTextColor(getResources().getColor(R.color.color_main));
                            etPrice.setTextColor(getResources().getColor(R.color.color_main));
                            llCustom.setBackground(getResources().getDrawable(R.drawable.bg_radiu2_stroke_main));
                            rb0.setChecked(false);
                            rb1.setChecked(false);
                            rb2.setChecked(false);
                        } else {
                            tvCustom.setTextColor(getResources().getColor(R.color.color_33));
                            etPrice.setTextColor(getResources().getColor(R.color.color_33));
                            llCustom.setBackground(getResources().getDrawable(R.drawable.bg_radiu2_f5));
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Both picking paths close the sheet first and open the selector from the activity, so the
     * chosen image comes back through onActivityResult.
     */
    private void showHeadDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_reset_head;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                view.findViewById(R.id.tvCamera).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                        SelectorImageUtil.openCamera(SettingActivity.this, 1, 500, 500, true);
                    }
                });
                view.findViewById(R.id.tvAlbum).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                        SelectorImageUtil.openGallery(SettingActivity.this, 1, 1, 1, 500, 500, true, null);
                    }
                });
                view.findViewById(R.id.tvCancel).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void clearChahe() {
        CleanMessageUtil.clearAllCache(SettingActivity.this);
        // The size is read again after clearing so the label shows what remains.
        getCacheSize();
        showToast("缓存已清除");
    }

    private void showLogoutDialog() {
        DialogUtil.showDefaultDialog(this, "退出登录", "你确定要退出登录吗?", "取消", "确定",
                new DialogUtil.DialogClickLisenter() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void confirm() {//退出im登录
                        // The chat client is logged out and the login flag cleared first. Only
                        // then are the open activities finished and the login screen started from
                        // this activity.
                        ChatClient.getInstance().logout(false, null);
                        UserUtil.getInstanse().setLogin(false);
                        AppManager.getAppManager().finishAllActivity();
                        LoginActivity.launch(SettingActivity.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    //切换appkey
    private void changeAppKey(final String appkey) {
        if (this != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        ChatClient.getInstance().changeAppKey(appkey);
                    } catch (HyphenateException e) {
                    }
                }

            });
        }
    }

    /**
     * Request code 1 is handled whenever data is present, even without RESULT_OK. Other codes need
     * RESULT_OK, and only the picture selector's code is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                String nick = data.getStringExtra("result");
                tvName.setText(nick);
                setNickName(nick);
            } else {
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case PictureConfig.CHOOSE_REQUEST://图片选择结果
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                            if(selectList != null && selectList.size() != 0) {
                                LocalMedia bean = selectList.get(0);
                                String path = "";
                                // The path prefers the compressed file, then the cropped one, then
                                // the original, so the upload gets the most processed version
                                // available.
                                if (bean.isCompressed()) {
                                    path = bean.getCompressPath();
                                } else if (bean.isCut()) {
                                    path = bean.getCutPath();
                                } else {
                                    path = bean.getPath();
                                }
                                Log.e("xing", "path = " + path);
                                List<String> list = new ArrayList<>();
                                list.add(path);
                                uploadImg(path);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends the nickname that is already in tvName. A failure shows a toast but leaves the new
     * name in the label.
     */
    private void setNickName(String nick) {
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.resetNickName(UserUtil.getInstanse().getToken(), nick, this, new onCallBack<TokenBean>() {

            @Override
            public void onSuccess(TokenBean tokenBean) {
                dismissProgressDialog();
                showSuccessToast("修改成功");
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * The progress dialog opened here stays up across both requests. Upload failure dismisses it,
     * while success shows the local file in ivHead and leaves the dismissal to resetPortrait.
     */
    private void uploadImg(final String path) {
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.uploadOSSImage(new File(path), this, new onCallBack<UploadImgBean>() {

            @Override
            public void onSuccess(UploadImgBean uploadImgBean) {
                ImageUtil.displayImage(SettingActivity.this, path, ivHead);
                resetPortrait(uploadImgBean.getData().getSrc());
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Uses the controller that uploadImg created to save the server's image src as the new
     * portrait, and closes the shared progress dialog on either outcome.
     */
    private void resetPortrait(String src) {
        personalController.resetPortrait(UserUtil.getInstanse().getToken(), src, this, new onCallBack<TokenBean>() {

            @Override
            public void onSuccess(TokenBean tokenBean) {
                dismissProgressDialog();
                showSuccessToast("修改成功");
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }
}
