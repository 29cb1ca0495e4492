/*
 * Shows one user's profile: a header with avatar, name, city, follow counts and certification,
 * above a paged list of that user's posts, plus follow and chat buttons that are hidden on the
 * viewer's own profile. onCreate decides whether the profile is the viewer's own, sets up the
 * swipe list and adapter, then calls initData, which fetches the current page either by numeric
 * userId or by accountId. A page-1 response rebuilds the header and replaces the list, and a later
 * page is appended. Pull-to-refresh and load-more both change the shared page counter and call
 * initData after a two-second delay, and failed later pages roll the counter back. Taps inside a
 * post open its detail screen, delete, translate, like or share it, and changes made on the detail
 * screen come back through onActivityResult.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bm.library.ViewPagerActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.dalmevan.UserListActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.DynamicAdapter;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.model.Person;
import com.lantanor.pet.util.TranslateTypeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Profile screen that is both the swipe-refresh listener and the adapter's load-more listener, so
 * both gestures feed the same initData path through the shared page, totalPage, userId and person
 * fields.
 */
public class PersonalActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Id of the post whose child view was tapped last; submitComment sends its comment against
     * this id.
     */
    private int dId;
    /**
     * 0 makes the follow button read "关注" in the main color and 1 makes it read "已关注" in gray. It
     * is set from page responses, follow responses and detail-screen results, and any other value
     * leaves the button as it was.
     */
    private int isfriend;//判断是否关注
    @BindView(R.id.personal_iv_back)
    ImageView personalIvBack;
    @BindView(R.id.personal_title)
    TextView personalTitle;
    private String face;
    private String phone;
    private String accountId;
    private String userName;
    /**
     * Total page count from the latest successful response. It stays 0 until the first success, so
     * a load-more before then ends the list because page 1 is already >= 0.
     */
    private int totalPage;
    private boolean refreshheader = true;
    /**
     * 1-based page being requested. Load-more raises it before the request and failures on later
     * pages lower it again, so it names the last page that loaded.
     */
    private int page = 1;
    /**
     * Page size sent with each request and also given to the adapter as its auto-load-more size,
     * both here and again on refresh.
     */
    private int size = 10;
    @BindView(R.id.personal_dynamic_swipe)
    SwipeRefreshLayout personalDynamicSwipe;
    /**
     * 1 when the profile is the viewer's own. It hides the bottom bar and makes every parsed post
     * show its delete button.
     */
    private int isMe = 0;
    /**
     * Holds only the posts parsed from the latest response. It is rebuilt per page, so addData
     * appends just the new page and setNewData gets just page 1.
     */
    private List<DynamicList> mDynamicData;
    /**
     * Collects every post parsed since the last refresh; onRefresh clears it before page 1 is
     * fetched again.
     */
    private List<DynamicList> mData = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;
    /**
     * Numeric id of the profile owner. It is 0 when the screen was opened by accountId and is
     * filled from the first successful response, after which initData takes the id branch.
     */
    private int userId;
    /**
     * Followed and follower counts from the latest response, shown in the header when page 1
     * rebuilds it.
     */
    private int myFriend;
    private int friendMe;
    @BindView(R.id.personal_dynamic_recy)
    RecyclerView personalDynamicRecy;
    @BindView(R.id.personal_ll)
    LinearLayout personalLl;
    /**
     * Profile owner parsed from the response's "user" object. It is null before the first
     * successful response and is replaced on every page.
     */
    private Person person;

    /**
     * The viewer's stored id and account name, compared in onCreate with the extras to detect the
     * viewer's own profile.
     */
    private int USERID = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id");
    private String ACCOUNT = SharedPreferenceUtil.getSharedStringData(this, "sp_account");
    /**
     * Login flag re-read from preferences on each tap; 1 means logged in and anything else sends
     * the viewer to the login screen.
     */
    private int IsLogin;
    @BindView(R.id.personal_follow)
    TextView personalFollow;
    @BindView(R.id.personal_chat)
    TextView personalChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Binding has to follow setContentView so ButterKnife can find the @BindView views in the
        // inflated layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing "userId" extra gives 0, which sends initAdapter and initData down the
        // accountId path.
        userId = intent.getIntExtra("userId", 0);
        accountId = intent.getStringExtra("accountId");
        // When opened by accountId, the "userId" extra defaults to 0, as does a logged-out viewer's
        // stored id. So either a nonzero numeric id or the account string can mark the profile as
        // the viewer's own.
        if ((userId != 0 && userId == USERID) || (accountId != null && accountId.equals(ACCOUNT))) {
            isMe = 1;
        } else {
            isMe = 0;
        }
        if (isMe == 1) {//说明是自己,则不显示底部的点赞关注聊天
            personalTitle.setText("我的");
            personalLl.setVisibility(View.GONE);
        }
        personalDynamicSwipe.setOnRefreshListener(this);
        personalDynamicSwipe.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Tells the RecyclerView that adapter content changes don't change its own size, so it
        // skips re-measuring itself on each change.
        personalDynamicRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        personalDynamicRecy.setLayoutManager(linearLayoutManager);
        // The adapter is created before initData because the response callbacks write into it, and
        // the header is only added once a response arrives.
        initAdapter();
        initData();
    }

    /**
     * Builds a fresh header from person, myFriend and friendMe. It is only called from a
     * successful page-1 response after person has been parsed, and each call inflates a new view,
     * so the caller removes any old header first to avoid two.
     */
    private View getHeaderView() {
        refreshheader = false;
        // Inflates against the list's parent so layout params resolve, without attaching; the
        // adapter adds the view as its header.
        View view = getLayoutInflater().inflate(R.layout.header_person, (ViewGroup) personalDynamicRecy.getParent(), false);
        ImageView personalAvater = view.findViewById(R.id.personal_avater);
        // Loads the avatar through the application context, cropped to a circle, with the default
        // pet avatar shown as a placeholder and no fade-in.
        Glide.with(this.getApplicationContext())
                .load(person.getFace())
                .bitmapTransform(new CropCircleTransformation(this.getApplicationContext()))//图片圆形处理
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into(personalAvater);
        LinearLayout personalInfo = view.findViewById(R.id.personal_userinfo);
        personalInfo.setVisibility(View.VISIBLE);
        TextView puserName = view.findViewById(R.id.personal_user_nickname);
        TextView puserCity = view.findViewById(R.id.personal_user_city);
        TextView puserFollow = view.findViewById(R.id.personal_user_follow);//关注
        TextView puserBeFollow = view.findViewById(R.id.personal_user_befollow);//被关注－粉丝
        TextView puserAuth = view.findViewById(R.id.personal_user_auth);//萌宠认证
        ImageView puserAuthImg = view.findViewById(R.id.personal_user_authimage);
        // Tapping the avatar opens the image pager with a one-item list holding the avatar URL,
        // starting at position 0.
        personalAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ImgUrl = new ArrayList<>();
                ImgUrl.add(person.getFace());
                Intent intent = new Intent(PersonalActivity.this, ViewPagerActivity.class);
                intent.putExtra("position", 0);
                // The cast holds because ImgUrl was created as an ArrayList just above.
                intent.putStringArrayListExtra("imgurl", (ArrayList<String>) ImgUrl);
                startActivity(intent);
            }
        });
        // Both count labels open the user list screen for this userId, with "loadInfo" choosing
        // followed or followers. On the accountId path, userId has already been set from the
        // response before the header is built.
        puserFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, UserListActivity.class);
                intent.putExtra("loadInfo", "puserfollow");
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        puserBeFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, UserListActivity.class);
                intent.putExtra("loadInfo", "puserbefollow");
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        puserName.setText(person.getUserName());
        // The city line is filled only when the city is neither empty nor the text "null";
        // otherwise the layout's own text stays.
        if (!person.getCity().equals("") && !person.getCity().equals("null")) {
            puserCity.setText("城市：" + person.getCity());
        }
        puserFollow.setText("关注" + myFriend + "人");
        puserBeFollow.setText("萌粉" + friendMe + "人");
        // The certification label and badge show only for a non-null, non-empty value other than
        // the text "null"; otherwise both are hidden.
        if (person.getRenZheng() != null && !person.getRenZheng().equals("") && !person.getRenZheng().equals("null")) {
            puserAuth.setText("萌宠认证：" + person.getRenZheng());
            puserAuthImg.setVisibility(View.VISIBLE);
        } else {
            puserAuth.setVisibility(View.GONE);
            puserAuthImg.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Creates the list adapter with an empty list and userId. When the screen was opened by
     * accountId, the adapter also gets that account and the viewer's stored id.
     */
    private void initAdapter() {
        dynamicAdapter = new DynamicAdapter(new ArrayList<DynamicList>(), userId);
        if (userId == 0) {
            dynamicAdapter.setAccountId(accountId);
            dynamicAdapter.setUserId(SharedPreferenceUtil.getSharedIntData(this, "sp_user_id"));
        }
        dynamicAdapter.openLoadAnimation();
        dynamicAdapter.setAutoLoadMoreSize(size);
        // A single listener serves every child view in a post. The branches below test the tapped
        // view's id with separate ifs, and at most one id matches per tap.
        personalDynamicRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Login state is read on every tap so a login finished on another screen is seen
                // here.
                IsLogin = SharedPreferenceUtil.getSharedIntData(PersonalActivity.this, "sp_user_logined");
                DynamicList dynamicdata = (DynamicList) adapter.getData().get(position);
                // Remembered for submitComment, whichever child view was tapped.
                dId = dynamicdata.getId();
                //查看详情
                if (view.getId() == R.id.content_container_image_text
                        || view.getId() == R.id.content_container_text
                        || view.getId() == R.id.content_container_video
                        || view.getId() == R.id.comment) {
                    Intent detailIntent = new Intent(PersonalActivity.this, DynamicDetailActivity.class);
                    detailIntent.putExtra("dId", dynamicdata.getId());
                    startActivityForResult(detailIntent, 1);
                }
                //删除自己的动态
                if (view.getId() == R.id.delete) {
                    RequestManager.getInstance(getApplicationContext()).deleteDynamic(dynamicdata.getId(), new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                if (response.optString("msg").equals("0")) {
                                    Toast.makeText(PersonalActivity.this, "删除动态成功", Toast.LENGTH_SHORT).show();
                                    // Removes the item at the tapped position and redraws the
                                    // whole list.
                                    adapter.getData().remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onReLogin() {
                            Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLoginIntent = new Intent(PersonalActivity.this, LoginActivity.class);
                            startActivity(askLoginIntent);
                        }
                    });
                }
                if (view.getId() == R.id.translate) {
                    String query = dynamicdata.getContent();
                    // Content that is null, empty or the text "null" is not sent and only gives a
                    // "nothing to translate" toast.
                    if (query != null && !query.equals("") && !query.equals("null")) {
                        // The translate type is chosen from the text itself by TranslateTypeUtil
                        // and sent with the request.
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(getApplicationContext()).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        // A "0" msg shows the "result" field in a one-button
                                        // dialog whose button listener is empty; any other msg is
                                        // shown as a toast.
                                        EasyAlertDialogHelper.showOneButtonDiolag(PersonalActivity.this, "翻译结果",
                                                response.optString("result"), "确定",
                                                true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(PersonalActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(PersonalActivity.this, "无可翻译内容", Toast.LENGTH_SHORT).show();
                    }
                }
                //收藏--点赞
                if (view.getId() == R.id.collect) {
                    // Liking needs a login; otherwise a toast is shown and the login screen opens
                    // instead of a request.
                    if (IsLogin == 1) {
                        RequestManager.getInstance(getApplicationContext()).zan(dynamicdata.getId(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        // The server sends the new like state. 0 means the like
                                        // was removed and the count drops by one, and any other
                                        // value adds one; for example, follow 5 with isfollow 1
                                        // becomes 6. The new state is then stored on the post.
                                        int isfollow = response.optInt("isfollow");
                                        if (isfollow == 0) {
                                            dynamicdata.setFollow(dynamicdata.getFollow() - 1);
                                            Toast.makeText(PersonalActivity.this, "取消点赞", Toast.LENGTH_SHORT).show();
                                        } else {
                                            dynamicdata.setFollow(dynamicdata.getFollow() + 1);
                                            Toast.makeText(PersonalActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                                        }
                                        dynamicdata.setIsfollow(isfollow);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(PersonalActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(PersonalActivity.this, "仅登录用户可点赞动态", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(PersonalActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                }
                //分享
                if (view.getId() == R.id.share) {
                    // Shares the tapped post; no request or login check is involved.
                    showShare(dynamicdata);
                }
            }
        });
        // Binds the load-more listener to the list so scrolling near the end calls
        // onLoadMoreRequested.
        dynamicAdapter.setOnLoadMoreListener(this, personalDynamicRecy);
        personalDynamicRecy.setAdapter(dynamicAdapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
                // An absent "dId" extra gives 0, so nothing is updated unless a post has id 0.
                if (dynamicAdapter.getData().get(i).getId() == data.getIntExtra("dId", 0)) {
                    DynamicList dynamic = dynamicAdapter.getData().get(i);
                    // The returned follow state also drives the bottom follow button, using the
                    // same 0 and 1 rules as the page responses.
                    isfriend = data.getIntExtra("isfriend", 0);
                    dynamic.setFollow(data.getIntExtra("follow", 0));
                    dynamic.setIsfollow(data.getIntExtra("isfollow", 0));
                    dynamic.setCount(data.getIntExtra("count", 0));
                    dynamic.setIsfriend(isfriend);
                    // The look count is only raised locally by one for the visit; it isn't read
                    // from the extras.
                    dynamic.setLook(dynamic.getLook() + 1);
                    dynamicAdapter.getData().set(i, dynamic);
                    if (isfriend == 0) {
                        personalFollow.setText("关注");
                        personalFollow.setTextColor(getResources().getColor(R.color.colormain));
                    }
                    if (isfriend == 1) {
                        personalFollow.setText("已关注");
                        personalFollow.setTextColor(getResources().getColor(R.color.bg_gray));
                    }
                    //循环遍历更新所有同一userId的添加andremove按钮的状态
                    for (int j = 0; j < dynamicAdapter.getData().size(); j++) {
                        if (dynamicAdapter.getData().get(j).getUserId() == dynamic.getUserId()) {
                            dynamicAdapter.getData().get(j).setIsfriend(dynamic.getIsfriend());
                        }
                    }
                    // Redraws the list after the follow state has been copied to every post by
                    // that same author.
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fetches the current page and merges it into the screen. Both branches run the same steps,
     * except that the second one is keyed by accountId and sets userId from the response. On a "0"
     * msg the counters, follow button and person are refreshed, then the posts are parsed and
     * either replace the list with a new header (page 1) or are appended (later pages).
     */
    private void initData() {
        // A nonzero userId means the numeric id is known, either from the extra or from an earlier
        // accountId response.
        if (userId != 0) {
            RequestManager.getInstance(getApplicationContext()).getPersonDynamic(userId, page, size, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    // The refresh spinner is stopped first, whatever the outcome.
                    personalDynamicSwipe.setRefreshing(false);
                    if (response != null) {
                        String msg = response.optString("msg");
                        if (msg.equals("0")) {
                            // The counters are refreshed on every page, but the header that shows
                            // them is only rebuilt when page 1 loads.
                            totalPage = response.optInt("totalPage");
                            friendMe = response.optInt("friendMe");
                            myFriend = response.optInt("myFriend");
                            isfriend = response.optInt("isfriend");

                            if (isfriend == 0) {
                                personalFollow.setText("关注");
                                personalFollow.setTextColor(getResources().getColor(R.color.colormain));
                            }
                            if (isfriend == 1) {
                                personalFollow.setText("已关注");
                                personalFollow.setTextColor(getResources().getColor(R.color.bg_gray));
                            }
                            // person is replaced on every page, so the chat button and the next
                            // header use the newest data.
                            person = new Person();
                            person.parse(response.optJSONObject("user"));
                            JSONArray array = response.optJSONArray("list");
                            // When the response has no "list" array, neither the header nor the
                            // posts change.
                            if (array != null) {
                                mDynamicData = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    DynamicList dynamicList = new DynamicList();
                                    List<DynamicList.ImgList> contentImgList = new ArrayList<>();
                                    dynamicList.parse(array.optJSONObject(i));
                                    // Each post's "imgList" entries are parsed in order into
                                    // ImgList objects and attached to the post.
                                    JSONArray arrayImg = array.optJSONObject(i).optJSONArray("imgList");
                                    for (int j = 0; j < arrayImg.length(); j++) {
                                        DynamicList.ImgList imgList = new DynamicList.ImgList();
                                        imgList.parse(arrayImg.optJSONObject(j));
                                        // Inserting at index j in a list that already has j items
                                        // is the same as appending, so the server's order is kept.
                                        contentImgList.add(j, imgList);
                                    }
                                    dynamicList.setImgList(contentImgList);
                                    // Posts show their delete button only on the viewer's own
                                    // profile.
                                    if (isMe == 1) {
                                        dynamicList.setShowDel(true);
                                    } else {
                                        dynamicList.setShowDel(false);
                                    }

                                    mDynamicData.add(dynamicList);
                                    mData.add(dynamicList);
                                }
                                // Page 1, from the first load or a refresh, replaces the header
                                // and data; later pages are appended.
                                if (page == 1) {
                                    //必须先移除头部,然后在添加,否则会出现重复的头部
                                    if (dynamicAdapter.getHeaderLayoutCount() != 0) {
                                        dynamicAdapter.removeAllHeaderView();
                                    }
                                    View headerView = getHeaderView();
                                    dynamicAdapter.addHeaderView(headerView);
                                    dynamicAdapter.setNewData(mDynamicData);

                                } else {
                                    // Appends only this page's posts, then marks load-more
                                    // complete so scrolling can request the next page.
                                    dynamicAdapter.addData(mDynamicData);
                                    dynamicAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A non-"0" msg marks load-more as failed even on page 1, and the
                            // server's msg text is shown as the toast. A failed later page is asked
                            // for again on retry.
                            if (page > 1) {
                                page--;
                            }
                            dynamicAdapter.loadMoreFail();
                            Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError() {
                    // Only later pages roll back and mark load-more failed, so a retry asks for
                    // the same page again; for example, a failed page 3 sets page back to 2 and
                    // the next load-more asks for 3. A failed page 1 only shows the toast.
                    personalDynamicSwipe.setRefreshing(false);
                    if (page > 1) {
                        page--;
                        dynamicAdapter.loadMoreFail();
                    }
                    Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    // A re-login response stops the spinner and opens the login screen, leaving
                    // page and the list as they are.
                    personalDynamicSwipe.setRefreshing(false);
                    Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLoginIntent = new Intent(PersonalActivity.this, LoginActivity.class);
                    startActivity(askLoginIntent);
                }
            });
        } else {
            // Same flow keyed by the account string, used only while userId is still 0.
            RequestManager.getInstance(getApplicationContext()).getPersonDynamic(accountId, page, size, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject response) {
                    personalDynamicSwipe.setRefreshing(false);
                    if (response != null) {
                        String msg = response.optString("msg");
                        if (msg.equals("0")) {
                            totalPage = response.optInt("totalPage");
                            friendMe = response.optInt("friendMe");
                            myFriend = response.optInt("myFriend");
                            isfriend = response.optInt("isfriend");
                            if (isfriend == 0) {
                                personalFollow.setText("关注");
                                personalFollow.setTextColor(getResources().getColor(R.color.colormain));
                            }
                            if (isfriend == 1) {
                                personalFollow.setText("已关注");
                                personalFollow.setTextColor(getResources().getColor(R.color.bg_gray));
                            }
                            person = new Person();
                            person.parse(response.optJSONObject("user"));
                            // From here on the profile is known by its numeric id, which follow,
                            // the follow lists and the next requests use.
                            userId = person.getUserId();
                            JSONArray array = response.optJSONArray("list");
                            if (array != null) {
                                mDynamicData = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    DynamicList dynamicList = new DynamicList();
                                    List<DynamicList.ImgList> contentImgList = new ArrayList<>();
                                    dynamicList.parse(array.optJSONObject(i));
                                    JSONArray arrayImg = array.optJSONObject(i).optJSONArray("imgList");
                                    for (int j = 0; j < arrayImg.length(); j++) {
                                        DynamicList.ImgList imgList = new DynamicList.ImgList();
                                        imgList.parse(arrayImg.optJSONObject(j));
                                        contentImgList.add(j, imgList);
                                    }
                                    dynamicList.setImgList(contentImgList);
                                    if (isMe == 1) {
                                        dynamicList.setShowDel(true);
                                    } else {
                                        dynamicList.setShowDel(false);
                                    }

                                    mDynamicData.add(dynamicList);
                                    mData.add(dynamicList);
                                }
                                if (page == 1) {
                                    //必须先移除头部,然后在添加,否则会出现重复的头部
                                    if (dynamicAdapter.getHeaderLayoutCount() != 0) {
                                        dynamicAdapter.removeAllHeaderView();
                                    }
                                    View headerView = getHeaderView();
                                    dynamicAdapter.addHeaderView(headerView);
                                    dynamicAdapter.setNewData(mDynamicData);

                                } else {
                                    dynamicAdapter.addData(mDynamicData);
                                    dynamicAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // As in the id branch, a non-"0" msg rolls a later page back and marks
                            // load-more failed.
                            if (page > 1) {
                                page--;
                            }
                            dynamicAdapter.loadMoreFail();
                            Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError() {
                    personalDynamicSwipe.setRefreshing(false);
                    if (page > 1) {
                        page--;
                        dynamicAdapter.loadMoreFail();
                    }
                    Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    personalDynamicSwipe.setRefreshing(false);
                    Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLoginIntent = new Intent(PersonalActivity.this, LoginActivity.class);
                    startActivity(askLoginIntent);
                }
            });
        }
    }

    /**
     * Shows a full-width comment box at the bottom of the screen. Submitting sends the typed text
     * for the post in dId and closes the box.
     */
    private void showCommentPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_comment, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Focusable and outside-touchable with a background drawable set lets a tap outside the
        // popup close it.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The interceptor returns false, so touches are not consumed and reach the popup as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The text is read when submit is tapped, not when the popup opens.
        final EditText comment = contentView.findViewById(R.id.comment_content);
        contentView.findViewById(R.id.comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = comment.getText().toString();
                submitComment(commentContent);
                popupWindow.dismiss();
            }
        });
        //  动画。。。
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_personal, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the comment text for post dId. A "0" msg gives a success toast; any other msg and a
     * null response give no message.
     */
    private void submitComment(String commentContent) {
        RequestManager.getInstance(getApplicationContext()).dynamicComment(dId, 0, commentContent, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    if (response.optString("msg").equals("0")) {
                        Toast.makeText(PersonalActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PersonalActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }


    /**
     * ButterKnife routes the back, follow and chat clicks here. Login state is re-read first
     * because follow and chat depend on it.
     */
    @OnClick({R.id.personal_iv_back, R.id.personal_follow, R.id.personal_chat})
    public void onViewClicked(View view) {
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
        switch (view.getId()) {
            case R.id.personal_iv_back:
                //返回
                PersonalActivity.this.finish();
                break;
            case R.id.personal_follow:
                // Follow is a toggle: the response's isfriend gives the new state, which updates
                // the button and its toast.
                if (IsLogin == 1) {
                    //添加userId关注
                    RequestManager.getInstance(getApplicationContext()).follow(userId, new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                String msg = response.optString("msg");
                                if (msg.equals("0")) {
                                    //成功
                                    isfriend = response.optInt("isfriend");
                                    if (isfriend == 0) {
                                        personalFollow.setText("关注");
                                        personalFollow.setTextColor(getResources().getColor(R.color.colormain));
                                        Toast.makeText(PersonalActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                                    }
                                    if (isfriend == 1) {
                                        personalFollow.setText("已关注");
                                        personalFollow.setTextColor(getResources().getColor(R.color.bg_gray));
                                        Toast.makeText(PersonalActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                    }
                                    // Reloads page 1 so the header's counts show the change after
                                    // the two-second refresh delay.
                                    onRefresh();
                                } else {
                                    Toast.makeText(PersonalActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(PersonalActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onReLogin() {
                            Toast.makeText(PersonalActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(PersonalActivity.this, LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                } else {
                    Toast.makeText(this, "仅登录用户可关注其他用户", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            case R.id.personal_chat:
                if (IsLogin == 1) {
                    // Needs person to be loaded. Before the first successful response it is null
                    // and the tap does nothing.
                    if (person != null) {
                        // Opens a one-to-one chat with the account id parsed from the profile's
                        // "user" object.
                        NimUIKit.startP2PSession(this, person.getAccid());
                    }
                } else {
                    Toast.makeText(this, "仅登录用户可使用通讯模块", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the collected posts and resets page so initData's page-1 branch replaces
                // the list and header.
                mData.clear();
                dynamicAdapter.setAutoLoadMoreSize(size);
                page = 1;
                initData();
            }
        }, 2000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // After a two-second delay, ends load-more when the last page has been fetched, and
        // otherwise moves to the next page and fetches it. For example, with totalPage 3, page 3
        // ends the list and page 2 requests page 3.
        personalDynamicRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    dynamicAdapter.loadMoreEnd();
                } else {
                    page++;
                    initData();
                }
            }
        }, 2000);
    }

    /**
     * 分享动态
     */
    private void showShare(final DynamicList dynamicdata) {
        // Opens the share panel with the app title and the post text as defaults. The callback
        // then changes the fields for each target platform by its name.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("世界萌宠");
        oks.setText(dynamicdata.getContent());

        // Link to the post's web detail page, built from its id and used by all three platforms
        // below.
        final String url = "http://pet.example:8080/ChongWu/user/toDetail?dId=" + dynamicdata.getId();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For "SinaWeibo" the link is cleared and appended to the text instead. The image
                // comes from the first picture, but a video cover, when present, replaces it
                // because both checks run.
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
                // For "Wechat" the share becomes a web page with the link. The image is the first
                // picture, else the video cover, else the bundled app logo decoded as a bitmap.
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
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    // For "WechatMoments" the image URL is first reset to empty, then chosen in
                    // the same order as for "Wechat", with the logo bitmap as the last choice.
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

        // Shows the share panel; the callback above runs only when the user picks a platform.
        oks.show(this);
    }

}
