/*
 * Shows team statistics for one month: the level1 members with their balances, and the summed
 * balances of the level1 and level2 entries. The month lives only as the text of tvMonth, which is
 * either the 本月 placeholder for the current month or a yyyy-MM string. preMonth, nextMonth and the
 * year-month picker dialog rewrite that text and then call getData, which turns it into start and
 * end timestamps and asks StatisticsController for the figures. initData must build the list and
 * adapter before getData, because the success callback clears and refills that shared list and
 * notifies the adapter. Scrolling fades in the top bar.
 */
package com.eb.lmh.view.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.baselibrary.widget.SignView;
import com.eb.lmh.R;
import com.eb.lmh.bean.TeamCenterBean;
import com.eb.lmh.controller.StatisticsController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.login.AgreeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TeamCenterActivity extends BaseNoScrollActivity {


    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.rlTop)
    RelativeLayout rlTop;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    @Bind(R.id.signLeft)
    SignView signLeft;
    @Bind(R.id.tvMonth)
    TextView tvMonth;
    @Bind(R.id.signRight)
    SignView signRight;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rl_IndirectMembers)
    RelativeLayout rlIndirectMembers;
    @Bind(R.id.arrowViewLeft)
    SignView arrowViewLeft;
    @Bind(R.id.tv_right2)
    TextView tvRight2;
    @Bind(R.id.tvMyMenberCount)
    TextView tvMyMenberCount;
    @Bind(R.id.tvMyMenberPrice)
    TextView tvMyMenberPrice;
    @Bind(R.id.tvMyMenberLowerPrice)
    TextView tvMyMenberLowerPrice;
    @Bind(R.id.ivBg)
    ImageView ivBg;

    /**
     * The adapter renders list directly, so list is the only store for the rows shown and the
     * source for item-click lookups by position.
     */
    CommonAdapter<TeamCenterBean.DataBean.Level1Bean> adapter;
    List<TeamCenterBean.DataBean.Level1Bean> list;
    /**
     * Created on the first getData call and reused for later requests.
     */
    StatisticsController statisticsController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_center);
        // Fills the @Bind fields through the generated binder and attaches its click listeners.
        // initData dereferences these fields, so binding must happen before it runs.
        ButterKnife.bind(this);
    }


    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // initRecyclerView runs before getData because the request callback uses list and adapter.
        initSmart();
        initRecyclerView();
        setStateBarUi(0);
        getData();
        // A view holds only one click listener, so these two replace, or are replaced by, the
        // binder's listeners on the same views, whichever is set last.
        arrowViewLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tvRight2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AgreeActivity.launch(TeamCenterActivity.this, "规则", "4");
            }
        });
        // Opens the invite screen when a touch falls inside a band of the background image: from
        // 50dp to 325dp across and below 300dp down, in the view's own coordinates. Returning
        // false leaves the event unconsumed.
        ivBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("xing", "x = " + event.getX());
                Log.e("xing", "y = " + event.getY());

                if (event.getX() > DisplayUtil.dip2px(getApplicationContext(), 50) && event.getX() < DisplayUtil.dip2px(getApplicationContext(), 325) && event.getY() > DisplayUtil.dip2px(getApplicationContext(), 300)) {

                    InviteFriendsActivity.launch(TeamCenterActivity.this);

                }
                return false;
            }
        });
    }


    /**
     * Builds a whole-month range from tvMonth and requests the team figures for it with the user's
     * token. Both callbacks clear the loading layout and the progress dialog.
     */
    private void getData() {
        if (statisticsController == null) {
            statisticsController = new StatisticsController();
        }
        String startTime, endTime;
        // Formats only the day of the month, so once the calendar is moved to month end it yields
        // the last day's two-digit number.
        SimpleDateFormat format = new SimpleDateFormat("dd");
        Calendar ca = Calendar.getInstance();


        if (tvMonth.getText().toString().equals("本月")) {
            // For the current month the start is day 01 of the present yyyy-MM at midnight. ca
            // holds the present time, so getActualMaximum gives this month's length; for example,
            // 30 gives an end of yyyy-MM-30 23:59:59.
            startTime = TimeUtil.getCurrentTime("yyyy-MM") + "-01 00:00:00";




            //获取月末最大一天
            ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
            String last = format.format(ca.getTime());


            endTime = TimeUtil.getCurrentTime("yyyy-MM") + "-" + last + " 23:59:59";

        } else {


            // Any other text is treated as yyyy-MM. split yields the year and the month, and
            // TimeUtil supplies the end day number for that pair.
            startTime = tvMonth.getText().toString() + "-01 00:00:00";

            String[] timeArray = tvMonth.getText().toString().split("-");
            int last = TimeUtil.getSupportEndDayofMonth(Integer.valueOf(timeArray[0]), Integer.valueOf(timeArray[1]));
            endTime = tvMonth.getText().toString() + "-" + last + " 23:59:59";
        }

        statisticsController.getTeamCenter(startTime, endTime, UserUtil.getInstanse().getToken(), this, new onCallBack<TeamCenterBean>() {
            @Override
            public void onSuccess(TeamCenterBean teamCenterBean) {

                hideLoadingLayout();
                dismissProgressDialog();

                // The list is cleared even when level1 is null or empty, which leaves no rows, a
                // count of 0 and a total of 0.
                List<TeamCenterBean.DataBean.Level1Bean> list1 = teamCenterBean.getData().getLevel1();

                list.clear();

                // The totals are summed as double, so large sums keep their cents for FormatUtil.
                double totalPrice1 = 0;
                if (list1 != null && list1.size() > 0) {
                    list.addAll(list1);

                    for (int i = 0; i < list1.size(); i++) {

                        totalPrice1 += list1.get(i).getBusinessBalance();
                    }
                }

                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
                // The count reads list, whose size now equals that of level1.
                tvMyMenberCount.setText("我的直属团员(" + list.size() + ")");
                tvMyMenberPrice.setText(FormatUtil.setDoubleToString(totalPrice1));


                // Level2 entries are only summed into the lower total and are never added to the
                // list.
                List<TeamCenterBean.DataBean.Level2Bean> list2 = teamCenterBean.getData().getLevel2();
                double totalPrice2 = 0;
                if (list2 != null && list2.size() > 0) {

                    for (int i = 0; i < list2.size(); i++) {

                        totalPrice2 += list2.get(i).getBusinessBalance();
                    }
                }
                tvMyMenberLowerPrice.setText(FormatUtil.setDoubleToString(totalPrice2));
            }

            @Override
            public void onFail(String msg) {
                // On failure the previous rows and totals stay as they were; only the dialogs are
                // cleared and the message is shown.
                hideLoadingLayout();
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    private void initRecyclerView() {
        // list is handed to the adapter here, so later updates must change this same instance
        // rather than replace it.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new CommonAdapter<TeamCenterBean.DataBean.Level1Bean>(getApplicationContext(), R.layout.item_team_center, list) {
            @Override
            protected void convert(ViewHolder holder, TeamCenterBean.DataBean.Level1Bean s, int position) {
                // The portrait path is appended to a fixed base from NetWorkLink, and the default
                // head drawable serves as the placeholder.
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + s.getPortrait(), R.drawable.img_defaulthead);
                holder.setText(R.id.tvName, s.getUserName());
                holder.setText(R.id.tvPrice, FormatUtil.setDoubleToString(s.getBusinessBalance()));

            }
        };
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the enclosing NestedScrollView does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty_member);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes list directly. ClickUtil's check skips a click it counts as a
                // repeat, so one tap does not open the member screen twice.
                if (!ClickUtil.isDoubleClick()) {

                    TeamInfoActivity.launch(TeamCenterActivity.this, list.get(position).getUserId(), list.get(position).getUserName());
                }
            }
        });

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TeamCenterActivity.class));
    }


    /**
     * Pull-to-refresh only ends the refresh at once and reloads nothing. Load-more is off while
     * over-scroll drag stays on.
     */
    private void initSmart() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                smartRefreshLayout.finishRefresh();


            }
        });

        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        // The top bar starts fully transparent and becomes opaque over the first 80dp of scroll,
        // with alpha set to scrollY*255/totalPx. For example, with totalPx at 240 a scrollY of 120
        // gives 127, and from 240 on the alpha stays at 255.
        rlTop.getBackground().setAlpha(0);


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("scrollView", "oldScrollY = " + oldScrollY + ", scrollY = " + scrollY);


                float totalPx = DisplayUtil.dip2px(getApplicationContext(), 80);
                if (scrollY < totalPx) {
                    rlTop.getBackground().setAlpha((int) (scrollY * 255 / totalPx));
                } else {
                    rlTop.getBackground().setAlpha(255);

                }
            }
        });
    }

    /**
     * Clicks arrive here from the binder's listeners, and this double-click check adds to their
     * debouncing. The switch picks the action by view id.
     */
    @OnClick({R.id.signLeft, R.id.tvMonth, R.id.signRight, R.id.rl_IndirectMembers, R.id.arrowViewLeft, R.id.tv_right2})
    public void onViewClicked(View view) {
        if (!ClickUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.signLeft:
                    preMonth();
                    break;
                case R.id.tvMonth:
                    showTimeDialog();

                    break;
                case R.id.signRight:
                    nextMonth();
                    break;
                case R.id.rl_IndirectMembers:
                    break;
                case R.id.tv_right2:
                    AgreeActivity.launch(this, "规则", "4");

                    break;
                case R.id.arrowViewLeft:
                    finish();
                    break;
            }

        }

    }


    /**
     * Moves the shown month forward by one. December rolls over to month 01 of the next year;
     * other months go up by one and are padded to two digits, so Y-08 becomes Y-09 and Y-09
     * becomes Y-10.
     */
    private void nextMonth() {
        String[] ymArray;

        if (tvMonth.getText().toString().equals("本月")) {
            ymArray = TimeUtil.getCurrentTime("yyyy-MM").split("-");
        } else {
            ymArray = tvMonth.getText().toString().split("-");

        }

        if (Integer.valueOf(ymArray[1]) == 12) {
            tvMonth.setText(Integer.valueOf(ymArray[0]) + 1 + "-01");
        } else {
            int nextMonth = Integer.valueOf(ymArray[1]) + 1;

            if (nextMonth < 10) {
                tvMonth.setText(ymArray[0] + "-0" + nextMonth);

            } else {

                tvMonth.setText(ymArray[0] + "-" + nextMonth);
            }

        }
        // Landing on the present month switches the text back to the 本月 placeholder, so getData
        // and the other month step take their current-month branch.
        if (tvMonth.getText().toString().equals(TimeUtil.getCurrentTime("yyyy-MM"))) {
            tvMonth.setText("本月");
        }

        showProgressDialog();
        getData();
    }

    /**
     * Works like nextMonth in the other direction: month 01 becomes month 12 of the year before,
     * and other months drop by one with a leading zero below 10.
     */
    private void preMonth() {

        String[] ymArray;

        if (tvMonth.getText().toString().equals("本月")) {
            ymArray = TimeUtil.getCurrentTime("yyyy-MM").split("-");
        } else {
            ymArray = tvMonth.getText().toString().split("-");

        }

        if (Integer.valueOf(ymArray[1]) == 1) {
            tvMonth.setText(Integer.valueOf(ymArray[0]) - 1 + "-12");
        } else {

            int preMonth = Integer.valueOf(ymArray[1]) - 1;

            if (preMonth < 10) {
                tvMonth.setText(ymArray[0] + "-0" + preMonth);

            } else {

                tvMonth.setText(ymArray[0] + "-" + preMonth);
            }

        }
        if (tvMonth.getText().toString().equals(TimeUtil.getCurrentTime("yyyy-MM"))) {
            tvMonth.setText("本月");
        }
        showProgressDialog();
        getData();
    }

    /**
     * Shows the year-month picker as a bottom dialog. initDialogView sets up its content view, and
     * nothing happens on dismiss.
     */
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


        // These two pickers get one blank entry each and offer no choice.
        NumberPickerView pickerEmpty0 = view.findViewById(R.id.pickerEmpty0);
        NumberPickerView pickerEmpty1 = view.findViewById(R.id.pickerEmpty1);

        String[] empty = new String[]{" "};
        setPickData(pickerEmpty0, empty);
        setPickData(pickerEmpty1, empty);
        // Years run from two before the current year up to the current one: i=0 gives current-2
        // and i=2 gives the current year, so index yearCount-1 is always this year.
        final int yearCount = 3;
        String[] yearArray = new String[yearCount];

        for (int i = 0; i < yearCount; i++) {
            yearArray[i] = (Integer.valueOf(TimeUtil.getCurrentTime("yyyy")) - yearCount + i + 1) + "";
        }
        setPickData(picker0, yearArray);
        // Pattern M gives the month without padding, so in month 5 this list holds 01 to 05 and a
        // future month of the current year cannot be picked.
        int monthCount = Integer.valueOf(TimeUtil.getCurrentTime("M"));
        final String[] monthArray = new String[monthCount];

        for (int i = 1; i < monthCount + 1; i++) {
            if (i < 10) {
                monthArray[i - 1] = "0" + i;
            } else {
                monthArray[i - 1] = i + "";
            }

        }
        setPickData(picker1, monthArray);

        picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is an index, not a year. The last index is the current year and gets the
                // shortened month list; every earlier year gets all twelve, and setPickData also
                // moves the month selection to the last entry.
                if (newVal == yearCount - 1) {//当前年
                    setPickData(picker1, monthArray);
                } else {
                    String[] monthArray12 = new String[12];

                    for (int i = 1; i < 13; i++) {
                        if (i < 10) {
                            monthArray12[i - 1] = "0" + i;
                        } else {
                            monthArray12[i - 1] = i + "";
                        }

                    }

                    setPickData(picker1, monthArray12);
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
                // The chosen year and month are written as yyyy-MM text, even for the current
                // month, and getData handles that text through its non-placeholder branch.
                tvMonth.setText(picker0.getContentByCurrValue() + "-" + picker1.getContentByCurrValue());
                dialog.dismiss();
                getData();
            }
        });

    }

    /**
     * Replaces a picker's entries and selects the last one. refreshByNewDisplayedValues is used
     * when the picker already holds a list of a different length, and an empty array is shown as
     * one blank entry. The range is then 0 to length-1, with wrapping off.
     */
    private void setPickData(NumberPickerView picker, String[] array) {
        if (picker.getDisplayedValues() != null && picker.getDisplayedValues().length != array.length && array.length != 0) {

            picker.refreshByNewDisplayedValues(array);
        } else {
            if (array.length == 0) {//数据为空时 显示空内容
                picker.refreshByNewDisplayedValues(new String[]{""});
            } else {
                picker.setDisplayedValues(array);
            }
        }
        picker.setMinValue(0);
        picker.setMaxValue(array.length == 0 ? 0 : array.length - 1);
        picker.setWrapSelectorWheel(false);
        // Selecting the last index makes the newest year and the latest allowed month the default
        // choice.
        picker.setValue(array.length - 1);

    }


    /**
     * Ends any running refresh or load-more animation when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
