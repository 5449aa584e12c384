/*
 * Shows the user's shopping cart, grouped by brand, together with the delivery address, and sends
 * the selected items to checkout. fetchData loads the address list first. On success it picks an
 * address and then loads page one of the cart. setGoodsData fills the adapter's list and posts a
 * recount message, and handlerMessageEvent answers that message by rebuilding per-brand check
 * states, the selected count, the total price and the select-all box. Selection lives in each cart
 * line's selectedCartIds map, and the adapter shares listGoods and brandSeletedState by reference,
 * so every change is followed by notifyDataSetChangedBySelf.
 */
package com.eb.lmh.view.shopcart;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.card.MaterialCardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ScreenUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.LazyLoadFragment;
import com.eb.baselibrary.widget.SignView;
import com.eb.lmh.R;
import com.eb.lmh.adapter.ShopCarNewAdapter;
import com.eb.lmh.bean.AboutBean;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.AddressListBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.ShopCartBean;
import com.eb.lmh.controller.AddressController;
import com.eb.lmh.controller.ClauseController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.XUtil;
import com.eb.lmh.view.common.WebviewLoadDataActivity;
import com.eb.lmh.view.common.addr.AddressListActivity;
import com.eb.lmh.view.common.addr.NewAddressActivity;
import com.eb.lmh.view.common.order.TakeOrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The layout id, lazy fetching and the EventBus message hook come from LazyLoadFragment. Toasts
 * and the progress dialog also come from there.
 */
public class ShopCarFragment extends LazyLoadFragment  {


