/*
 * Shows a paged feed of posts near the device's position, or near a city the user picks, and
 * handles follow, like, translate, detail and share actions on each post. The location client
 * reports a position every ten minutes; each fix stores lat/lng, reports them to the server
 * through RefreshAdd, reloads page 1 through getDynamicList and reverse-geocodes the point into
 * the city label of the list header. Picking a city in CityListActivity forward-geocodes its name,
 * and onGetGeoCodeResult moves lat/lng there and reloads page 1. Swipe refresh, load-more and both
 * geocode callbacks share the page, totalPage, lat and lng fields that getDynamicList reads.
 * onCreateViewLazy must create the geocoder and call initUI before initAdapter, because the
 * adapter is attached to the RecyclerView that initUI binds.
 */
package com.lantanor.pet.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.shizhefei.fragment.LazyFragment;
import com.dalmevan.CityListActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.DynamicDetailActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.adapter.DynamicAdapter;
import com.lantanor.pet.adapter.NearPersonAdapter;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.model.Person;
import com.lantanor.pet.util.TranslateTypeUtil;
import com.lantanor.pet.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：附近-动态
 */
public class NearFragment extends LazyFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OnGetGeoCoderResultListener {
    private RecyclerView nearDynamicRecy;
    private SwipeRefreshLayout nearDynamicSwipeLayout;
    private DynamicAdapter dynamicAdapter;
    /**
     * Every post parsed since the last refresh, across all pages; onRefresh clears it, and the
     * adapter is fed from mDynamicData, not from this list.
     */
    private List<DynamicList> mData;
    /**
     * Posts from the latest successful response only; a new list is built per response, so page 1
     * can replace the adapter data and later pages can be appended.
     */
    private List<DynamicList> mDynamicData;
    private Context mContext;
    /**
     * Login flag re-read from shared preferences on each resume; only the value 1 allows follow,
     * like and the position report in RefreshAdd.
     */
    private int IsLogin;
    /**
     * User id the adapter was last given; onResumeLazy compares it with the stored id to detect an
     * account change.
     */
    private int userId = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id");
    private int storedUserId;
    /**
     * One-based page of the next or current request: load-more raises it before asking, refresh
     * and new positions reset it to 1, and failed later pages roll it back.
     */
    private int page = 1;
    /**
     * Page size sent with every list request and also given to the adapter as its auto load-more
     * size.
     */
    private int size = 10;
    /**
     * Page count from the last successful response; it starts at 0, so a load-more before any
     * response ends the list at once.
     */
    private int totalPage;
    /**
     * Starting coordinates, used by any request made before a location fix or a geocode result
     * replaces them; they are sent as strings, e.g. 36.0 becomes "36.0".
     */
    private double lat = 36.00;
    private double lng = 120.00;
    private String city;
    private LoadingDialog mLoadingDialog;
    private int dId;
    LocationClient locationClient;
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Created in onCreateViewLazy, but its result listener is only set in getHeaderView, so
     * geocode results reach this fragment once the header has been built.
     */
    GeoCoder mSearch = null;
    private LinearLayout changeCityLayout;
    private TextView nearCity;
    /**
     * True until the first page-1 load adds the header; after that, later page-1 loads keep the
     * same header and its city label.
     */
    private boolean refreshcity = true;
    private NearPersonAdapter nearPersonAdapter;
    private List<Person> personList;

