/*
 * Collects the shipping details for a returned order and submits them: a courier picked from a
 * bottom dialog, a tracking number, an optional remark and up to five photos. initData reads the
 * refund number and builds the photo grid. Tapping the add tile asks for storage permission and
 * opens the gallery. onActivityResult uploads each picked image on its own, counting open requests
 * in uploading and appending the URL and the picture together when an upload succeeds. Submitting
 * checks the courier, the tracking number and that no upload is pending, then sends everything
 * through AfterSaleController. On success the screen returns RESULT_OK and closes.
 */
package com.eb.lmh.view.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.ToastUtils;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.CommonBean;
import com.eb.lmh.bean.UploadImgBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.util.FullyGridLayoutManager;
import com.eb.lmh.util.GridImageAdapter;
import com.eb.lmh.view.common.order.ReturnGoodsActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//退货填写物流信息

public class FillInReturnInfoActivity extends BaseActivity {
    @Bind(R.id.tv_logistics)
    TextView tv_logistics;
    @Bind(R.id.et_order)
    EditText etOrder;
    @Bind(R.id.et_remark)
    EditText et_remark;
    @Bind(R.id.recyclerViewImg)
    RecyclerView recyclerViewImg;

    /**
     * Both controllers are created on first use and reused afterwards.
     */
    PersonalController personalController;
    AfterSaleController afterSaleController;
    /**
     * Holds the URLs of successful uploads, index-aligned with selectList; it is joined into a
     * comma-separated string on submit.
     */
    List<String> picUrlList = new ArrayList<>();
    /**
     * Uploads started and not yet answered; submitting waits until they are done.
     */
    int uploading;
    private GridImageAdapter mAdapter;
    /**
     * Holds only pictures whose upload succeeded, so the grid never shows an image that has no
     * URL.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * -1 means no courier has been chosen yet; in that case no radio button in the dialog is
     * checked.
     */
    int selectedPosition = -1;
    /**
     * Stays null until a courier is picked, and submit rejects it while it is empty.
     */
    String selectedStr;
    /**
     * Read from the launching intent and sent unchanged with the submission; it is null if the
     * extra was missing.
     */
    String refundSn;

    /**
     * Handles taps on the grid's add tile, asking for storage permission before the gallery can
     * open.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @SuppressLint("CheckResult")
        @Override
        public void onAddPicClick() {
            RxPermissions rxPermission = new RxPermissions(FillInReturnInfoActivity.this);
            // requestEach emits one Permission per requested permission, so with a single
            // permission accept runs once per tap.
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE//写存储权限
            )
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) { // 用户已经同意该权限
                                showAlbum();
                            } else {
                                // A denied permission only shows a toast, and the gallery is not
                                // opened.
                                Toast.makeText(FillInReturnInfoActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    /**
     * The chosen entry's text, not its index, is what gets submitted as the courier.
     */
    String[] expressCompanys = {"顺丰速运", "邮政快递", "宅急送", "中通快递", "圆通速递", "申通快递",
            "百世快递", "韵达快递", "国通快递", "天天快递", "快捷速递", "速尔快递", "全峰快递",
            "高铁速递", "如风达", "德邦物流", "优速快递", "京东快递", "跨越速运", "其他"};

    /**
     * 启动页面
     *
     * @param context 上下文
     */
    public static void launch(Activity context, String refundSn) {
        // The caller gets RESULT_OK under request code 1 once the return info is submitted.
        context.startActivityForResult(new Intent(context, FillInReturnInfoActivity.class)
                        .putExtra("refundSn", refundSn),
                1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_return_info);
        ButterKnife.bind(this);
    }

    private void initRecyclerView() {
        hideLoadingLayout();
        // The grid has four columns, matching imageSpanCount(4) in the gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FillInReturnInfoActivity.this, 4, RecyclerView.VERTICAL, false);
        recyclerViewImg.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(FillInReturnInfoActivity.this, onAddPicClickListener);
        // The adapter is given the same selectList instance that the upload callback later appends
        // to.
        mAdapter.setList(selectList);
        // The cap of five matches the 5 used in showAlbum's selection limit.
        mAdapter.setSelectMax(5);

        recyclerViewImg.setAdapter(mAdapter);
        // A deleted picture's URL goes too; both lists grow together in the upload callback.
        mAdapter.setOnItemDeleteListener(position -> picUrlList.remove(position));
        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Clicks are only acted on when pictures exist, and position indexes selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // pictureToVideo maps the stored mime type to a PictureConfig TYPE_ constant.
                    // Only images can be picked here, so the image preview case is the one
                    // normally taken.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(FillInReturnInfoActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(FillInReturnInfoActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(FillInReturnInfoActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return "填写退货物流";
    }

    @Override
    protected void initData() {
        // Must run before any submit, since the refund number is sent with the request.
        refundSn = getIntent().getStringExtra("refundSn");
        initRecyclerView();
    }

