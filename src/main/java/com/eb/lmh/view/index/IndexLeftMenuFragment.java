/*
 * Shows a drawer-side list of brands, fetched page by page and grouped under the date on which
 * each brand starts. getData runs when the drawer-open event arrives, when either filter tab is
 * tapped, when Enter is pressed in the search box, and on pull-to-refresh and load-more. Each
 * trigger sets type and page first, because getData reads both of them together with the search
 * text. The success callback merges the response into list, a list of date groups, and each
 * group's row builds its own nested list whose rows count down to the brand's start or end. Views
 * are bound in onCreateView and released in onDestroyView.
 */
package com.eb.lmh.view.index;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ScreenUtil;
import com.eb.baselibrary.util.TimeUtil;
import com.eb.baselibrary.view.BaseIIFragment;
import com.eb.baselibrary.widget.SignView;
import com.eb.lmh.R;
import com.eb.lmh.bean.LeftTotalBrandBean;
import com.eb.lmh.controller.HomeController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.view.common.brand.BrandDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexLeftMenuFragment extends BaseIIFragment {
    @Bind(R.id.cl_top)
    ConstraintLayout mTopView;
    @Bind(R.id.arrowViewClose)
    SignView signViewClose;
    @Bind(R.id.tvAll)
    TextView tvAll;
    @Bind(R.id.tvNotice)
    TextView tvNotice;

    @Bind(R.id.tvAllNum)
    TextView tvAllNum;
    @Bind(R.id.tvNoticeNum)
    TextView tvNoticeNum;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;


    @Bind(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @Bind(R.id.tvLoadingText)
    TextView tvLoadingText;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Filter sent to the server as a string. It is 1 by default and after tapping tvAll, and 2
     * after tapping tvNotice; it also decides which count badge a response updates.
     */
    int type = 1;
    /**
     * Page to request next. It is reset to NetWorkLink.first_page for any fresh load, raised by
     * load-more, and lowered again on failure.
     */
    int page = NetWorkLink.first_page;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index_left_menu;
    }

    @Override
    public void initData() {
        // Moves the header content below the notch or status bar by giving mTopView a top padding.
        // With a notch, each notch rectangle overwrites the padding, so the last one wins: its
        // bottom plus 5dp.
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        int top = rect.bottom+ DisplayUtil.dip2px(getActivity(),5);
                        mTopView.setPadding(0,top ,0,0);
                    }
                } else {
                    // Without a notch, the padding is the status bar height plus 20 px.
                    int h=ScreenUtil.getStatusBarHeight(getActivity())+20;
                    if (h==0){
                        h = DisplayUtil.dip2px(getActivity(), 30) ;
                    }
                    Log.d("NotchScreenManager", "" +h);
                    mTopView.setPadding(0,h,0,0);
                }
            }
        });

        // Both badges start at zero, which setNum shows as hidden.
        setNum(tvAllNum, 0);
        setNum(tvNoticeNum, 0);

        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search is sent only on the release of Enter, so one key press fetches once,
                // from the first page. Empty text does not fetch. Returning false lets the EditText
                // still handle the key.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (!TextUtils.isEmpty(et.getText().toString())) {
                                page = NetWorkLink.first_page;
                                getData();
                            }
                            break;
                    }
                }

                return false;
            }
        });

        initRecyclerView();
    }
    /**
     * adapter displays list, the date groups. initRecyclerView creates list once, and getData and
     * onViewClicked then clear and refill that same instance, so the adapter keeps pointing at it.
     */
    CommonAdapter<TempBean> adapter;
    List<TempBean> list;
    /**
     * Must run after binding. It creates list and the outer adapter; each outer row shows the date
     * part of its group's time (the text before the first space) and holds a nested list of that
     * group's brands.
     */
    private void initRecyclerView() {
        list = new ArrayList<>();


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new CommonAdapter<TempBean>(getActivity().getApplicationContext(), R.layout.item_index_left_menu, list) {
            @Override
            protected void convert(ViewHolder holder, TempBean s, int position) {
                holder.setText(R.id.tvTime, s.getTime().split(" ")[0]);
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                initChildData(recyclerView, s.getDataBeanList());
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        // Load-more asks for the next page and appends it to the groups. Refresh starts again at
        // the first page, which makes getData clear the groups before merging.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                getData();
            }
        });
    }

    /**
     * Gives one group row's nested RecyclerView a new layout manager and adapter on every bind, so
     * a recycled row does not keep the previous group's brands. Clicking a brand opens
     * BrandDetailActivity with that brand's id, unless ClickUtil reports a double click.
     */
    private void initChildData(RecyclerView recyclerView, List<LeftTotalBrandBean.DataBean> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        CommonAdapter<LeftTotalBrandBean.DataBean> adapter = new CommonAdapter<LeftTotalBrandBean.DataBean>(getActivity().getApplicationContext(), R.layout.item_brand, list) {
            @Override
            protected void convert(ViewHolder holder, LeftTotalBrandBean.DataBean s, int position) {
                Log.e("convert", "======================================================================================================================================");
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + s.getBrandLogo(),R.drawable.img_defaultimg);
                holder.setText(R.id.tvName, s.getBrandName());

                // Start and end are parsed from yyyy-MM-dd HH:mm:ss text and compared with the
                // current time divided by 1000, so the comparison treats them as seconds.
                long startTime = TimeUtil.dateToTimestamp(s.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                long endTime = TimeUtil.dateToTimestamp(s.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                Log.e("convert", "brandName = " + s.getBrandName());
                Log.e("convert", "endTime = " + s.getEndTime() + " , " + endTime);
                // There are three states. Before the start, the row is disabled and counts down to
                // the start. Between start and end, it is enabled and counts down to the end.
                // After the end, it is disabled and shows an ended label. A time exactly equal to
                // now counts as not yet reached.
                if (System.currentTimeMillis() / 1000 > startTime) {
                    if (System.currentTimeMillis() / 1000 > endTime) {
                        holder.setText(R.id.tvTime, "已结束");
                        holder.getConvertView().setEnabled(false);
                    } else {
                        holder.getConvertView().setEnabled(true);
                        holder.setText(R.id.tvTime, "距结束" + getTimeDistance(endTime, System.currentTimeMillis() / 1000));
                    }
                } else {
                    holder.getConvertView().setEnabled(false);
                    holder.setText(R.id.tvTime, "距开始" + getTimeDistance(startTime, System.currentTimeMillis() / 1000));
                }

            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!ClickUtil.isDoubleClick()) {
                    BrandDetailActivity.launch(getActivity(), list.get(position).getBrandId());
                }
            }
        });
    }

    /**
     * Formats the gap between two second counts as a rough duration; the swap means the argument
     * order does not matter. Integer division truncates: 90 s gives 1 minute, 3600 s gives 60
     * minutes, 3601 s gives 1 hour and 90000 s gives 1 day. Any gap up to 60 s, zero included,
     * gives 1 minute.
     */
    public String getTimeDistance(long start, long end) {
        Log.e("convert", "getTimeDistance start = " + start + " , end = " + end);
        if (start > end) {
            long temp = end;
            end = start;
            start = temp;
        }

        Log.e("convert", "getTimeDistance start = " + start + " , end = " + end);
        long sec = (end - start);
        Log.e("convert", "getTimeDistance sec = " + sec);
        if (sec <= 60) {
            return "1分钟";
        } else if (sec > 60 && sec <= 60 * 60) {
            return sec / 60 + "分钟";
        } else if (sec <= 60 * 60 * 24) {
            return sec / (60 * 60) + "小时";
        } else {
            return sec / (60 * 60 * 24) + "天";
        }
    }

    /**
     * Reached through the listeners attached in bind; ClickUtil's double-click check drops rapid
     * repeats. The close arrow only posts an event for the code that owns the drawer.
     */
    @OnClick({R.id.arrowViewClose, R.id.tvAll, R.id.tvNotice})
    public void onViewClicked(View view) {
        if (!ClickUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.arrowViewClose:
                    EventBus.getDefault().post(new MessageEvent("index_close_LeftMenu"));
                    break;
                // Switching tab sets the filter and swaps the highlight between the two labels and
                // badges. It empties the list at once so old rows disappear, shows the loading
                // layout, and fetches the first page of the new filter.
                case R.id.tvAll:
                    type = 1;
                    tvAll.setTextColor(getResources().getColor(R.color.color_main));
                    tvNotice.setTextColor(getResources().getColor(R.color.color_text));
                    tvAllNum.setBackground(getResources().getDrawable(R.drawable.bg_radiu2_main));
                    tvNoticeNum.setBackground(getResources().getDrawable(R.drawable.bg_radiu2_cc));
                    list.clear();
                    adapter.notifyDataSetChangedByMultiItemTypeAdapter();
                    loadingLayout.setVisibility(View.VISIBLE);
                    page = NetWorkLink.first_page;
                    getData();
                    break;
                // Same as the tvAll case, with type 2 and the highlights reversed.
                case R.id.tvNotice:
                    type = 2;
                    tvAll.setTextColor(getResources().getColor(R.color.color_text));
                    tvNotice.setTextColor(getResources().getColor(R.color.color_main));
                    tvAllNum.setBackground(getResources().getDrawable(R.drawable.bg_radiu2_cc));
                    tvNoticeNum.setBackground(getResources().getDrawable(R.drawable.bg_radiu2_main));
                    list.clear();
                    adapter.notifyDataSetChangedByMultiItemTypeAdapter();
                    loadingLayout.setVisibility(View.VISIBLE);
                    page = NetWorkLink.first_page;
                    getData();
                    break;
            }
        }

    }

    /**
     * Created on the first getData call and reused for every later fetch.
     */
    HomeController homeController;

    public void getData() {
        if (homeController == null) {
            homeController = new HomeController();
        }
        // Sends the search text, the filter as a string, a page size of 50 and the current page,
        // and passes the fragment itself along with the callback.
        homeController.getLeftTotalBrand(et.getText().toString(), type + "", 50, page, this, new onCallBack<LeftTotalBrandBean>() {
            @Override
            public void onSuccess(LeftTotalBrandBean leftTotalBrandBean) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                loadingLayout.setVisibility(View.GONE);
                // Only a first-page response replaces the groups; later pages are added to the
                // existing ones.
                if (page == NetWorkLink.first_page) {
                    list.clear();
                }

                // Group the brands by the date part of their start time
                List<LeftTotalBrandBean.DataBean> tempList = leftTotalBrandBean.getData();
                for (int i = 0; i < tempList.size(); i++) {
                    boolean hasData = false;
                    Log.e("xing", "i = " + i);
                    // Each brand is added to every existing group whose date matches; if none
                    // matches, it starts a new group at the end. So a date already seen on an
                    // earlier page keeps collecting brands from later pages. Example: dates A, B,
                    // A give two groups, with A holding the first and third brands and B the
                    // second.
                    String startTime = tempList.get(i).getStartTime().substring(0, 10);
                    Log.e("xing", "startTime = " + startTime);
                    for (int j = 0; j < list.size(); j++) {
                        Log.e("xing", "已有数据 = " + j + ",time = " + list.get(j).getTime());
                        if (list.get(j).getTime().substring(0, 10).equals(startTime)) {
                            hasData = true;
                            list.get(j).getDataBeanList().add(tempList.get(i));
                            Log.e("xing", "添加到已有数据的list " + startTime);
                        }
                    }
                    if (!hasData) {
                        TempBean tempBean = new TempBean();
                        tempBean.setTime(startTime);
                        tempBean.getDataBeanList().add(tempList.get(i));
                        list.add(tempBean);
                        Log.e("xing", "添加到新数据 " + startTime);
                    }
                    Log.e("xing", "================================================================");
                }

                Log.e("xing", "list = " + list.toString());

                adapter.notifyDataSetChangedByMultiItemTypeAdapter();

                // The badge shows the number of brands in this response only, so after a load-more
                // it shows that page's count, not the running total.
                if (type == 1) {
                    setNum(tvAllNum, tempList.size());
                } else {
                    setNum(tvNoticeNum, tempList.size());
                }

                // A page with fewer than 50 brands is taken as the last one: load-more is turned
                // off and the footer is marked as having no more data. A full page keeps load-more
                // on.
                if (leftTotalBrandBean.getData().size() < 50) {
                    smartRefreshLayout.setEnableLoadMore(false);
                    smartRefreshLayout.setNoMoreData(false);
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                    smartRefreshLayout.setEnableOverScrollDrag(true);
                } else {
                    smartRefreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onFail(String msg) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                // On failure, the spinner is hidden and the message is shown in the loading text.
                // page steps back by one so the next load-more asks for the same page again.
                loadingProgressBar.setVisibility(View.GONE);
                tvLoadingText.setText(msg);
                page--;
                showErrorToast(msg);

            }
        });

    }

    /**
     * A count of zero or less hides the badge with INVISIBLE, which keeps its space in the layout,
     * and resets its text to 0.
     */
    private void setNum(TextView tv, int size) {
        if (size > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("" + size);
        } else {
            tv.setVisibility(View.INVISIBLE);
            tv.setText("0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the annotated fields to the root view returned by the base class; until this line
        // they are null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, every bound field is null again.
        ButterKnife.unbind(this);
    }

    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
        // Opening the drawer reloads the first page with the current filter and search text, and
        // shows the loading layout while it waits.
        if (messageEvent.getMessage().equals("DrawerLayout_open")) {
            loadingLayout.setVisibility(View.VISIBLE);
            page = NetWorkLink.first_page;
            getData();
        }
    }

    /**
     * One date group: time holds the date text and dataBeanList holds the brands starting that
     * day. The list is created empty so getData can add to it straight away.
     */
    static class TempBean {
        List<LeftTotalBrandBean.DataBean> dataBeanList;
        String time;

        public TempBean() {
            this.dataBeanList = new ArrayList<>();
        }

        @Override
        public String toString() {
            return "TempBean{" +
                    "dataBeanList=" + dataBeanList +
                    ", time='" + time + '\'' +
                    '}';
        }

        public void setDataBeanList(List<LeftTotalBrandBean.DataBean> dataBeanList) {
            this.dataBeanList = dataBeanList;
        }

        public List<LeftTotalBrandBean.DataBean> getDataBeanList() {
            return dataBeanList;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Force-finish any pending refresh or load-more so the layout is not left in a loading state
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

}
