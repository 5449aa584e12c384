/*
 * Shows one user's turnover for a chosen month as a list of daily totals, with their sum
 * underneath. The user id and title come from the Intent extras that launch writes. initData
 * prepares the list and adapter, puts the current "yyyy-MM" month into tvTime, then loads data.
 * getData reads that month back out of tvTime to build the time range for the request. The time
 * row opens a year and month picker whose Done button rewrites tvTime and loads the data again, so
 * tvTime is the only record of which month is selected.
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
import com.eb.lmh.bean.TurnoverByUserIdBean;
import com.eb.lmh.controller.StatisticsController;
import com.eb.lmh.controller.onCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeamInfoActivity extends BaseNoScrollActivity {


    @Bind(R.id.tvTime)
    TextView            tvTime;
    @Bind(R.id.llTime)
    LinearLayout        llTime;
    @Bind(R.id.recyclerView)
    RecyclerView        recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout  smartRefreshLayout;
    @Bind(R.id.tvTotalPrice)
    TextView            tvTotalPrice;
    /**
     * Backing list for the adapter; the same instance is cleared and refilled on each successful
     * load, so it is created once in initRecyclerView and never replaced.
     */
    List<TurnoverByUserIdBean.DataBean>  list;
    CommonAdapter<TurnoverByUserIdBean.DataBean> adapter;

    /**
     * Read from the "userId" extra in initData and sent with every turnover request.
     */
    String userId;
    StatisticsController statisticsController;
    String name ="";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);

    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        // The title bar shows the "name" extra that launch puts into the Intent.
        name = getIntent().getStringExtra("name");
        return  name;
    }
    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("userId");
        // tvTime must hold a "yyyy-MM" value before getData runs, because getData parses its text
        // to build the query range.
        tvTime.setText(TimeUtil.getCurrentTime("yyyy-MM"));
        setRightTextColor(getResources().getColor(R.color.color_main));

        // initRecyclerView must run before getData, because the success callback uses list and
        // adapter.
        initRecyclerView();
        getData();
        hideLoadingLayout();
    }

    private void getData() {
        // The controller is created on the first load and reused for every later month change.
        if(statisticsController == null){
            statisticsController = new StatisticsController();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The range covers the whole month shown in tvTime. For text "Y-MM", start is "Y-MM-01
        // 00:00:00" and end is "Y-MM-" plus the day count from TimeUtil.getSupportEndDayofMonth,
        // followed by " 23:59:59".
        String startTime = tvTime.getText().toString() + "-01 00:00:00";
        // dateArr[0] is the year and dateArr[1] is the month, so the text must contain exactly the
        // year-month dash shape written by initData or the Done button.
        String[] dateArr = tvTime.getText().toString().split("-");
        int lastDayInMonth= TimeUtil.getSupportEndDayofMonth(Integer.valueOf(dateArr[0]),Integer.valueOf(dateArr[1]));
        String endTime = tvTime.getText().toString() + "-" + lastDayInMonth  + " 23:59:59";
        statisticsController.getTurnoverByUserId(startTime, endTime , UserUtil.getInstanse().getToken(), userId, this, new onCallBack<TurnoverByUserIdBean>() {
            @Override
            public void onSuccess(TurnoverByUserIdBean bean) {
                // Both the loading layout and the progress dialog are closed here because a load
                // can start from either initData or the Done button.
                hideLoadingLayout();
                dismissProgressDialog();
                list.clear();
                list.addAll(bean.getData());
                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
                // The total is summed again from the refreshed list. An empty result shows the
                // formatted value of 0 after the "¥ " prefix.
                float price = 0;
                for (int i = 0; i < list.size(); i++) {
                    price +=  list.get(i).getTotalPrice();
                }
                tvTotalPrice.setText("¥ " + FormatUtil.setDoubleToString(price) );
            }

            @Override
            public void onFail(String error) {
                hideLoadingLayout();
                dismissProgressDialog();
                showErrorToast(error);
            }
        });
    }

    /**
     * Puts the "userId" and "name" extras under the same keys that initData and setTitleText read.
     */
    public static void launch(Context context, String userid, String name){
        context.startActivity(new Intent(context, TeamInfoActivity.class).putExtra("userId", userid).putExtra("name",name));
    }
    @Override
    public void onRightClick() {
        super.onRightClick();
        showFilterDialog();
    }
    private void showFilterDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_balance_filter;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {

            }

            @Override
            public void onDismiss() {

            }
        });
    }
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        // Each row shows the day and that day's total, formatted by FormatUtil with a "¥ " prefix.
        adapter = new CommonAdapter<TurnoverByUserIdBean.DataBean>(getApplicationContext(), R.layout.item_team_info, list) {

            @Override
            protected void convert(ViewHolder holder, TurnoverByUserIdBean.DataBean s, int position) {
                holder.setText(R.id.tvTime, s.getDay());
                holder.setText(R.id.tvPrice,"¥ " + FormatUtil.setDoubleToString(s.getTotalPrice()));
            }

        };
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off and both refresh and load-more are disabled, so the
        // refresh layout never starts a reload; new data comes only from the month picker.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);
    }

    @OnClick(R.id.llTime)
    public void onViewClicked() {
        // The picker opens only when ClickUtil.isDoubleClick reports false, which adds to the
        // debouncing already applied by the binder's listener.
        if (!ClickUtil.isDoubleClick())
            showTimeDialog();
    }

    private void showTimeDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_year_month;
            }
            @Override
            public void initView(Dialog dialog, View conentView) {
                initDialogView(dialog, conentView);
            }
            @Override
            public void onDismiss() {
            }
        });
    }

    private void initDialogView(Dialog dialog, View view) {
        NumberPickerView picker0 = view.findViewById(R.id.picker0);
        NumberPickerView picker1 = view.findViewById(R.id.picker1);
        NumberPickerView pickerEmpty0 = view.findViewById(R.id.pickerEmpty0);
        NumberPickerView pickerEmpty1 = view.findViewById(R.id.pickerEmpty1);
        // The two side pickers get a single blank entry, so they take up space without offering a
        // choice.
        String emtpyData[] = new String[]{" "};
        setPickData(pickerEmpty0, emtpyData);
        setPickData(pickerEmpty1, emtpyData);
        // The year list holds the current year and the two before it. With current year Y,
        // yearArray is {Y-2, Y-1, Y}, so index yearCount-1 (2) is the current year.
        int yearCount = 3;
        String yearArray[] = new String[yearCount];
        for (int i = 0; i < yearCount; i++) {
            int year = Integer.valueOf(TimeUtil.getCurrentTime("yyyy")) - yearCount + i + 1;
            yearArray[i] = ""+ year;
        }
        setPickData(picker0, yearArray);

        // Only months up to the current one are offered at first. If the current month is 5,
        // monthArray is {"01","02","03","04","05"}, zero-padded to match the "MM" part of tvTime.
        int monthCount = Integer.valueOf(TimeUtil.getCurrentTime("M"));
        String monthArray[] = new String[monthCount];
        for (int i = 1; i < monthCount+1; i++) {
            if(i<10){
                monthArray[i-1] = "0" + i;
            }else {
                monthArray[i-1] = i +"";
            }
        }
        setPickData(picker1, monthArray);
        picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Choosing the current year (the last index) restores the limited month list. Any
                // earlier year gets all twelve months. setPickData selects the last entry each
                // time, so the month moves to the end of the new list.
                if(newVal == yearCount-1){
                    setPickData(picker1, monthArray);
                }else{
                    String[] monthArray = new String[12];
                    for (int i = 1; i < 13; i++) {
                        if(i<10){
                            monthArray[i-1] = "0" + i;
                        }else {
                            monthArray[i-1] = i +"";
                        }
                    }
                    setPickData(picker1, monthArray);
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
                // Builds the same "year-MM" text that getData parses, for example year Y and month
                // "03" give "Y-03". The progress dialog shown next is closed by either getData
                // callback.
                tvTime.setText(picker0.getContentByCurrValue() + "-" + picker1.getContentByCurrValue());
                dialog.dismiss();
                showProgressDialog();
                getData();
            }
        });
    }
    private void setPickData(NumberPickerView picker, String[] valueArray) {
        // A picker that already shows a list of a different length is refreshed with the new
        // values; an empty array becomes a single blank entry; otherwise the values are set
        // directly.
        if (picker.getDisplayedValues() != null && picker.getDisplayedValues().length != valueArray.length && valueArray.length != 0) {
            picker.refreshByNewDisplayedValues(valueArray);
        } else if (valueArray.length == 0) {
            picker.refreshByNewDisplayedValues(new String[]{""});
        } else picker.setDisplayedValues(valueArray);
        // The range is fixed to the array's indices with no wrap-around, and selection starts at
        // the last entry, so the year picker opens on the current year and the month picker on the
        // latest month listed.
        picker.setMinValue(0);
        picker.setMaxValue(valueArray.length == 0 ? 0 : valueArray.length - 1);
        picker.setWrapSelectorWheel(false);
        picker.setValue(valueArray.length-1);
    }


}