    /**
     * 打开相册选择照片
     */
    private void showAlbum() {
        // The remaining slots are five minus the shown pictures minus uploads still open. For
        // example, with 2 shown and 1 uploading, 5-2-1 leaves 2 more picks.
        PictureSelector.create(FillInReturnInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(5 - selectList.size() - uploading)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高
                .withAspectRatio(1, 1)// int 裁剪比例
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @OnClick({R.id.tv_logistics, R.id.to_commit})
    public void onViewClicked(View view) {
        // Both clicks are ignored when ClickUtil.isDoubleClick() returns true.
        if (!ClickUtil.isDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_logistics:
                    showExpressageDialog();
                    break;
                case R.id.to_commit:
                    // Company and tracking number are required; the remark and images may be
                    // empty, but picked images must have finished uploading.
                    if (TextUtils.isEmpty(selectedStr)) {
                        showErrorToast("请填写物流公司");
                        return;
                    }
                    if (TextUtils.isEmpty(etOrder.getText().toString())) {
                        showErrorToast("请填写物流单号");
                        return;
                    }
                    if (uploading > 0) {
                        showErrorToast("图片上传中，请稍后提交");
                        return;
                    }
                    String picListStr = picUrlList.toString();
                    // ArrayList.toString gives "[a, b]"; cutting the brackets and the spaces gives
                    // "a,b". An empty list becomes "", so a submission without photos sends an
                    // empty string.
                    picListStr = picListStr.substring(1, picListStr.length() - 1).replace(", ", ",");
                    if (afterSaleController == null) {
                        afterSaleController = new AfterSaleController();
                    }
                    // Sends the URLs of the finished uploads; none is still running here, and
                    // failed ones were reported when they failed.
                    afterSaleController.getConfirmRecieve(UserUtil.getInstanse().getToken(), selectedStr, etOrder.getText().toString(),
                            picListStr/*已上传图片的地址*/, refundSn, et_remark.getText().toString(), this, new onCallBack<CommonBean>() {
                                @Override
                                public void onSuccess(CommonBean commonBean) {
                                    ToastUtils.getInstanse().showSuccessText(FillInReturnInfoActivity.this, "提交成功");
                                    // The result is set before finish so the launcher receives
                                    // RESULT_OK under request code 1.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFail(String msg) {
                                    // On failure the screen stays open with its inputs, so the
                                    // user can submit again.
                                    ToastUtils.getInstanse().showErrorText(FillInReturnInfoActivity.this, msg);
                                }
                            });
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery leaves the upload state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    //上传图片到oss
                    if (personalController == null) {
                        personalController = new PersonalController();
                    }
                    if (images.size() > 0) {
                        // Each image is uploaded separately. The counter goes up before the
                        // request and down in either callback, so uploading returns to zero only
                        // after every answer has arrived.
                        for (final LocalMedia image : images) {
                            synchronized (ReturnGoodsActivity.class) {
                                uploading++;
                                personalController.uploadOSSImage(new File(image.getPath()), this, new onCallBack<UploadImgBean>() {
                                    @Override
                                    public void onSuccess(UploadImgBean uploadImgBean) {
                                        // URL and picture are appended together (as in
                                        // ReturnGoodsActivity), so a delete can drop the same
                                        // index from both; new picks add to the list.
                                        uploading--;
                                        picUrlList.add(uploadImgBean.getData().getHttpsUrl());
                                        // A picture joins the grid only after its upload succeeds,
                                        // at the same moment its URL is appended.
                                        selectList.add(image);
                                        mAdapter.setList(selectList);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        uploading--;
                                        // A failed image is neither shown nor listed, so the user
                                        // can simply pick it again.
                                        showErrorToast(msg + "网络有问题，请稍后重试");
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void showExpressageDialog() {
        // Arrays.asList gives a fixed-size list view over the courier array for the adapter.
        List<String> companys = Arrays.asList(expressCompanys);
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_list_view;
            }

            @Override
            public void initView(Dialog dialog, View conentView) {
                RecyclerView recyclerView = conentView.findViewById(R.id.dialog_recycler_view);
                CommonAdapter<String> commonAdapter = new CommonAdapter<String>(FillInReturnInfoActivity.this, R.layout.item_expressage, companys) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int position) {
                        holder.setText(R.id.express_name, companys.get(position));
                        RadioButton rb = holder.getView(R.id.rb_01);
                        // Rows are recycled, so each radio button is set explicitly, either
                        // checked or unchecked.
                        if (position == selectedPosition) {
                            rb.setChecked(true);
                        } else {
                            rb.setChecked(false);
                        }
                        // Tapping the radio button does the same as tapping the row: it records
                        // the choice, shows it in tv_logistics and closes the dialog.
                        rb.setOnClickListener(v -> {
                            selectedStr = companys.get(position);
                            selectedPosition = position;
                            tv_logistics.setText(selectedStr);
                            dialog.dismiss();
                        });
                    }
                };
                recyclerView.setLayoutManager(new LinearLayoutManager(FillInReturnInfoActivity.this));
                recyclerView.setAdapter(commonAdapter);
                // Choosing a row saves both the name and its position, so the dialog shows the
                // current choice as checked the next time it opens.
                commonAdapter.setOnItemClickListener((v, holder, position) -> {
                    selectedStr = companys.get(position);
                    selectedPosition = position;
                    tv_logistics.setText(selectedStr);
                    dialog.dismiss();
                });
            }

            @Override
            public void onDismiss() {
            }
        });
    }
}
