/*
 * Shows one month of performance records for the logged-in user, with a row per record and totals
 * for the month. initData sets up the list adapter, puts the current year-month into tvTime and
 * calls getData. getData derives the first and last day of the month shown in tvTime and asks
 * PersonalController for the records. Tapping the time row opens a bottom dialog of year and month
 * pickers; confirming writes the chosen "yyyy-MM" back into tvTime and reloads, so tvTime's text
 * alone decides which month is queried.
 */
package com.eb.lmh.view.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.PerformanceBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AchievementCenterActivity extends BaseNoScrollActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AchievementCenterActivity.class));
    }

    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.llTime)
    LinearLayout llTime;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.tvTotalCount)
    TextView tvTotalCount;
    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;

    /**
     * Created on the first getData call and reused afterwards.
     */
    PersonalController personalController;

    CommonAdapter<PerformanceBean.DataBean> adapter;
    /**
     * Shared with adapter; getData's callback clears and refills this list in place, so the
     * adapter shows the new rows after it is notified.
     */
    List<PerformanceBean.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_center);
        // Fills the @Bind fields above through AchievementCenterActivity$$ViewBinder; they stay
        // null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "业绩中心";
    }

    @Override
    protected void initData() {
        // The adapter and list must exist before getData, because its success callback clears list
        // and notifies adapter.
        initRecyclerView();
        tvTime.setText(TimeUtil.getCurrentTime("yyyy-MM"));
        getData();
    }

    /**
     * tvTime must hold "yyyy-MM": the text is split on "-" into year and month for TimeUtil, and
     * any other format makes Integer.valueOf throw or the index run past the array.
     */
    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // startTime appends "-01" and endTime appends the month's last day from TimeUtil, so for a
        // 30-day month shown as yyyy-MM the range runs from yyyy-MM-01 to yyyy-MM-30.
        String startTime = tvTime.getText().toString() + "-01";
        String[] yearMonth = tvTime.getText().toString().split("-");
        int last = TimeUtil.getSupportEndDayofMonth(Integer.valueOf(yearMonth[0]), Integer.valueOf(yearMonth[1]));
        String endTime = tvTime.getText().toString() + "-" + last;

        personalController.getPerformance(startTime, endTime, UserUtil.getInstanse().getUserId(), this, new onCallBack<PerformanceBean>() {
            @Override
            public void onSuccess(PerformanceBean performanceBean) {
                dismissProgressDialog();
                hideLoadingLayout();
                list.clear();
                list.addAll(performanceBean.getData());
                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
                int count = 0;
                float price = 0;
                for (int i = 0; i < list.size(); i++) {
                    count++;
                    price += list.get(i).getPrice();
                }
                // The totals come from the first record's getOrderNumCount and getPriceCount; with
                // no records, both fall back to zero values.
                if (list.size() > 0) {

                    tvTotalCount.setText(list.get(0).getOrderNumCount() + "单");
                    tvTotalPrice.setText("¥ " + FormatUtil.setDoubleToString(Double.valueOf(list.get(0).getPriceCount())));
                } else {
                    tvTotalCount.setText("0单");
                    tvTotalPrice.setText("¥0.00");
                }

            }

            @Override
            public void onFail(String message) {

                // On failure the progress dialog is closed and the message is both toasted and
                // shown in the loading layout, while the list and totals from the last successful
                // load stay as they were.
                dismissProgressDialog();
                showErrorToast(message);
                setLoadingError(message);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        adapter = new CommonAdapter<PerformanceBean.DataBean>(getApplicationContext(), R.layout.item_achievement, list) {
            @Override
            protected void convert(ViewHolder holder, PerformanceBean.DataBean s, int position) {
                holder.setText(R.id.tvTime, s.getFinalTime());
                holder.setText(R.id.tvCount, "" + s.getOrderNum());
                holder.setText(R.id.tvPrice, "¥ " + FormatUtil.setDoubleToString(s.getPrice()));
            }
        };
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off and the refresh layout's pull-to-refresh and load-more are both
        // disabled, so the list changes only through getData; an empty list shows layout_empty.
        recyclerView.setNestedScrollingEnabled(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
    }

    @OnClick(R.id.llTime)
    public void onViewClicked() {
        // Returns early when ClickUtil.isDoubleClick reports a repeated click, so a quick second
        // tap does not open another dialog.
        if (ClickUtil.isDoubleClick()) return;
        showTimeDialog();
    }

    private void showTimeDialog() {

        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public void initView(final Dialog dialog, View conentView) {
                initDialogView(dialog, conentView);
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_year_month;
            }
        });
    }

    /**
     * Fills the dialog's pickers: two side pickers that hold a single blank entry, a year picker,
     * and a month picker whose entries depend on the chosen year.
     */
    private void initDialogView(final Dialog dialog, View view) {
        final NumberPickerView picker0 = view.findViewById(R.id.picker0);
        final NumberPickerView picker1 = view.findViewById(R.id.picker1);
        NumberPickerView pickerEmpty0 = view.findViewById(R.id.pickerEmpty0);
        NumberPickerView pickerEmpty1 = view.findViewById(R.id.pickerEmpty1);
        String[] strings = new String[]{" "};
        setPickData(pickerEmpty0, strings);
        setPickData(pickerEmpty1, strings);

        // Offers the current year and the two before it, oldest first: for current year Y the
        // entries are Y-2, Y-1, Y. So index yearCount - 1 is always the current year.
        final int yearCount = 3;
        final String[] strYear = new String[yearCount];
        for (int i = 0; i < yearCount; i++) {
            strYear[i] = (Integer.valueOf(TimeUtil.getCurrentTime("yyyy")) - yearCount + i + 1) + "";
        }
        setPickData(picker0, strYear);
        // Months run from "01" up to the current month, padded to two digits; when "M" gives 4 the
        // entries are "01" to "04".
        int count = Integer.valueOf(TimeUtil.getCurrentTime("M"));
        final String[] strMonth = new String[count];
        for (int i = 1; i < count + 1; i++) {
            if (i < 10) {
                strMonth[i - 1] = "0" + i;
            } else {
                strMonth[i - 1] = i + "";
            }
        }
        setPickData(picker1, strMonth);

        picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 当前年份只能选到当前月，往年可选全部 12 个月
                if (newVal == yearCount - 1) {
                    setPickData(picker1, strMonth);
                } else {
                    // Any other year gets all twelve months, "01" through "12". setPickData then
                    // selects the last entry, so changing the year moves the month to the latest
                    // one offered.
                    String[] mouth = new String[12];
                    for (int i = 1; i < 13; i++) {
                        if (i < 10) {
                            mouth[i - 1] = "0" + i;
                        } else {
                            mouth[i - 1] = i + "";
                        }
                    }
                    setPickData(picker1, mouth);
                }
            }
        });


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_Done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Joins the picked year and month with "-", giving the "yyyy-MM" text getData
                // splits, then shows the loading layout and reloads for that month.
                tvTime.setText(picker0.getContentByCurrValue() + "-" + picker1.getContentByCurrValue());
                dialog.dismiss();
                showLoadingLayout();
                getData();
            }
        });
    }

    /**
     * Replaces a picker's entries and selects the last one. refreshByNewDisplayedValues is used
     * when the picker already has entries of a different length and the new array is not empty.
     * Otherwise setDisplayedValues is used, except that an empty array is replaced by a single ""
     * entry.
     */
    private void setPickData(NumberPickerView picker, String[] strYear) {
        if (picker.getDisplayedValues() != null &&
                picker.getDisplayedValues().length != strYear.length
                && strYear.length != 0) {
            picker.refreshByNewDisplayedValues(strYear);
        } else {
            if (strYear.length == 0) {
                picker.refreshByNewDisplayedValues(new String[]{""});
            } else {
                picker.setDisplayedValues(strYear);
            }
        }
        // The range is 0 to length - 1 with wrapping off, so the wheel stops at both ends;
        // selecting length - 1 picks the newest year or latest month in the arrays built above.
        picker.setMinValue(0);
        picker.setMaxValue(strYear.length == 0 ? 0 : strYear.length - 1);
        picker.setWrapSelectorWheel(false);
        picker.setValue(strYear.length - 1);
    }
}
