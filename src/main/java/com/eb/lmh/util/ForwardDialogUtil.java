/*
 * Runs a forward-and-share flow through bottom dialogs. The first dialog picks a markup and passes
 * it out through onCallBack. The second shows four poster previews built from goods data, with the
 * markup added to the recommended price. It reports the chosen style through
 * onForwardStyleCallBack once storage permission is granted, or asks the caller to reset the
 * price. The public setShareImgNData methods fill a view with the same data as preview N. saveImg
 * writes a list of views to files on an IO thread and then opens the share dialog with their paths
 * on the main thread.
 */
package com.eb.lmh.util;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.ToastUtils;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseToastActivity;
import com.eb.baselibrary.widget.XRadioGroup;
import com.eb.lmh.R;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.shareImg.ShareManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static. The only mutable state is forwardStyle, which every style dialog shares.
 */
public class ForwardDialogUtil {


    /**
     * 设置转发加价金额 自定义dialog
     */
    public static void showForwardPriceDialog(final BaseToastActivity activity, final onCallBack onCallBack) {
        // DialogUtil inflates the layout id returned below and hands the root view to initView.
        // The markup leaves this dialog only through onCallBack on a valid confirm; closing it
        // sends nothing.
        DialogUtil.showBottomToTopDialog(activity, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_setting_forward;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                RadioButton rb0 = view.findViewById(R.id.rb0);
                RadioButton rb1 = view.findViewById(R.id.rb1);
                RadioButton rb2 = view.findViewById(R.id.rb2);
                final LinearLayout llCustom = view.findViewById(R.id.llCustom);
                final TextView tvCustom = view.findViewById(R.id.tvCustom);
                final EditText etPrice = view.findViewById(R.id.etPrice);
                //根据以前记录是那种加价便显示为默认选项 默认选中0元
                if (UserUtil.getInstanse().getForwardPrice().equals(rb0.getText().toString())) {
                    // A preset is preselected only when the saved value equals that radio's label
                    // text exactly. The checked-change listeners are attached further down, so
                    // preselection here fires none of them.
                    rb0.setChecked(true);
                } else if (UserUtil.getInstanse().getForwardPrice().equals(rb1.getText().toString())) {
                    rb1.setChecked(true);
                } else if (UserUtil.getInstanse().getForwardPrice().equals(rb2.getText().toString())) {
                    rb2.setChecked(true);
                } else if (!TextUtils.isEmpty(UserUtil.getInstanse().getForwardPrice())) {
                    // A saved value that matches no label counts as a custom amount. "+" and "元"
                    // are stripped, so "+15元" shows as "15". The highlight is applied by hand here
                    // because the focus listener is not attached yet.
                    etPrice.setText(UserUtil.getInstanse().getForwardPrice().replace("+", "").replace("元", ""));
                    tvCustom.setTextColor(activity.getResources().getColor(R.color.color_main));
                    etPrice.setTextColor(activity.getResources().getColor(R.color.color_main));
                    llCustom.setBackground(activity.getResources().getDrawable(R.drawable.bg_radiu2_stroke_main));
                } else {
                    // An empty saved value falls back to the first preset.
                    rb0.setChecked(true);
                }

                //关闭
                view.findViewById(R.id.viewClose).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Closing dismisses without calling onCallBack.
                        dialog.dismiss();
                    }
                });
                //确定
                view.findViewById(R.id.tvConfirm).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Confirm is refused only when no preset is checked and the edit box is
                        // empty. If a preset is checked, any text left in the box is ignored.
                        if (!rb0.isChecked() && !rb1.isChecked() && !rb2.isChecked() && TextUtils.isEmpty(etPrice.getText().toString())) {
                            activity.showTipToast("请选择加价金额");
                        } else {
                            // The preset amounts are fixed in code and not read from the radio
                            // labels, so label changes in the layout need matching changes here.
                            // For example, rb1 checked gives 10.0.
                            float price = 0;
                            if (rb0.isChecked()) {
                                price = 0.00f;
                            } else if (rb1.isChecked()) {
                                price = 10.00f;
                            } else if (rb2.isChecked()) {
                                price = 20.00f;
                            } else {
                                // The custom text is used only when no radio is checked. Focusing
                                // the edit box unchecks all three radios. Text that is no number,
                                // such as a lone ".", gets a tip and the dialog stays open.
                                try {
                                    price = Float.valueOf(etPrice.getText().toString());
                                } catch (NumberFormatException e) {
                                    activity.showTipToast("请输入正确的加价金额");
                                    return;
                                }
                            }
                            // The dialog is dismissed before the callback runs. The callback
                            // receives 0, 10, 20 or the parsed custom value, for example 12.5 from
                            // "12.5".
                            dialog.dismiss();
                            onCallBack.onCallBack(price);
                        }
                    }
                });

                // When any preset becomes checked, it takes focus from the edit box and greys the
                // custom area. Unchecked events, such as those fired by the focus listener below,
                // are ignored.
                rb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            etPrice.clearFocus();
                            tvCustom.setTextColor(activity.getResources().getColor(R.color.color_33));
                            etPrice.setTextColor(activity.getResources().getColor(R.color.color_33));
                            llCustom.setBackground(activity.getResources().getDrawable(R.drawable.bg_radiu2_f5));
                        }
                    }
                });
                rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            etPrice.clearFocus();
                            tvCustom.setTextColor(activity.getResources().getColor(R.color.color_33));
                            etPrice.setTextColor(activity.getResources().getColor(R.color.color_33));
                            llCustom.setBackground(activity.getResources().getDrawable(R.drawable.bg_radiu2_f5));
                        }
                    }
                });
                rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            etPrice.clearFocus();
                            tvCustom.setTextColor(activity.getResources().getColor(R.color.color_33));
                            etPrice.setTextColor(activity.getResources().getColor(R.color.color_33));
                            llCustom.setBackground(activity.getResources().getDrawable(R.drawable.bg_radiu2_f5));
                        }
                    }
                });
                // Focus on the edit box highlights the custom area and unchecks all three presets,
                // so confirm takes the custom branch. Losing focus only restores the grey style
                // and keeps the typed text.
                etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            tvCustom.setTextColor(activity.getResources().getColor(R.color.color_main));
                            etPrice.setTextColor(activity.getResources().getColor(R.color.color_main));
                            llCustom.setBackground(activity.getResources().getDrawable(R.drawable.bg_radiu2_stroke_main));
                            rb0.setChecked(false);
                            rb1.setChecked(false);
                            rb2.setChecked(false);
                        } else {
                            tvCustom.setTextColor(activity.getResources().getColor(R.color.color_33));
                            etPrice.setTextColor(activity.getResources().getColor(R.color.color_33));
                            llCustom.setBackground(activity.getResources().getDrawable(R.drawable.bg_radiu2_f5));
                        }
                    }
                });
            }

            // Nothing is cleaned up on dismiss; the selection lives only in the views.
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Receives the markup chosen on confirm, as computed in the confirm handler.
     */
    public interface onCallBack {
        void onCallBack(float price);
    }

    /**
     * Holds the selected style, 1 to 4 for rb0 to rb3. It is static, so it is shared by all style
     * dialogs, reset to 1 on each open, and read only after the permission grant.
     */
    static int forwardStyle;

    /**
     * 选择转发样式
     */
    public static void showForwardStyleDialog(final BaseToastActivity activity, float price, float
            recommendedPrice, float marketPrice, String goodsNote, String brandName, String goodsName, String goodsDesc, String goodsSn, String
                                                      imgMain, String img0, String img1, String img2, String size, onForwardStyleCallBack onForwardStyleCallBack) {
        // Forwards every goods argument unchanged to initForwardStyleView. No value is checked or
        // transformed on the way.
        DialogUtil.showBottomToTopDialog(activity, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_forward_style;
            }

            @Override
            public void initView(Dialog dialog, View view) {
                initForwardStyleView(activity, dialog, view, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, size, onForwardStyleCallBack);
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Fills all four previews once, then wires style switching, the reset-price action, and a
     * confirm that waits for permission. Each path either dismisses the dialog or leaves it open
     * with no callback.
     */
    private static void initForwardStyleView(BaseToastActivity activity, Dialog dialog, View view, float price, float
            recommendedPrice, float marketPrice, String goodsNote, String brandName, String goodsName, String goodsDesc, String
                                                     goodsSn, String imgMain, String img0, String img1, String img2, String size, onForwardStyleCallBack onForwardStyleCallBack) {
        //关闭
        view.findViewById(R.id.viewClose).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        final CardView smallView0 = view.findViewById(R.id.smallView0);
        final CardView smallView1 = view.findViewById(R.id.smallView1);
        final LinearLayout smallView2 = view.findViewById(R.id.smallView2);
        final CardView smallView3 = view.findViewById(R.id.smallView3);
        // All four preview blocks are filled up front, so switching style only changes visibility
        // and never reloads images.
        setShareGoodsData(activity, view, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc, goodsSn, imgMain, img0, img1, img2, size);
        // The field is static, so this reset keeps a previous dialog's choice from carrying over.
        forwardStyle = 1;
        final XRadioGroup xRadioGroup = view.findViewById(R.id.rg);
        xRadioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // Each known radio id sets the style value and leaves exactly one preview visible.
                // For rb2, that is style 3 with smallView2 shown. Any other id changes nothing.
                if (checkedId == R.id.rb0) {
                    forwardStyle = 1;
                    smallView0.setVisibility(View.VISIBLE);
                    smallView1.setVisibility(View.GONE);
                    smallView2.setVisibility(View.GONE);
                    smallView3.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb1) {
                    forwardStyle = 2;
                    smallView0.setVisibility(View.GONE);
                    smallView1.setVisibility(View.VISIBLE);
                    smallView2.setVisibility(View.GONE);
                    smallView3.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb2) {
                    forwardStyle = 3;
                    smallView0.setVisibility(View.GONE);
                    smallView1.setVisibility(View.GONE);
                    smallView2.setVisibility(View.VISIBLE);
                    smallView3.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb3) {
                    forwardStyle = 4;
                    smallView0.setVisibility(View.GONE);
                    smallView1.setVisibility(View.GONE);
                    smallView2.setVisibility(View.GONE);
                    smallView3.setVisibility(View.VISIBLE);
                }
            }
        });
        view.findViewById(R.id.tvAddPrice).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The dialog is dismissed and control goes back to the caller through
                // onResetPrice; no style is reported.
                dialog.dismiss();
                onForwardStyleCallBack.onResetPrice();
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //需要存储读写权限
                RxPermissions rxPermission = new RxPermissions(activity);
                // RxPermissions emits one Boolean for the combined request, true only when both
                // storage permissions are granted. On false the dialog stays open and no callback
                // runs.
                rxPermission
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean b) throws Exception {
                                if (b) {
                                    // Reads the static field at grant time, so the style reported
                                    // is the last radio selected.
                                    onForwardStyleCallBack.onCallBackStyle(forwardStyle);
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fills preview blocks 0 to 3. When goodsNote is non-null, the title is "note、brand、name", so
     * "A1", "B" and "C" give "A1、B、C"; otherwise it is goodsName alone. The shown price is
     * recommendedPrice + price, so 99 with a markup of 10 displays FormatUtil's rendering of 109.
     * Any other null string is concatenated as "null".
     */
    private static void setShareGoodsData(BaseToastActivity activity, View view, float price, float recommendedPrice, float marketPrice, String goodsNote, String brandName, String goodsName, String goodsDesc, String goodsSn, String imgMain, String img0, String img1, String img2, String size) {
        ((TextView) view.findViewById(R.id.smallView0Tv0)).setText(goodsNote != null ? goodsNote + "、" + brandName + "、" + goodsName : goodsName);
        ((TextView) view.findViewById(R.id.smallView0Tv1)).setText(FormatUtil.setDoubleToString(recommendedPrice + price));
        ((TextView) view.findViewById(R.id.smallView0Tv2)).setText(FormatUtil.setDoubleToString(marketPrice));
        ((TextView) view.findViewById(R.id.smallView0Tv3)).setText("尺码：" + size + "\n" + "款式：" + goodsDesc + "\n" + "款号：" + goodsSn);
        // Each image URL is NetWorkLink.baseUrl_IMG_empty followed by the path, with
        // img_defaultimg as the placeholder. The application context is passed rather than the
        // activity.
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.smallView0Iv0), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img0, view.findViewById(R.id.smallView0Iv1), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img1, view.findViewById(R.id.smallView0Iv2), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img2, view.findViewById(R.id.smallView0Iv3), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.smallView1Iv0), R.drawable.img_defaultimg);
        ((TextView) view.findViewById(R.id.smallView1Tv0)).setText(goodsNote != null ? goodsNote + "、" + brandName + "、" + goodsName : goodsName);
        ((TextView) view.findViewById(R.id.smallView1Tv1)).setText(FormatUtil.setDoubleToString(recommendedPrice
                + price));
        ((TextView) view.findViewById(R.id.smallView1Tv2)).setText(FormatUtil.setDoubleToString(marketPrice));
        ((TextView) view.findViewById(R.id.smallView1Tv3)).setText("尺码：" + size + "\n" + "款式：" + goodsDesc + "\n" + "款号：" + goodsSn);
        // Block 2 uses four images in argument order, and every one of its four captions carries
        // the same goodsNote text.
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.smallView2Iv0), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img0, view.findViewById(R.id.smallView2Iv1), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img1, view.findViewById(R.id.smallView2Iv2), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img2, view.findViewById(R.id.smallView2Iv3), R.drawable.img_defaultimg);
        ((TextView) view.findViewById(R.id.smallView2Tv0)).setText("商品编号：" + goodsNote);
        ((TextView) view.findViewById(R.id.smallView2Tv1)).setText("商品编号：" + goodsNote);
        ((TextView) view.findViewById(R.id.smallView2Tv2)).setText("商品编号：" + goodsNote);
        ((TextView) view.findViewById(R.id.smallView2Tv3)).setText("商品编号：" + goodsNote);
        // Block 3 orders its images as main, img2, img0, img1, unlike blocks 0 and 2.
        // setShareImg3Data uses the same order so the saved image matches this preview.
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.smallView3Iv0), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img2, view.findViewById(R.id.smallView3Iv1), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img0, view.findViewById(R.id.smallView3Iv2), R.drawable.img_defaultimg);
        ImageUtil.setImage(activity.getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img1, view.findViewById(R.id.smallView3Iv3), R.drawable.img_defaultimg);
        ((TextView) view.findViewById(R.id.smallView3Tv0)).setText(goodsNote != null ? goodsNote + "、" + brandName + "、" + goodsName : goodsName);
        ((TextView) view.findViewById(R.id.smallView3Tv1)).setText("" + goodsDesc);
        ((TextView) view.findViewById(R.id.smallView3Tv2)).setText(FormatUtil.setDoubleToString(recommendedPrice + price));
        ((TextView) view.findViewById(R.id.smallView3Tv3)).setText(FormatUtil.setDoubleToString(marketPrice));
    }

    /**
     * onCallBackStyle receives the 1-to-4 value from forwardStyle after permission is granted.
     * onResetPrice is called instead when the reset-price action is tapped.
     */
    public interface onForwardStyleCallBack {
        void onCallBackStyle(int style);

        void onResetPrice();
    }

    /**
     * Mirrors preview block 3, with the same title rule, price sum and image order. With no
     * activity parameter, the context comes from AppManager's current activity, so one must be
     * current when this is called.
     */
    public static void setShareImg3Data(View view, float price, float recommendedPrice, float marketPrice, String goodsNote, String brandName, String goodsName, String goodsDesc, String goodsSn, String imgMain, String img0, String img1, String img2, String size) {
        ((TextView) view.findViewById(R.id.tv0)).setText(goodsNote != null ? goodsNote + "、" + brandName + "、" + goodsName : goodsName);
        ((TextView) view.findViewById(R.id.tv1)).setText("" + goodsDesc);
        ((TextView) view.findViewById(R.id.tv2)).setText(FormatUtil.setDoubleToString(recommendedPrice +
                price));
        ((TextView) view.findViewById(R.id.tv3)).setText(FormatUtil.setDoubleToString(marketPrice));
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.iv0), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img2, view.findViewById(R.id.iv1), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img0, view.findViewById(R.id.iv2), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img1, view.findViewById(R.id.iv3), R.drawable.img_defaultimg);
    }

    /**
     * Mirrors preview block 2: four images in argument order and four identical goodsNote
     * captions. It has no brandName parameter, and price, the other numbers, goodsName, goodsDesc,
     * goodsSn and size are never read.
     */
    public static void setShareImg2Data(View view, float price, float recommendedPrice, float marketPrice, String goodsNote, String goodsName, String goodsDesc, String goodsSn, String imgMain, String img0, String img1, String img2, String size) {
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.iv0), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img0, view.findViewById(R.id.iv1), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img1, view.findViewById(R.id.iv2), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img2, view.findViewById(R.id.iv3), R.drawable.img_defaultimg);
        ((TextView) view.findViewById(R.id.tv0)).setText("商品编号：" + goodsNote);
        ((TextView) view.findViewById(R.id.tv1)).setText("商品编号：" + goodsNote);
        ((TextView) view.findViewById(R.id.tv2)).setText("商品编号：" + goodsNote);
        ((TextView) view.findViewById(R.id.tv3)).setText("商品编号：" + goodsNote);
    }

    /**
     * Mirrors preview block 1: only the main image plus the title, summed price, market price and
     * size, style and item number text.
     */
    public static void setShareImg1Data(View view, float price, float recommendedPrice, float marketPrice, String goodsNote, String brandName, String
            goodsName, String goodsDesc, String goodsSn, String imgMain, String img0, String img1, String img2, String size) {
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.iv0), R.drawable.img_defaultimg);
        ((TextView) view.findViewById(R.id.tv0)).setText(goodsNote != null ? goodsNote + "、" + brandName + "、" + goodsName : goodsName);
        ((TextView) view.findViewById(R.id.tv1)).setText(FormatUtil.setDoubleToString(recommendedPrice
                + price));
        ((TextView) view.findViewById(R.id.tv2)).setText(FormatUtil.setDoubleToString(marketPrice));
        ((TextView) view.findViewById(R.id.tv3)).setText("尺码：" + size + "\n" + "款式：" + goodsDesc + "\n" + "款号：" + goodsSn);
    }

    /**
     * Mirrors preview block 0. The text matches setShareImg1Data, but all four images are loaded
     * in argument order.
     */
    public static void setShareImg0Data(View view, float price, float recommendedPrice, float marketPrice, String goodsNote, String brandName, String
            goodsName, String goodsDesc, String goodsSn, String imgMain, String img0, String img1, String img2, String size) {
        ((TextView) view.findViewById(R.id.tv0)).setText(goodsNote != null ? goodsNote + "、" + brandName + "、" + goodsName : goodsName);
        ((TextView) view.findViewById(R.id.tv1)).setText(FormatUtil.setDoubleToString(recommendedPrice + price));
        ((TextView) view.findViewById(R.id.tv2)).setText(FormatUtil.setDoubleToString(marketPrice));
        ((TextView) view.findViewById(R.id.tv3)).setText("尺码：" + size + "\n" + "款式：" + goodsDesc + "\n" + "款号：" + goodsSn);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + imgMain, view.findViewById(R.id.iv0), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img0, view.findViewById(R.id.iv1), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img1, view.findViewById(R.id.iv2), R.drawable.img_defaultimg);
        ImageUtil.setImage(AppManager.getAppManager().currentActivity().getApplicationContext(), NetWorkLink.baseUrl_IMG_empty + img2, view.findViewById(R.id.iv3), R.drawable.img_defaultimg);
    }

    /**
     * Takes the file paths produced by saveImg. Each share row acts on the whole list, except the
     * moments row, which accepts a single file only.
     */
    public static void showShareDialog(final BaseToastActivity activity, final List<String> imgFile) {
        Log.e("time", "showShareDialog");
        DialogUtil.showBottomToTopDialog(activity, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_share;
            }

            @Override
            public void initView(final Dialog dialog, View conentView) {
                conentView.findViewById(R.id.llWeChat).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        //分享到微信
                        ShareManager shareManager = new ShareManager(activity);
                        // A new ShareManager is built on every tap, and the dialog closes once
                        // setShareImage returns.
                        shareManager.setShareImage(0, imgFile, "", "wchat");
                        dialog.dismiss();
                    }
                });
                conentView.findViewById(R.id.llQQ).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        //分享到QQ
                        ShareManager shareManager = new ShareManager(activity);
                        shareManager.setShareImage(0, imgFile, "", "qq");
                        dialog.dismiss();
                    }
                });
                // This row has an empty handler, so tapping it neither shares nor dismisses the
                // dialog.
                conentView.findViewById(R.id.llSina).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                    }
                });
                conentView.findViewById(R.id.llWechatMoments).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Lists with more than one file get a tip and the dialog stays open.
                        // Otherwise the first path is wrapped in a File and shared with the text
                        // "1".
                        if (imgFile.size() > 1) {
                            activity.showTipToast("该样式无法分享至朋友圈");
                        } else {
                            shareToMonments(activity, new File(imgFile.get(0)), "1");
                            dialog.dismiss();
                        }
                    }
                });
                conentView.findViewById(R.id.tvCancel).setOnClickListener(new OnMultiClickListener() {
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

    private static void shareToMonments(Context context, File file, String text) {
        Intent intent = new Intent();
        Uri uri = null;
        try {
            String authority = context.getPackageName() + ".FileProvider";
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra("Kdescription", text);
            //7.0版本的修改
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileUtil.file2Uri(context, file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // NEW_TASK is required when the given Context is not an Activity. If no activity matches
        // the component, startActivity throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分享多张图片到朋友圈
     */
    private static void shareMoreImgToMoments(BaseToastActivity activity, List<String> imgFile) {
        //初始化intent
        Intent weChatIntent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        weChatIntent.setComponent(comp);
        ArrayList imageList = new ArrayList<Uri>();
        for (String path : imgFile) {
            File f = new File(path);
            if (f.exists()) {
                imageList.add(Uri.parse("file://" + f));
            }
        }
        if (imageList.size() != 0) {
            weChatIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            weChatIntent.setType("image/*");
            weChatIntent.putExtra(Intent.EXTRA_STREAM, imageList);
            weChatIntent.putExtra("Kdescription", "示例商城");
            activity.startActivity(weChatIntent);
        }
    }

    /**
     * 分享图片到朋友圈
     */
    private static void shareToMoments(List<String> imgFile) {
        // Delegates to ShareUtil. Only the error callback does anything, and it logs the message;
        // completion and cancel are ignored.
        ShareUtil.shareImgToWechatMoments(imgFile, new ShareUtil.onShareCallBack() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String msg) {
                Log.e("share", "onError msg = " + msg);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Each view is passed to FileUtil.savePic on an IO thread, and the path of the returned file
     * is emitted. The list is consumed from the front with remove(0), so the caller's list is
     * empty afterwards. The progress dialog is shown in onSubscribe, which runs on the thread that
     * calls subscribe, so saveImg must be called on the main thread.
     */
    public static void saveImg(BaseToastActivity baseToastActivity, List<View> listView) {
        Log.e("saveImg", "listView = " + listView.size());
        // Collects the paths in the views' order. Results are delivered on the main thread by
        // observeOn, so only that thread adds to this list.
        final List<String> listFile = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Log.e("saveImg", "subscribe ");
                while (listView.size() != 0) {
                    // If savePic throws, the emitter stops and the error reaches onError; views
                    // not yet saved stay in the list.
                    e.onNext(FileUtil.savePic(baseToastActivity, listView.get(0)).getPath());
                    listView.remove(0);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    baseToastActivity.showProgressDialog("请稍候...");
                }

                @Override
                public void onNext(String path) {
                    listFile.add(path);
                    Log.e("saveImg", "onNext path = " + path);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the progress dialog closes and an error toast shows. Paths saved
                    // before the failure are kept in listFile but never shared.
                    baseToastActivity.dismissProgressDialog();
                    ToastUtils.getInstanse().showErrorText(baseToastActivity, "分享失败");
                    Log.e("saveImg", "onError:" + e.getMessage());
                }

                @Override
                public void onComplete() {
                    baseToastActivity.dismissProgressDialog();
                    Log.e("saveImg", "onComplete");
                    // Runs only after every view is saved, passing all paths in order. A single
                    // view yields a single path, which is what lets the moments row share it.
                    showShareDialog(baseToastActivity, listFile);
                }
            });
    }

}
