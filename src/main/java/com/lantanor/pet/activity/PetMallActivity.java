/*
 * Shows the pet-mall home screen: a vertically scrolling goods list whose header holds a photo
 * banner, a paged category strip and a latest/nearby toggle. Goods load page by page through
 * RequestManager; initData picks the latest or nearby request from the shared type field, and both
 * callbacks replace the list when page is 1 and append otherwise, with page and totalPage driving
 * load-more. The header is built once, on the first successful page-1 latest response, and it
 * starts the banner and category requests itself. A location client keeps lat and lng current for
 * nearby queries, and each onResume re-reads login state and reloads the first page after a
 * two-second delay.
 */
package com.lantanor.pet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.SpringBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.GoodsListAdapter;
import com.lantanor.pet.fragment.GoodTypeFragment;
import com.lantanor.pet.model.GoodsList;
import com.lantanor.pet.model.GoodsPhoto;
import com.lantanor.pet.model.TypeList;
import com.lantanor.pet.util.DisplayUtil;
import com.lantanor.pet.view.VpSwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宠物屋 - 宠物商城
 */

public class PetMallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnBannerClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.petmall_iv_back)
    ImageView petmallIvBack;
    @BindView(R.id.petmall_et_search)
    EditText petmallEtSearch;
    @BindView(R.id.petmall_img_release)
    ImageView petmallTvRelease;

    @BindView(R.id.petmall_swipe)
    VpSwipeRefreshLayout petmallSwipe;
    @BindView(R.id.petmall_recy)
    RecyclerView petmallRecy;

    /**
     * Banner photos in server order; OnBannerClick indexes this list with the banner position
     * minus one, so it must line up with the images handed to the banner.
     */
    private List<GoodsPhoto> photoList = new ArrayList<>();
    /**
     * Categories from the server; their count decides how many four-category tabs MyAdapter shows.
     */
    private List<TypeList> typeList = new ArrayList<>();
    LocationClient locationClient;

    /**
     * Collects every goods item parsed across pages; onRefresh clears it before the first page is
     * requested again.
     */
    private List<GoodsList> mData = new ArrayList<>();
    /**
     * One-based page number sent with each list request; reset to 1 by refresh and by the
     * latest/nearby toggles, raised by load-more.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Page count reported by the last successful list response; load-more stops once page reaches
     * it.
     */
    private int totalPage;

    /**
     * These starting values are what nearby queries send until the first location fix overwrites
     * them.
     */
    private double lat = 36, lng = 120;//纬度，经度
    private int type = 0; //0，最新 ；1，附近

    private GoodsListAdapter goodsListAdapter;
    /**
     * Login flag read from shared preferences under "sp_user_logined"; only the value 1 lets the
     * user start listing goods.
     */
    private int IsLogin;

    /**
     * Becomes true once the header view is attached, so later page-1 responses reuse it instead of
     * rebuilding the banner and category requests.
     */
    private boolean header = false;
    public MyLocationListener myListener = new MyLocationListener();

    /**
     * Binds views, starts location updates, wires search, refresh and the list, then requests the
     * first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_mall);
        ButterKnife.bind(this);

        // Read here and again in onResume, so the release button always sees the latest stored
        // value.
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        // The listener must be registered before start() or the first fixes would not reach lat
        // and lng.
        locationClient = new LocationClient(this);
        //声明LocationClient类
        locationClient.registerLocationListener(myListener);    //注册监听函数

        // GPS on, coordinates in the bd09ll system, and a repeat interval of 600000 ms, which is
        // one fix every ten minutes.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps

        option.setCoorType("bd09ll"); // 设置坐标类型

        option.setScanSpan(600000);
        //设置locationClientOption
        locationClient.setLocOption(option);

        //开始定位
        locationClient.start();

        // Only the keyboard's search action is handled: the typed text goes to GoodsListActivity
        // with loadInfo "search"; any other action returns false so the default handling still
        // runs.
        petmallEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = petmallEtSearch.getText().toString();
                    Intent searchIntent = new Intent(PetMallActivity.this, GoodsListActivity.class);
                    searchIntent.putExtra("loadInfo", "search");
                    searchIntent.putExtra("content", content);
                    startActivity(searchIntent);
                    return true;
                }
                return false;
            }
        });

        // Pull-to-refresh calls onRefresh, which reloads page 1 of the current mode after a delay.
        petmallSwipe.setOnRefreshListener(this);
        petmallSwipe.setColorSchemeColors(Color.rgb(47, 223, 189));

        petmallRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        petmallRecy.setLayoutManager(linearLayoutManager);

        // Nested scrolling is turned off on the list.
        petmallRecy.setNestedScrollingEnabled(false);

        // initData only starts an asynchronous request; its callbacks use goodsListAdapter, which
        // initAdapter assigns on the next line.
        initData();
        initAdapter();
    }

    /**
     * Dispatches on type: 0 loads the latest goods, 1 loads goods near lat and lng; any other
     * value requests nothing.
     */
    private void initData() {
        if (type == 0) {
            initNewData();
        } else if (type == 1) {
            initNearData();
        }
    }

    //获取轮播图
    private void initBanner() {
        // Fills photoList from the "photo" array, prefixes each photo path with the server base
        // address and starts an auto-playing banner that loads the images through Glide with a
        // placeholder.
        RequestManager.getInstance(this).getGoodsPhoto(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // A msg of "0" marks success; any other msg text is shown to the user as a
                    // toast.
                    if (msg.equals("0")) {
                        JSONArray array = response.optJSONArray("photo");
                        for (int i = 0; i < array.length(); i++) {
                            GoodsPhoto photo = new GoodsPhoto();
                            photo.parse(array.optJSONObject(i));
                            photoList.add(photo);
                        }
                        List<String> images = new ArrayList<>();
                        for (int j = 0; j < photoList.size(); j++) {
                            images.add("http://203.0.113.10:8080/ChongWu/" + photoList.get(j).getUrl());
                        }
                        // The banner switches slides every 3000 ms.
                        petmallBanner.setDelayTime(3000);
                        petmallBanner.setBannerStyle(1);
                        petmallBanner.setIndicatorGravity(6);
                        petmallBanner.setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                Glide.with(context.getApplicationContext()).load(path).dontAnimate().placeholder(R.drawable.defaultimg2_1).into(imageView);
                            }
                        });
                        petmallBanner.setImages(images);
                        petmallBanner.start();

                        petmallBanner.startAutoPlay();
                    } else {
                        Toast.makeText(PetMallActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(PetMallActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            // A re-login answer sends the user to LoginActivity after a toast.
            @Override
            public void onReLogin() {
                Toast.makeText(PetMallActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PetMallActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //商城分类
    private void initTypeList() {
        // Fetches the category list and, once filled, gives indicatorViewPager its adapter;
        // getHeaderView creates that pager before calling here, so it exists when the answer
        // arrives.
        RequestManager.getInstance(getApplicationContext()).getGoodsType(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray array = response.optJSONArray("typeList");
                        for (int i = 0; i < array.length(); i++) {
                            TypeList type = new TypeList();
                            type.parse(array.optJSONObject(i));
                            typeList.add(type);
                        }
                        // The adapter is built only after typeList is complete, because getCount
                        // reads its size.
                        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
                    } else {
                        Toast.makeText(PetMallActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(PetMallActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(PetMallActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PetMallActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //加载最新数据
    private void initNewData() {
        // Requests one page of the newest goods; on success the page replaces the list when page
        // is 1 and is appended otherwise, and the first page also attaches the header.
        RequestManager.getInstance(getApplicationContext())
                .getGoodList(page, size, new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        // The refresh spinner stops on every answer, whatever it holds.
                        petmallSwipe.setRefreshing(false);
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0")) {
                                // totalPage is kept for onLoadMoreRequested to decide whether
                                // another page exists.
                                totalPage = response.optInt("totalPage");
                                JSONArray array = response.optJSONArray("goodsList");
                                if (array != null) {
                                    // goodsList is rebuilt per response so it holds only this
                                    // page's items, while mData keeps all of them.
                                    goodsList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        GoodsList goods = new GoodsList();
                                        List<GoodsList.ImgListBean> imgList = new ArrayList<>();
                                        goods.parse(array.optJSONObject(i));
                                        // Each item's nested "imgList" array is parsed into
                                        // ImgListBean objects and set on the item; items without
                                        // that array keep whatever parse left.
                                        JSONArray imgarray = array.optJSONObject(i).optJSONArray("imgList");
                                        if (imgarray != null) {
                                            for (int j = 0; j < imgarray.length(); j++) {
                                                GoodsList.ImgListBean img = new GoodsList.ImgListBean();
                                                img.parse(imgarray.optJSONObject(j));
                                                imgList.add(img);
                                            }
                                            goods.setImgList(imgList);
                                        }
                                        goodsList.add(goods);
                                        mData.add(goods);
                                    }
                                }
                                // Page 1 means a fresh list: setNewData replaces the rows; later
                                // pages are appended and the load-more footer is told the load
                                // finished.
                                if (page == 1) {
                                    if (!header) {
                                        // Any header already on the adapter is removed before the
                                        // new one is added, so at most one header is shown.
                                        if (goodsListAdapter.getHeaderLayoutCount() != 0) {
                                            goodsListAdapter.removeAllHeaderView();
                                        }
                                        View headerView = getHeaderView();
                                        goodsListAdapter.addHeaderView(headerView);
                                        header = true;
                                    }
                                    goodsListAdapter.setNewData(goodsList);
                                } else {
                                    goodsListAdapter.addData(goodsList);
                                    goodsListAdapter.loadMoreComplete();
                                }
                            } else {
                                // A non-"0" msg marks the load-more attempt failed, so the footer
                                // offers a retry instead of spinning.
                                goodsListAdapter.loadMoreFail();
                                Toast.makeText(PetMallActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        petmallSwipe.setRefreshing(false);
                        Toast.makeText(PetMallActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        petmallSwipe.setRefreshing(false);
                        Toast.makeText(PetMallActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(PetMallActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
    }

    /**
     * Inflates the list header and sets up its banner, category indicator pager and latest/nearby
     * toggles, then fires the banner and category requests that fill it.
     */
    private View getHeaderView() {
        // Inflating against the list's parent with attachToRoot false gives the header layout
        // parameters without adding it to that parent; the adapter adds it.
        View view = getLayoutInflater().inflate(R.layout.header_petmall, (ViewGroup) petmallRecy.getParent(), false);

        petmallIndicator = (ScrollIndicatorView) view.findViewById(R.id.moretab_indicator);
        petmallViewPager = (ViewPager) view.findViewById(R.id.petmall_viewPager);

        petmallBanner = (Banner) view.findViewById(R.id.petmall_banner);

        // The tab text colours switch between the two colours on selection; unSelectColor is kept
        // in a field because MyAdapter also sets it on each new tab.
        int selectColor = Color.parseColor("#f8f8f8");
        unSelectColor = Color.parseColor("#010101");
        petmallIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        petmallIndicator.setScrollBar(new SpringBar(getApplicationContext(), getResources().getColor(R.color.colormain)));
        petmallIndicator.setBackgroundColor(Color.WHITE);

        // The pager keeps two pages on each side of the current one alive.
        petmallViewPager.setOffscreenPageLimit(2);
        // indicatorViewPager and inflate must be set here, before initTypeList, because the
        // category callback and MyAdapter use them.
        indicatorViewPager = new IndicatorViewPager(petmallIndicator, petmallViewPager);
        inflate = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setCurrentItem(0, false);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int mWidth = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams01 = petmallBanner.getLayoutParams();
        layoutParams01.width = mWidth;
        // The banner spans the screen width at a 4:1 ratio; for a 1080 px wide screen it is 270 px
        // tall.
        layoutParams01.height = mWidth / 4;
        petmallBanner.setLayoutParams(layoutParams01);

        petmallBanner.setOnBannerClickListener(this);
        // Both requests start only from here, so the banner and categories are loaded once per
        // header.
        initBanner();
        initTypeList();

        petmallNewLine = view.findViewById(R.id.petmall_new_line);
        petmallNew = (LinearLayout) view.findViewById(R.id.petmall_new);
        // Selecting "latest" moves the underline to it and reloads from page 1, which replaces the
        // list through setNewData.
        petmallNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //最新
                petmallNewLine.setVisibility(View.VISIBLE);
                petmallNearLine.setVisibility(View.INVISIBLE);
                page = 1;
                type = 0;
                initNewData();
            }
        });
        petmallNearLine = view.findViewById(R.id.petmall_near_line);
        petmallNear = (LinearLayout) view.findViewById(R.id.petmall_near);
        // Selecting "nearby" moves the underline to it and reloads page 1 of goods near the
        // current lat and lng.
        petmallNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //附近
                petmallNewLine.setVisibility(View.INVISIBLE);
                petmallNearLine.setVisibility(View.VISIBLE);
                page = 1;
                type = 1;
                initNearData();
            }
        });

        return view;
    }

    /**
     * Same parsing and paging as initNewData, but for goods near the last known position, and it
     * never touches the header.
     */
    private void initNearData() {
        // Coordinates are sent as strings built by concatenating the doubles with an empty string.
        RequestManager.getInstance(getApplicationContext()).getNearGoodList(lat + "", lng + "", page, size,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        petmallSwipe.setRefreshing(false);
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0")) {
                                totalPage = response.optInt("totalPage");
                                JSONArray array = response.optJSONArray("goodsList");
                                if (array != null) {
                                    goodsList = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        GoodsList goods = new GoodsList();
                                        List<GoodsList.ImgListBean> imgList = new ArrayList<>();
                                        goods.parse(array.optJSONObject(i));
                                        JSONArray imgarray = array.optJSONObject(i).optJSONArray("imgList");
                                        if (imgarray != null) {
                                            for (int j = 0; j < imgarray.length(); j++) {
                                                GoodsList.ImgListBean img = new GoodsList.ImgListBean();
                                                img.parse(imgarray.optJSONObject(j));
                                                imgList.add(img);
                                            }
                                            goods.setImgList(imgList);
                                        }
                                        goodsList.add(goods);
                                        mData.add(goods);
                                    }
                                }
                                // Page 1 replaces the rows; later pages append and finish the
                                // load-more footer.
                                if (page == 1) {
                                    goodsListAdapter.setNewData(goodsList);
                                } else {
                                    goodsListAdapter.addData(goodsList);
                                    goodsListAdapter.loadMoreComplete();
                                }
                            } else {
                                goodsListAdapter.loadMoreFail();
                                Toast.makeText(PetMallActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        petmallSwipe.setRefreshing(false);
                        Toast.makeText(PetMallActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        petmallSwipe.setRefreshing(false);
                        Toast.makeText(PetMallActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(PetMallActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
    }

    /**
     * Creates the list adapter with no rows, routes child clicks on each row and hooks load-more
     * to the list.
     */
    private void initAdapter() {
        goodsListAdapter = new GoodsListAdapter(new ArrayList<GoodsList>());
        goodsListAdapter.openLoadAnimation();
        // The adapter's auto load-more threshold is set to 10, matching the page size.
        goodsListAdapter.setAutoLoadMoreSize(10);
        // Row clicks come through child views: the avatar opens the seller's profile, the content
        // opens the item's detail screen.
        petmallRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsList goodsList = (GoodsList) adapter.getData().get(position);
                if (view.getId() == R.id.item_goods_useravatar) {
                    Intent personIntent = new Intent(PetMallActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", goodsList.getUserId());
                    personIntent.putExtra("userName", goodsList.getUserName());
                    personIntent.putExtra("face", goodsList.getFace());
                    startActivity(personIntent);
                }
                if (view.getId() == R.id.item_goods_content) {
                    Intent detailIntent = new Intent(PetMallActivity.this, GoodsDetailActivity.class);
                    detailIntent.putExtra("goodsId", goodsList.getId());
                    // Request code 1 is what onActivityResult checks to apply the detail screen's
                    // changes to this row.
                    startActivityForResult(detailIntent, 1);
                }
            }
        });
        // The listener is this activity, so scrolling to the end calls onLoadMoreRequested.
        goodsListAdapter.setOnLoadMoreListener(this, petmallRecy);
        petmallRecy.setAdapter(goodsListAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the goods detail launch below. Result code 1 carries the item's
        // new follow state, or "delete" = "success" when it was deleted.
        if (requestCode == 1 && resultCode == 1) {
            // Each row whose id equals the returned goodsId is either removed, when delete is
            // "success", or updated with the returned follow values.
            for (int j = 0; j < goodsListAdapter.getData().size(); j++) {
                if (goodsListAdapter.getData().get(j).getId() == data.getIntExtra("goodsId", 0)
                        && "success".equals(data.getStringExtra("delete"))) {
                    goodsListAdapter.getData().remove(j);
                } else if (goodsListAdapter.getData().get(j).getId() == data.getIntExtra("goodsId", 0)) {
                    goodsListAdapter.getData().get(j).setFollow(data.getIntExtra("follow", 0));
                    goodsListAdapter.getData().get(j).setIsfollow(data.getIntExtra("isfollow", 0));
                    // The view count of the opened item rises by one locally, so a count of 5
                    // shows as 6 without a reload.
                    goodsListAdapter.getData().get(j).setLook(goodsListAdapter.getData().get(j).getLook() + 1);
                }
                goodsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Back closes the screen; the release button checks login, confirms the cost and asks the
     * server whether the user has enough currency before opening the release form.
     */
    @OnClick({R.id.petmall_iv_back, R.id.petmall_img_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.petmall_iv_back:
                finish();
                break;
            case R.id.petmall_img_release:
                // IsLogin is read again in every onResume, and a value of 1 means logged in, so a
                // login made on the login screen counts on return.
                if (IsLogin == 1) {
                    // The dialog warns that listing goods in the mall costs 300 units of the
                    // in-app currency; cancelling does nothing.
                    EasyAlertDialogHelper.createOkCancelDiolag(this, "提示", "商城寄售需要消耗300个元宝", "确定", "取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            //确认消耗元宝
                            //判断元宝数量
                            RequestManager.getInstance(getApplicationContext()).checkGoldBean("goods", new RequestCallBack<JSONObject>() {
                                @Override
                                public void onResult(JSONObject response) {
                                    if (response != null) {
                                        String msg = response.optString("msg");
                                        // A msg of "0" from checkGoldBean("goods") opens
                                        // GoodsReleaseActivity; any other msg is shown as the
                                        // reason.
                                        if (msg.equals("0")) {
                                            Intent goodsReleaseIntent = new Intent(PetMallActivity.this, GoodsReleaseActivity.class);
                                            startActivity(goodsReleaseIntent);
                                        } else {
                                            Toast.makeText(PetMallActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(PetMallActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onReLogin() {
                                    Toast.makeText(PetMallActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                    Intent askLoginIntent = new Intent(PetMallActivity.this, LoginActivity.class);
                                    startActivity(askLoginIntent);
                                }
                            });
                        }
                    }).show();
                } else {
                    Toast.makeText(this, "仅登录用户可发布商品", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
        }
    }

    /**
     * Every return to this screen reloads the first page through onRefresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        onRefresh();
    }

    /**
     * Runs two seconds after the list reaches its end: with totalPage 3 and page 1, page becomes 2
     * and that page is requested; once page is at least totalPage the footer shows the end.
     */
    @Override
    public void onLoadMoreRequested() {
        petmallRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    goodsListAdapter.loadMoreEnd();
                } else {
                    page++;
                    initData();
                }
            }
        }, 2 * 1000);
    }

    /**
     * After a two-second delay, clears the collected items, resets the load-more threshold and
     * reloads page 1 of the current mode.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mData is emptied here because the page-1 callback will add the fresh items
                // again.
                mData.clear();
                goodsListAdapter.setAutoLoadMoreSize(10);
                page = 1;
                initData();
            }
        }, 2 * 1000);
    }

    /**
     * Opens the tapped banner photo's imgurl in GoodsPhotoWebActivity.
     */
    @Override
    public void OnBannerClick(int position) {
        Intent intent = new Intent(this, GoodsPhotoWebActivity.class);
        // The photo index is position minus one, so position 1 opens the first entry of photoList.
        intent.putExtra("url", photoList.get(position - 1).getImgurl());
        startActivity(intent);
    }


    /**
     * Pages the categories four at a time: each tab shows a page number and each page is a
     * GoodTypeFragment for that index.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Rounds up so a partial group still gets a tab: 8 categories give 2 tabs, 9 give 3, and
         * an empty list gives 0.
         */
        @Override
        public int getCount() {
            int count;
            if (typeList.size() % 4 == 0) {
                count = typeList.size() / 4;
            } else {
                count = typeList.size() / 4 + 1;
            }
            return count;
        }

        /**
         * Reuses the recycled tab view when there is one; the layout's root must be a TextView,
         * since it is cast to one.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            int px = DisplayUtil.dipToPix(getApplicationContext(), 5);
            textView.setPadding(px, 0, px, 0);
            // Tabs are labelled from 1, so position 0 shows "1".
            textView.setText(String.valueOf(position + 1));
            textView.setTextColor(unSelectColor);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return GoodTypeFragment.newInstance(position);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed and recreate it whenever
         * the adapter is notified.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }


    /**
     * Copies each non-null fix into lat and lng, which the next nearby request sends.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Locatin
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * Stops location updates before the activity is torn down so no further fixes arrive for it.
     */
    @Override
    protected void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }


    /**
     * Header views assigned in getHeaderView; they stay null until the header has been built.
     */
    LinearLayout petmallNew;
    View petmallNewLine;
    LinearLayout petmallNear;
    View petmallNearLine;
    /**
     * Items of the most recently parsed page, handed to the adapter as new or added data.
     */
    private List<GoodsList> goodsList;

    /**
     * Category indicator and pager from the header, joined by indicatorViewPager.
     */
    ScrollIndicatorView petmallIndicator;
    ViewPager petmallViewPager;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Unselected tab text colour, set in getHeaderView and applied to each tab MyAdapter creates.
     */
    private int unSelectColor;

    /**
     * Banner from the header; initBanner fills and starts it once the photo list arrives.
     */
    Banner petmallBanner;
}
