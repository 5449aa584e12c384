/*
 * Runs the product search screen. A custom header with a keyword field and a search button serves
 * as the title bar. Hot and history keyword tags sit above a paged list of matching goods, and
 * each of them starts search(), which loads one page through SearchController into the shared
 * list. The page field ties these calls together: a new search resets it to the first page, load
 * more increments it, and a failed request steps it back by one. Each result row lets the user
 * pick one specification, change a count, add to the cart or share. A successful cart add reruns
 * the search, and the isAddToCart flag posts a cart refresh event when that search returns.
 */
package com.eb.lmh.view.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.FormatUtil;
import com.eb.baselibrary.util.InputKeywordUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.util.Util;
import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.baselibrary.widget.CardViewUtils;
import com.eb.baselibrary.widget.MidlineTextView;
import com.eb.lmh.R;
import com.eb.lmh.bean.AddCartBean;
import com.eb.lmh.bean.BrandDetailBean;
import com.eb.lmh.bean.HistorykeyBean;
import com.eb.lmh.bean.HotSearchBean;
import com.eb.lmh.bean.SearchResultBean;
import com.eb.lmh.controller.SearchController;
import com.eb.lmh.controller.ShopCartController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.ForwardDialogUtil;
import com.eb.lmh.view.common.PicActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseNoScrollActivity {
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.flowLayoutHot)
    TagFlowLayout flowLayoutHot;
    @Bind(R.id.ivDelete)
    ImageView ivDelete;
    @Bind(R.id.flowLayoutHistory)
    TagFlowLayout flowLayoutHistory;
    @Bind(R.id.llHot)
    LinearLayout llHot;
    @Bind(R.id.viewShare0Root)
    FrameLayout viewShare0Root;
    @Bind(R.id.viewShare1Root)
    FrameLayout viewShare1Root;
    @Bind(R.id.viewShare2Root)
    FrameLayout viewShare2Root;
    @Bind(R.id.viewShare3Root)
    FrameLayout viewShare3Root;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    CommonAdapter<SearchResultBean.DataBean> adapter;
    EditText et;
    View headerView;
    ImageView ivClean;
    TextView tv_search;

    SearchController searchController;
    ShopCartController shopCartController;
    /**
     * Backing list of the result adapter. Row positions from the adapter, the item click and the
     * share dialogs all index into it, so it must only change through setSearchResult() followed
     * by a notify.
     */
    List<SearchResultBean.DataBean> list;
    List<String> listClickImg;

    /**
     * Page requested by the next search() call. Callers set or step it before calling search(),
     * and search() reads it when it builds the request.
     */
    int page = NetWorkLink.first_page;
    /**
     * Set when a cart add succeeds. It is consumed by the next successful search, which shows the
     * success toast and posts the cart refresh event once.
     */
    boolean isAddToCart;

    int forwardStyle = 1;
    /**
     * The four share layouts built by showForwardStyleDialog(). The style callback reads them
     * later, which is why they are fields and not locals.
     */
    View viewShare0 = null;
    View viewShare1 = null;
    View viewShare2 = null;
    View viewShare3 = null;

    /**
     * Starts the screen with a plain intent and no extras. All search state starts fresh in
     * initData().
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        // The inflated header becomes the title bar through setTitleBarView() below, so the
        // keyword field, clean icon, back arrow and search button all live in it, not in the
        // activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_search, null);
        headerView.findViewById(R.id.searchArrowView).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        et = headerView.findViewById(R.id.et);
        ivClean = headerView.findViewById(R.id.ivClean);
        et.clearFocus();
        tv_search = headerView.findViewById(R.id.tv_search);

        tv_search.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty field does nothing here. A non-empty one hides the hot section right
                // away and searches from the first page.
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    llHot.setVisibility(View.GONE);
                    page = NetWorkLink.first_page;
                    search(et.getText().toString());
                }
            }
        });

        ivClean.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                et.setText("");
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clean icon only while the field has text. Clearing the text through
                // the icon hides the icon again through this same watcher.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    ivClean.setVisibility(View.INVISIBLE);
                } else {
                    ivClean.setVisibility(View.VISIBLE);
                }
            }
        });


        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter searches the typed keyword from the first page, as the search button
                // does; an empty field is refused by search() with its hint.
                boolean isEnter = false;
                // Only the key-up of Enter counts. Returning true then consumes the event, and
                // every other key goes on to the field.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    isEnter = true;
                    page = NetWorkLink.first_page;
                    search(et.getText().toString());
                    InputKeywordUtil.hideKeyword(SearchActivity.this, et);
                }
                return isEnter;
            }
        });
        setTitleBarView(headerView);

        // The field and the search button stay disabled until the hot search request answers. Both
        // getHotData() callbacks enable them again, on success or on failure.
        et.setEnabled(false);
        tv_search.setEnabled(false);
        // Created here before the first use, because getHotData(), loadHistory() and search() all
        // call through this controller.
        if (searchController == null)
            searchController = new SearchController();

        getHotData();
        loadHistory();
        initRecyclerView();

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more and refresh both read the keyword from the field. This works because
                // search() writes every searched keyword back into the field.
                page++;
                search(et.getText().toString());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = NetWorkLink.first_page;
                search(et.getText().toString());
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        // Binds one search result row. Row views are reused, so every handler below is set again
        // on each bind and closes over this row's bean and position.
        adapter = new CommonAdapter<SearchResultBean.DataBean>(getApplicationContext(), R.layout.item_brand_detail, list) {
            @Override
            protected void convert(ViewHolder holder, SearchResultBean.DataBean s, int position) {
                TextView tvCount = holder.getView(R.id.tvCount);
                TextView tvDesc = holder.getView(R.id.tvDesc);
                TextView tvPrice = holder.getView(R.id.tvPrice);
                MidlineTextView tvOldPrice = holder.getView(R.id.tvOldPrice);
                TextView tvSave = holder.getView(R.id.tvSave);
                CardView cardView = holder.getView(R.id.cardView);
                CardViewUtils.setCardShadowColor(cardView, Color.parseColor("#11999999"), Color.parseColor("#01999999"));
                TagFlowLayout flowLayoutSize = holder.getView(R.id.flowLayoutSize);

                // The count resets to 1 on every bind. The per-specification count stored in the
                // bean only shows again once a specification is selected, through setSizeData().
                tvCount.setText("1");
                tvPrice.setText("¥ " + FormatUtil.setDoubleToString(s.getSellPrice()));
                tvOldPrice.setText("¥ " + FormatUtil.setDoubleToString(s.getMarketPrice()));
                // Amount shown as saved: the recommended price minus the sell price. For example,
                // recommended 120 and sell 100 gives 20.
                tvSave.setText("省赚：¥" + FormatUtil.setDoubleToString(s.getRecommendedPrice() - s.getSellPrice()));
                setSizeData(flowLayoutSize, s.getGoodsSpecifications(), tvCount);

                holder.setImageViewByGlide(R.id.ivBrandLogo, NetWorkLink.baseUrl_IMG_empty + s.getBrandLogo(),
                        R.drawable.img_defaultimg);
                holder.setText(R.id.tvBrandName, s.getBrandName());

                String size = "";
                for (int i = 0; i < s.getGoodsSpecifications().size(); i++) {
                    size = size + s.getGoodsSpecifications().get(i).getSpecificationName() + "、";
                }
                if (size.length() > 0) {
                    size = size.substring(0, size.length() - 1);
                }

                // Row text in the form code、name-¥recommended price, with the description on the
                // next line. Sharing later copies the same shape of text with a changed price.
                String text = s.getGoodsSn() + "、" + s.getGoodsName() + "-¥" +
                        s.getRecommendedPrice() + "\n" + s.getGoodsDesc();
                holder.setText(R.id.tvDesc, text);

                RecyclerView recyclerViewImg = holder.getView(R.id.recyclerViewImg);
                // Passes a copy of the picture list, so the reordering in setImgData() does not
                // change the bean's own list.
                setImgData(recyclerViewImg, new ArrayList<>(s.getGoodsPics()));

                holder.getView(R.id.signSub).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Decrements only while the count is above 1, so the count never drops
                        // below 1. The loop keeps the last selected index, which is the single
                        // selected one since the tag layout allows one selection. If nothing is
                        // selected it stays 0, so the first specification is changed.
                        if (Integer.valueOf(tvCount.getText().toString()) > 1) {
                            Set<Integer> set = flowLayoutSize.getSelectedList();
                            int checkPosition = 0;
                            for (Integer position : set) {
                                checkPosition = position;
                                Log.e("xing", " position = " + position);
                            }
                            // The new count is stored on the specification bean and then shown
                            // from there. For example, a count of 3 becomes addCount 2 and the
                            // text "2".
                            s.getGoodsSpecifications().get(checkPosition).setAddCount(Integer.valueOf(tvCount.getText().toString()) - 1);
                            tvCount.setText(s.getGoodsSpecifications().get(checkPosition).getAddCount() + "");
                        }
                    }
                });

                holder.getView(R.id.signAdd).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Set<Integer> set = flowLayoutSize.getSelectedList();
                        // Refuses to count up until a specification is selected, since the stock
                        // check needs one.
                        if (set.size() == 0) {
                            showTipToast("请选择商品规格");
                        } else {
                            int checkPosition = 0;
                            for (Integer position : set) {
                                checkPosition = position;
                                Log.e("xing", " position = " + position);
                            }

                            //库存
                            if (Integer.valueOf(tvCount.getText().toString()) != s.getGoodsSpecifications().get(checkPosition).getRepertory()) {
                                // Increments while the count differs from the selected
                                // specification's stock. With a stock of 5, counts go up to 5 and
                                // further taps leave it at 5.
                                s.getGoodsSpecifications().get(checkPosition).setAddCount(Integer.valueOf(tvCount.getText().toString()) + 1);
                                tvCount.setText(s.getGoodsSpecifications().get(checkPosition).getAddCount() + "");
                            }
                        }
                    }
                });

                holder.getView(R.id.ivGoodsCart).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Set<Integer> set = flowLayoutSize.getSelectedList();
                        // Adding to the cart needs a selected specification. The quantity sent is
                        // that specification's stored addCount, and the picture sent is the first
                        // one of the goods.
                        if (set.size() == 0) {
                            showTipToast("请选择商品规格");
                        } else {
                            int checkPosition = 0;
                            for (Integer position : set) {
                                checkPosition = position;
                                Log.e("xing", " position = " + position);
                            }
                            addToCart(position, s.getBrandId(), s.getBrandName(), s.getBrandLogo(), s.getGoodsId(), s.getGoodsName(),
                                    s.getGoodsSpecifications().get(checkPosition).getSpecificationName(), s.getGoodsPics().get(0).getUrl(),
                                    s.getGoodsSpecifications().get(checkPosition).getAddCount() + "", s.getSellPrice() + "",
                                    s.getGoodsSpecifications().get(checkPosition).getSpecificationId(), checkPosition);
                        }
                    }
                });

                holder.getView(R.id.ivShare).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Starts the share flow for this row. The position is later used to read
                        // the goods from the list.
                        showForwardPriceDialog(position);
                    }
                });


            }
        };
        // Nested scrolling is turned off so the list scrolls together with the refresh layout that
        // holds it. The empty layout shows while the list has no rows.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // ClickUtil.isDoubleClick() swallows a tap that comes too soon after another, so
                // only one detail screen opens.
                if (!ClickUtil.isDoubleClick()) {
                    GoodsDetailActivity.launch(SearchActivity.this, list.get(position).getGoodsId());
                }
            }
        });

    }

    /**
     * First step of sharing: asks for a price and, in its callback, builds the share data from the
     * goods at this position.
     */
    private void showForwardPriceDialog(int position) {
        ForwardDialogUtil.showForwardPriceDialog(SearchActivity.this, new ForwardDialogUtil.onCallBack() {
            @Override
            public void onCallBack(float price) {
                SearchResultBean.DataBean goods = list.get(position);
                String imgMain = "";
                String img0 = "";
                String img1 = "";
                String img2 = "";
                // Picks pictures for the share layouts. A picture with isMain 1 becomes imgMain,
                // and any later main one replaces it. Others fill img0, img1 and img2 in order,
                // and extras are dropped. For example, [A main, B, C, D, E] gives imgMain A, img0
                // B, img1 C, img2 D.
                for (int i = 0; i < goods.getGoodsPics().size(); i++) {
                    if (goods.getGoodsPics().get(i).getIsMain() == 1) {
                        imgMain = goods.getGoodsPics().get(i).getUrl();
                    } else {
                        if (TextUtils.isEmpty(img0)) {
                            img0 = goods.getGoodsPics().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img1)) {
                            img1 = goods.getGoodsPics().get(i).getUrl();
                        } else if (TextUtils.isEmpty(img2)) {
                            img2 = goods.getGoodsPics().get(i).getUrl();
                        }
                    }
                }

                // Joins every specification name, each followed by 、. For example, S and M give
                // "S、M、".
                String size = "";
                for (int i = 0; i < goods.getGoodsSpecifications().size(); i++) {
                    size = size + goods.getGoodsSpecifications().get(i).getSpecificationName() + "、";
                }

                showForwardStyleDialog(position, price, goods.getRecommendedPrice(), goods.getMarketPrice(),
                        goods.getGoodsNote(), goods.getBrandName(), goods.getGoodsName(), goods.getGoodsDesc(),
                        goods.getGoodsSn(), imgMain, img0, img1, img2, size);
            }
        });
    }

    /**
     * Second step of sharing. It copies the share text, fills all four share layouts with the same
     * data, and then lets the user pick one style whose views are saved as images.
     */
    private void showForwardStyleDialog(int position, float price, float recommendedPrice, float marketPrice, String goodsNote,
                                        String brandName, String goodsName, String goodsDesc, String goodsSn, String imgMain,
                                        String img0, String img1, String img2, String size) {
        // Copied text uses the recommended price plus the price entered in the first dialog. For
        // example, 100 and 20 give -¥120 in the text.
        String copyStr = list.get(position).getGoodsSn() + "、" + list.get(position).getGoodsName() + "-¥" +
                (list.get(position).getRecommendedPrice() + price) + "\n" + list.get(position).getGoodsDesc();
        Util.copyText(this, copyStr, "");

        // Inflating with a root attaches the new layout to that root and returns the root. Each
        // share layout therefore lives in its own container from the activity layout.
        viewShare0 = LayoutInflater.from(this).inflate(R.layout.layout_share0, viewShare0Root);
        ForwardDialogUtil.setShareImg0Data(viewShare0, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc,
                goodsSn, imgMain, img0, img1, img2, size);

        viewShare1 = LayoutInflater.from(this).inflate(R.layout.layout_share1, viewShare1Root);
        ForwardDialogUtil.setShareImg1Data(viewShare1, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc,
                goodsSn, imgMain, img0, img1, img2, size);

        viewShare2 = LayoutInflater.from(this).inflate(R.layout.layout_share2, viewShare2Root);
        ForwardDialogUtil.setShareImg2Data(viewShare2, price, recommendedPrice, marketPrice, goodsNote, goodsName, goodsDesc,
                goodsSn, imgMain, img0, img1, img2, size);

        viewShare3 = LayoutInflater.from(this).inflate(R.layout.layout_share3, viewShare3Root);
        ForwardDialogUtil.setShareImg3Data(viewShare3, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc,
                goodsSn, imgMain, img0, img1, img2, size);

        // All four stay invisible until a style is chosen.
        viewShare0.setVisibility(View.INVISIBLE);
        viewShare1.setVisibility(View.INVISIBLE);
        viewShare2.setVisibility(View.INVISIBLE);
        viewShare3.setVisibility(View.INVISIBLE);

        ForwardDialogUtil.showForwardStyleDialog(this, price, recommendedPrice, marketPrice, goodsNote, brandName, goodsName, goodsDesc,
                goodsSn, imgMain, img0, img1, img2, size, new ForwardDialogUtil.onForwardStyleCallBack() {
                    @Override
                    public void onCallBackStyle(int style) {
                        // Styles 1 to 4 map to viewShare0 to viewShare3, and any other value saves
                        // nothing. The work is posted to the chosen view so it runs on the UI
                        // thread after this callback returns. It shows only the chosen layout and
                        // then hands its views to saveImg().
                        List<View> listView = new ArrayList<>();
                        if (style == 1) {
                            viewShare0.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.VISIBLE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);
                                    listView.add(viewShare0);
                                    ForwardDialogUtil.saveImg(SearchActivity.this, listView);
                                }
                            });
                        } else if (style == 2) {
                            viewShare1.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.VISIBLE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.GONE);
                                    listView.add(viewShare1);
                                    ForwardDialogUtil.saveImg(SearchActivity.this, listView);
                                }
                            });
                        } else if (style == 3) {
                            viewShare2.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.VISIBLE);
                                    viewShare3.setVisibility(View.GONE);
                                    // Style 3 saves four separate sections of its layout, not the
                                    // whole view, so saveImg() gets four views in this order.
                                    listView.add(viewShare2.findViewById(R.id.ll0));
                                    listView.add(viewShare2.findViewById(R.id.ll1));
                                    listView.add(viewShare2.findViewById(R.id.ll2));
                                    listView.add(viewShare2.findViewById(R.id.ll3));
                                    ForwardDialogUtil.saveImg(SearchActivity.this, listView);
                                }
                            });
                        } else if (style == 4) {
                            viewShare3.post(new Runnable() {
                                @Override
                                public void run() {
                                    viewShare0.setVisibility(View.GONE);
                                    viewShare1.setVisibility(View.GONE);
                                    viewShare2.setVisibility(View.GONE);
                                    viewShare3.setVisibility(View.VISIBLE);
                                    listView.add(viewShare3);
                                    ForwardDialogUtil.saveImg(SearchActivity.this, listView);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResetPrice() {
                        // Resetting the price restarts the whole flow from the price dialog for
                        // the same goods.
                        showForwardPriceDialog(position);
                    }
                });
    }

    private void setImgData(RecyclerView recyclerViewImg, final List<SearchResultBean.DataBean.GoodsPicsBean> goodsPicList) {
        // Move the fourth picture to the end of the list
        if (goodsPicList.size() > 3) {
            // For example, pictures [a, b, c, d, e] become [a, b, c, e, d]. Lists of up to three
            // pictures keep their order.
            SearchResultBean.DataBean.GoodsPicsBean img3 = goodsPicList.get(3);
            goodsPicList.remove(3);
            goodsPicList.add(img3);
        }
        // Pictures show in a three-column grid, in the order after the move above.
        recyclerViewImg.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        CommonAdapter<SearchResultBean.DataBean.GoodsPicsBean> adapter = new CommonAdapter<SearchResultBean.DataBean.GoodsPicsBean>(getApplicationContext(), R.layout.item_img95,
                goodsPicList) {
            @Override
            protected void convert(ViewHolder holder, SearchResultBean.DataBean.GoodsPicsBean s, int position) {
                holder.setImageViewByGlide(R.id.iv, NetWorkLink.baseUrl_IMG_empty + s.getUrl(), R.drawable.img_defaultimg);
            }
        };
        recyclerViewImg.setAdapter(adapter);
        recyclerViewImg.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!ClickUtil.isDoubleClick()) {
                    // Builds the URL list from the reordered list, so the tapped grid position
                    // opens the same picture in PicActivity.
                    if (listClickImg == null)
                        listClickImg = new ArrayList<>();
                    listClickImg.clear();
                    for (int i = 0; i < goodsPicList.size(); i++) {
                        listClickImg.add(goodsPicList.get(i).getUrl());
                    }
                    PicActivity.launch(SearchActivity.this, listClickImg, position);
                }
            }
        });
    }

    /**
     * Shows a row's specifications as tags that allow one selection. A selection puts that
     * specification's stored count into the row's count text.
     */
    private void setSizeData(TagFlowLayout flowLayoutSize, List<SearchResultBean.DataBean.GoodsSpecificationsBean> specifications, TextView tvCount) {
        flowLayoutSize.setAdapter(new TagAdapter<SearchResultBean.DataBean.GoodsSpecificationsBean>(specifications) {
            @Override
            public View getView(FlowLayout parent, int position, SearchResultBean.DataBean.GoodsSpecificationsBean s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_tv, flowLayoutSize, false);
                tv.setText(s.getSpecificationName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // A specification with no stock shows a tip and skips super.onSelected(), so it
                // keeps its unselected look. The count also stays unchanged.
                if (specifications.get(position).getRepertory() == 0) {
                    showTipToast("库存不足");
                } else {
                    super.onSelected(position, view);
                    tvCount.setText(specifications.get(position).getAddCount() + "");
                    view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_solidf5_strokemain));
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_f5));
            }
        });
        // A limit of 1 means the selected set read by the row buttons holds at most one index.
        flowLayoutSize.setMaxSelectCount(1);
    }

    /**
     * Sends one specification of one goods item to the cart. On success it reruns the current
     * search from the first page, so the list reloads.
     */
    public void addToCart(int position, String brandId, String brandName, String brandUrl, String goodsId, String goodsName,
                          String goodsSpecifications, String goodsUrl, String num, String price, String specificationsId,
                          int specPosition) {
        if (shopCartController == null) {
            shopCartController = new ShopCartController();
        }
        // On success the dialog shown here stays up until the follow-up search() dismisses it.
        // Only the zero-price branch and a failure dismiss it here.
        showProgressDialog();
        AddCartBean addCartBean = new AddCartBean("", brandId, brandName, brandUrl, true, goodsId, goodsName, goodsSpecifications,
                specificationsId, goodsUrl, Integer.parseInt(num), Double.parseDouble(price), UserUtil.getInstanse().getUserId(), null);

        // A price parsed as 0 stops here with an error toast and makes no request.
        if (addCartBean.getPrice() == 0) {
            showErrorToast("商品信息有误，无法加入购物车");
            dismissProgressDialog();
        } else {
            shopCartController.addCartNew(addCartBean, this, new onCallBack<BrandDetailBean>() {
                @Override
                public void onSuccess(BrandDetailBean brandDetailBean) {
                    // The flag is set before the search starts, so the success toast and cart
                    // refresh event wait for the reloaded results.
                    isAddToCart = true;
                    page = NetWorkLink.first_page;
                    search(et.getText().toString());
                }

                @Override
                public void onFail(String msg) {
                    dismissProgressDialog();
                    showErrorToast(msg);
                }
            });
        }
    }

    /**
     * Loads saved keywords into the history tags. On failure the tags keep whatever they showed
     * before.
     */
    private void loadHistory() {
        searchController.loadHistoryKey(this, new onCallBack<List<HistorykeyBean>>() {
            @Override
            public void onSuccess(List<HistorykeyBean> historykeyBeans) {
                setHistoryData(historykeyBeans);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void setHistoryData(final List<HistorykeyBean> historykeyBeans) {
        flowLayoutHistory.setAdapter(new TagAdapter<HistorykeyBean>(historykeyBeans) {
            @Override
            public View getView(FlowLayout parent, int position, HistorykeyBean s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_tv, flowLayoutHistory, false);
                tv.setText(s.getText());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // Selecting a history tag highlights it and searches its text from the first page.
                // search() also writes that text into the keyword field.
                super.onSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_solidf5_strokemain));
                page = NetWorkLink.first_page;
                search(historykeyBeans.get(position).getText());
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_f5));
            }
        });
    }

    /**
     * Answers from the hot search request end the loading layout and enable input, whether the
     * request worked or not. Only success fills the hot tags.
     */
    private void getHotData() {
        searchController.getHotSearch(this, new onCallBack<HotSearchBean>() {
            @Override
            public void onSuccess(HotSearchBean hotSearchBean) {
                hideLoadingLayout();
                et.setEnabled(true);
                tv_search.setEnabled(true);
                setHotData(hotSearchBean.getData());
            }

            @Override
            public void onFail(String msg) {
                hideLoadingLayout();
                et.setEnabled(true);
                tv_search.setEnabled(true);
                showErrorToast(msg);
            }
        });
    }

    private void setHotData(final List<HotSearchBean.DataBean> data) {
        flowLayoutHot.setAdapter(new TagAdapter<HotSearchBean.DataBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, HotSearchBean.DataBean s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_tv, flowLayoutHot, false);
                tv.setText(s.getKey());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // Selecting a hot tag highlights it and searches its key from the first page, in
                // the same way as a history tag.
                super.onSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_solidf5_strokemain));
                page = NetWorkLink.first_page;
                search(data.get(position).getKey());
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setBackground(getResources().getDrawable(R.drawable.bg_radiu5_f5));
            }
        });
    }

    /**
     * Runs one search request for the keyword at the current page. An empty keyword gets a tip
     * instead, and any refresh or load-more animation is ended so it does not keep spinning.
     */
    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showTipToast("请输入商品关键字");
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        } else {
            // Writing the keyword into the field makes later refresh and load-more calls reuse it,
            // including keywords that came from tags.
            et.setText(keyword);
            // The progress dialog only appears when the refresh layout is not already showing its
            // own refresh or load indicator.
            if (smartRefreshLayout.getState() != RefreshState.Refreshing && smartRefreshLayout.getState() != RefreshState.Loading) {
                showProgressDialog();
            }
            searchController.search(keyword, NetWorkLink.page_limit, page, this, new onCallBack<SearchResultBean>() {
                @Override
                public void onSuccess(SearchResultBean searchResultBean) {
                    dismissProgressDialog();
                    llHot.setVisibility(View.GONE);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    // The keyword is saved to history only after a successful search. The history
                    // tags on screen are not reloaded here.
                    saveHis(keyword);
                    setSearchResult(searchResultBean.getData());

                    // Set only by a successful cart add, and cleared here so the toast and event
                    // happen once per add.
                    if (isAddToCart) {
                        isAddToCart = false;
                        showSuccessToast("添加成功");
                        EventBus.getDefault().post(new MessageEvent("refresh_shop_cart"));
                    }
                }

                @Override
                public void onFail(String msg) {
                    dismissProgressDialog();
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    // Steps page back by one, so after a failed load more the next one asks for
                    // the same page again.
                    page--;
                    showErrorToast(msg);
                }
            });
        }
    }

    private void setSearchResult(List<SearchResultBean.DataBean> searchResult) {
        // The list is cleared only on the first page. Otherwise the results are appended.
        if (page == NetWorkLink.first_page) {
            list.clear();
        }
        // An empty page ends load more. A page with fewer items than page_limit is taken as the
        // last one and also ends it. A full page turns load more back on. For example, an empty
        // first page clears the list and leaves the empty layout showing.
        if (null == searchResult || searchResult.size() == 0) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            list.addAll(searchResult);
            if (searchResult.size() < NetWorkLink.page_limit) {
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.setEnableLoadMore(true);
            }
        }
        // One notify covers both the clear and the append above, so rows and empty layout update
        // together.
        adapter.notifyDataSetChangedByMultiItemTypeAdapter();
    }

    private void saveHis(String keyword) {
        searchController.saveKey(this, keyword);
    }

    @OnClick(R.id.ivDelete)
    public void onViewClicked() {
        if (!ClickUtil.isDoubleClick()) {
            searchController.deletehistroy(this);
            showSuccessToast("清除成功");
            loadHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(headerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any running refresh or load-more animation when the screen leaves the foreground.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
}
