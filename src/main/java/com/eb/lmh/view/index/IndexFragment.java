/*
 * Builds the home screen under one pull-to-refresh layout: a category strip, a banner, a centre
 * layout described by the server, a brand list and then a two-column goods grid. A refresh loads
 * the categories if none are held, then the home layout for the selected category. That answer
 * fills the banner and centre and starts the brand pages, and a short brand page starts the goods
 * pages. Load-more pages through brands with page, then through goods with mGoodsPage, and
 * mIsLoadBrandEnd switches between the two. Start-up also asks the server for the newest version,
 * and it can download an update and install it only if its signature matches the installed app.
 */
package com.eb.lmh.view.index;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.bean.MessageEvent;
import com.eb.baselibrary.dialog.DialogUtil;
import com.eb.baselibrary.util.ClickUtil;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.RecyclerItemClickListener;
import com.eb.baselibrary.util.ScreenUtil;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.eb.baselibrary.util.UserUtil;
import com.eb.baselibrary.view.LazyLoadFragment;
import com.eb.lmh.R;
import com.eb.lmh.adapter.IndexBottomAdapter;
import com.eb.lmh.adapter.IndexLayoutAdapter;
import com.eb.lmh.adapter.IndexProductAdapter;
import com.eb.lmh.bean.FindShortVideoBean;
import com.eb.lmh.bean.HomeLayoutBean;
import com.eb.lmh.bean.IndexClassifyBean;
import com.eb.lmh.bean.MoreBrandBean;
import com.eb.lmh.bean.VersionsNewBean;
import com.eb.lmh.controller.HomeController;
import com.eb.lmh.controller.PersonalController;
import com.eb.lmh.controller.onCallBack;
import com.eb.lmh.controller.onIndexCallBack;
import com.eb.lmh.network.NetWorkLink;
import com.eb.lmh.util.HProgressDialogUtils;
import com.eb.lmh.util.ItemDecoration.ItemDecorationUtil;
import com.eb.lmh.util.OKHttpUpdateHttpService;
import com.eb.lmh.view.common.WebViewActivity;
import com.eb.lmh.view.common.action.ActionDetailActivity;
import com.eb.lmh.view.common.brand.BrandDetailActivity;
import com.eb.lmh.view.common.goods.GoodsDetailActivity;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.smarx.notchlib.NotchScreenManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexFragment extends LazyLoadFragment {
    @Bind(R.id.ivMenu)
    ImageView ivMenu;
    @Bind(R.id.llSearch)
    LinearLayout llSearch;
    @Bind(R.id.ivScan)
    ImageView ivScan;
    @Bind(R.id.recyclerViewTopType)
    RecyclerView recyclerViewTopType;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.recyclerViewBottom)
    RecyclerView recyclerViewBottom;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @Bind(R.id.tvLoadingText)
    TextView tvLoadingText;
    @Bind(R.id.recyclerViewLayout)
    RecyclerView recyclerViewLayout;
    @Bind(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    @Bind(R.id.rv_product)
    RecyclerView mRvProduct;
    @Bind(R.id.cl_top)
    ConstraintLayout mTopView;

    /**
     * Created lazily by whichever request method needs it first, then reused until onDestroyView
     * clears it.
     */
    HomeController homeController;

    CommonAdapter<IndexClassifyBean.DataBean.ClassifiesBean> adapterType;

    /**
     * Categories shown in the strip; only the entry with check set is drawn bold, and its id is
     * held in currentClassifyId.
     */
    List<IndexClassifyBean.DataBean.ClassifiesBean> listType;
    IndexLayoutAdapter indexLayoutAdapter;
    /**
     * Centre layout entries; setCenterLayout replaces its contents in place, because the adapter
     * keeps this same list.
     */
    List<HomeLayoutBean> listLayout;

    /**
     * Brand page counter: reset on each refresh, raised before each brand load-more and lowered
     * again when that load fails.
     */
    int page = NetWorkLink.first_page;
    /**
     * Category sent with the layout, brand and goods requests; replaced by the first category once
     * categories arrive, and by the category the user taps.
     */
    String currentClassifyId = "0";

    /**
     * Brands in the lower list; initBottom creates it and setBrandData fills it page by page.
     */
    List<MoreBrandBean.DataBean.BrandsBean> listBottom;
    IndexBottomAdapter adapterBottom;
    PersonalController personalController;
    /**
     * False while brand pages are still loading; set by the first short brand page, after which
     * load-more asks for goods. Refresh clears it.
     */
    private boolean mIsLoadBrandEnd;

    private IndexProductAdapter mProductAdpater;

    private boolean isShow = true;

    /**
     * Backs the goods grid; it is created with the fragment, so it already exists when initBottom
     * hands it to the adapter.
     */
    private List<FindShortVideoBean> mProductList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void initData() {
        /**
         *  判断刘海屏，设置顶部间距
         */
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), notchScreenInfo -> {
            // With a notch, the top bar is padded to the bottom of the notch plus 5 dp; each notch
            // rect overwrites the padding, so the last one in the list decides.
            if (notchScreenInfo.hasNotch) {
                for (Rect rect : notchScreenInfo.notchRects) {
                    int statusHeight = rect.bottom + DisplayUtil.dip2px(getActivity(), 5);
                    mTopView.setPadding(0, statusHeight, 0, 0);
                }
            } else {
                // Without a notch the status bar height is used, with 30 dp as the fallback when
                // it reads as 0.
                int statusHeight = ScreenUtil.getStatusBarHeight(getActivity());
                if (statusHeight == 0) {
                    statusHeight = DisplayUtil.dip2px(getActivity(), 30);
                }
                mTopView.setPadding(0, statusHeight, 0, 0);
            }
        });

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        int screenWidth = DisplayUtil.getScreenWidth(getActivity());
        // The banner is kept at 16:9 of the screen width with integer division, e.g. a 1080 px
        // screen gives 1080 * 9 / 16 = 607 px.
        int bannerHeight = screenWidth * 9 / 16;
        params.height = bannerHeight;
        banner.setLayoutParams(params);
        // The three list setups must run before autoRefresh, since onRefresh and its callbacks use
        // listType, adapterType, listLayout, listBottom and the goods adapter.
        initTopType();
        initLayout();
        /**
         * 下方更多品牌及商品列表
         */
        initBottom();
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once the brand pages are done, load-more asks for the next goods page; before
                // that it asks for the next brand page.
                if (mIsLoadBrandEnd) {
                    getGoodsByClassId();
                } else {
                    page++;
                    getBrand();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh hides the goods grid until new goods arrive and returns to brand paging.
                mRvProduct.setVisibility(View.GONE);
                mIsLoadBrandEnd = false;
                scrollView.scrollTo(0, 0);
                // Reset before the requests below are started, so the layout request and the
                // brands after it ask for the first page.
                page = NetWorkLink.first_page;
                // Goods paging starts over as well, because the goods phase only begins after the
                // brands end.
                mGoodsPage = page;
                // With no categories yet, getTopType fetches them and then calls getLayout itself.
                if (listType.size() == 0) {
                    getTopType();
                } else {
                    getLayout();
                }
                // Redraws the strip, so a category picked by a tap in initTopType shows bold.
                if (adapterType != null) {
                    adapterType.notifyDataSetChanged();
                }
            }
        });
        // autoRefresh fires onRefresh above, which starts the first load.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        // The version check runs alongside the first load and has its own progress dialog.
        checkUpdata();
    }

    /**
     * 检查版本新
     */
    private void checkUpdata() {
        // Both callbacks dismiss the dialog shown here.
        showProgressDialog();
        if (personalController == null) {
            personalController = new PersonalController();
        }
        personalController.getVersionsNew(this, new onCallBack<VersionsNewBean>() {

            @Override
            public void onSuccess(VersionsNewBean versionsNewBean) {
                dismissProgressDialog();
                setUpdataInfo(versionsNewBean);
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showErrorToast(msg);
            }
        });

    }

    /**
     * 判断是否需要更新（服务器的版本比本地高就要更新)
     */
    private void setUpdataInfo(VersionsNewBean versionsNewBean) {
        // Any exception while comparing, such as a version part that is not an integer or a local
        // version with too few parts, ends the check with no dialog.
        try {
            PackageInfo info = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0);
            // The installed version name is written to UserUtil whenever it differs from the
            // stored one.
            String versionName = info.versionName;
            if (!versionName.equals(UserUtil.getInstanse().getVersionName())) {
                UserUtil.getInstanse().setVersionName(versionName);
            }
            // Versions are compared part by part as integers after the server name loses any V or
            // v.
            String[] versionArray = versionName.split("\\.");
            Log.e("0", "versionArray = " + Arrays.toString(versionArray));
            String netVetsion = versionsNewBean.getData().getName().replace("V", "")
                    .replace("v", "");
            String[] netVetsionArray = netVetsion.split("\\.");
            Log.e("UpdateLog", "netVetsionArray = " + Arrays.toString(netVetsionArray));
            // Nothing is offered when the server gives no download url.
            if (!TextUtils.isEmpty(versionsNewBean.getData().getUrl())) {
                boolean isForceUpdates = false;
                if (isForceUpdates) {
                    showForceUpdataInfoDialog(versionsNewBean.getData().getUrl(),
                            versionsNewBean.getData().getContent());
                } else {
                    // Example: local 1.2.3 against server V1.3 becomes 1.3; the majors tie at 1
                    // and minor 2 < 3, so the dialog is shown.
                    if (Integer.valueOf(versionArray[0]) < Integer.valueOf(netVetsionArray[0])) {
                        showUpdataInfoDialog(versionsNewBean.getData().getUrl(),
                                versionsNewBean.getData().getContent());
                    } else {
                        // A lower part is compared only when all higher parts are equal and the
                        // server version has that part; a local version that is equal or newer
                        // shows nothing.
                        if (Integer.valueOf(versionArray[0]) == Integer.valueOf(netVetsionArray[0])
                                && netVetsionArray.length > 1
                                && Integer.valueOf(versionArray[1]) < Integer.valueOf(netVetsionArray[1])) {
                            showUpdataInfoDialog(versionsNewBean.getData().getUrl(),
                                    versionsNewBean.getData().getContent());
                        } else if (Integer.valueOf(versionArray[0]) == Integer.valueOf(netVetsionArray[0])
                                && Integer.valueOf(versionArray[1]) == Integer.valueOf(netVetsionArray[1])
                                && netVetsionArray.length > 2
                                && Integer.valueOf(versionArray[2]) < Integer.valueOf(netVetsionArray[2])) {
                            showUpdataInfoDialog(versionsNewBean.getData().getUrl(),
                                    versionsNewBean.getData().getContent());
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    private void showUpdataInfoDialog(String url, String text) {
        // Confirm asks for storage read and write permission and starts the download only when
        // RxPermissions reports both granted.
        DialogUtil.showDefaultDialog(getActivity(), "发现新版本", text, "取消", "下载", new DialogUtil.DialogClickLisenter() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                RxPermissions rxPermissions = new RxPermissions(IndexFragment.this.getActivity());
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        showDown(url);
                    }
                });

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void showForceUpdataInfoDialog(String url, String text) {

        // Same download flow as showUpdataInfoDialog, but the dialog offers only the download
        // button.
        DialogUtil.showOKDialog(getActivity(), "请及时更新新版本", text, "下载", new DialogUtil.DialogClickLisenter() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                RxPermissions rxPermissions = new RxPermissions(IndexFragment.this.getActivity());
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        showDown(url);
                    }
                });

            }

            @Override
            public void onDismiss() {
            }
        }, false);
    }

    private void showDown(String url) {

        // XUpdate is set up again before each download, with the OKHttpUpdateHttpService handling
        // network calls; update failures are logged and may be shown as a toast.
        XUpdate.get()
                .debug(true)
                .isWifiOnly(true)//设置只在wifi下检查版本更新
                .isAutoMode(false)//设置非自动模式
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        Log.e("UpdateLog", "onFailure error = " + error.toString());//打印下错误信息
                        // 2004 不提示错误
                        if (error.getCode() != 2004) {
                            showErrorToast(error.toString());
                        }
                    }
                })
                .supportSilentInstall(false)//设置是否支持静默安装
                //这个必须设置！实现网络请求功能。
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(getActivity().getApplication());   //这个必须初始化
        // The apk is saved under SelectorImageUtil's path, and a horizontal progress dialog
        // follows the download.
        XUpdate.newBuild(getActivity())
                //apk下载缓存目录
                .apkCacheDir(SelectorImageUtil.getPath())
                .build()
                .download(url, new OnFileDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.e("UpdateLog", "onStart  ");
                        HProgressDialogUtils.showHorizontalProgressDialog(getActivity(), "下载进度", false);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        Log.e("UpdateLog", "onProgress total = " + total + ",progress = " + progress);
                        // progress is a fraction here, so 0.42 becomes 42 in the dialog.
                        HProgressDialogUtils.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public boolean onCompleted(File file) {
                        Log.e("UpdateLog", "onCompleted  file = " + file.getPath());
                        HProgressDialogUtils.cancel();
                        // The file goes to the installer only when hasSameSignature accepts it;
                        // otherwise a toast reports the failed check. Both paths return false.
                        if (!hasSameSignature(file)) {
                            Log.e("UpdateLog", "onCompleted  signature mismatch");
                            showErrorToast("安装包校验失败");
                            return false;
                        }
                        _XUpdate.startInstallApk(IndexFragment.this.getActivity(), file);
                        return false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("UpdateLog", "onError ");
                        // A failed download only closes the progress dialog.
                        HProgressDialogUtils.cancel();
                    }
                });
    }


    /**
     * Returns true only if the apk parses, declares this app's package name and carries signatures
     * that Arrays.equals finds equal, in order, to those of the installed package; any missing
     * piece gives false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initLayout() {
        recyclerViewLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // On a fresh view the list and adapter are created; when the fragment's view is rebuilt
        // the old adapter is reused with the list it shows, which later layout data fills.
        if (indexLayoutAdapter == null) {
            listLayout = new ArrayList<>();
            indexLayoutAdapter = new IndexLayoutAdapter(getContext(), listLayout);
        } else {
            indexLayoutAdapter.notifyDataSetChanged();
        }
        recyclerViewLayout.setAdapter(indexLayoutAdapter);
        // Nested scrolling is off, so the outer scroll view moves the whole page rather than the
        // list on its own.
        recyclerViewLayout.setNestedScrollingEnabled(false);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the spinner but leaves the loading layout showing, so the message appears in its
     * place.
     */
    public void setLoadingErrorText(String text) {
        loadingProgressBar.setVisibility(View.GONE);
        tvLoadingText.setText(text);
    }

    private void getTopType() {
        if (homeController == null) {
            homeController = new HomeController(getActivity());
        }
        // Only the category part of the answer is used; the layout list and isUpdata are ignored,
        // and setTopData then asks for the layout.
        homeController.getClassify(this, new onIndexCallBack() {
            @Override
            public void onSuccess(IndexClassifyBean indexClassifyBean, List<HomeLayoutBean> list, boolean isUpdata) {
                setTopData(indexClassifyBean);
            }

            @Override
            public void onFail(String msg) {
                setLoadingErrorText("暂无数据");
            }
        });
    }

    private void setTopData(IndexClassifyBean indexClassifyBean) {
        // Categories are filled only once; the first one is selected and becomes the current
        // category before the layout is requested.
        if (listType.size() == 0) {
            listType.clear();
            listType.addAll(indexClassifyBean.getData().getClassifies());
            listType.get(0).setCheck(true);
            adapterType.notifyDataSetChanged();
            currentClassifyId = listType.get(0).getClassifyId();
        }
        // getLayout runs whether or not categories were just filled.
        getLayout();
    }

    private void getLayout() {
        // If getTopType ran first, its controller is reused here.
        if (homeController == null) {
            homeController = new HomeController(getActivity().getApplicationContext());
        }
        homeController.getHomeList(currentClassifyId,
                NetWorkLink.page_limit, page, this, new onIndexCallBack() {
                    // Set when the saved answer has filled the view and asked for the brands, so
                    // the unchanged answer that follows does not ask for them a second time.
                    boolean brandsAsked;

                    @Override
                    public void onSuccess(IndexClassifyBean bean, List<HomeLayoutBean> list, boolean isUpdata) {
                        Logger.e("list = " +
                                (list != null ? list.size() : 0));
                        // When isUpdata is false the banner and centre layout stay on screen;
                        // the brands (and after them the goods) still depend on the category, so
                        // they are loaded again from the first page.
                        if (isUpdata) {
                            // setInitData calls getBrand itself, so brandsAsked is set before it.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            brandsAsked = true;
                            setInitData(bean, list);
                        } else {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            if (!brandsAsked) {
                                getBrand();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        setLoadingErrorText(msg);
                        // Stopping both indicators after a failure lets the user pull again.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void getBrand() {
        // Brands are paged with page and currentClassifyId, on the controller created by
        // getTopType or getLayout.
        homeController.getMoreBrand(currentClassifyId,
                NetWorkLink.page_limit, page, this, new onCallBack<MoreBrandBean>() {
                    @Override
                    public void onSuccess(MoreBrandBean moreBrandBean) {
                        setBrandData(moreBrandBean.getData().getBrands());
                    }

                    @Override
                    public void onFail(String msg) {
                        setLoadingErrorText(msg);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Undoes the page++ from load-more, so the next pull asks for the same
                        // page again.
                        page--;
                    }
                });
    }

    private void setBrandData(List<MoreBrandBean.DataBean.BrandsBean> list) {
        // The refresh indicator stops on every brand answer.
        smartRefreshLayout.finishRefresh();
        // The first page replaces the list and later pages append; an empty or null page adds
        // nothing but still counts as short below.
        if (page == NetWorkLink.first_page) {
            listBottom.clear();
        }
        if (list != null && !list.isEmpty()) {
            listBottom.addAll(list);
        }
        adapterBottom.notifyDataSetChangedByMultiItemTypeAdapter();

        // A full page means more brands may exist. A short or null page ends the brand phase, and
        // the goods list is fetched right away on the same pull, once: the brands asked again for a
        // changed home answer after the saved one leave the goods already asked for.
        if (list != null && list.size() >= NetWorkLink.page_limit) {
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
            smartRefreshLayout.setEnableLoadMore(true);//恢复上拉状态
        } else if (!mIsLoadBrandEnd) {
            // 品牌加载完毕，继续加载商品
            mIsLoadBrandEnd = true;
            getGoodsByClassId();
        }
    }

    private void setInitData(IndexClassifyBean bean, List<HomeLayoutBean> list) {
        // Same first-time category fill as setTopData, for answers that reach here without going
        // through it.
        if (listType.size() == 0) {
            listType.clear();
            listType.addAll(bean.getData().getClassifies());
            listType.get(0).setCheck(true);
            adapterType.notifyDataSetChanged();
            currentClassifyId = listType.get(0).getClassifyId(); //重新刷新并赋值
        }
        /**
         * bottom more brand
         */
        getBrand();
        /**
         * banner
         */
        List<IndexClassifyBean.DataBean.BannersBean> listBanners = bean.getData().getBanners();
        // setBanner can hide the banner again when no entry is marked to show.
        if (listBanners != null && !listBanners.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            setBanner(listBanners);
        } else {
            banner.setVisibility(View.GONE);
        }
        /**
         * 中部复杂布局
         */
        setCenterLayout(list);
        /**
         * 隐藏整体加载动画
         */
        hideLoading();
    }


    private void setCenterLayout(List<HomeLayoutBean> list) {
        // The centre is cleared even when the answer holds no layout entries, which leaves that
        // section empty.
        listLayout.clear();
        if (list != null && !list.isEmpty()) {
            listLayout.addAll(list);
        }

        indexLayoutAdapter.notifyDataSetChanged();
    }

    private void initBottom() {
        // Creates listBottom and its adapter and wires the goods grid; initData calls this before
        // the first refresh.
        recyclerViewBottom.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        listBottom = new ArrayList<>();
        adapterBottom = new IndexBottomAdapter(getActivity().getApplicationContext(), listBottom);
        recyclerViewBottom.setAdapter(adapterBottom);
        recyclerViewBottom.setNestedScrollingEnabled(false);
        recyclerViewBottom.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), recyclerViewBottom,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Double taps are ignored, and the empty check stops an index into
                                // an empty brand list.
                                if (!ClickUtil.isDoubleClick()) {
                                    if (listBottom.size() == 0) {
                                        return;
                                    }
                                    BrandDetailActivity.launch(getActivity(),
                                            listBottom.get(position).getBrandId());
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        }));
        mRvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动时暂停图片加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }
            }
        });
        mRvProduct.setNestedScrollingEnabled(false);
        // The grid has two staggered columns, with no item animator.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvProduct.setLayoutManager(layoutManager);
        mProductAdpater = new IndexProductAdapter(getActivity(), mProductList);
        View headview = View.inflate(getActivity(), R.layout.header_home_goods, null);
        // The header row shifts goods positions by its count, which getGoodsByClassId adds when it
        // announces inserts.
        mProductAdpater.addHeaderView(headview);
        mRvProduct.setItemAnimator(null);
        mRvProduct.addItemDecoration(new ItemDecorationUtil(3, getResources().getColor(R.color.transparent),
                DisplayUtil.dip2px(getActivity(), 6)));
        mRvProduct.setAdapter(mProductAdpater);
        mProductAdpater.setOnItemClickListener((adapter, view, position) -> {
            // Opens goods detail only when the position lies inside the goods list.
            if (mProductList.size() > position) {
                GoodsDetailActivity.launch(getActivity(), mProductList.get(position).id);
            }
        });
    }

    private void setBanner(final List<IndexClassifyBean.DataBean.BannersBean> bannerList) {
        // Only banners whose isShow is 0 give a slide; their URLs keep the list order.
        List<String> images = new ArrayList<>();
        for (int i = 0, size = bannerList.size(); i < size; i++) {
            if (bannerList.get(i).getIsShow() == 0) {
                images.add(bannerList.get(i).getUrl());
            }
        }

        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (path instanceof String) {
                    ImageUtil.setImage(getActivity().getApplicationContext(), (String) path, imageView, R.drawable.img_defaultimg, R.drawable.img_defaultimg);
                } else {
                    ImageUtil.setImageResource(getActivity().getApplicationContext(), (Integer) path, imageView);
                }
            }
        });

        if (images.isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
        }

        banner.setBannerStyle(1);//设置banner的样式（圆形指示器）
        banner.setIndicatorGravity(6);
        // Slides change every 2000 ms.
        banner.setDelayTime(2000);

        //设置图片集合
        banner.setImages(images);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Logger.e("点击了banner" + position);
                int linkType = 0;
                String link = "";

                // The click position indexes the filtered images, so the banner is found again by
                // URL; when several share a URL, the last one's link wins.
                String imageUrl = images.get(position);

                // 按图片地址找到对应的banner
                for (IndexClassifyBean.DataBean.BannersBean bannersBean : bannerList) {
                    String url = bannersBean.getUrl();
                    if (imageUrl.equals(url)) {
                        linkType = bannersBean.getLinkType();
                        link = bannersBean.getLink();
                    }
                }
                // linkType 1 opens a brand, 2 an action detail, 3 a web page with the user id
                // added as useID, and 4 a goods detail; any other value, or an empty type-3 link,
                // does nothing.
                if (linkType == 1) {
                    BrandDetailActivity.launch(getActivity(), link);
                } else if (linkType == 2) {
                    ActionDetailActivity.launch(getActivity(), link);
                } else if (linkType == 3) {
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.launch(getActivity(), "", link + "?useID=" + UserUtil.getInstanse().getUserId());
                    }
                } else if (linkType == 4) {
                    GoodsDetailActivity.launch(getActivity(), link);
                }
            }
        });

        banner.start();
    }

    private void initTopType() {
        // listType and adapterType are created here, once per view, before the refresh listener
        // can read them.
        listType = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTopType.setLayoutManager(layoutManager);

        adapterType = new CommonAdapter<IndexClassifyBean.DataBean.ClassifiesBean>(getActivity().getApplicationContext(), R.layout.item_index_top_type, listType) {
            @Override
            protected void convert(ViewHolder holder, IndexClassifyBean.DataBean.ClassifiesBean s, int position) {
                holder.setText(R.id.tv, s.getClassifyName());
                if (s.isCheck()) {
                    holder.setTextBold(R.id.tv, true);
                } else {
                    holder.setTextBold(R.id.tv, false);
                }
            }
        };
        recyclerViewTopType.setAdapter(adapterType);
        recyclerViewTopType.setNestedScrollingEnabled(false);

        adapterType.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (ClickUtil.isDoubleClick()) {
                    return;
                }
                // Marks only the tapped category and makes it current; autoRefresh then reloads
                // the layout, brands and goods for it, and onRefresh redraws the strip.
                for (int i = 0; i < listType.size(); i++) {
                    listType.get(i).setCheck(position == i);
                }
                currentClassifyId = listType.get(position).getClassifyId();
                smartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay runs only while the fragment is started.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @OnClick({R.id.ivMenu, R.id.ivScan, R.id.llSearch})
    public void onViewClicked(View view) {
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivMenu:
                // Asks whoever listens on the default EventBus to open the left menu.
                EventBus.getDefault().post(new MessageEvent("index_open_LeftMenu"));
                break;
            case R.id.llSearch:
                SearchActivity.launch(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view gets a new controller, whose first call fills it from the saved answer.
        homeController = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timers held by the brand adapter when the fragment goes away.
        if (adapterBottom != null) {
            adapterBottom.cancelAllTimers();
        }
    }

    @Override
    public void fetchData() {

    }

    /**
     * Goods page counter, kept apart from the brand page; reset on refresh and raised only after a
     * full goods page.
     */
    private int mGoodsPage = NetWorkLink.first_page;

    private void getGoodsByClassId() {
        homeController.getGoodsByClassId(currentClassifyId, NetWorkLink.page_limit,
                mGoodsPage, this, new onCallBack<List<FindShortVideoBean>>() {
                    @Override
                    public void onSuccess(List<FindShortVideoBean> goodsList) {
                        // The first goods page clears the grid and notifies the adapter before the
                        // new rows are inserted.
                        if (mGoodsPage == NetWorkLink.first_page) {
                            mProductList.clear();
                            mProductAdpater.notifyDataSetChanged();
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Example: with 20 goods loaded and one header, 10 new goods are announced
                        // at positions 21 to 30.
                        int lastSize = mProductList.size();
                        if (goodsList != null && goodsList.size() > 0) {
                            mProductList.addAll(goodsList);
                            // Only the new range is announced, so items already loaded are not
                            // rebound; it starts after the header row.
                            mProductAdpater.notifyItemRangeInserted(lastSize + mProductAdpater.getHeaderLayoutCount(),
                                    goodsList.size());
                        }
                        // The grid that refresh hid shows again once it holds any goods.
                        if (!mProductList.isEmpty()) {
                            mRvProduct.setVisibility(View.VISIBLE);
                        }
                        // A full page moves on to the next goods page; a short or null page turns
                        // load-more off and marks that there is no more data.
                        if (goodsList != null && goodsList.size() >= NetWorkLink.page_limit) {
                            mGoodsPage++;
                            smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
                            smartRefreshLayout.setEnableLoadMore(true);//恢复上拉状态
                        } else {
                            smartRefreshLayout.setEnableLoadMore(false);
                            smartRefreshLayout.setNoMoreData(true);
                            smartRefreshLayout.setEnableOverScrollDrag(true);
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        setLoadingErrorText(msg);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // mGoodsPage is advanced only on success, so the next load-more asks for
                        // the page that failed again.
                    }
                });
    }
}
