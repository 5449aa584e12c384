/*
 * Runs an after-sale request form for one order item, passed in by launch as the serializable
 * extra "s". initData reads the item and fills the views. The user then adjusts the requested
 * count between 1 and the bought count, picks a reason in a bottom dialog, and adds images through
 * PictureSelector once storage permission is granted. Each picked image uploads separately. A
 * success appends its URL to picUrlList and its media to selectList, while the uploading counter
 * tracks requests still pending. Submit checks the fields and waits for uploads to finish, sends
 * the joined URLs through AfterSaleController, then opens ApplyAfterSaleActivity, posts refresh
 * events and finishes.
 */
package com.eb.lmh.view.common.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ToastUtils;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.SignView;
import com.eb.lmh.R;
import com.eb.lmh.bean.ApplyRefundBean;
import com.eb.lmh.bean.OrderDetailNewBean;
import com.eb.lmh.bean.UploadImgBean;
import com.eb.lmh.controller.AfterSaleController;
import com.eb.lmh.controller.OrderController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.util.FullyGridLayoutManager;
import com.eb.lmh.util.GridImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReturnGoodsActivity extends BaseActivity {
    @Bind(R.id.tvCount)
    TextView tvCount;
    @Bind(R.id.tvTotalCount)
    TextView tvTotalCount;
    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.et)
    EditText editText;
    @Bind(R.id.tvSubmit)
    TextView tvSubmit;
    @Bind(R.id.tv_cause_return)
    TextView causeReason;//退货原因
    @Bind(R.id.tv_classfy_return)
    TextView classfyReturn;//申请售后类型
    @Bind(R.id.limit_string_length)
    TextView limitLenth;
    @Bind(R.id.etPhone)
    EditText etPhone;

    /**
     * HTTPS URLs from successful uploads, in the order the uploads succeeded. Index i matches
     * selectList index i, which the adapter's delete listener relies on.
     */
    List<String> picUrlList = new ArrayList<>();
    /**
     * Uploads started and not yet answered; submitting waits until they are done.
     */
    int uploading;
    /**
     * The item's bought count, set in setData. It is the upper bound for the requested count, and
     * a value of 0 blocks the plus button entirely.
     */
    int totalCount;
    float totalPrice;
    /**
     * Reparsed from etCount at the start of every plus or minus click, so it follows the displayed
     * text, not earlier clicks.
     */
    int currentCount;
    @Bind(R.id.recyclerViewImg)
    RecyclerView recyclerViewImg;


    /**
     * Read from the "s" extra in initData. Every view filled in setData and every price
     * recalculation reads from it.
     */
    OrderDetailNewBean.DataBean.OrderItemListBean orderItem;
    @Bind(R.id.signSub)
    SignView signSub;
    @Bind(R.id.tv_set_Count)
    TextView etCount;
    @Bind(R.id.signAdd)
    SignView signAdd;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvOriginalPrice)
    TextView tvOriginalPrice;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.iv)
    ImageView iv;
    /**
     * The type code sent with the request: 1 for refund only and 2 for return and refund, as set
     * by showReturnClassfy's buttons. It starts at 2, so the -1 check on submit passes even if
     * that dialog is never opened.
     */
    int classfyReturnPosition = 2;//售后类型
    //售后原因
    int causeReasonPosition = -1;
    /**
     * Label of the reason chosen in showReasonDialog, sent as-is on submit. It stays empty, and
     * causeReasonPosition stays -1 so that no radio button is pre-checked, until the user picks a
     * reason.
     */
    String causeReasonPositionStr = "";
    /**
     * The three controllers are created on first use: after-sale on submit, and personal when the
     * first picked images arrive. orderController is not assigned in this class.
     */
    AfterSaleController afterSaleController;
    OrderController orderController;
    PersonalController personalController;
    String orderNumber;//订单号
    int itemId;//item的id


    /**
     * Starts the form with request code 1 and the item under key "s". initData reads it back with
     * getSerializableExtra under the same key.
     */
    public static void launch(Activity context, OrderDetailNewBean.DataBean.OrderItemListBean orderItem) {
        context.startActivityForResult(new Intent(context, ReturnGoodsActivity.class).putExtra("s", orderItem), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        // Binding must follow setContentView, because every lookup the binder makes is required
        // and needs the inflated activity_return_goods layout.
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        // Title shown in the title bar, which titleBarIsGone keeps visible by returning false.
        return "退货退款申请";
    }

    /**
     * Sets up the remark counter and limit, reads the item extra, then fills the views. setData
     * dereferences orderItem, so a launch without the "s" extra fails there.
     */
    @Override
    protected void initData() {
        // Cap on the remark text. It is also the denominator of the counter shown in limitLenth.
        int maxLength = 200;
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入的内容
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest full text, so afterTextChanged can compare its length with the
                // cap.
                wordNum = s;//实时记录输入的内容
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the cap, for example "37/200", after every
                // edit, including edits the cap trims.
                limitLenth.setText(s.length() + "/" + maxLength);
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // When the text goes over the cap, it deletes from one character before the caret
                // up to the selection end, then writes the text back and restores the caret. For
                // example, 201 characters with the caret at 201 gives delete(200, 201), which
                // leaves 200 characters.
                if (wordNum.length() > maxLength) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
        });
        // Must come before setData, which reads every displayed value, the item id and the order
        // number from orderItem.
        orderItem = (OrderDetailNewBean.DataBean.OrderItemListBean) getIntent().getSerializableExtra("s");
        // The adapter is attached to selectList before any upload can add to it, so later setList
        // calls pass the same list object.
        initRecyclerView();
        hideLoadingLayout();
        setData();
    }

    /**
     * Slot limit for pictures. The adapter uses it to stop offering the add tile, and showAlbum
     * subtracts shown and pending images from it.
     */
    private int maxSelectNum = 5;
    /**
     * Local media shown in the grid. It grows only in the upload success callback, so it holds
     * only images whose URL is already in picUrlList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter mAdapter;

    private void initRecyclerView() {

        // Four pictures per row, laid out vertically in normal order.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReturnGoodsActivity.this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerViewImg.setLayoutManager(manager);
        mAdapter = new GridImageAdapter(ReturnGoodsActivity.this, onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        recyclerViewImg.setAdapter(mAdapter);
        // A deleted picture's URL goes too; both lists grow together in the upload callback.
        mAdapter.setOnItemDeleteListener(position -> picUrlList.remove(position));


        mAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the lookup, since selectList.get(position) needs at least one entry.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Maps the media's mime type string to a PictureConfig type, so each kind
                    // opens its own preview.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ReturnGoodsActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(ReturnGoodsActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(ReturnGoodsActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * Asks for write storage permission on every tap of the add tile. requestEach emits one
     * Permission for each requested permission, here just one, so the album opens only when that
     * one is granted. Otherwise a short toast appears and nothing is added.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        @SuppressLint("CheckResult")
        public void onAddPicClick() {

            RxPermissions rxPermission = new RxPermissions(ReturnGoodsActivity.this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                showAlbum();
                            } else {
                                Toast.makeText(ReturnGoodsActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    private void setData() {
        // The bought count becomes the limit for the plus button. The item id and the order number
        // are kept for the submit call.
        totalCount = orderItem.getProdCount();
        itemId = orderItem.getOrderItemId();//item的id
        orderNumber = orderItem.getOrderNumber();
        tvTotalCount.setText("购买数量:" + orderItem.getProdCount());
        // Starts at the unit price. The plus and minus handlers later replace it with the unit
        // price times the requested count.
        tvTotalPrice.setText("¥ " + FormatUtil.setDoubleToString(orderItem.getPrice()));
        Glide.with(this).load(orderItem.getPic()).apply(new RequestOptions().placeholder(R.drawable.img_defaultimg)).into(iv);
        tvTitle.setText(orderItem.getProdName());
        tvOriginalPrice.setText("单价:¥ " + FormatUtil.setDoubleToString(orderItem.getPrice()));
        // Paid amount is the unit price times the bought count. For example, 12.5 × 2 gives 25.0
        // before FormatUtil formats it.
        tvPrice.setText("实付:¥ " + FormatUtil.setDoubleToString(orderItem.getPrice() * orderItem.getProdCount()));
        hideLoadingLayout();
    }

    @OnClick({R.id.signAdd, R.id.signSub, R.id.tvSubmit, R.id.tv_cause_return, R.id.tv_classfy_return})
    public void onViewClicked(View view) {
        // Drops the click when ClickUtil reports a double click. This runs on top of the binder's
        // debouncing.
        if (ClickUtil.isDoubleClick()) return;
        switch (view.getId()) {
            case R.id.signAdd:
                // Both buttons are re-enabled first, so a button disabled at a limit works again
                // once the other one moves the count away from that limit.
                signSub.setEnabled(true);
                signAdd.setEnabled(true);
                currentCount = Integer.valueOf(etCount.getText().toString());
                // Increases only while the count is below the bought count. With totalCount 3, a
                // click at 2 shows 3, and the next click disables plus and shows the maximum
                // toast.
                if (totalCount != 0 && currentCount < totalCount) {
                    etCount.setText((currentCount + 1) + "");
                    tvCount.setText("申请数量   " + etCount.getText().toString());
                    // The total follows the new count. For example, a unit price of 12.5 at count
                    // 3 shows 37.5.
                    tvTotalPrice.setText("¥ " + FormatUtil.setDoubleToString(orderItem.getPrice() * (Integer.parseInt(etCount.getText().toString()))));
                } else {
                    signAdd.setEnabled(false);
                    ToastUtils.getInstanse().showText(this, "已经达到最大数量");
                }
                break;
            case R.id.signSub:
                signSub.setEnabled(true);
                signAdd.setEnabled(true);
                currentCount = Integer.valueOf(etCount.getText().toString());
                // The count never goes below 1. A click at 1 disables minus and shows the toast
                // instead.
                if (currentCount <= 1) {
                    signSub.setEnabled(false);
                    ToastUtils.getInstanse().showText(this, "至少申请一件");
                } else {
                    etCount.setText((currentCount - 1) + "");
                    tvCount.setText("申请数量   " + etCount.getText().toString());
                    tvTotalPrice.setText("¥ " + FormatUtil.setDoubleToString(orderItem.getPrice() * (Integer.parseInt(etCount.getText().toString()))));
                }
                break;
            case R.id.tvSubmit:
                //提交售后申请
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showErrorToast("请填写备注说明");
                } else if (uploading > 0) {
                    showErrorToast("图片上传中，请稍后提交");
                } else if (picUrlList.size() == 0) {
                    showErrorToast("请上传凭证照片");
                } else if (classfyReturnPosition == -1) {
                    showErrorToast("请填写申请售后类型");
                } else if (TextUtils.isEmpty(causeReasonPositionStr)) {
                    showErrorToast("请填写售后原因");
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showErrorToast("请填写正确的手机号");
                } else {
                    // Created on the first valid submit and reused if the user submits again after
                    // a failure.
                    if (afterSaleController == null) {
                        afterSaleController = new AfterSaleController();
                    }
                    showProgressDialog();
                    List<File> files = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        files.add(new File(localMedia.getPath()));
                    }
                    // List.toString gives "[a, b]". Cutting off the brackets and turning ", " into
                    // "," gives "a,b". The size check above ensures at least one URL.
                    String picListStr = picUrlList.toString();
                    picListStr = picListStr.substring(1, picListStr.length() - 1).replace(", ", ",");
                    // Sends the type code, remark, phone, reason label, item id as text, the
                    // requested count parsed from etCount, the order number and the user's token.
                    afterSaleController.submitAfterSalesNew(picListStr, classfyReturnPosition, editText.getText().toString(), etPhone.getText().toString(), causeReasonPositionStr,
                            itemId + "", Integer.parseInt(etCount.getText().toString()), orderNumber, UserUtil.getInstanse().getToken(), ReturnGoodsActivity.this,
                            new onCallBack<ApplyRefundBean>() {
                                @Override
                                public void onSuccess(ApplyRefundBean applyRefundBean) {
                                    // On success, the URL list is cleared and the refund serial
                                    // from the response opens ApplyAfterSaleActivity. Refresh
                                    // events then go out for the order detail and the order list
                                    // before this screen finishes.
                                    dismissProgressDialog();
                                    picUrlList.clear();
                                    showSuccessToast("提交成功");
                                    ApplyAfterSaleActivity.launch(ReturnGoodsActivity.this, applyRefundBean.getData().getRefundSn());
                                    //通知刷新订单详情和我的订单
                                    EventBus.getDefault().post(new MessageEvent("refresh_orderDetail"));
                                    EventBus.getDefault().post(new MessageEvent("refresh_orderList"));
                                    finish();
                                }

                                @Override
                                public void onFail(final String msg) {
                                    // On failure, only the progress dialog closes and the message
                                    // is shown. Every entered value and uploaded URL is kept, so
                                    // the user can submit again.
                                    dismissProgressDialog();
                                    showErrorToast(msg);
                                }
                            }
                    );

                }
                break;
            case R.id.tv_cause_return:
                showReasonDialog();
                break;
            case R.id.tv_classfy_return:
                // Clicks on the type view reach this case and take no action here.
                break;
        }
    }

    /**
     * 退货原因
     */
    private void showReasonDialog() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_return_cause;
            }

            @Override
            public void initView(final Dialog dialog, View conentView) {
                // The close icon dismisses without changing the current choice.
                ImageView shut = conentView.findViewById(R.id.shut_up_pop);
                shut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                RadioButton radioButton1 = conentView.findViewById(R.id.rb_01);
                RadioButton radioButton2 = conentView.findViewById(R.id.rb_02);
                RadioButton radioButton3 = conentView.findViewById(R.id.rb_03);
                RadioButton radioButton4 = conentView.findViewById(R.id.rb_04);
                // Pre-checks the button for the last chosen reason. At -1, which is the starting
                // value, none is checked.
                if (causeReasonPosition == 1) {
                    radioButton1.setChecked(true);
                } else if (causeReasonPosition == 2) {
                    radioButton2.setChecked(true);
                } else if (causeReasonPosition == 3) {
                    radioButton3.setChecked(true);
                } else if (causeReasonPosition == 4) {
                    radioButton4.setChecked(true);
                }
                // Each button stores its index 1 to 4, shows its label in causeReason, copies that
                // label into causeReasonPositionStr for submit, and closes the dialog.
                radioButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 1;
                        causeReason.setText("实物与商品描述不符");
                        causeReasonPositionStr = (String) causeReason.getText();
                        dialog.dismiss();
                    }
                });
                radioButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 2;
                        causeReason.setText("质量问题");
                        causeReasonPositionStr = (String) causeReason.getText();
                        dialog.dismiss();
                    }
                });
                radioButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 3;
                        causeReason.setText("少件/漏发/错货");
                        causeReasonPositionStr = (String) causeReason.getText();
                        dialog.dismiss();
                    }
                });
                radioButton4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        causeReasonPosition = 4;
                        causeReason.setText("其他");
                        causeReasonPositionStr = (String) causeReason.getText();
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
     * 退货类型
     */
    public void showReturnClassfy() {
        DialogUtil.showBottomToTopDialog(this, new DialogUtil.InitDialogView() {
            @Override
            public int getLayoutId() {
                return R.layout.dialog_return_classfy;
            }

            @Override
            public void initView(final Dialog dialog, View conentView) {
                ImageView shut = conentView.findViewById(R.id.shut_up_pop);
                shut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                RadioGroup group = conentView.findViewById(R.id.radio_group);
                RadioButton radioButton1 = conentView.findViewById(R.id.rb_01);
                RadioButton radioButton2 = conentView.findViewById(R.id.rb_02);
                // Pre-checks the current type. Since the field starts at 2, the second button is
                // checked on first open.
                if (classfyReturnPosition == 1) {
                    radioButton1.setChecked(true);
                } else if (classfyReturnPosition == 2) {
                    radioButton2.setChecked(true);
                }
                radioButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 is labelled refund only and type 2 return and refund. These codes
                        // go to the server unchanged on submit.
                        classfyReturnPosition = 1;
                        classfyReturn.setText("仅退款");
                        dialog.dismiss();
                    }
                });
                radioButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classfyReturnPosition = 2;
                        classfyReturn.setText("退货退款");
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
     * 选择图片
     */
    private void showAlbum() {

        // Images only, 1 up to what the 5 slots still leave, compressed, with the camera offered.
        // The result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(ReturnGoodsActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(maxSelectNum - selectList.size() - uploading)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// 标准分辨率
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled picker leaves both lists and the
        // counter unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the CHOOSE_REQUEST result from showAlbum is handled. Other request codes
                // fall through.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调

                    final List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    if (personalController == null) {
                        personalController = new PersonalController();
                    }
                    // Each picked image starts its own upload, so several can be pending at once.
                    // Their callbacks append in the order they complete.
                    if (images.size() > 0) {
                        for (final LocalMedia image : images) {
                            // The lock is held only while the counter rises and the upload starts.
                            // The callbacks change uploading later, outside this block.
                            synchronized (ReturnGoodsActivity.class) {
                                // Counted before the upload starts, so submit refuses and
                                // showAlbum reserves a slot while it is pending.
                                uploading++;
                                personalController.uploadOSSImage(new File(image.getPath()), ReturnGoodsActivity.this,
                                        new onCallBack<UploadImgBean>() {
                                            @Override
                                            public void onSuccess(UploadImgBean uploadImgBean) {
                                                // URL and media are appended together so picUrlList
                                                // and selectList keep matching sizes. Repeated picks
                                                // append again, within the slots showAlbum left.
                                                uploading--;
                                                picUrlList.add(uploadImgBean.getData().getHttpsUrl());
                                                selectList.add(image);
                                                mAdapter.setList(selectList);
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFail(String msg) {
                                                // A failed image is added to neither list, so it
                                                // does not show in the grid and must be picked
                                                // again.
                                                uploading--;
                                                showErrorToast(msg + "网络有问题，请稍后重试");
                                            }
                                        });
                            }
                        }
                    }


            }
        }
    }


}
