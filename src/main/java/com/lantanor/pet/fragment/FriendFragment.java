/*
 * Shows the signed-in user's friend feed as a paged list with pull-to-refresh, and handles taps on
 * the parts of each post. getFriendDynamicList fetches one page using the shared page and size
 * fields. A response for page 1 replaces the adapter's data and re-adds a header, and a response
 * for a later page is appended. onLoadMoreRequested and onRefresh change page and then call the
 * same fetch after a two-second delay, and a failed later page steps page back so the retry asks
 * for that page again. Item child clicks open a profile or detail screen or send follow, translate
 * and like requests whose callbacks patch the adapter's list in place, while onActivityResult
 * copies counts back from the detail screen and showShare builds the share content for each
 * platform.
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
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.shizhefei.fragment.LazyFragment;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.DynamicDetailActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.adapter.DynamicAdapter;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.util.TranslateTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Activity context captured in onCreateViewLazy; toasts, callbacks and header inflation all
     * use it.
     */
    private Context mContext;
    private SwipeRefreshLayout fragmentFriendSwipeLayout;
    private RecyclerView fragmentFriendRecy;
    private DynamicAdapter friendDynamicAdapter;
    /**
     * Account id that the adapter was built with; onResumeLazy compares it with the stored id to
     * detect an account switch.
     */
    private int userId = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id");
    /**
     * Latest id read from shared preferences on resume; only that comparison uses it.
     */
    private int storedUserId;
    /**
     * 1-based page of the last request. Load-more increments it, refresh resets it to 1, and a
     * failed later page steps it back by one.
     */
    private int page = 1;
    /**
     * Page size sent to the server; the same value is given to the adapter as its auto-load-more
     * size.
     */
    private int size = 10;
    /**
     * Page count from the last successful response; once page reaches it, load-more shows the end
     * instead of requesting.
     */
    private int totalPage;
    private List<DynamicList> mDynamicData;
    private int IsLogin; // 0 未登录 1 登录
    /**
     * Each parsed post is appended here as well as to the adapter; refresh clears it before
     * reloading.
     */
    private List<DynamicList> mData;

    private int dId;// 传入动态详情页

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_friend);
        mContext = getActivity();
        mData = new ArrayList<>(); // 保存所有动态数据
        // Views are looked up before the adapter is built because initAdapter attaches its touch
        // and load-more listeners to the RecyclerView that initUI finds.
        initUI();
        initAdapter();
        page = 1;
        getFriendDynamicList();
    }

    private void initUI() {
        fragmentFriendSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.home_friend_swipe);
        fragmentFriendRecy = (RecyclerView)findViewById(R.id.home_friend_recy);
        fragmentFriendSwipeLayout.setOnRefreshListener(this);
        fragmentFriendSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // Fixed size lets the RecyclerView skip re-measuring itself when its items change.
        fragmentFriendRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext
                , LinearLayoutManager.VERTICAL, false);
        fragmentFriendRecy.setLayoutManager(linearLayoutManager);
    }

    private View getHeaderView() {
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params
        // resolve without the view being added there; a new instance is made on each page-1 load.
        return LayoutInflater.from(mContext).inflate(R.layout.header_topview, (ViewGroup) fragmentFriendRecy.getParent(), false);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Runs on each resume. A changed stored id means another account is active, so the adapter
        // gets the new id and the feed reloads from page 1; equal ids leave the list untouched.
        storedUserId =SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id");
        if (userId != storedUserId){
            userId =storedUserId;
            friendDynamicAdapter.setUserId(userId);
            onRefresh();
        }
    }

    private void initAdapter() {
        // Starts empty; data arrives through setNewData or addData when the first page returns.
        // The current userId is passed here and replaced later by onResumeLazy.
        friendDynamicAdapter = new DynamicAdapter(new ArrayList<DynamicList>(),userId);
        friendDynamicAdapter.openLoadAnimation();
        // Uses the page size; onRefresh sets the same value again before each reload.
        friendDynamicAdapter.setAutoLoadMoreSize(size);

        //设置每一项的点击监听
        fragmentFriendRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // The post is looked up by position in the adapter's data. The tapped view's id
                // then selects a branch below, and the ids are distinct, so one tap runs at most
                // one branch.
                final DynamicList dynamicdata = (DynamicList) adapter.getData().get(position);
                dId = dynamicdata.getId();
                // 头像
                if (view.getId() == R.id.useravatar) {
                    Intent personIntent = new Intent(getActivity(), PersonalActivity.class);
                    personIntent.putExtra("userId", dynamicdata.getUserId());
                    personIntent.putExtra("userName", dynamicdata.getUserName());
                    personIntent.putExtra("face", dynamicdata.getFace());
                    startActivity(personIntent);
                }
                // 关注
                if (view.getId() == R.id.follow) {
                    // Sends a follow toggle for the post's author. A msg of "0" is treated as an
                    // unfollow, and every post by that author is dropped from the list.
                    RequestManager.getInstance(getActivity()).follow(dynamicdata.getUserId(), new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                String msg = response.optString("msg");
                                if (msg.equals("0")) {// 取消关注成功
                                    // Removing while walking forward needs the i-- so the item
                                    // shifted into slot i is checked: for authors [A, B, A] with A
                                    // unfollowed, index 0 is removed, i returns to 0 and finds B,
                                    // then the second A at index 1 goes, leaving [B].
                                    for (int i = 0; i < adapter.getData().size(); i++) {
                                        DynamicList item = (DynamicList) adapter.getData().get(i);
                                        if (item.getUserId() == dynamicdata.getUserId()) {
                                            adapter.getData().remove(i);
                                            //刷新数据,防止多条被关注的数据
                                            i--;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(mContext, "取消关注", Toast.LENGTH_SHORT).show();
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
                        public void onReLogin(){
                            // A session problem reported by the server opens LoginActivity and
                            // leaves the list as it is.
                            Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                }
                // 动态 详情
                if (view.getId() == R.id.content_container_image_text || view.getId() == R.id.content_container_text || view.getId() == R.id.content_container_video || view.getId() == R.id.comment) {
                    Intent detailIntent = new Intent(getActivity(), DynamicDetailActivity.class);
                    detailIntent.putExtra("dId", dynamicdata.getId());
                    // Request code 1 pairs with onActivityResult, which acts only on result code 1
                    // and copies the post's updated state back into this list.
                    startActivityForResult(detailIntent, 1);
                }
                // 翻译
                if (view.getId() == R.id.translate) {
                    String query = dynamicdata.getContent();
                    // The literal text "null" counts as empty along with null and "", so such
                    // posts get the no-content toast instead of a request.
                    if (query != null && !query.equals("") && !query.equals("null")) {
                        // The detected type is sent with the text. On msg "0" the returned result
                        // string is shown in a one-button dialog whose click listener is empty.
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(getActivity()).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {// 翻译成功
                                        EasyAlertDialogHelper.showOneButtonDiolag(getActivity(), "翻译结果", response.optString("result"),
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
                            public void onReLogin(){
                                Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "无可翻译内容", Toast.LENGTH_SHORT).show();
                    }

                }
                // 点赞
                if (view.getId() == R.id.collect) {
                    // Toggles a like on the post. The response's isfollow is the new state: 0
                    // means the like was withdrawn and the count drops by one, otherwise it rises
                    // by one, so a follow of 5 becomes 4 or 6.
                    RequestManager.getInstance(getActivity()).zan(dynamicdata.getId(), new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                String msg = response.optString("msg");
                                if (msg.equals("0")) {// 点赞成功
                                    int isfollow = response.optInt("isfollow");
                                    if (isfollow == 0) {
                                        dynamicdata.setFollow(dynamicdata.getFollow() - 1);
                                        Toast.makeText(mContext, "取消点赞", Toast.LENGTH_SHORT).show();
                                    } else {
                                        dynamicdata.setFollow(dynamicdata.getFollow() + 1);
                                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                    }
                                    dynamicdata.setIsfollow(isfollow);
                                    // The item was changed in place, so redrawing the whole list
                                    // is enough to show the new count and state.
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
                        public void onReLogin(){
                            Toast.makeText(mContext, "用户账户异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                }
                // 分享
                if (view.getId() == R.id.share) {
                    showShare(dynamicdata);
                }

            }
        });

        friendDynamicAdapter.setOnLoadMoreListener(this, fragmentFriendRecy);
        fragmentFriendRecy.setAdapter(friendDynamicAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled; any extra that is missing reads as 0.
        if (requestCode == 1) {
            if (resultCode == 1) {
                for (int j = 0; j < friendDynamicAdapter.getData().size(); j++) {
                    // Finds the post whose id matches the returned dId, then overwrites its like
                    // count, like state, friend flag and comment count from the extras.
                    if (friendDynamicAdapter.getData().get(j).getId() == data.getIntExtra("dId", 0)) {
                        DynamicList dynamic = friendDynamicAdapter.getData().get(j);
                        dynamic.setFollow(data.getIntExtra("follow", 0));
                        dynamic.setIsfollow(data.getIntExtra("isfollow", 0));
                        dynamic.setIsfriend(data.getIntExtra("isfriend", 0));
                        dynamic.setCount(data.getIntExtra("count", 0));
                        // The view count is bumped locally rather than read from the result, so
                        // one return from the detail screen counts as one view: 12 becomes 13.
                        dynamic.setLook(dynamic.getLook() + 1);
                        friendDynamicAdapter.getData().set(j, dynamic);
                        // The friend flag belongs to the author, so it is copied to every post by
                        // the same user and not only to the one that was opened.
                        for (int k = 0; k < friendDynamicAdapter.getData().size(); k++) {
                            if (friendDynamicAdapter.getData().get(k).getUserId() == dynamic.getUserId()) {
                                friendDynamicAdapter.getData().get(k).setIsfriend(dynamic.getIsfriend());
                            }
                        }
                        friendDynamicAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    private void getFriendDynamicList() {
        // Login state is read from preferences on every call. Only 1 sends a request; any other
        // value stops the spinner and shows a not-logged-in toast.
        IsLogin = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
        if (IsLogin == 1) {
            RequestManager.getInstance(getActivity()).getFriendDynamic(page, size, new RequestCallBack<JSONObject>() {
                @Override

                public void onResult(JSONObject response) {
                    // The spinner is stopped at the start of each callback, so it ends whether the
                    // call succeeds, fails or needs a new login.
                    fragmentFriendSwipeLayout.setRefreshing(false);//关闭刷新
                    if (response != null) {
                        String msg = response.optString("msg");
                        if (msg.equals("0")) {
                            // A response without totalPage reads as 0. Then page >= totalPage
                            // holds, and the next load-more request ends the list instead of
                            // fetching.
                            totalPage = response.optInt("totalPage");
                            JSONArray array = response.optJSONArray("dynamicList");
                            if (array != null) {
                                // A fresh list per response holds only this page, so it can
                                // replace the adapter's data or be appended to it.
                                List<DynamicList> mDynamicData = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    DynamicList dynamicList = new DynamicList();
                                    List<DynamicList.ImgList> contentImgList = new ArrayList<>();
                                    List<DynamicList.CommentListBean> commentList = new ArrayList<>();

                                    JSONObject object = array.optJSONObject(i);
                                    dynamicList.parse(object);

                                    // Each post's images are parsed into ImgList objects in the
                                    // order the server sent them.
                                    JSONArray arrayImg = object.optJSONArray("imgList");
                                    for (int j = 0; j < arrayImg.length(); j++) {
                                        DynamicList.ImgList imgList = new DynamicList.ImgList();
                                        imgList.parse(arrayImg.optJSONObject(j));
                                        contentImgList.add(j, imgList);
                                    }
                                    dynamicList.setImgList(contentImgList);
                                    JSONArray arrayComment = object.optJSONArray("commentList");
                                    // Only the first three comments are kept for the preview: with
                                    // five in the response, k stops after index 2.
                                    for (int k = 0; k < arrayComment.length() && k < 3; k++) {
                                        DynamicList.CommentListBean commentListBean = new DynamicList.CommentListBean();
                                        commentListBean.parse(arrayComment.optJSONObject(k));
                                        commentList.add(k, commentListBean);
                                    }
                                    dynamicList.setCommentList(commentList);
                                    mDynamicData.add(dynamicList);
                                    mData.add(dynamicList);
                                }
                                // Page 1 is a full reload. Any old header is removed before a new
                                // one is added so headers do not pile up across refreshes, and
                                // setNewData replaces the list. Later pages are appended, and
                                // loadMoreComplete lets the next load-more trigger.
                                if (page == 1) {
                                    if (friendDynamicAdapter.getHeaderLayoutCount() != 0) {
                                        friendDynamicAdapter.removeAllHeaderView();
                                    }
                                    View headerView = getHeaderView();
                                    friendDynamicAdapter.addHeaderView(headerView);
                                    friendDynamicAdapter.setNewData(mDynamicData);
                                } else {
                                    friendDynamicAdapter.addData(mDynamicData);
                                    friendDynamicAdapter.loadMoreComplete();
                                }

                            }
                        } else {
                            // Any "msg" other than "0" is an error text from the server. It is
                            // shown as is and load-more is marked failed; a failed later page is
                            // asked again on the retry tap.
                            if (page > 1) {
                                page--;
                            }
                            friendDynamicAdapter.loadMoreFail();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }


                    }
                }

                @Override
                public void onError() {
                    fragmentFriendSwipeLayout.setRefreshing(false);//关闭刷新
                    // 加载更多失败：退回页码，点击重试时再请求同一页
                    if (page > 1) {
                        // For page 1 there is no pending load-more to fail, so only the toast is
                        // shown and the list keeps its earlier contents.
                        page--;
                        friendDynamicAdapter.loadMoreFail();
                    }
                    Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin(){
                    fragmentFriendSwipeLayout.setRefreshing(false);//关闭刷新
                    Toast.makeText(mContext, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(askLogin);
                }
            });
        } else {
            fragmentFriendSwipeLayout.setRefreshing(false);//关闭刷新
            Toast.makeText(mContext, "您尚未登录，无好友信息", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Posted with a two-second delay on the RecyclerView's queue. With page 3 and totalPage 3
        // the footer shows the end; with page 2 and totalPage 3, page becomes 3 and that page is
        // fetched.
        fragmentFriendRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    friendDynamicAdapter.loadMoreEnd();
                } else {
                    page++;
                    getFriendDynamicList();
                }
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Waits two seconds on a Handler bound to the calling thread, then restarts from page 1,
        // whose branch in the fetch replaces the adapter's data instead of appending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing here keeps mData from holding earlier pages after the reload adds page
                // 1 again.
                mData.clear();
                // Reset to the page size, as set in initAdapter.
                friendDynamicAdapter.setAutoLoadMoreSize(size);
                page = 1;
                getFriendDynamicList();
            }
        }, 2000);

    }

    private void showShare(final DynamicList dynamicdata) {
        // Builds a share sheet with the app title and post text, plus a callback that rewrites the
        // parameters for the platform the user picks.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("世界萌宠");
        oks.setText(dynamicdata.getContent());
        // Detail-page link built from the post id. The SinaWeibo branch appends it to the text,
        // and the two Wechat branches set it as the page URL.
        final String url = "http://pet.example:8080/ChongWu/user/toDetail?dId="+ dynamicdata.getId();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For SinaWeibo the URL field is cleared and the link goes into the text. The
                // first picture is set as the image and then overwritten by the video cover if
                // there is one, so a post with both shares the cover.
                if("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }
                    // An empty cover and the literal "null" both mean the post has no video cover.
                    if (!dynamicdata.getVideoimg().equals("") && !dynamicdata.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }
                    paramsToShare.setText(dynamicdata.getContent()+url);

                }

                // Wechat shares a web page. The image comes from the first picture, else from the
                // video cover, else from the bundled logo, which is decoded from resources and
                // passed as raw image data.
                if("Wechat".equals(platform.getName())){
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    // 分享图片
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    } else if (!dynamicdata.getVideoimg().equals("") && !dynamicdata.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(),R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
                if("WechatMoments".equals(platform.getName())){
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    // The image URL is cleared first and then set in the same order as the Wechat
                    // branch: picture, then cover, then logo.
                    paramsToShare.setImageUrl("");
                    // 分享图片
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    } else if (!dynamicdata.getVideoimg().equals("") && !dynamicdata.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(),R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }


            }
        });
        // Opens the sheet; the customize callback runs when a platform is chosen and adjusts the
        // parameters for that platform only.
        oks.show(getActivity());

    }

}