    @Bind(R.id.ll_top)
    LinearLayout mLlRoot;
    @Bind(R.id.arrowView)
    SignView signView;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvPhone)
    TextView tvPhone;
    @Bind(R.id.tvDefault)
    TextView tvDefault;
    @Bind(R.id.tvAddr)
    TextView tvAddr;
    @Bind(R.id.clAddr)
    MaterialCardView clAddr;
    @Bind(R.id.clAddAddr)
    MaterialCardView clAddAddr;
    /**
     * The page to request next. A refresh resets it to first_page and load-more raises it.
     * setGoodsData compares it with first_page to decide whether to replace the list or append to
     * it.
     */
    int page = NetWorkLink.first_page;
    int loadedPage = NetWorkLink.first_page - 1;// the last page that loaded; a failed request goes back to it
    @Bind(R.id.tvGoShopping)
    TextView tvGoShopping;
    @Bind(R.id.llNoGoods)
    LinearLayout llNoGoods;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ivCheckAll)
    CheckBox ivCheckAll;
    @Bind(R.id.tvCheckCount)
    TextView tvCheckCount;
    @Bind(R.id.tvAllPrice)
    TextView tvAllPrice;
    @Bind(R.id.tvTakeOrder)
    TextView tvTakeOrder;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;



    /**
     * The number of selected cart ids. Only the recount branches of handlerMessageEvent set it,
     * and tvTakeOrder refuses checkout while it is 0.
     */
    int checkCount = 0;
    /**
     * Only set to false on the first time the fragment becomes visible. Nothing in this class
     * reads it.
     */
    boolean isFirstGetAddr=true;
    ShopCartController shopCartController;
    ArrayList<ShopCartBean.DataBean> listGoods;
    ShopCarNewAdapter shopCarNewAdapter;
    /**
     * Maps a brand id to whether every cart id of that brand is selected. The adapter holds the
     * same map instance. getCartList empties it, and the next recount message rebuilds it.
     */
    HashMap<String, Boolean> brandSeletedState = new HashMap<>();
    AddressController addressController;
    @Bind(R.id.tv_right)
    TextView tvRight;
    ClauseController clauseController;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.tvProxy)
    TextView tvProxy;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shop_car;
    }

    @Override
    public void initData() {
        // With a notch, the top padding is the notch bottom plus 5dp. The loop sets the padding
        // for each notch rect in turn, so the last rect decides. Without a notch it uses the
        // status bar height, or 30dp when that height reads as 0.
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), notchScreenInfo -> {
            if (notchScreenInfo.hasNotch) {
                for (Rect rect : notchScreenInfo.notchRects) {
                    int top = rect.bottom + DisplayUtil.dip2px(getActivity(), 5);
                    mLlRoot.setPadding(0, top, 0, 0);
                }
            } else {
                int h = ScreenUtil.getStatusBarHeight(getActivity());
                if (h == 0) {
                    h = DisplayUtil.dip2px(getActivity(), 30);
                }
                mLlRoot.setPadding(0, h, 0, 0);
            }
        });
        initTitleBar();
        // initGoods must run before any request can finish, because setGoodsData and every message
        // branch use listGoods and shopCarNewAdapter.
        initGoods();
        tvCheckCount.setText("全选");
        tvRight.setText("规则");
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                getCartList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request; onFail takes it back, so a failed load-more
                // asks for the same page on the next try.
                page++;
                getCartList();
            }
        });
        // The empty-cart view starts out shown. setGoodsData hides it once the loaded list has at
        // least one line.
        llNoGoods.setVisibility(View.VISIBLE);
    }
    /**
     * Only flips isFirstGetAddr on the first visible call. No loading starts here, because that
     * happens in fetchData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("xing", "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);

        if (isVisibleToUser) {
            if(isFirstGetAddr)
            {
                isFirstGetAddr=false;
            }
        }
    }

    /**
     * Loading starts with the address, not the cart, because getAddressList's success path is what
     * requests the cart.
     */
    @Override
    public void fetchData() {
        getAddressList();
    }
    private void getCartList() {
        // The brand flags are cleared before the request, so until the recount that setGoodsData
        // posts, every brand reads as unset in the adapter.
        brandSeletedState.clear();
        loadingLayout.setVisibility(View.GONE);
        if (shopCartController == null) {
            shopCartController = new ShopCartController();
        }
        // The page size and page number are sent as strings. The user token comes from the shared
        // UserUtil instance at call time.
        shopCartController.getCartsNew(NetWorkLink.page_limit + "", page + "", UserUtil.getInstanse().getToken(), this, new onCallBack<ShopCartBean>() {
            @Override
            public void onSuccess(ShopCartBean cartBean) {
                loadingLayout.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Records the page that actually arrived, so a later failed load-more falls back
                // to this page and not to the one it tried.
                loadedPage = page;
                setGoodsData(cartBean.getData());

            }

            @Override
            public void onFail(String msg) {
                loadingLayout.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                page = loadedPage;
            }
        });
    }

    private void getUserAgree() {
        if (clauseController == null) {
            clauseController = new ClauseController();
        }
        // Requests the rules text. The rules screen opens only when the first entry's content is
        // not empty. When the request fails, nothing is shown.
        clauseController.getAgree("7", this, new onCallBack<AboutBean>() {
            @Override
            public void onSuccess(AboutBean aboutBean) {
                if (!TextUtils.isEmpty(aboutBean.getData().get(0).getContent())) {
                    WebviewLoadDataActivity.launch(getContext(), "购物车规则", aboutBean.getData().get(0).getContent(), 1);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Page one replaces the list and later pages append to it. For example, with a page limit of
     * 10, a page of 7 lines turns load-more off because there is nothing more to fetch, while a
     * full page of 10 keeps it on. The posted message makes the recount branch refresh totals and
     * brand flags for the new lines.
     */
    private void setGoodsData(List<ShopCartBean.DataBean> cartList) {

        if (NetWorkLink.first_page == page) {
            listGoods.clear();
        }
        listGoods.addAll(cartList);

        shopCarNewAdapter.notifyDataSetChangedBySelf();

        if (listGoods.size() == 0) {
            llNoGoods.setVisibility(View.VISIBLE);
        } else {
            llNoGoods.setVisibility(View.GONE);
        }
        if (cartList.size() < NetWorkLink.page_limit) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableOverScrollBounce(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(true);

        }
        EventBus.getDefault().post(new MessageEvent("refresh_shopCart_check_count"));
    }

    /**
     * The loading view stays up until the cart request hides it, or until this request fails. A
     * failure leaves the cart unloaded.
     */
    private void getAddressList() {
        if (addressController == null) {
            addressController = new AddressController();
        }
        loadingLayout.setVisibility(View.VISIBLE);
        addressController.getAddressList(UserUtil.getInstanse().getToken(), this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean addressListBean) {

                // A null or empty list shows the add-address card. Otherwise the address card
                // shows the first entry whose isDefault is 1.
                if (addressListBean.getData() == null || addressListBean.getData().size() == 0) {
                    clAddAddr.setVisibility(View.VISIBLE);
                    clAddr.setVisibility(View.GONE);
                } else {
                    clAddAddr.setVisibility(View.GONE);
                    clAddr.setVisibility(View.VISIBLE);
                    int size = addressListBean.getData().size();
                    boolean hasDefault = false;
                    for (int i = 0; i < size; i++) {
                        if (addressListBean.getData().get(i).getIsDefault() == 1) {
                            setDefaultAddress(addressListBean.getData().get(i));
                            hasDefault = true;
                            break;
                        }
                    }
                    // fall back to the first address when none is marked default
                    if (!hasDefault) {
                        setDefaultAddress(addressListBean.getData().get(0));
                    }

                }

                // Runs only on success, after the address view is set, so checkout sees the
                // address chosen here. The cart is reloaded from its first page.
                page = NetWorkLink.first_page;
                getCartList();
            }

            @Override
            public void onFail(String msg) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stores the address used at checkout and shows it. A phone number of at least 11 characters
     * is masked by keeping characters 0 to 2 and 7 to 10, so "13812345678" becomes "138****5678".
     * A null number or one of 10 characters or fewer shows as empty.
     */
    private void setDefaultAddress(AddressListBean.DataBean address) {
        this.address = address;
        XUtil.setText(tvName, address.getName());
        if (address.getPhone() == null || address.getPhone().length() <= 10) {
            XUtil.setText(tvPhone, "");
        } else {
            XUtil.setText(tvPhone, address.getPhone().substring(0, 3) + "****" + address.getPhone().substring(7, 11));
        }
        // The province, city and area ids are joined with the street address with no separator
        // between them.
        XUtil.setText(tvAddr, address.getProvinceId() + address.getCityId() + address.getAreaId() + address.getAddress());
        XUtil.setVisible(tvDefault, address.getIsDefault() == 1);
        XUtil.setVisible(tvProxy, address.getIsTake() == 1);
    }

    private void initGoods() {
        listGoods = new ArrayList<>();
        // The adapter gets the same list and map instances this fragment changes, so clearing or
        // appending listGoods here only shows after notifyDataSetChangedBySelf.
        shopCarNewAdapter = new ShopCarNewAdapter(listGoods, this, brandSeletedState, skuHashMapShowed);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setAdapter(shopCarNewAdapter);
        // Nested scrolling is turned off on the list inside the SmartRefreshLayout, which drives
        // pull-to-refresh and load-more.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initTitleBar() {
        signView.setVisibility(View.INVISIBLE);
        tvTitle.setText("购物车");
    }

    @OnClick({R.id.clAddAddr,R.id.clAddr,R.id.tvGoShopping,R.id.ivCheckAll,R.id.tvTakeOrder,R.id.tv_right,R.id.cl_cloud,R.id.tvCheckCount})
    public void onViewClicked(View view) {
        // A second filter on top of the binder's debouncing listener. A tap that ClickUtil reports
        // as a double click does nothing.
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvTakeOrder:
                // Checks run in this order: an address is required first, then at least one
                // selected id. The "choose goods" tip shows only when the cart has lines, so
                // tapping with an empty cart does nothing.
                if (address == null) {
                    showErrorToast("请添加地址");
                } else {
                    if (checkCount == 0) {
                        if (listGoods.size() > 0) {
                            showTipToast("请选择商品");
                        }
                    } else {
                        // keep only selected items, each with its num set to the selected count, in a
                        // copy, so the cart shown keeps its lines and counts
                        Gson gson = new Gson();
                        // The JSON round trip makes a deep copy, so the removals and setNum calls
                        // below never touch listGoods or the adapter.
                        List<ShopCartBean.DataBean> orderGoods = gson.fromJson(gson.toJson(listGoods),
                                new TypeToken<List<ShopCartBean.DataBean>>() {}.getType());
                        Iterator<ShopCartBean.DataBean> iteraDataBean = orderGoods.iterator();
                        while (iteraDataBean.hasNext()) {
                            ShopCartBean.DataBean dataBean = iteraDataBean.next();
                            List<ShopCartBean.DataBean.CartListBean> cartAllListBean = new ArrayList<>();
                            Iterator<ShopCartBean.DataBean.CartListBean> iteraCartList = dataBean.getCartList().iterator();
                            while (iteraCartList.hasNext()) {
                                ShopCartBean.DataBean.CartListBean cartListBean = iteraCartList.next();
                                // Counts the true entries of this line's selection map. For
                                // example, {a:true, b:false, c:true} gives num 2. A line with none
                                // selected is dropped, and then a brand left with no lines is
                                // dropped too.
                                Iterator<Map.Entry<String, Boolean>> innerIt = cartListBean.getSelectedCartIds().entrySet().iterator();
                                int selectednum = 0;
                                while (innerIt.hasNext()) {
                                    Map.Entry<String, Boolean> entry = innerIt.next();
                                    Boolean value = entry.getValue();
                                    if (value) {
                                        selectednum++;
                                    }
                                }
                                cartListBean.setNum(selectednum);
                                if (selectednum == 0) {
                                    iteraCartList.remove();
                                }
                            }
                            if (dataBean.getCartList().size() == 0) {
                                iteraDataBean.remove();
                            }
                        }
                        // The copy passed on holds only selected lines, with each line's num set
                        // to its number of selected ids.
                        TakeOrderActivity.launch(getActivity(), address, orderGoods);
                    }
                }
                break;
            case R.id.ivCheckAll:
                // A CheckBox has already toggled itself when the click arrives, so this reads the
                // new state and applies it to every line of every brand.
                boolean state = ivCheckAll.isChecked();
                for (ShopCartBean.DataBean dataBean : listGoods) {

                    for (int w = 0; w < dataBean.getCartList().size(); w++) {
                        ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                        cartListBean.setSelectedSkuState(state);

                    }
                }
                // Only the selection maps were changed above. The posted message makes the recount
                // branch update brand flags, totals and the adapter.
                EventBus.getDefault().post(new MessageEvent("refresh_shopCart_check_count"));

                break;
            case R.id.tvGoShopping:
                // Only posts the message. Switching to another screen is left to whichever
                // subscriber handles to_check_index.
                EventBus.getDefault().post(new MessageEvent("to_check_index"));
                break;
            case R.id.clAddAddr:
                // The add-address screen and the address list (next case) both use request code 1,
                // so onActivityResult handles a result from either one the same way.
                NewAddressActivity.launchForResult(this, 1);
                break;
            case R.id.clAddr:
                AddressListActivity.launchForResult(this, 1);
                break;
            case R.id.tv_right:
                getUserAgree();
                break;
            case R.id.cl_cloud:
                // Opens CloudFragment through its own launch method, which takes the hosting
                // activity.
                CloudFragment.launch(getActivity());
                break;

        }
    }

    /**
     * Takes an address only when the returned intent carries a serializable "address" extra. The
     * result code is not checked. The cart is not reloaded here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                AddressListBean.DataBean address = (AddressListBean.DataBean) data.getSerializableExtra("address");
                if (address != null) {
                    clAddAddr.setVisibility(View.GONE);
                    clAddr.setVisibility(View.VISIBLE);
                    setDefaultAddress(address);
                }
            }
        }
    }


    /**
     * Dispatches on the message text. Both delete messages carry their id string to the server
     * unchanged. The four checkbox and recount branches each rebuild checkCount, the total and the
     * select-all box from the selection maps. refresh_shop_cart and refresh_addressList reload
     * data.
     */
    @Override
    public void handlerMessageEvent(MessageEvent messageEvent) {
        super.handlerMessageEvent(messageEvent);
      if (messageEvent.getMessage().equals("refresh_addressList")) {
            getAddressList();
        }else if (messageEvent.getMessage().equals("shopCart_delete_item")) {
          String id = messageEvent.getId();
          deleteMultiGoodsById(id);

        }
        else if (messageEvent.getMessage().equals("shopCart_delete_parent_item")) {
            String ids = messageEvent.getId();
            deleteMultiGoodsById(ids);

        }
        else if(messageEvent.getMessage().equals("refresh_brand_checkbox")) {
            String brandId = messageEvent.getId();
            boolean state = messageEvent.isState();
            // The tapped brand's flag is stored directly here, not derived, and then every line of
            // that brand gets the same state.
            brandSeletedState.put(brandId, state);

            for (ShopCartBean.DataBean dataBean : listGoods) {
                if (dataBean.getBrandId().equals(brandId)) {
                    for (int w = 0; w < dataBean.getCartList().size(); w++) {
                        ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                        cartListBean.setSelectedSkuState(state);

                    }
                }
            }
            // Each true entry adds its line's price once. For example, a line at 12.5 with 3 ids,
            // 2 of them selected, adds 25.0 to the total and 2 to checkCount. allCount counts
            // every id, selected or not.
            float checkTotalPrice = 0;
            checkCount = 0;
            int allCount = 0;
            for (ShopCartBean.DataBean dataBean : listGoods) {

                for (int w = 0; w < dataBean.getCartList().size(); w++) {
                    ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                    Iterator<Map.Entry<String, Boolean>> innerIt = cartListBean.getSelectedCartIds().entrySet().iterator();
                    allCount += cartListBean.getSelectedCartIds().size();
                    while (innerIt.hasNext()) {
                        Map.Entry<String, Boolean> entry = innerIt.next();
                        Boolean value = entry.getValue();
                        if (value) {
                            checkTotalPrice += cartListBean.getPrice();
                            checkCount++;
                        }

                    }
                }
            }
            tvCheckCount.setText("已选(" + (checkCount) + ")");
            tvAllPrice.setText("¥ " + FormatUtil.setDoubleToString(checkTotalPrice));
            // Select-all is checked only when at least one id exists and every id is selected. An
            // empty cart leaves it unchecked.
            if (allCount == 0 || checkCount == 0 || checkCount <= 0) {
                ivCheckAll.setChecked(false);
            } else {
                if (allCount == checkCount) {
                    ivCheckAll.setChecked(true);
                } else {
                    ivCheckAll.setChecked(false);
                }
            }
            // The count label is replaced by the select-all text when everything is selected.
            // Otherwise it keeps the selected count set just above.
            if(ivCheckAll.isChecked()){
                tvCheckCount.setText("全选");
            }
            shopCarNewAdapter.notifyDataSetChangedBySelf();

        }
        else if(messageEvent.getMessage().equals("refresh_sku_checkbox")) {

            String goodId = messageEvent.getId();
            String specId = messageEvent.getId2();
            boolean state = messageEvent.isState();
            for (ShopCartBean.DataBean dataBean : listGoods) {
                    for (int w = 0; w < dataBean.getCartList().size(); w++) {
                        ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                        // A line is matched on both goods id and specification id, so the same
                        // goods in another specification keeps its state.
                        if(goodId.equals(cartListBean.getGoodsId()) && specId.equals(cartListBean.getGoodsSpecificationsId()))
                        {
                            cartListBean.setSelectedSkuState(state);
                        }

                    }
            }
            for (ShopCartBean.DataBean dataBean : listGoods) {
                // A brand counts as fully selected unless some line holds a false entry. A brand
                // with no lines therefore counts as selected.
                boolean brandState = true;
                for (int w = 0; w < dataBean.getCartList().size(); w++) {
                    ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                    if (cartListBean.getSelectedCartIds().containsValue(false)) {
                        brandState = false;
                    }
                }
                brandSeletedState.put(dataBean.getBrandId(), brandState);
            }
            float checkTotalPrice = 0;
            checkCount = 0;
            int allCount = 0;
            for (ShopCartBean.DataBean dataBean : listGoods) {

                for (int w = 0; w < dataBean.getCartList().size(); w++) {
                    ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                    Iterator<Map.Entry<String, Boolean>> innerIt = cartListBean.getSelectedCartIds().entrySet().iterator();
                    allCount += cartListBean.getSelectedCartIds().size();
                    while (innerIt.hasNext()) {
                        Map.Entry<String, Boolean> entry = innerIt.next();
                        Boolean value = entry.getValue();
                        if (value) {
                            checkTotalPrice += cartListBean.getPrice();
                            checkCount++;
                        }

                    }
                }
            }
            tvCheckCount.setText("已选(" + (checkCount) + ")");
            tvAllPrice.setText("¥ " + FormatUtil.setDoubleToString(checkTotalPrice));
            if (allCount == 0 || checkCount == 0 || checkCount <= 0) {
                ivCheckAll.setChecked(false);
            } else {
                if (allCount == checkCount) {
                    ivCheckAll.setChecked(true);
                } else {
                    ivCheckAll.setChecked(false);
                }
            }
            if(ivCheckAll.isChecked()){
                tvCheckCount.setText("全选");
            }
            shopCarNewAdapter.notifyDataSetChangedBySelf();
        }
        else if(messageEvent.getMessage().equals("refresh_cartId_checkbox")) {

            // The adapter has already changed a single id's entry before posting this message, so
            // this branch only derives brand flags and totals from the maps.
            for (ShopCartBean.DataBean dataBean : listGoods) {
                boolean brandState = true;
                for (int w = 0; w < dataBean.getCartList().size(); w++) {
                    ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                    if (cartListBean.getSelectedCartIds().containsValue(false)) {
                        brandState = false;
                    }
                }
                brandSeletedState.put(dataBean.getBrandId(), brandState);
            }
            float checkTotalPrice = 0;
            checkCount = 0;
            int allCount = 0;
            for (ShopCartBean.DataBean dataBean : listGoods) {

                for (int w = 0; w < dataBean.getCartList().size(); w++) {
                    ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                    Iterator<Map.Entry<String, Boolean>> innerIt = cartListBean.getSelectedCartIds().entrySet().iterator();
                    allCount += cartListBean.getSelectedCartIds().size();
                    while (innerIt.hasNext()) {
                        Map.Entry<String, Boolean> entry = innerIt.next();
                        Boolean value = entry.getValue();
                        if (value) {
                            checkTotalPrice += cartListBean.getPrice();
                            checkCount++;
                        }

                    }
                }
            }
            tvCheckCount.setText("已选(" + (checkCount) + ")");
            tvAllPrice.setText("¥ " + FormatUtil.setDoubleToString(checkTotalPrice));
            if (allCount == 0 || checkCount == 0 || checkCount <= 0) {
                ivCheckAll.setChecked(false);
            } else {
                if (allCount == checkCount) {
                    ivCheckAll.setChecked(true);
                } else {
                    ivCheckAll.setChecked(false);
                }
            }
            if(ivCheckAll.isChecked()){
                tvCheckCount.setText("全选");
            }
            shopCarNewAdapter.notifyDataSetChangedBySelf();
        }
        else if(messageEvent.getMessage().equals("refresh_shopCart_check_count")) {

            // This is the same recount as the branch above. It is posted after a page loads and
            // after select-all is tapped.
            for (ShopCartBean.DataBean dataBean : listGoods) {
                    boolean brandState = true;
                    for (int w = 0; w < dataBean.getCartList().size(); w++) {
                        ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                        if (cartListBean.getSelectedCartIds().containsValue(false)) {
                            brandState = false;
                        }
                    }
                    brandSeletedState.put(dataBean.getBrandId(), brandState);
            }
            float checkTotalPrice = 0;
            checkCount = 0;
            int allCount = 0;
            for (ShopCartBean.DataBean dataBean : listGoods) {

                for (int w = 0; w < dataBean.getCartList().size(); w++) {
                    ShopCartBean.DataBean.CartListBean cartListBean = dataBean.getCartList().get(w);
                    Iterator<Map.Entry<String, Boolean>> innerIt = cartListBean.getSelectedCartIds().entrySet().iterator();
                    allCount += cartListBean.getSelectedCartIds().size();
                    while (innerIt.hasNext()) {
                        Map.Entry<String, Boolean> entry = innerIt.next();
                        Boolean value = entry.getValue();
                        if (value) {
                            checkTotalPrice += cartListBean.getPrice();
                            checkCount++;
                        }

                    }
                }
            }
            tvCheckCount.setText("已选(" + (checkCount) + ")");
            tvAllPrice.setText("¥ " + FormatUtil.setDoubleToString(checkTotalPrice));
            if (allCount == 0 || checkCount == 0 || checkCount <= 0) {
                ivCheckAll.setChecked(false);
            } else {
                if (allCount == checkCount) {
                    ivCheckAll.setChecked(true);
                } else {
                    ivCheckAll.setChecked(false);
                }
            }

            if(ivCheckAll.isChecked()){
                tvCheckCount.setText("全选");
            }
            shopCarNewAdapter.notifyDataSetChangedBySelf();

        }  else if (messageEvent.getMessage().equals("refresh_shop_cart")) {
            // Used after a delete or an add: the cart is reloaded from page one and the list is
            // replaced.
            page = NetWorkLink.first_page;
            getCartList();
        }
    }


    /**
     * Passed to the adapter at construction. This class never reads or changes it.
     */
    HashMap<String, Boolean> skuHashMapShowed = new HashMap<>();

    /**
     * Null until an address is picked by getAddressList or returned to onActivityResult. While it
     * is null, checkout shows an error.
     */
    AddressListBean.DataBean address;


    /**
     * Needs shopCartController, which only getCartList creates. The progress dialog is closed on
     * both outcomes. Success reloads the cart through the refresh_shop_cart message, not by
     * editing listGoods locally.
     */
    private void deleteMultiGoodsById(String cartIdsStr) {
        showProgressDialog();
        shopCartController.deleteCartNew(cartIdsStr, UserUtil.getInstanse().getToken(), this, new onCallBack<ShopCartBean>() {
            @Override
            public void onSuccess(ShopCartBean shopCartBean) {
                dismissProgressDialog();
                EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);

            }
        });

    }


    /**
     * Follows the same pattern as delete: a progress dialog during the request, then a cart reload
     * through the refresh_shop_cart message on success, or an error toast with the server message
     * on failure.
     */
    private void addGoods(AddCartBean addCartBean) {
        showProgressDialog();
        shopCartController.addCartNew(addCartBean, this, new onCallBack<BrandDetailBean>() {
            @Override
            public void onSuccess(BrandDetailBean detailBean) {
                dismissProgressDialog();
                dismissProgressDialog();
                EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);

            }
        });

    }





    /**
     * Inflation is left to LazyLoadFragment, which gets its layout from setLayoutId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
