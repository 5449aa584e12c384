/*
 * Lets the user create or edit a delivery address. When it is launched with a DataBean extra, it
 * fills the form, shows a delete action and saves changes under that id; otherwise it starts
 * empty. Regions come from a bundled JSON asset that Gson parses into a province, city and area
 * tree, shown in three linked pickers whose chosen names are stored in provinceId, cityId and
 * areaId. Save checks the fields and then sends them through AddressController. A successful save
 * or delete posts a refresh_addressList event and closes the screen.
 */
package com.eb.lmh.view.common.addr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FileUtil;
import com.eb.baselibrary.util.PhoneUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.SwitchXView;
import com.eb.lmh.R;
import com.eb.lmh.bean.AddressListBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.RegionsJsonBean;
import com.eb.lmh.bean.TokenBean;
import com.eb.lmh.controller.AddressController;
import com.eb.lmh.controller.onCallBack;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewAddressActivity extends BaseActivity {


    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etPhone)
    EditText etPhone;
    @Bind(R.id.tvArea)
    TextView tvArea;
    @Bind(R.id.etAddress)
    EditText etAddress;
    @Bind(R.id.switchProxy)
    SwitchXView switchProxy;
    @Bind(R.id.ivCheck)
    ImageView ivCheck;
    @Bind(R.id.llDefault)
    LinearLayout llDefault;
    @Bind(R.id.tvSave)
    TextView tvSave;
    /**
     * The address being edited, or null in new-address mode; it is assigned only in setTitleText.
     */
    AddressListBean.DataBean dataBean;
    /**
     * Both flags are toggled by clicks and sent to the server as 1 or 0 when saving.
     */
    boolean isDefault;
    boolean isProxy;

    /**
     * Passing null as dataBean opens the screen in new-address mode.
     */
    public static void launch(Context context, AddressListBean.DataBean dataBean) {
        context.startActivity(new Intent(context, NewAddressActivity.class).putExtra("dataBean", dataBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to follow setContentView, because it looks the views up in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        // This is the only place dataBean is assigned, so initData sees the edited address only if
        // the title has been set before it runs.
        dataBean = (AddressListBean.DataBean) getIntent().getSerializableExtra("dataBean");
        return dataBean != null ? "修改地址" : "新建地址";
    }

    AddressController addressController;
    /**
     * In new-address mode id stays null and is handed unchanged to updateAddress.
     */
    String id;
    String provinceId;
    String cityId;
    String areaId;

    @Override
    protected void initData() {
        if (dataBean != null) {
            id = dataBean.getId();
            etName.setText(dataBean.getName());
            etPhone.setText(dataBean.getPhone());
            provinceId=dataBean.getProvinceId();
            cityId=dataBean.getCityId();
            areaId=dataBean.getAreaId();
            // The area label joins the three stored values with no separator, the same way the
            // picker's Done handler builds it.
            tvArea.setText(dataBean.getProvinceId() + dataBean.getCityId() + dataBean.getAreaId());
            etAddress.setText(dataBean.getAddress());
            // Only the value 1 counts as set; any other value leaves the flag off.
            isDefault = dataBean.getIsDefault() == 1;
            isProxy = dataBean.getIsTake() == 1;
            switchProxy.setStatus(isProxy);
            if (isDefault) {
                ivCheck.setImageResource(R.drawable.gwc_icon_xz);
            } else {
                ivCheck.setImageResource(R.drawable.gwc_icon_xjdz_swmrdz);
            }
            // The delete action appears only for an existing address; tapping it reaches
            // onRightClick.
            setRightText("删除");
            setRightTextColor(getResources().getColor(R.color.color_main));
        }
        //加载地址数据
        getCityData();

        hideLoadingLayout();
    }

    RegionsJsonBean regionsJsonBean; //省 市 区 的 实体

    private void getCityData() {
        Log.e("xing-11-23", "------------------getJsonFile--start");
        String cityStr = FileUtil.getJsonFile(this, "city_1.json");
        Log.e("xing-11-23", "------------------getJsonFile--end");
        Gson gson = new Gson();
        Log.e("xing-11-23", "------------------Gson--start");
        // The parsed tree is a list of regions, each holding a cityList whose entries each hold an
        // areaList.
        regionsJsonBean = gson.fromJson(cityStr, RegionsJsonBean.class);
    }


    @OnClick({R.id.llDefault, R.id.tvSave, R.id.tvArea, R.id.switchProxy})
    public void onViewClicked(View view) {
        // This guard runs before any branch and skips the whole click, on top of the debouncing in
        // the binder.
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.llDefault:
                // Only the local flag and icon change here; the server learns the value when the
                // address is saved.
                isDefault = !isDefault;
                if (isDefault) {
                    ivCheck.setImageResource(R.drawable.gwc_icon_xz);
                } else {
                    ivCheck.setImageResource(R.drawable.gwc_icon_xjdz_swmrdz);
                }
                break;
            case R.id.tvSave:
                // The checks run in this order: name, phone present, phone format, region, street
                // address. The first failure shows a toast and breaks out of the switch, so save
                // is not called.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showErrorToast("请输入收货人姓名");
                    break;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showErrorToast("收货人手机号码");
                    break;
                }
                if (!PhoneUtil.isPhone(etPhone.getText().toString())) {
                    showErrorToast("请输入正确的手机号码");
                    break;
                }
                // All three region values must be non-empty. For example, picking a city whose
                // area list is empty sets areaId to "", so this check fails and asks for a region.
                if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
                    showErrorToast("请选择所在地区");
                    break;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    showErrorToast("请输入详细地址");
                    break;
                }
                save();
                break;
            case R.id.tvArea:
                showAreaDialog();
                break;
            case R.id.switchProxy:
                // The switch view is updated by hand, so what it shows matches isProxy.
                isProxy = !isProxy;
                switchProxy.setStatus(isProxy);
                break;
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        deleteAddress();
    }

    private void deleteAddress() {
        // The progress dialog is dismissed in both callbacks, whether the call succeeds or fails.
        showProgressDialog();
        // The controller is created on first use and then shared by delete and save.
        if (addressController == null) {
            addressController = new AddressController();
        }
        addressController.deleteAddresses(id, UserUtil.getInstanse().getToken(), this, new onCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                dismissProgressDialog();
                // Subscribers on the default EventBus receive this event before the screen closes.
                EventBus.getDefault().post(new MessageEvent("refresh_addressList"));
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });
    }

    private void save() {
        showProgressDialog();
        if (addressController == null) {
            addressController = new AddressController();
        }
        // The two flags become 1 or 0, and the token comes from the current user.
        addressController.updateAddress(etAddress.getText().toString(), provinceId,
                 cityId, areaId, id,
                isDefault ? 1 : 0, isProxy ? 1 : 0, etName.getText().toString(), etPhone.getText().toString(), UserUtil.getInstanse().getToken(), this, new onCallBack<BrandDetailBean>() {
                    @Override
                    public void onSuccess(BrandDetailBean brandDetailBean) {
                        dismissProgressDialog();
                        EventBus.getDefault().post(new MessageEvent("refresh_addressList"));
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissProgressDialog();
                        showErrorToast(msg);
                    }
                });
    }


    private void showAreaDialog() {
        // The dialog uses the dialog_area layout and hands its view to initAreaDialog; dismissing
        // the dialog does nothing extra.
        DialogUtil.showBottomToTopDialog(NewAddressActivity.this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_area;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {
                initAreaDialog(dialog, conentView);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * These lists back picker1 and picker2, so the listeners can map picker indexes back to cities
     * and areas.
     */
    List<RegionsJsonBean.RegionsBean.CityListBean> currentCityList;
    List<RegionsJsonBean.RegionsBean.CityListBean.AreaListBean> currentAreaList;

    private void initAreaDialog(Dialog dialog, View view) {
        NumberPickerView picker0 = view.findViewById(R.id.picker0);
        NumberPickerView picker1 = view.findViewById(R.id.picker1);
        NumberPickerView picker2 = view.findViewById(R.id.picker2);

        // picker0 gets every province name; picker1 and picker2 start with the first province and
        // its first city.
        int list0size = regionsJsonBean.getRegions().size();
        String[] str0s = new String[list0size];
        for (int i = 0; i < list0size; i++) {
            str0s[i] = regionsJsonBean.getRegions().get(i).getName();
        }
        setPickData(picker0, str0s);

        // This requires at least one region, and that region must have at least one city.
        currentCityList = regionsJsonBean.getRegions().get(0).getCityList();
        int list1size = currentCityList.size();
        String[] str1s = new String[list1size];
        for (int i = 0; i < list1size; i++) {
            str1s[i] = currentCityList.get(i).getName();
        }
        setPickData(picker1, str1s);

        // The area list may be empty; setPickData then shows a single blank entry.
        currentAreaList = currentCityList.get(0).getAreaList();
        int list2size = currentAreaList.size();
        String[] str2s = new String[list2size];
        for (int i = 0; i < list2size; i++) {
            str2s[i] = currentAreaList.get(i).getName();
        }
        setPickData(picker2, str2s);

        // Changing the province refills the city list and resets the area list to that province's
        // first city, since setPickData scrolls picker1 back to 0. For example, choosing province
        // 2 shows regions[2]'s cities and the areas of regions[2].cityList[0].
        picker0.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                Log.e("xing-11-23", "------------------onValueChange--picker0--" + newVal);
                currentCityList = regionsJsonBean.getRegions().get(newVal).getCityList();
                int list1size = currentCityList.size();
                String[] str1s = new String[list1size];
                for (int i = 0; i < list1size; i++) {
                    str1s[i] = currentCityList.get(i).getName();
                }
                setPickData(picker1, str1s);

                currentAreaList = currentCityList.get(0).getAreaList();
                int list2size = currentAreaList.size();
                String[] str2s = new String[list2size];
                for (int i = 0; i < list2size; i++) {
                    str2s[i] = currentAreaList.get(i).getName();
                }
                setPickData(picker2, str2s);
            }
        });
        picker1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                Log.e("xing-11-23", "------------------onValueChange--picker0--" + newVal);
                // The city index is looked up in currentCityList, which the province listener
                // keeps matched to the province on display.
                currentAreaList = currentCityList.get(newVal).getAreaList();
                int list2size = currentAreaList.size();
                String[] str2s = new String[list2size];
                for (int i = 0; i < list2size; i++) {
                    str2s[i] = currentAreaList.get(i).getName();
                }
                setPickData(picker2, str2s);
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
                // The picker contents give the label, while the stored values are read back from
                // regionsJsonBean by picker index; with no areas, the blank entry adds nothing to
                // the label.
                tvArea.setText(picker0.getContentByCurrValue() + picker1.getContentByCurrValue() + picker2.getContentByCurrValue());
                provinceId=regionsJsonBean.getRegions().get(picker0.getValue()).getName();
                cityId=regionsJsonBean.getRegions().get(picker0.getValue()).getCityList().get(picker1.getValue()).getName();
                // When the city has no areas, picker2 holds only the blank placeholder, and get on
                // the empty list would throw, so areaId becomes "" instead.
                if(regionsJsonBean.getRegions().get(picker0.getValue()).getCityList().get(picker1.getValue()).getAreaList().size()>0){
                    areaId=regionsJsonBean.getRegions().get(picker0.getValue()).getCityList().get(picker1.getValue()).getAreaList().get(picker2.getValue()).getName();
                }else{
                    areaId="";
                }


                dialog.dismiss();
            }
        });

    }

    /**
     * set data to NumberPickerView
     *
     * @param picker NumberPickerView
     * @param str    displayedValues
     */
    private void setPickData(NumberPickerView picker, String[] str) {
        // A picker that already has values and gets a list of a different, non-zero length is
        // refreshed. An empty list becomes one blank entry, so the picker always has something to
        // show. Otherwise the values are set directly.
        if (picker.getDisplayedValues() != null
                && picker.getDisplayedValues().length
                != str.length && str.length != 0) {
            picker.refreshByNewDisplayedValues(str);
        } else if (str.length == 0) {
            picker.refreshByNewDisplayedValues(new String[]{""});
        } else {
            picker.setDisplayedValues(str);
        }
        picker.setMinValue(0);
        // For example, 5 names give the range 0 to 4, and 0 names give 0 to 0 over the blank
        // entry.
        picker.setMaxValue(str.length == 0 ? 0 : str.length - 1);
        picker.setWrapSelectorWheel(false);
        // The scroll is posted to the view's message queue rather than run immediately, so each
        // refill ends with the first entry selected.
        picker.post(new Runnable() {
            @Override
            public void run() {
                picker.smoothScrollToValue(0, true);
            }
        });
    }

    public static void launchForResult(Fragment context, int requestCode) {
        // No dataBean extra is added, so this opens in new-address mode; the request code comes
        // back to the fragment when the activity finishes.
        context.startActivityForResult(new Intent(context.getActivity(), NewAddressActivity.class),requestCode);
    }
}
