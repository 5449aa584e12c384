/*
 * PopupWindow that inflates a layout named by the caller's InitPopupWindowView, hands the new view
 * back for setup, and then shows it as a drop-down or hides it each time it is toggled.
 */
package com.eb.baselibrary.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class XPopupWindow extends PopupWindow{
    private View conentView;
    public XPopupWindow(Activity context, View dropDownView, InitPopupWindowView initPopupWindowView) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so layout params on the root of the layout file are not
        // applied. initView runs before the view is set as content.
        conentView = inflater.inflate(initPopupWindowView.getLayoutId(), null);
        initPopupWindowView.initView(conentView);

        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // With focus and the background drawable set below, a touch outside the popup dismisses
        // it.
        this.setOutsideTouchable(true);

        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
    /**
     * Each call flips the state: it shows the popup below parent, offset by x and y pixels, or
     * dismisses it if it is already showing.
     */
    public void showPopupWindow(View parent, int x, int y) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, x, y);
        } else {
            this.dismiss();
        }
    }
    /**
     * Callback that supplies the layout resource and wires up the inflated view, both during
     * construction.
     */
    public interface InitPopupWindowView{
        int getLayoutId();
        void initView(View contentView);
    }
}
