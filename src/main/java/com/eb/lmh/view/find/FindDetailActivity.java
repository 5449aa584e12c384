/*
 * Loads one find-tab item by id, either a live or a short video according to the isLive extra,
 * through FindDetailController. The controller answers on this screen's two callbacks. Each
 * callback fills the header through show(), adds goods rows to goodsList, which the adapter
 * shares, and refreshes the adapter. A tap on a row opens that goods' detail. The live path adds
 * its goods list and start time, while the short-video path builds a single goods row from the
 * video's own fields.
 */
package com.eb.lmh.view.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.lmh.R;
import com.eb.lmh.bean.FindLiveDetailBean;
import com.eb.lmh.bean.FindShortVideoBean;
import com.eb.lmh.bean.FindShortVideoDetailBean;
import com.eb.lmh.contract.FindDetailContract;
import com.eb.lmh.controller.FindDetailController;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a live or a short video of the find tab, with its goods; open it through launch().
 */
public class FindDetailActivity extends BaseActivity implements FindDetailContract.View {

    VideoView videoView;
    ImageView iv;
    TextView tvTitle;
    TextView tvDesc;
    TextView tvTime;
    /**
     * Created here because the adapter is built around this same list object. The callbacks append
     * to it rather than replacing it.
     */
    List<FindShortVideoBean> goodsList = new ArrayList<>();
    CommonAdapter<FindShortVideoBean> adapter;

    public static void launch(Context context, String id, boolean isLive) {
        context.startActivity(new Intent(context, FindDetailActivity.class)
                .putExtra("id", id)
                .putExtra("isLive", isLive));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
    }

    @Override
    protected String setTitleText() {
        return getIntent().getBooleanExtra("isLive", false) ? "直播详情" : "视频详情";
    }

    @Override
    protected void initData() {
        videoView = findViewById(R.id.videoView);
        iv = findViewById(R.id.iv);
        tvTitle = findViewById(R.id.tvTitle);
        tvDesc = findViewById(R.id.tvDesc);
        tvTime = findViewById(R.id.tvTime);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls with the outer page instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<FindShortVideoBean>(this, R.layout.item_find, goodsList) {
            @Override
            protected void convert(ViewHolder holder, FindShortVideoBean item, int position) {
                // Rows are bound by the find tab's row binder, so they match that list's layout.
                FindShortVideoFragment.bindRow(holder, item);
            }
        };
        recyclerView.setAdapter(adapter);
        // The row's id is the goods id. For a short video, this is the goodsId copied in
        // callbackShortVideoDetail.
        adapter.setOnItemClickListener((v, holder, position) ->
                GoodsDetailActivity.launch(FindDetailActivity.this, goodsList.get(position).id));

        // Results come back through callbackLiveDetail or callbackShortVideoDetail below.
        FindDetailController controller = new FindDetailController(this, this);
        String id = getIntent().getStringExtra("id");
        // The same isLive extra also chose the title in setTitleText, so the title and the request
        // always agree.
        if (getIntent().getBooleanExtra("isLive", false)) {
            controller.getLiveVideoDetail(id, this);
        } else {
            controller.getShortVideoDetail(id, this);
        }
    }

    @Override
    public void callbackLiveDetail(FindLiveDetailBean data) {
        // A null result switches the loading layout to its error state and leaves the header and
        // list unchanged.
        if (data == null) {
            setLoadingError("加载失败");
            return;
        }
        // show() hides the loading layout. For a live, the description line names the anchor.
        show(data.title, data.picUrl, data.videoUrl, "主播：" + data.anchorName);
        tvTime.setText("开播时间：" + data.startTime);
        tvTime.setVisibility(View.VISIBLE);
        // A null goods list leaves the rows empty, and the adapter is refreshed either way.
        if (data.goodsList != null) {
            goodsList.addAll(data.goodsList);
        }
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    @Override
    public void callbackShortVideoDetail(FindShortVideoDetailBean data) {
        if (data == null) {
            setLoadingError("加载失败");
            return;
        }
        // For a short video, the description is the brand name, two spaces, and the price as
        // FormatUtil formats it.
        show(data.title, data.picUrl, data.videoUrl,
                data.brandName + "  ¥ " + FormatUtil.setDoubleToString(data.sellPrice));
        // The video's goods is its one goods row.
        FindShortVideoBean goods = new FindShortVideoBean();
        goods.id = data.goodsId;
        goods.title = data.goodsName;
        // The row's picture is the video's cover image.
        goods.picUrl = data.picUrl;
        goods.sellPrice = data.sellPrice;
        goods.brandName = data.brandName;
        // This list then holds exactly one goods row for the video.
        goodsList.add(goods);
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    private void show(String title, String picUrl, String videoUrl, String desc) {
        hideLoadingLayout();
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // The cover image is set even when a video is shown, with img_defaultimg as the fallback
        // drawable.
        ImageUtil.setImage(this, picUrl, iv, R.drawable.img_defaultimg);
        // Without a video URL, the video view keeps its laid-out visibility, and the cover image
        // is the only media shown.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoUrl));
            // VideoView prepares the stream after the URI is set and begins playing once it is
            // ready.
            videoView.start();
        }
    }
}
