/*
 * Loads the user's addresses from the server with the stored token and routes taps either back to
 * the caller or to the address editor. initData() reads the select flag, wires the adapter, row
 * and add-button listeners, and then calls getData(). getData() runs again whenever the
 * refresh_addressList event arrives. The adapter and the activity share one list object, so each
 * load clears and refills that list instead of reassigning it.
 */
package com.eb.lmh.view.common.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;
import com.eb.lmh.adapter.AddressListAdapter;
import com.eb.lmh.bean.AddressListBean;
import com.eb.lmh.controller.AddressController;
import com.eb.lmh.controller.onCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's addresses. Started for a result ("select" extra true), a tap on a row returns
 * it under "address"; otherwise a tap edits it. New and edited addresses go through
 * NewAddressActivity, which posts "refresh_addressList".
 */
public class AddressListActivity extends BaseNoScrollActivity {

    RecyclerView recyclerView;
    AddressListAdapter adapter;
    List<AddressListBean.DataBean> list;
    AddressController addressController;
    /**
     * True only when the screen was started through one of the launchForResult overloads. It is
     * read once in initData.
     */
    boolean isSelect;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class));
    }

    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddressListActivity.class)
                .putExtra("select", true), requestCode);
    }

    public static void launchForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AddressListActivity.class)
                .putExtra("select", true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "地址管理";
    }

    @Override
    protected void initData() {
        isSelect = getIntent().getBooleanExtra("select", false);
        recyclerView = findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This position callback always opens the editor on that row, whatever isSelect is.
        adapter = new AddressListAdapter(this, list, position -> {
            if (!ClickUtil.isDoubleClick()) {
                // Passing the bean opens the editor in edit mode for that address.
                NewAddressActivity.launch(AddressListActivity.this, list.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A position at or past list.size() has no address behind it, so it is ignored
                // rather than indexed.
                if (ClickUtil.isDoubleClick() || position >= list.size()) {
                    return;
                }
                if (isSelect) {
                    // The chosen bean goes back under "address", and the caller reads it in
                    // onActivityResult.
                    setResult(RESULT_OK, new Intent().putExtra("address", list.get(position)));
                    finish();
                } else {
                    NewAddressActivity.launch(AddressListActivity.this, list.get(position));
                }
            }
        });
        findViewById(R.id.tvAddAddress).setOnClickListener(v -> {
            if (!ClickUtil.isDoubleClick()) {
                // Passing null opens the editor for a new address.
                NewAddressActivity.launch(AddressListActivity.this, null);
            }
        });
        getData();
    }

    private void getData() {
        // The controller is created on first use and reused for every later refresh.
        if (addressController == null) {
            addressController = new AddressController();
        }
        addressController.getAddressList(UserUtil.getInstanse().getToken(), this, new onCallBack<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                hideLoadingLayout();
                // Clearing before adding replaces the old rows instead of appending to them. A
                // null data field leaves the list empty, and the refresh still runs.
                list.clear();
                if (bean.getData() != null) {
                    list.addAll(bean.getData());
                }
                adapter.notifyDataSetChangedByMultiItemTypeAdapter();
            }

            @Override
            public void onFail(String msg) {
                // On failure the current rows stay as they were, the loading layout shows its
                // error state, and a toast repeats the message.
                setLoadingError(msg);
                showErrorToast(msg);
            }
        });
    }

    @Override
    public void handlerEventMessage(MessageEvent messageEvent) {
        super.handlerEventMessage(messageEvent);
        // Only this message triggers a reload. The base class still handles every event first.
        if (messageEvent.getMessage().equals("refresh_addressList")) {
            getData();
        }
    }
}
