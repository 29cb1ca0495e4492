/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more, plus a daily
 * sign-in reward popup. getDynamicList fetches the page held in page, with size items per page.
 * Page 1 replaces the adapter's data and header, and later pages are appended. onRefresh and
 * onLoadMoreRequested set page after a two-second delay and then call it. Item child clicks open a
 * profile, a detail screen, translation or sharing, or send follow and like requests whose replies
 * change the adapter's items in place. The detail screen reports its changes back through
 * onActivityResult, and each lazy resume re-checks the sign-in state and the stored user id.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.lantanor.pet.activity.GoldRuleActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.adapter.DynamicAdapter;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.util.TranslateTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the swipe layout calls onRefresh and the adapter calls
 * onLoadMoreRequested. Both paths end in getDynamicList.
 */
public class DynamicFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private SwipeRefreshLayout fragmentDynamicSwipeLayout;
    private RecyclerView fragmentDynamicRecy;
    private Context mContext;
    private List<DynamicList> mDynamicData;
    private DynamicAdapter dynamicAdapter;
    /**
     * Read from shared preferences when the fragment is constructed. onResumeLazy compares it with
     * the currently stored id to detect an account switch and reload the feed.
     */
    private int userId = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id");
    /**
     * Collects every parsed item across pages and is emptied on refresh. The adapter is fed from
     * mDynamicData, not from this list.
     */
    private List<DynamicList> mData = new ArrayList<>();
    /**
     * One-based index of the page being requested. It is raised before a load-more request,
     * lowered again when that request fails, and reset to 1 on refresh.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size and also given to the adapter as its auto-load-more
     * size.
     */
    private int size = 10;
    /**
     * Taken from the last successful response. Load-more stops once page reaches it.
     */
    private int totalPage;
    /**
     * The value 1 means logged in. It is re-read from preferences on every resume and on every
     * item click, so a login made elsewhere is picked up.
     */
    private int IsLogin;
    private int storedUserId;
    /**
     * Set to the id of the clicked post on every item click.
     */
    private int dId;
    /**
     * Set to 1 while the reward popup is up so that checkSign, which runs on every resume, does
     * not stack a second popup. Each popup button that dismisses the popup sets it back to 0.
     */
    private int isShowing=0;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_dynamic);
        mContext = getActivity();
        initUI();
        initAdapter();
        page = 1;
        getDynamicList();
    }

   private void checkSign(){
       // Asks the server whether the user has signed in today. As in every request here, a msg of
       // "0" means success, and any other msg is shown to the user as a toast.
       RequestManager.getInstance(getApplicationContext()).checkSign(new RequestCallBack<JSONObject>() {
           @Override
           public void onResult(JSONObject response) {
               if (response != null){
                   String msg = response.optString("msg");
                   if (msg.equals("0")){
                       int isSign = response.optInt("isSign");
                       // The popup opens only when the server reports isSign 0 (not yet signed)
                       // and no popup is already on screen.
                       if (isSign==0&&isShowing==0){
                           showSignReward();
                       }
                   } else {
                       Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                   }
               }

           }

           @Override
           public void onError() {
                   Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
           }

           @Override
           public void onReLogin() {
               Toast.makeText(mContext,"账户状态异常，请重新登录",Toast.LENGTH_SHORT).show();
               Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
               mContext.startActivity(askLoginIntent);
           }
       });
   }
  /**
   * Posts the sign-in. The success toast promises 10 coins, but this client does not read any
   * reward amount from the response.
   */
  private void userSign(){
      RequestManager.getInstance(getApplicationContext()).userSign(new RequestCallBack<JSONObject>() {
          @Override
          public void onResult(JSONObject response) {
              if (response != null){
                  String msg = response.optString("msg");
                  if (msg.equals("0")){
                      Toast.makeText(mContext,"签到成功，获得10金币",Toast.LENGTH_SHORT).show();
                  } else {
                      Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                  }
              }

          }

          @Override
          public void onError() {
              Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onReLogin() {
              Toast.makeText(mContext,"账户状态异常，请重新登录",Toast.LENGTH_SHORT).show();
              Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
              mContext.startActivity(askLoginIntent);
          }
      });
  }
  /**
   * Builds and shows the reward popup. isShowing is set first, so a checkSign reply arriving while
   * the popup is still being built cannot open another one.
   */
  private void showSignReward(){
      isShowing = 1;
      View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_reward, null);
      final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      popupWindow.setFocusable(true);
      popupWindow.setTouchable(true);
      // With outside touches not dismissing and the touch interceptor returning false, taps
      // outside do nothing. The popup closes only through the three dismiss buttons.
      popupWindow.setOutsideTouchable(false);
      popupWindow.setTouchInterceptor(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent e) {
              return false;
          }
      });
      contentView.findViewById(R.id.signreward).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Signing in sends the request and closes the popup at once. The result arrives
              // later as a toast.
              userSign();
              popupWindow.dismiss();
              isShowing =0;
          }
      });
      contentView.findViewById(R.id.reward_out1).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              popupWindow.dismiss();
              isShowing = 0;
          }
      });
      contentView.findViewById(R.id.reward_out2).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              popupWindow.dismiss();
              isShowing = 0;
          }
      });
      // Opening the gold rules leaves the popup open and isShowing at 1, so the user returns to
      // it.
      contentView.findViewById(R.id.goldrule).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent intent = new Intent(getActivity(), GoldRuleActivity.class);
              startActivity(intent);
          }
      });
      popupWindow.setAnimationStyle(R.style.PopAnimation);
      View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic, null);
      // The popup is anchored to a freshly inflated copy of the fragment layout, aligned to the
      // start edge with zero offsets.
      popupWindow.showAtLocation(rootview, Gravity.START, 0, 0);
  }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        IsLogin = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
        storedUserId = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id");
        if (IsLogin ==1){
            checkSign();
        }
        if (userId!=storedUserId){
            userId = storedUserId;
            dynamicAdapter.setUserId(userId);
            onRefresh();
        }

    }

    /**
     * Looks up the swipe layout and the list, registers this fragment as the refresh listener and
     * sets a vertical linear layout.
     */
    private void initUI() {
        fragmentDynamicSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.home_dynamic_swipeLayout);
        fragmentDynamicRecy = (RecyclerView) findViewById(R.id.home_dynamic_recy);

        fragmentDynamicSwipeLayout.setOnRefreshListener(this);
        fragmentDynamicSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        fragmentDynamicRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        fragmentDynamicRecy.setLayoutManager(linearLayoutManager);
    }

    private View getHeaderView() {
        // Inflated against the list's parent only for layout params, with attachToRoot false,
        // because the adapter adds the header itself.
        return LayoutInflater.from(mContext).inflate(R.layout.header_topview, (ViewGroup) fragmentDynamicRecy.getParent(), false);
    }

    /**
     * Starts the adapter with an empty list and the current userId, and wires one child-click
     * handler that branches on the clicked view's id.
     */
    private void initAdapter() {
        dynamicAdapter = new DynamicAdapter(new ArrayList<DynamicList>(), userId);
        dynamicAdapter.openLoadAnimation();
        dynamicAdapter.setAutoLoadMoreSize(size);
        fragmentDynamicRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                IsLogin = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
                // position indexes the adapter's data list. The item taken here is the same object
                // held by the adapter, so changing it and then calling notifyDataSetChanged
                // updates the row.
                final DynamicList dynamicdata = (DynamicList) adapter.getData().get(position);
                dId = dynamicdata.getId();
                if (view.getId() == R.id.useravatar) {
                    Intent personIntent = new Intent(getActivity(), PersonalActivity.class);
                    personIntent.putExtra("userId", dynamicdata.getUserId());
                    personIntent.putExtra("userName", dynamicdata.getUserName());
                    personIntent.putExtra("face", dynamicdata.getFace());
                    startActivity(personIntent);
                }
                // Following requires login. Without it the user is sent to LoginActivity.
                if (view.getId() == R.id.follow) {
                    if (IsLogin == 1) {
                        RequestManager.getInstance(getActivity()).follow(dynamicdata.getUserId(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        // The returned isfriend is copied to every loaded row by
                                        // the same author, so all of their posts show the same
                                        // follow state. For example, an author with three posts on
                                        // screen gets all three rows updated. An isfriend of 0
                                        // means the follow was removed.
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
                                Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(mContext,"用户账户异常，请重新登录",Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(getActivity(),LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(mContext, "仅登录用户可关注其他用户", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(askLogin);
                    }

                }
                if (view.getId() == R.id.content_container_image_text || view.getId() == R.id.content_container_text || view.getId() == R.id.content_container_video
                        || view.getId() == R.id.comment) {
                    Intent detailIntent = new Intent(getActivity(), DynamicDetailActivity.class);
                    detailIntent.putExtra("dId", dynamicdata.getId());
                    // Request code 1 ties this launch to onActivityResult, which uses the returned
                    // dId to update or remove this row.
                    startActivityForResult(detailIntent, 1);
                }
                if (view.getId() == R.id.translate) {
                    final String query = dynamicdata.getContent();
                    // Content that is null, empty or the literal text "null" is not sent for
                    // translation.
                    if (query != null && !query.equals("")&&!query.equals("null")) {
                        // TranslateTypeUtil derives the translation type from the text itself. The
                        // server's result string is shown in a one-button dialog whose click
                        // listener is empty.
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(getActivity()).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        EasyAlertDialogHelper.showOneButtonDiolag(getActivity(), "翻译结果", response.optString("result"), "确定", true,
                                                new View.OnClickListener() {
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
                                Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(mContext,"用户账户异常，请重新登录",Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(getActivity(),LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "无可翻译内容", Toast.LENGTH_SHORT).show();
                    }

                }
                if (view.getId() == R.id.collect) {
                    // Liking requires login, the same as following.
                    if (IsLogin == 1) {
                        RequestManager.getInstance(getActivity()).zan(dynamicdata.getId(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        // An isfollow of 0 means the like was removed, so the like
                                        // count drops by one. Any other value adds one, so a count
                                        // of 5 becomes 6 after liking. Only this one post changes.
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
                                Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(mContext,"用户账户异常，请重新登录",Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(getActivity(),LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(mContext, "仅登录用户可点赞动态", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(askLogin);
                    }
                }
                // Opens the share sheet for this post.
                if (view.getId() == R.id.share){
                    showShare(dynamicdata);
                }

            }
        });
        // Registers this fragment as the load-more listener before the adapter is attached to the
        // list.
        dynamicAdapter.setOnLoadMoreListener(this, fragmentDynamicRecy);
        fragmentDynamicRecy.setAdapter(dynamicAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
                // The matching row is found by the returned dId, which defaults to 0 if the extra
                // is absent.
                if (dynamicAdapter.getData().get(i).getId() == data.getIntExtra("dId", 0)) {
                    // A delete extra equal to "success" removes the row. Otherwise the counts and
                    // flags are copied from the extras, each defaulting to 0 when missing.
                    if (data.getStringExtra("delete") != null && data.getStringExtra("delete").equals("success")) {
                        dynamicAdapter.getData().remove(i);
                    } else {
                        DynamicList dynamic = dynamicAdapter.getData().get(i);
                        dynamic.setFollow(data.getIntExtra("follow", 0));
                        dynamic.setIsfollow(data.getIntExtra("isfollow", 0));
                        dynamic.setIsfriend(data.getIntExtra("isfriend", 0));
                        dynamic.setCount(data.getIntExtra("count", 0));
                        // The view count is raised locally by one for the visit just made, instead
                        // of being read from the result.
                        dynamic.setLook(dynamic.getLook()+1);
                        dynamicAdapter.getData().set(i, dynamic);
                        // As with the follow button, the returned friend state is copied to every
                        // row by the same author.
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

        // A release value of 1 triggers the delayed full refresh. Any other value leaves the list
        // as it is.
        if (requestCode == 1 && resultCode == 2) {
            int release = data.getIntExtra("release", 0);
            if (release == 1) {
                onRefresh();

            }
        }

    }

    private void getDynamicList() {
        // Requests the page held in page. Both onResult and onError stop the refresh spinner
        // first, whichever way the request ends.
        RequestManager.getInstance(getActivity()).getNewDynamic(page, size, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                fragmentDynamicSwipeLayout.setRefreshing(false);
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // Updated on each successful page, so load-more always compares page
                        // against the latest total.
                        totalPage = response.optInt("totalPage");
                        JSONArray array = response.optJSONArray("dynamicList");
                        if (array != null) {
                            // A fresh list for each response, so mDynamicData holds only the
                            // current page's items.
                            mDynamicData = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                DynamicList dynamicList = new DynamicList();
                                List<DynamicList.ImgList> contentImgList = new ArrayList<DynamicList.ImgList>();
                                List<DynamicList.CommentListBean> commentList = new ArrayList<DynamicList.CommentListBean>();
                                JSONObject object = array.optJSONObject(i);
                                // Each item's own fields are parsed by the model. Its image list
                                // and comment list are built here from the nested arrays.
                                dynamicList.parse(object);
                                JSONArray arrayImg = object.optJSONArray("imgList");
                                for (int j = 0; j < arrayImg.length(); j++) {
                                    DynamicList.ImgList imgList = new DynamicList.ImgList();
                                    imgList.parse(arrayImg.optJSONObject(j));
                                    contentImgList.add(j, imgList);
                                }
                                dynamicList.setImgList(contentImgList);
                                JSONArray arrayComment = object.optJSONArray("commentList");
                                // At most the first three comments are kept for the feed row. A
                                // post with 5 comments keeps comments 0, 1 and 2.
                                for (int k = 0; k < arrayComment.length()&&k<3; k++) {
                                    DynamicList.CommentListBean commentListBean = new DynamicList.CommentListBean();
                                    commentListBean.parse(arrayComment.optJSONObject(k));
                                    commentList.add(k, commentListBean);
                                }
                                dynamicList.setCommentList(commentList);
                                mDynamicData.add(dynamicList);
                                mData.add(dynamicList);
                            }
                            // Page 1 removes any existing header before adding a new one, so
                            // repeated refreshes leave exactly one header. setNewData then
                            // replaces all rows.
                            if (page == 1) {
                                if (dynamicAdapter.getHeaderLayoutCount() != 0) {
                                    dynamicAdapter.removeAllHeaderView();
                                }
                                View headerView = getHeaderView();
                                dynamicAdapter.addHeaderView(headerView);
                                dynamicAdapter.setNewData(mDynamicData);

                            } else {
                                // Later pages are appended, and loadMoreComplete lets the adapter
                                // request the next page.
                                dynamicAdapter.addData(mDynamicData);
                                dynamicAdapter.loadMoreComplete();
                            }
                        }

                    } else {
                        // Any msg other than "0" marks load-more as failed and shows the server
                        // message. A failed later page is asked again on the retry tap.
                        if (page > 1) {
                            page--;
                        }
                        dynamicAdapter.loadMoreFail();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onError() {
                // The Chinese comment below notes that a failed load-more rolls page back so the
                // retry tap asks for the same page. On page 1 the page is not changed and
                // loadMoreFail is not called here.
                fragmentDynamicSwipeLayout.setRefreshing(false);
                // 加载更多失败：退回页码，点击重试时再请求同一页
                if (page > 1) {
                    page--;
                    dynamicAdapter.loadMoreFail();
                }
                Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(mContext,"账户状态异常，请重新登录",Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(askLoginIntent);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        fragmentDynamicRecy.postDelayed(new Runnable() {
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

    @Override
    public void onRefresh() {
        // Run after a two-second delay on a Handler bound to the calling thread. It is reached
        // from the swipe gesture, from an account switch on resume, and from a release result.
        // Resetting page to 1 makes getDynamicList replace the list and header.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                // Restores the load-more threshold for a fresh list.
                dynamicAdapter.setAutoLoadMoreSize(size);
                page = 1;
                getDynamicList();

            }
        }, 2000);
    }

    /**
     * Builds a one-click share whose default title is fixed and whose text is the post content.
     * The link carries the post id as dId, and the callback adjusts the parameters for each
     * platform.
     */
    private void showShare(final DynamicList dynamicdata) {


        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //分享标题
        oks.setTitle("世界萌宠");
        //分享文本
        oks.setText(dynamicdata.getContent());
        final String url = "http://share.example:8080/ChongWu/user/toDetail?dId="+dynamicdata.getId();

        //分享内容自定义回调
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //微博
                if("SinaWeibo".equals(platform.getName())){
                    paramsToShare.setUrl(null);
                    if (dynamicdata.getImgList().size()>0){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }
                    if (!dynamicdata.getVideoimg().equals("")&&!dynamicdata.getVideoimg().equals("null")){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }
                    paramsToShare.setText(dynamicdata.getContent()+url);
                }
                //微信好友
                if("Wechat".equals(platform.getName())){
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    if (dynamicdata.getImgList().size()>0){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }else if(!dynamicdata.getVideoimg().equals("")&&!dynamicdata.getVideoimg().equals("null")){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
                //微信朋友圈
                if("WechatMoments".equals(platform.getName())){
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl("");
                    if (dynamicdata.getImgList().size()>0){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }else if(!dynamicdata.getVideoimg().equals("")&&!dynamicdata.getVideoimg().equals("null")){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
            }
        });

        // Opens the platform picker in the host activity. The customize callback runs once the
        // user picks a platform.
        oks.show(getActivity());

    }
}