    /**
     * Starts location updates before binding the views, then builds the list. The toast uses
     * getActivity() because mContext is only assigned further down.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_near);

        Toast.makeText(getActivity(), "附近动态需要获取设备位置，请稍候", Toast.LENGTH_SHORT).show();
        // 定位
        locationClient = new LocationClient(getActivity());
        //注册监听函数
        locationClient.registerLocationListener(myListener);
        // Asks for GPS, coordinates of type bd09ll, and a scan span of 10 * 60 * 1000 = 600,000
        // ms, so after the first fix the listener runs roughly every ten minutes and reloads page
        // 1 each time.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(10 * 60 * 1000);
        locationClient.setLocOption(option);
        // From here on, MyLocationListener can fire and call getDynamicList, which uses the
        // adapter and swipe layout set up below.
        locationClient.start();

        // 地址、坐标互转
        mSearch = GeoCoder.newInstance();

        // Must be set before initUI, which uses it for the layout manager, and before any request
        // callback shows a toast.
        mContext = getActivity();
        mData = new ArrayList<>();
        initUI();
        initAdapter();

    }

    private void initUI() {
        nearDynamicSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.near_dynamic_swipe);
        nearDynamicRecy = (RecyclerView) findViewById(R.id.near_dynamic_recycle);
        nearDynamicSwipeLayout.setOnRefreshListener(this);

        // Single color for the refresh spinner.
        nearDynamicSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // The item size does not change with the adapter contents, so the RecyclerView can skip
        // re-measuring itself on data changes.
        nearDynamicRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        nearDynamicRecy.setLayoutManager(linearLayoutManager);
        // Turned off so this list does not fight an enclosing scrolling parent for scroll
        // gestures.
        nearDynamicRecy.setNestedScrollingEnabled(false);  //禁用滑动冲突
    }

    /**
     * Inflates the header with the list's parent giving the layout params, without attaching it.
     * Each call also registers this fragment for geocode results and wires the city row to open
     * CityListActivity with request code 2, which onActivityResult answers.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_near, (ViewGroup) nearDynamicRecy.getParent(), false);
        // 头部切换城市
        changeCityLayout = view.findViewById(R.id.near_changecity);
        nearCity = view.findViewById(R.id.near_tv_city);
        mSearch.setOnGetGeoCodeResultListener(this);

        changeCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        return view;
    }

    /**
     * Handles two callers. Request 1 is the post detail screen: result 1 carries a post id with
     * either delete="success" or fresh counters, and result 2 asks for a full refresh. Request 2
     * with result 2 is the city list returning a picked city name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // Finds the post whose id matches the returned dId, which defaults to 0 when the extra
            // is missing.
            for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
                if (dynamicAdapter.getData().get(i).getId() == data.getIntExtra("dId", 0)) {
                    if (data.getStringExtra("delete") != null && data.getStringExtra("delete").equals("success")) {
                        dynamicAdapter.getData().remove(i);
                    } else {
                        // Copies the like count, like state, follow state and comment count back
                        // from the detail screen.
                        DynamicList dynamic = dynamicAdapter.getData().get(i);
                        dynamic.setFollow(data.getIntExtra("follow", 0));
                        dynamic.setIsfollow(data.getIntExtra("isfollow", 0));
                        dynamic.setIsfriend(data.getIntExtra("isfriend", 0));
                        dynamic.setCount(data.getIntExtra("count", 0));
                        // The local view count goes up by one because the detail screen was just
                        // opened.
                        dynamic.setLook(dynamic.getLook() + 1);
                        dynamicAdapter.getData().set(i, dynamic);
                        // Follow state belongs to the author, so every post by the same user gets
                        // it; following someone from one post also updates their other posts in
                        // the list.
                        for (int j = 0; j < dynamicAdapter.getData().size(); j++) {
                            if (dynamicAdapter.getData().get(j).getUserId() == dynamic.getUserId()) {
                                dynamicAdapter.getData().get(j).setIsfriend(dynamic.getIsfriend());
                            }
                        }
                    }

                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        }
        if (requestCode == 1 && resultCode == 2) {
            onRefresh();
        }
        if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                String city = data.getStringExtra("city");
                // A name ending in 市 loses that last character before display, the same trim as in
                // the reverse-geocode callback.
                if (city.endsWith("市")) {
                    city = city.substring(0, city.length() - 1);
                }
                nearCity.setText(city);

                // The shown name is used as both city and address; the coordinates come back in
                // onGetGeoCodeResult, which moves lat/lng and reloads page 1.
                mSearch.geocode(new GeoCodeOption()
                        .city(nearCity.getText().toString())
                        .address(nearCity.getText().toString()));
            }


        }
    }


    /**
     * The adapter starts empty with the current user id. One child-click listener on the
     * RecyclerView dispatches on the clicked view's id, and the load-more listener is bound before
     * the adapter is set on the list.
     */
    private void initAdapter() {
        dynamicAdapter = new DynamicAdapter(new ArrayList<DynamicList>(), userId);
        dynamicAdapter.openLoadAnimation();
        dynamicAdapter.setAutoLoadMoreSize(size);
        nearDynamicRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The clicked post is final so the request callbacks below update the same object
                // the adapter holds.
                final DynamicList dynamicdata = (DynamicList) adapter.getData().get(position);
                dId = dynamicdata.getId();
                // The avatar opens the author's profile with id, name and face image.
                if (view.getId() == R.id.useravatar) {
                    Intent personIntent = new Intent(getActivity(), PersonalActivity.class);
                    personIntent.putExtra("userId", dynamicdata.getUserId());
                    personIntent.putExtra("userName", dynamicdata.getUserName());
                    personIntent.putExtra("face", dynamicdata.getFace());
                    startActivity(personIntent);
                }
                // Follow or unfollow the author, for logged-in users only. A msg of "0" means
                // success, and the returned isfriend (0 means no longer following) is written to
                // every post by that author before the list redraws; any other msg is shown as is.
                if (view.getId() == R.id.follow) {
                    if (IsLogin == 1) {
                        RequestManager.getInstance(getActivity()).follow(dynamicdata.getUserId(),
                                new RequestCallBack<JSONObject>() {
                                    @Override
                                    public void onResult(JSONObject response) {
                                        if (response != null) {
                                            String msg = response.optString("msg");
                                            if (msg.equals("0")) {
                                                int isfriend = response.optInt("isfriend");
                                                for (int i = 0; i < adapter.getData().size(); i++) {
                                                    if (((DynamicList) adapter.getData().get(i)).getUserId() == dynamicdata.getUserId()) {
                                                        ((DynamicList) adapter.getData().get(i)).setIsfriend(isfriend);

                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                                if (isfriend == 0) {
                                                    Toast.makeText(mContext, "取消关注", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                                }

                                            } else {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onReLogin() {
                                        Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                                        Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(askLogin);
                                    }
                                });
                    } else {
                        Toast.makeText(mContext, "仅登录用户可关注其他用户", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(askLogin);
                    }
                }

                // Any of the three content layouts or the comment button opens the detail screen
                // with request code 1, whose result onActivityResult merges back into this list.
                if (view.getId() == R.id.content_container_image_text
                        || view.getId() == R.id.content_container_text
                        || view.getId() == R.id.content_container_video
                        || view.getId() == R.id.comment
                        ) {
                    Intent detailIntent = new Intent(getActivity(), DynamicDetailActivity.class);
                    detailIntent.putExtra("dId", dynamicdata.getId());
                    startActivityForResult(detailIntent, 1);
                }

                // 动态翻译
                if (view.getId() == R.id.translate) {
                    // Text is only sent when it is non-null, non-empty and not the literal string
                    // "null". TranslateTypeUtil picks the translation type from the text, and a
                    // "0" reply shows the translated result in a one-button dialog. Unlike follow
                    // and like, this does not need a login.
                    String query = dynamicdata.getContent();
                    if (query != null && !query.equals("") && !query.equals("null")) {
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(getActivity()).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        EasyAlertDialogHelper.showOneButtonDiolag(getActivity(),
                                                "翻译结果",
                                                response.optString("result"),
                                                "确定", true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                    } else {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "无可翻译内容", Toast.LENGTH_SHORT).show();
                    }
                }


                // Like or unlike the post, for logged-in users only. The returned isfollow decides
                // the local count: 0 subtracts one, anything else adds one, e.g. 5 likes and
                // isfollow 1 gives 6. The new state is then stored on the same object the adapter
                // shows.
                if (view.getId() == R.id.collect) {
                    if (IsLogin == 1) {
                        RequestManager.getInstance(getActivity()).zan(dynamicdata.getId(),
                                new RequestCallBack<JSONObject>() {
                                    @Override
                                    public void onResult(JSONObject response) {
                                        if (response != null) {
                                            String msg = response.optString("msg");
                                            if (msg.equals("0")) {
                                                int isfollow = response.optInt("isfollow");
                                                if (isfollow == 0) {
                                                    dynamicdata.setFollow(dynamicdata.getFollow() - 1);
                                                    Toast.makeText(mContext, "取消点赞", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    dynamicdata.setFollow(dynamicdata.getFollow() + 1);
                                                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                                }
                                                dynamicdata.setIsfollow(isfollow);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onReLogin() {
                                        Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                                        Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(askLogin);
                                    }
                                });
                    } else {
                        Toast.makeText(mContext, "仅登录用户可点赞动态", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(askLogin);
                    }
                }
                if (view.getId() == R.id.share) {
                    showShare(dynamicdata);
                }
            }
        });

        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list
        // nears its end.
        dynamicAdapter.setOnLoadMoreListener(this, nearDynamicRecy);
        nearDynamicRecy.setAdapter(dynamicAdapter);
    }


    /**
     * Reports the current lat/lng to the server through NearMe when logged in. The response is not
     * used for the list; only a non-"0" msg, a network error or a re-login prompt reach the user.
     */
    public void RefreshAdd() {
        if (IsLogin == 1) {
            RequestManager.getInstance(getApplicationContext()).NearMe("" + lat, "" + lng, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    if (response != null) {
                        String msg = response.optString("msg");
                        if (!msg.equals("0")) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();

                }


                @Override
                public void onReLogin() {
                    Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(askLogin);
                }
            });

        }

    }

    /**
     * 动态列表
     */
    private void getDynamicList() {
        // Requests one page at the current page, size, lat and lng. Every callback stops the swipe
        // spinner. On a "0" msg each array element is parsed into a DynamicList with all its
        // images and at most three comments, then page 1 replaces the adapter data and later pages
        // are appended.
        RequestManager.getInstance(getActivity()).getNearDynamic(page, size,"" + lat, "" + lng, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                nearDynamicSwipeLayout.setRefreshing(false);
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // Kept for onLoadMoreRequested, which stops asking once page reaches it.
                        totalPage = response.optInt("totalPage");
                        JSONArray array = response.optJSONArray("dynamicList");
                        if (array != null) {
                            mDynamicData = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                DynamicList dynamicList = new DynamicList();
                                List<DynamicList.ImgList> contentImgList=new ArrayList<>();
                                List<DynamicList.CommentListBean> commentList=new ArrayList<>();
                                JSONObject object = array.optJSONObject(j);
                                // parse fills the scalar fields; the image and comment arrays are
                                // filled in by hand below.
                                dynamicList.parse(object);
                                //JSONArray给图片赋值
                                JSONArray arrayImg=object.optJSONArray("imgList");
                                for (int i=0;i < arrayImg.length();i++){
                                    DynamicList.ImgList imgList=new DynamicList.ImgList();
                                    imgList.parse(arrayImg.optJSONObject(i));
                                    contentImgList.add(i,imgList);
                                }
                                dynamicList.setImgList(contentImgList);
                                //JSONArray给评论赋值，最多取3条
                                JSONArray arrayComment=object.optJSONArray("commentList");
                                // The loop stops at whichever comes first, the array length or
                                // three, e.g. 5 comments keep indexes 0, 1 and 2, and 2 comments
                                // keep both.
                                for (int k=0;k<arrayComment.length() && k<3;k++){
                                    DynamicList.CommentListBean commentListBean=new DynamicList.CommentListBean();
                                    commentListBean.parse(arrayComment.optJSONObject(k));
                                    commentList.add(k,commentListBean);
                                }
                                dynamicList.setCommentList(commentList);

                                mDynamicData.add(dynamicList);
                                // Also kept in the running list that onRefresh clears.
                                mData.add(dynamicList);
                            }

                            // Page 1 replaces the adapter contents and later pages are appended.
                            if (page == 1) {

                                if(refreshcity==true) {
                                    // Any earlier header is removed first, so at most one header
                                    // is in the list when a new one is added.
                                    if(dynamicAdapter.getHeaderLayoutCount()!=0){
                                        dynamicAdapter.removeAllHeaderView();
                                    }
                                    View headerView = getHeaderView();
                                    dynamicAdapter.addHeaderView(headerView);
                                    refreshcity=false;
                                }
                                // Replaces everything in the adapter, which also drops the rows of
                                // any earlier pages.
                                dynamicAdapter.setNewData(mDynamicData);
                            } else {
                                dynamicAdapter.addData(mDynamicData);
                                // Lets the adapter show its footer again and accept the next
                                // load-more trigger.
                                dynamicAdapter.loadMoreComplete();
                            }

                        }
                    } else {
                        // Any non-"0" msg marks load-more as failed, even when the response is for
                        // page 1. A failed later page is asked again on the retry tap.
                        if (page > 1) {
                            // E.g. a failed request for page 3 puts page back to 2, so the next
                            // load-more raises it to 3 and asks for the same page.
                            page--;
                        }
                        dynamicAdapter.loadMoreFail();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                nearDynamicSwipeLayout.setRefreshing(false);
                // 加载更多失败：退回页码，点击重试时再请求同一页
                if (page > 1) {
                    page--;
                    dynamicAdapter.loadMoreFail();
                }
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                nearDynamicSwipeLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    /**
     * Waits two seconds, then either ends the list or asks for the next page; e.g. with totalPage
     * 3, page 2 moves to 3 and loads, while page 3 shows the end footer.
     */
    @Override
    public void onLoadMoreRequested() {
        nearDynamicRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    dynamicAdapter.loadMoreEnd();
                } else {
                    page++;
                    getDynamicList();
                }
            }
        }, 2000);
    }

    /**
     * After a two-second delay, the running list is cleared and page 1 is loaded again; the
     * spinner stays on until getDynamicList's callback turns it off.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                dynamicAdapter.setAutoLoadMoreSize(size);
                page = 1;
                getDynamicList();
            }
        }, 2000);
    }

    /**
     * Opens the one-key share panel with a fixed title, the post text and a link to the post's web
     * detail page. The callback then adjusts the parameters for the platform the user picks.
     */
    private void showShare(final DynamicList dynamicdata) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("世界萌宠");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(dynamicdata.getContent());
        // The post id is appended as the dId query value, so the link opens this post's page.
        String url = "http://pet.example:8080/ChongWu/user/toDetail?dId=" + dynamicdata.getId();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 按平台定制分享参数
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());

                    }
                    if (!dynamicdata.getVideoimg().equals("") && !dynamicdata.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }
                    paramsToShare.setText(dynamicdata.getContent() + url);
                }
                // For Wechat the share is a web page with title and link, and the image falls back
                // in order: first picture, then the video cover if it is set and not "null", then
                // the bundled logo bitmap.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    } else if (!dynamicdata.getVideoimg().equals("") && !dynamicdata.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
                // WechatMoments uses the same web-page share and image fallback order as Wechat.
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl("");
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    } else if (!dynamicdata.getVideoimg().equals("") && !dynamicdata.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
            }
        });

        oks.show(getActivity());
    }

    /**
     * Runs for the first fix and for every ten-minute update; a null location is ignored.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
                // The server is told about the new position before the list for it is requested.
                RefreshAdd();
                // The new position's list starts again from its first page.
                page = 1;
                getDynamicList();
                LatLng ptCenter = new LatLng(lat, lng);
                // The city name for this point arrives in onGetReverseGeoCodeResult and only
                // updates the header label, not lat/lng.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
            }
        }

        /**
         * Required by the listener interface; hotspot messages are not used here.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 地理编码查询结果回调函数
     *
     * @param geoCodeResult 地理编码查询结果
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null or failed result only shows a toast and leaves lat/lng unchanged. On success the
        // list restarts at page 1 for the new point; the header label already holds the picked
        // name from onActivityResult.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            lat = geoCodeResult.getLocation().latitude;
            lng = geoCodeResult.getLocation().longitude;
            page = 1;
            getDynamicList();
        }


    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            // Writes into the header's city label, so the header built by getHeaderView has to
            // exist by then; a name ending in 市 loses that last character first.
            city = reverseGeoCodeResult.getAddressDetail().city;
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            nearCity.setText(city);
        }

    }

    /**
     * Re-reads the login flag and user id on every resume, so logging in elsewhere takes effect
     * here. When the id differs from the one the adapter has, e.g. after switching accounts, the
     * adapter gets the new id and the list reloads so per-user like and follow flags are fetched
     * again.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        IsLogin = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
        storedUserId = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id");

        if (userId != storedUserId) {
            userId = storedUserId;
            dynamicAdapter.setUserId(userId);
            onRefresh();
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        // The location client is stopped so the 10-minute updates end with the view, and the
        // geocoder is released with it.
        locationClient.stop();
        mSearch.destroy();
        // The superclass is called only after the location client and geocoder are released.
        super.onDestroyViewLazy();
    }



}
