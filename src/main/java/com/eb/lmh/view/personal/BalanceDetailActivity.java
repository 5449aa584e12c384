/*
 * Lists the user's balance movements for one calendar month, page by page and optionally filtered
 * by entry type. tvTime holds the month as yyyy-MM. getData turns that month into a
 * first-day-to-last-day range and asks PersonalController for page page of entries of type type,
 * and setData merges the result into list and updates the load-more state. Pull-to-refresh,
 * load-more, the filter dialog on the right title text and the month dialog on llTime all change
 * page, type or tvTime and then call getData again. page is shared by all these paths and goes
 * back to NetWorkLink.first_page whenever the query changes.
 */
package com.eb.lmh.view.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.BalanceDetailBean;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细
 */

public class BalanceDetailActivity extends BaseNoScrollActivity {

    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.llTime)
    LinearLayout llTime;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page to request next. It starts at NetWorkLink.first_page, load-more raises it, and refresh
     * and every filter or month change reset it. A failed request lowers it again.
     */
    int page = NetWorkLink.first_page;
    /**
     * Filter sent to the server as a decimal string. It defaults to 0, which is also what the All
     * option sets; the other filter options set 7, 4, 5 or 6.
     */
    int type;
    CommonAdapter<BalanceDetailBean.DataBean> adapter;
    /**
     * Rows shown by adapter, created in initRecyclerView; a first-page result replaces its
     * contents and later pages append to it.
     */
    List<BalanceDetailBean.DataBean> list;
    PersonalController personalController;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BalanceDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "余额明细";
    }

    @Override
    protected void initData() {
        setRightText("筛选");
        setRightTextColor(getResources().getColor(R.color.color_main));
        // initRecyclerView has to run before getData because setData uses the list and adapter it
        // creates.
        initRecyclerView();
        // The screen opens on the current month in yyyy-MM form, the format getData parses.
        tvTime.setText(TimeUtil.getCurrentTime("yyyy-MM"));
        getData();
    }

    /**
     * Builds the month range from tvTime and requests one page. The callback ends both the refresh
     * and the load-more animation, whichever of them started the request.
     */
    private void getData() {
        if (personalController == null) {
            personalController = new PersonalController();
        }
        // The range starts on day 01 at 00:00:00. The year and month are split from tvTime at the
        // dash (index 0 and index 1), and TimeUtil gives that month's last day, so the range ends
        // on that day at 23:59:59.
        String startTime = tvTime.getText().toString() + "-01 00:00:00";
        String[] timeArray = tvTime.getText().toString().split("-");
        int lastDay = TimeUtil.getSupportEndDayofMonth(Integer.valueOf(timeArray[0]), Integer.valueOf(timeArray[1]));
        String endTime = tvTime.getText().toString() + "-" + lastDay + " 23:59:59";
        personalController.getTouchBalance(UserUtil.getInstanse().getToken(), type + "",
                startTime, endTime, page, NetWorkLink.page_limit, this, new onCallBack<BalanceDetailBean>() {
                    @Override
                    public void onSuccess(BalanceDetailBean balanceDetailBean) {
                        hideLoadingLayout();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        dismissProgressDialog();
                        setData(balanceDetailBean.getData());
                    }

                    @Override
                    public void onFail(String msg) {
                        setLoadingError(msg);
                        showErrorToast(msg);
                        dismissProgressDialog();
                        // Taking the page step back makes the next load-more request the page that
                        // failed again.
                        page--;
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Merges one page into list: the first page replaces the contents and later pages append. A
     * page with fewer entries than NetWorkLink.page_limit, including an empty one, counts as the
     * last page, so load-more is switched off and the footer shows no more data. A full page
     * switches load-more back on.
     */
    private void setData(List<BalanceDetailBean.DataBean> dataBeans) {
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        list.addAll(dataBeans);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        if (dataBeans.size() < NetWorkLink.page_limit) {
            smartRefreshLayout.setEnableLoadMore(false);
            // The no-more state is cleared first so that finishLoadMoreWithNoMoreData sets it
            // fresh for this page.
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Creates list and adapter and wires the refresh layout; setData depends on both, so this must
     * run before any response is merged.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        adapter = new CommonAdapter<BalanceDetailBean.DataBean>(getApplicationContext(), R.layout.item_balance_detail, list) {
            @Override
            protected void convert(ViewHolder holder, BalanceDetailBean.DataBean s, int position) {
                // The entry type picks the label pair and the sign. Types 1 and 7 are purchases
                // shown with a minus and the trade number. Types 2 and 3 are a cancelled order and
                // a refund, shown with a plus and the order id. Types 4 to 6 are team bonuses
                // shown with a plus. Types 8 and 9 are balance imports whose sign comes from the
                // amount itself.
                int t = s.getType();
                if (t == 1) {
                    holder.setText(R.id.tvName, "流水号：" + s.getOutTradeNo());
                    holder.setText(R.id.tvTitle, "购买商品");
                    holder.setText(R.id.tvPrice, "-" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 2) {
                    holder.setText(R.id.tvName, "订单号：" + s.getOrderId());
                    holder.setText(R.id.tvTitle, "取消订单");
                    holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 3) {
                    holder.setText(R.id.tvName, "订单号：" + s.getOrderId());
                    holder.setText(R.id.tvTitle, "退货退款");
                    holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 4) {
                    holder.setText(R.id.tvName, "销售返利");
                    holder.setText(R.id.tvTitle, "結算团队奖金");
                    holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 5) {
                    holder.setText(R.id.tvName, "一級返利");
                    holder.setText(R.id.tvTitle, "结算团队奖金");
                    holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 6) {
                    holder.setText(R.id.tvName, "二級返利");
                    holder.setText(R.id.tvTitle, "结算团队奖金");
                    holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 7) {
                    holder.setText(R.id.tvName, "流水号：" + s.getOutTradeNo());
                    holder.setText(R.id.tvTitle, "购买商品");
                    holder.setText(R.id.tvPrice, "-" + FormatUtil.setDoubleToString(s.getPayPrice()));
                } else if (t == 8) {
                    holder.setText(R.id.tvName, "余额导入");
                    holder.setText(R.id.tvTitle, "订单售后");
                    // A positive amount gets an explicit plus; zero or a negative amount is shown
                    // exactly as FormatUtil formats it.
                    if (s.getPayPrice() > 0) {
                        holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                    } else {
                        holder.setText(R.id.tvPrice, FormatUtil.setDoubleToString(s.getPayPrice()));
                    }
                } else if (t == 9) {
                    holder.setText(R.id.tvName, "余额导入");
                    holder.setText(R.id.tvTitle, "活动奖励");
                    if (s.getPayPrice() > 0) {
                        holder.setText(R.id.tvPrice, "+" + FormatUtil.setDoubleToString(s.getPayPrice()));
                    } else {
                        holder.setText(R.id.tvPrice, FormatUtil.setDoubleToString(s.getPayPrice()));
                    }
                } else {
                    holder.setText(R.id.tvName, "");
                    holder.setText(R.id.tvTitle, "");
                    holder.setText(R.id.tvPrice, "");
                }
                holder.setText(R.id.tvTime, s.getPayTime());
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        // Load-more requests the next page and refresh restarts at first_page. Both go through
        // getData, whose callback ends the animation.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = NetWorkLink.first_page;
                getData();
            }
        });
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        showFilterDialog();
    }

    /**
     * Each type option stores its code in type, closes the dialog, restarts at the first page and
     * reloads under a progress dialog. Cancel only closes the dialog, so the current filter stays.
     */
    private void showFilterDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_balance_filter;
            }

            @Override
            public void initView(final Dialog dialog, View conentView) {
                // All sends 0, and the options below send 7, 4, 5 and 6. The adapter shows these
                // codes as a purchase, a sales rebate, a first-level rebate and a second-level
                // rebate.
                conentView.findViewById(R.id.tvAll).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        type = 0;
                        dialog.dismiss();
                        page = NetWorkLink.first_page;
                        showProgressDialog();
                        getData();
                    }
                });
                conentView.findViewById(R.id.tvBuy).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        type = 7;
                        dialog.dismiss();
                        page = NetWorkLink.first_page;
                        showProgressDialog();
                        getData();
                    }
                });
                conentView.findViewById(R.id.tvSale).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        type = 4;
                        dialog.dismiss();
                        page = NetWorkLink.first_page;
                        showProgressDialog();
                        getData();
                    }
                });
                conentView.findViewById(R.id.tvFirst).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        type = 5;
                        dialog.dismiss();
                        page = NetWorkLink.first_page;
                        showProgressDialog();
                        getData();
                    }
                });
                conentView.findViewById(R.id.tvSecond).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        type = 6;
                        dialog.dismiss();
                        page = NetWorkLink.first_page;
                        showProgressDialog();
                        getData();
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

    /**
     * Opens the year-month dialog; initDialogView fills its pickers and applies the choice.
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

    /**
     * Sets up a year picker and a month picker, and gives each of the two extra pickers a single
     * blank entry. Done writes the selection to tvTime as yyyy-MM and reloads from the first page.
     */
    private void initDialogView(final Dialog dialog, View view) {
        final NumberPickerView picker0 = view.findViewById(R.id.picker0);
        final NumberPickerView picker1 = view.findViewById(R.id.picker1);
        NumberPickerView pickerEmpty0 = view.findViewById(R.id.pickerEmpty0);
        NumberPickerView pickerEmpty1 = view.findViewById(R.id.pickerEmpty1);
        String[] em = new String[1];
        em[0] = " ";
        setPickData(pickerEmpty0, em);
        setPickData(pickerEmpty1, em);
        final int yearCount = 3;
        String[] year = new String[yearCount];
        for (int i = 0; i < year.length; i++) {
            // Years run oldest first from two years back to now: with yearCount 3 the entries are
            // current-2, current-1 and current, and setPickData selects the last one, the current
            // year.
            year[i] = (Integer.valueOf(TimeUtil.getCurrentTime("yyyy")) - yearCount + 1 + i) + "";
        }

        setPickData(picker0, year);

        // monthCount is the current month number, so monthArray runs from 01 up to it; for
        // example, a month number of 5 gives 01 to 05.
        final int monthCount = Integer.valueOf(TimeUtil.getCurrentTime("M"));

        final String[] monthArray = new String[monthCount];
        for (int j = 1; j < monthCount + 1; j++) {
            // Months below 10 get a leading zero, so the chosen text keeps the two-digit month
            // that getData splits and parses.
            if (j < 10) {
                monthArray[j - 1] = "0" + j;
            } else {
                monthArray[j - 1] = j + "";
            }
        }
        setPickData(picker1, monthArray);

        picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // the current year only offers the months up to now
                if (newVal == yearCount - 1) {
                    setPickData(picker1, monthArray);
                } else {
                    // Every earlier year offers all twelve months, 01 to 12, built the same way.
                    String[] month = new String[12];
                    for (int j = 1; j < 13; j++) {
                        if (j < 10) {
                            month[j - 1] = "0" + j;
                        } else {
                            month[j - 1] = j + "";
                        }
                    }
                    setPickData(picker1, month);
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_Done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is the year, a dash and the two-digit month, the form getData parses.
                // setPickData selects the last entry of each picker, so switching the year lands
                // on that year's latest month.
                tvTime.setText(picker0.getContentByCurrValue() + "-" + picker1.getContentByCurrValue());
                dialog.dismiss();
                page = NetWorkLink.first_page;
                showProgressDialog();
                getData();
            }
        });
    }

    /**
     * Replaces a picker's entries and selects the last one. If the picker already shows a
     * different number of entries, refreshByNewDisplayedValues is used. An empty array becomes one
     * blank entry, and otherwise setDisplayedValues is used. The range is then fixed to
     * 0..length-1 with no wrap-around. For example, going from 12 months to 5 takes the refresh
     * branch and leaves 05 selected.
     */
    private void setPickData(NumberPickerView pickerView, String[] values) {
        if (pickerView.getDisplayedValues() != null && pickerView.getDisplayedValues().length != values.length && values.length != 0) {
            pickerView.refreshByNewDisplayedValues(values);
        } else if (values.length == 0) {
            pickerView.refreshByNewDisplayedValues(new String[]{""});
        } else {
            pickerView.setDisplayedValues(values);
        }
        pickerView.setMinValue(0);
        pickerView.setMaxValue(values.length == 0 ? 0 : values.length - 1);
        pickerView.setWrapSelectorWheel(false);
        pickerView.setValue(values.length - 1);
    }

    @OnClick(R.id.llTime)
    public void onViewClicked() {
        if (!ClickUtil.isDoubleClick()) {
            showTimeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

}
