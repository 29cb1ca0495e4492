/*
 * Shows a single post, chosen by the "dId" intent extra, with its author, text, image grid or
 * video cover, the avatars of users who liked it, and a paged comment list. From here the user can
 * like, follow, comment, reply, translate, delete, report and share. onCreate sets up two
 * RecyclerViews and starts three independent requests: the post details fill fields through
 * initData, the like list replaces the horizontal avatar adapter, and comments fill a vertical
 * adapter whose first page also attaches the separately inflated header. Like, follow, comment and
 * reply first check IsLogin, which onResume rereads, and otherwise open LoginActivity. Every exit
 * path (back key, back icon, system back, successful delete) sets result code 1 with the post id,
 * so the calling screen can update or drop its row.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.DetailAvaterAdapter;
import com.lantanor.pet.adapter.DetailCommentAdapter;
import com.lantanor.pet.adapter.DetialContentImgAdapter;
import com.lantanor.pet.model.CommentList;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.model.ZanList;
import com.lantanor.pet.util.TimeUtil;
import com.lantanor.pet.util.TranslateTypeUtil;
import com.lantanor.pet.view.ImageGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the comment adapter's load-more listener and as the single click listener for the
 * header views, which getHeaderView looks up and wires by hand instead of through ButterKnife.
 */
public class DynamicDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.dynamicdetail_iv_back)
    ImageView dynamicdetailIvBack;
    @BindView(R.id.dynamicdetail_iv_report)
    ImageView dynamicdetailIvReport;
    @BindView(R.id.dynamicdetail_commentll)
    LinearLayout dynamicdetailCommentll;
    @BindView(R.id.dynamicdetail_zanstar)
    ImageView dynamicdetailZanstar;
    @BindView(R.id.dynamicdetail_zanstarll)
    LinearLayout dynamicdetailZanstarll;
    @BindView(R.id.dynamicdetail_sharell)
    LinearLayout dynamicdetailSharell;
    @BindView(R.id.dynamicdetail_commentrecy)
    RecyclerView dynamicdetailCommentrecy;
    /**
     * dId is the post id taken from the intent. page and zanpage are 1-based page numbers.
     * totalPage and count come from the comment response. size (10) is the page size sent with
     * both list requests and is also each adapter's auto-load-more threshold.
     */
    private int dId, page = 1, zanpage = 1, totalPage, count, size = 10;
    /**
     * The signed-in user's id. initData compares it with the post's author to decide whether the
     * delete button replaces the follow button.
     */
    private int UserId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id");
    /**
     * 1 means logged in; every other value sends the user to LoginActivity before like, follow,
     * comment or reply.
     */
    private int IsLogin;
    /*
    * 评论
    * */
    private DetailCommentAdapter commentAdapter;
    /**
     * commentList holds only the page from the latest response and is handed to the adapter. mData
     * keeps appending every parsed comment across all requests, including the page-1 refetch after
     * a new comment or reply.
     */
    private List<CommentList> commentList, mData = new ArrayList<>();
    /*
    * 点赞
    * */
    private DetailAvaterAdapter zanAdapter;
    /**
     * mzanList is rebuilt on each like-list response and replaces the adapter data. mZanData keeps
     * appending across calls.
     */
    private List<ZanList> mzanList, mZanData = new ArrayList<>();


    /**
     * getDynamicInfo parses into this object in place; initData then copies from it and showShare
     * reads it directly.
     */
    private DynamicList dynamicList = new DynamicList();

    private String username, face;
    private String content;
    /**
     * id is the post id as parsed from the response and is what the like request sends. userId is
     * the author. follow is the like count, isfollow is the viewer's like state (0 = not liked),
     * and isfriend is whether the viewer follows the author (0 = not following), as the display
     * code in initData shows.
     */
    private int id, userId, type, look, follow, isfollow, isfriend;
    private double lng, lat;
    /**
     * Stays empty if initData cannot parse the creation time.
     */
    private String createtime = "";
    /**
     * getDynamicInfo fills this same list object, sets it on dynamicList, and initData reads it
     * back through getImgList.
     */
    private List<DynamicList.ImgList> ImgList = new ArrayList<>();
    private String renzheng;
    /**
     * initData fills this with image URLs in grid order, and it is handed to ViewPagerActivity as
     * the "imgurl" extra when a thumbnail is tapped.
     */
    private List<String> ImgUrl = new ArrayList<>();
    private String videoImg, videoUrl;
    /*
       头部布局
    */
    View headerView;
    /**
     * Header views found in getHeaderView. They exist only after headerView is inflated, and they
     * reach the screen only once getComment adds headerView to the comment adapter.
     */
    LinearLayout dynamicdetailContentContainerText;
    TextView dynamicdetailContentText;
    LinearLayout dynamicdetailContentContainerImageText;
    TextView dynamicdetailContentImageText;
    ImageGridView dynamicdetailContentImage;
    LinearLayout dynamicdetailContentContainerVideo;
    TextView dynamicdetailContentVideoText;
    ImageView dynamicdetailContentVideo;
    ImageView dynamicdetailUseravatar;
    TextView dynamicdetailUsernickname, dynamicdetailCreatetime, dynamicdetailCommentcount, dynamicdetailFollow;
    ImageView dynamicdetailUserauth, dynamicdetailDelete;
    RecyclerView dynamicdetailZanrecy;
    TextView dynamicdetailZannum;
    LinearLayout dynamicdetailZanll, dynamicdetailZanmore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        // Must run before the next lines, because dynamicdetailZanrecy and every other header
        // field is assigned inside getHeaderView; configuring the like list earlier would hit a
        // null field.
        headerView = getHeaderView();
        dId = getIntent().getIntExtra("dId", 0);
        dynamicdetailZanrecy.setHasFixedSize(true);
        // The like avatars scroll horizontally inside the header; the comments below use a
        // vertical manager.
        LinearLayoutManager zanLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dynamicdetailZanrecy.setLayoutManager(zanLayoutManager);
        dynamicdetailCommentrecy.setHasFixedSize(true);
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dynamicdetailCommentrecy.setLayoutManager(commentLayoutManager);
        dynamicdetailCommentrecy.setNestedScrollingEnabled(false);
        // The post request does not wait for the adapters. Creating both adapters before
        // getZanList and getComment gives the list callbacks an adapter to write into.
        getDynamicInfo();
        initZanAdapter();
        initCommentAdapter();
        getZanList();
        getComment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so returning from LoginActivity unlocks the login-only actions
        // without recreating the screen.
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
    }

    @Override
    public void onBackPressed() {
        // The result carries dId, userId and the like/follow state, but not count, unlike the
        // back-key and back-icon paths.
        Intent intent = new Intent();
        intent.putExtra("dId",dId);
        intent.putExtra("userId",userId);
        intent.putExtra("follow",follow);
        intent.putExtra("isfollow",isfollow);
        intent.putExtra("isfriend",isfriend);
        setResult(1, intent);
        super.onBackPressed();
    }

    /*
    *
    *添加头部布局
    * */
    private View getHeaderView() {
        // Inflated with the comment list's parent for layout params but not attached (false).
        // getComment attaches it later as the adapter header on the first comments page.
        View view = getLayoutInflater().inflate(R.layout.header_dynamicdetail, (ViewGroup) dynamicdetailCommentrecy.getParent(), false);
        dynamicdetailUseravatar = (ImageView) view.findViewById(R.id.dynamicdetail_useravatar);
        // Avatar, delete, follow, video cover and the "more likes" row all route to this
        // activity's onClick, which dispatches on view id.
        dynamicdetailUseravatar.setOnClickListener(this);
        dynamicdetailUsernickname = (TextView) view.findViewById(R.id.dynamicdetail_usernickname);
        dynamicdetailUserauth = (ImageView) view.findViewById(R.id.dynamicdetail_userauth);
        dynamicdetailDelete = (ImageView) view.findViewById(R.id.dynamicdetail_delete);
        dynamicdetailDelete.setOnClickListener(this);
        dynamicdetailCreatetime = (TextView) view.findViewById(R.id.dynamicdetail_createtime);
        dynamicdetailFollow = (TextView) view.findViewById(R.id.dynamicdetail_follow);
        dynamicdetailFollow.setOnClickListener(this);

        dynamicdetailContentText = (TextView) view.findViewById(R.id.dynamicdetail_content_text);
        dynamicdetailContentContainerText = (LinearLayout) view.findViewById(R.id.dynamicdetail_content_container_text);

        dynamicdetailContentImageText = (TextView) view.findViewById(R.id.dynamicdetail_content_image_text);
        dynamicdetailContentImage = (ImageGridView) view.findViewById(R.id.dynamicdetail_content_image);
        dynamicdetailContentContainerImageText = (LinearLayout) view.findViewById(R.id.dynamicdetail_content_container_image_text);

        dynamicdetailContentVideoText = (TextView) view.findViewById(R.id.dynamicdetail_content_video_text);
        dynamicdetailContentVideo = (ImageView) view.findViewById(R.id.dynamicdetail_content_video);
        dynamicdetailContentVideo.setOnClickListener(this);
        dynamicdetailContentContainerVideo = (LinearLayout) view.findViewById(R.id.dynamicdetail_content_container_video);

        dynamicdetailZanll = (LinearLayout) view.findViewById(R.id.dynamicdetail_zanll);
        dynamicdetailZanrecy = (RecyclerView) view.findViewById(R.id.dynamicdetail_zanrecy);
        dynamicdetailZannum = (TextView) view.findViewById(R.id.dynamicdetail_zannum);
        dynamicdetailZanmore = (LinearLayout) view.findViewById(R.id.dynamicdetail_zanmore);
        dynamicdetailZanmore.setOnClickListener(this);
        dynamicdetailCommentcount = (TextView) view.findViewById(R.id.dynamicdetail_commentcount);
        return view;
    }


    /**
     * Copies the parsed post into fields and renders the header. getDynamicInfo calls it only
     * after a "0" response, by which time getHeaderView has already created every view used here.
     */
    private void initData() {

        username = dynamicList.getUserName();
        try {
            // Parses the server time in the "yyyy-MM-dd HH:mm:ss" form using the device's default
            // zone, then turns it into a relative description. Any failure is printed and leaves
            // createtime unchanged.
            long timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dynamicList.getCreateTime()).getTime();
            createtime = TimeUtil.getDescriptionTimeFromTimestamp(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        face = dynamicList.getFace();
        id = dynamicList.getId();
        userId = dynamicList.getUserId();
        look = dynamicList.getLook();
        lng = dynamicList.getLng();
        lat = dynamicList.getLat();
        type = dynamicList.getType();
        content = dynamicList.getContent();
        ImgList = dynamicList.getImgList();
        videoImg = dynamicList.getVideoimg();
        videoUrl = dynamicList.getVideourl();
        follow = dynamicList.getFollow();
        isfollow = dynamicList.getIsfollow();
        isfriend = dynamicList.getIsfriend();
        renzheng = dynamicList.getRenZheng();
        // The literal text "null" is treated like an empty string, so either one hides the
        // verification badge.
        if (renzheng.equals("") || renzheng.equals("null")) {
            dynamicdetailUserauth.setVisibility(View.GONE);
        } else {
            dynamicdetailUserauth.setVisibility(View.VISIBLE);
        }
        dynamicdetailUsernickname.setText(username);
        dynamicdetailCreatetime.setText(createtime);
        Glide.with(getApplicationContext())
                .load(dynamicList.getFace())
                .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into(dynamicdetailUseravatar);
        // On the viewer's own post the follow button is hidden and delete is shown; otherwise both
        // keep the visibility set in the layout.
        if (userId == UserId) {
            dynamicdetailFollow.setVisibility(View.GONE);
            dynamicdetailDelete.setVisibility(View.VISIBLE);
        }

        // isfriend 0 shows the follow label in the main color; any other value shows the followed
        // label in gray. The follow response in onClick repeats the same mapping.
        if (isfriend==0){
            dynamicdetailFollow.setText("关注");
            dynamicdetailFollow.setTextColor(getResources().getColor(R.color.colormain));
        }else {
            dynamicdetailFollow.setText("已关注");
            dynamicdetailFollow.setTextColor(getResources().getColor(R.color.bg_gray));
        }

        // A nonzero isfollow marks the star as selected, meaning the viewer already liked the
        // post.
        if (isfollow == 0) {
            dynamicdetailZanstar.setSelected(false);
        } else {
            dynamicdetailZanstar.setSelected(true);
        }

        dynamicdetailZannum.setText(follow + "");

        // type selects one of three containers: 1 is text only, 2 is a caption plus an image grid,
        // and 3 is a caption plus a video cover. Any other type leaves all three as the layout
        // defined them.
        if (type == 1) {
            dynamicdetailContentContainerText.setVisibility(View.VISIBLE);
            dynamicdetailContentContainerImageText.setVisibility(View.GONE);
            dynamicdetailContentContainerVideo.setVisibility(View.GONE);
            dynamicdetailContentText.setText(content);
        } else if (type == 2) {
            dynamicdetailContentContainerText.setVisibility(View.GONE);
            dynamicdetailContentContainerImageText.setVisibility(View.VISIBLE);
            dynamicdetailContentContainerVideo.setVisibility(View.GONE);
            // The caption is hidden when content is null, empty or the text "null".
            if (content == null || content.equals("") || content.equals("null")) {
                dynamicdetailContentImageText.setVisibility(View.GONE);
            } else {
                dynamicdetailContentImageText.setText(content);
            }
            if (ImgList == null || ImgList.size() < 1) {
                dynamicdetailContentImage.setVisibility(View.GONE);

            } else {
                dynamicdetailContentImage.setVisibility(View.VISIBLE);

                // The column count follows the image count up to three: one image uses one column,
                // two use two, and three or more use three, so five images wrap as 3 + 2.
                if (dynamicList.getImgList().size() == 1) {
                    dynamicdetailContentImage.setNumColumns(1);
                } else if (dynamicList.getImgList().size() == 2) {
                    dynamicdetailContentImage.setNumColumns(2);
                } else {
                    dynamicdetailContentImage.setNumColumns(3);
                }
                // URLs are collected in list order, so the grid position passed to onItemClick is
                // also the index into ImgUrl used by the pager.
                for (int i = 0; i < ImgList.size(); i++) {
                    ImgUrl.add(ImgList.get(i).getImgurl());
                }

                dynamicdetailContentImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(DynamicDetailActivity.this, ViewPagerActivity.class);
                        intent.putExtra("position", position);
                        intent.putStringArrayListExtra("imgurl", (ArrayList) ImgUrl);
                        startActivity(intent);
                    }
                });
                DetialContentImgAdapter imgAdapter = new DetialContentImgAdapter(this, dynamicList.getImgList());
                dynamicdetailContentImage.setAdapter(imgAdapter);
            }
        } else if (type == 3) {
            dynamicdetailContentContainerText.setVisibility(View.GONE);
            dynamicdetailContentContainerImageText.setVisibility(View.GONE);
            dynamicdetailContentContainerVideo.setVisibility(View.VISIBLE);
            if (content == null || content.equals("") || content.equals("null")) {
                dynamicdetailContentVideoText.setVisibility(View.GONE);
            } else {
                dynamicdetailContentVideoText.setText(content);
            }

            // The cover is sized from the screen: width is the screen width minus 20 px, and
            // height is 16:9 of that, with the integer division done first. For a 1080 px screen:
            // 1060 / 16 = 66, times 9 = 594.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            ViewGroup.LayoutParams layoutParams;

            layoutParams = dynamicdetailContentVideo.getLayoutParams();
            layoutParams.width = screenWidth - 20;
            layoutParams.height = layoutParams.width / 16 * 9;
            dynamicdetailContentVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover path from the response is relative, so it is prefixed with the server
            // base; the placeholder shows until the image loads.
            Glide.with(getApplicationContext())
                    .load("http://203.0.113.10:8080/ChongWu/" + dynamicList.getVideoimg())
                    .dontAnimate()
                    .placeholder(R.drawable.videoback)
                    .into(dynamicdetailContentVideo);
        }

    }

    /*
    * 点赞头像
    * */
    private void initZanAdapter() {
        // Starts with an empty list; getZanList later swaps in each response with setNewData.
        zanAdapter = new DetailAvaterAdapter(new ArrayList<ZanList>());
        zanAdapter.openLoadAnimation();
        zanAdapter.setAutoLoadMoreSize(size);
        // Only taps on the avatar child open a profile, passing that liker's id, name and face to
        // PersonalActivity.
        dynamicdetailZanrecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ZanList zanList = (ZanList) adapter.getData().get(position);
                if (view.getId() == R.id.content_item_avater) {
                    Intent personIntent = new Intent(DynamicDetailActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", zanList.getUserId());
                    personIntent.putExtra("userName", zanList.getUserName());
                    personIntent.putExtra("face", zanList.getFace());
                    startActivity(personIntent);
                }
            }
        });
        dynamicdetailZanrecy.setAdapter(zanAdapter);

    }

    /*
    * 动态评论
    * */
    private void initCommentAdapter() {
        // Starts empty; getComment swaps in page 1 and appends later pages.
        commentAdapter = new DetailCommentAdapter(new ArrayList<CommentList>());
        commentAdapter.openLoadAnimation();
        commentAdapter.setAutoLoadMoreSize(size);
        // One listener handles three child views of a comment row, told apart by view id: the
        // avatar opens a profile, translate calls the translation service, and reply opens the
        // reply popup.
        dynamicdetailCommentrecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentList comment = (CommentList) adapter.getData().get(position);
                if (view.getId() == R.id.item_comment_useravatar) {
                    Intent personIntent = new Intent(DynamicDetailActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", comment.getUserId());
                    personIntent.putExtra("userName", comment.getUserName());
                    personIntent.putExtra("face", comment.getFace());
                    startActivity(personIntent);
                }
                if (view.getId() == R.id.item_comment_translate) {
                    String query = comment.getComment();
                    // Empty, null or "null" comment text shows a toast instead of calling the
                    // service.
                    if (query == null || query.equals("") || query.equals("null")) {
                        Toast.makeText(DynamicDetailActivity.this, "无可翻译内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // TranslateTypeUtil picks the translation type from the text itself, and
                        // it is sent with the query. On a "0" reply the "result" field appears in
                        // a one-button dialog whose click handler adds no action of its own.
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(getApplicationContext()).translate(query, type, new RequestCallBack<JSONObject>() {

                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        EasyAlertDialogHelper.showOneButtonDiolag(DynamicDetailActivity.this, "翻译结果",
                                                response.optString("result"), "确定", true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                    } else {
                                        Toast.makeText(DynamicDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });

                    }
                }
                if (view.getId() == R.id.item_comment_reply) {
                    // cId and rId are both set to the tapped comment's id before the popup opens,
                    // because submitReply reads these fields when the reply is sent.
                    cId = comment.getId();
                    rId = comment.getId();
                    if (IsLogin == 1) {
                        showReplyPopWindow();
                    } else {
                        Toast.makeText(DynamicDetailActivity.this, "仅登录用户可回复动态评论", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                        startActivity(askLogin);
                    }
                }
            }
        });
        // Hooks onLoadMoreRequested into the comment list's scroll-to-end trigger.
        commentAdapter.setOnLoadMoreListener(this, dynamicdetailCommentrecy);
        dynamicdetailCommentrecy.setAdapter(commentAdapter);

    }

/*
* 动态信息
* */

    private void getDynamicInfo() {
        // Only a "0" message updates the screen; other messages and a null response show nothing.
        RequestManager.getInstance(getApplicationContext()).getDynamicInfo(dId, new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // The "dynamic" object is parsed into dynamicList. Its "imgList" array is
                        // then parsed item by item into ImgList and set back on dynamicList before
                        // initData renders.
                        dynamicList.parse(response.optJSONObject("dynamic"));
                        JSONArray arrayImg = response.optJSONObject("dynamic").optJSONArray("imgList");
                        for (int i = 0; i < arrayImg.length(); i++) {
                            DynamicList.ImgList imgList = new DynamicList.ImgList();
                            imgList.parse(arrayImg.optJSONObject(i));
                            // Inserting at index i keeps server order, since the list is empty
                            // when the first detail response arrives.
                            ImgList.add(i, imgList);
                        }
                        dynamicList.setImgList(ImgList);
                        initData();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });

    }

    private void getZanList() {
        // Always requests zanpage, which is never changed from 1, so every call reloads the first
        // size likers.
        RequestManager.getInstance(getApplicationContext()).getFollowList(dId, zanpage, size, new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray array = response.optJSONArray("followList");
                        mzanList = new ArrayList<ZanList>();
                        for (int i = 0; i < array.length(); i++) {
                            ZanList zanList = new ZanList();
                            zanList.parse(array.optJSONObject(i));
                            mzanList.add(zanList);
                            mZanData.add(zanList);
                        }
                        // setNewData replaces the avatars, so refreshing after each like or unlike
                        // does not duplicate them. loadMoreEnd(true) marks the list as complete
                        // and hides the load-more footer, since paging through likers happens in
                        // PersonListActivity.
                        zanAdapter.setNewData(mzanList);
                        zanAdapter.loadMoreEnd(true);
                    } else {
                        Toast.makeText(DynamicDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });

    }

    private void getComment() {
        // Fetches one page of comments for the current value of page. Callers set page beforehand:
        // onLoadMoreRequested increments it, and submitComment and submitReply reset it to 1.
        RequestManager.getInstance(getApplicationContext()).getComment(dId, page, size, new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // totalPage sets the stopping point for onLoadMoreRequested; count feeds
                        // the comment counter in the header and the back-key result.
                        totalPage = response.optInt("totalPage");
                        count = response.optInt("count");
                        JSONArray array = response.optJSONArray("commentList");
                        commentList = new ArrayList<CommentList>();
                        for (int i = 0; i < array.length(); i++) {
                            CommentList comment = new CommentList();
                            comment.parse(array.optJSONObject(i));
                            commentList.add(comment);
                            mData.add(comment);
                        }
                        // Page 1 replaces the whole list and attaches headerView once, guarded by
                        // header; later pages append and clear the loading state. After a new
                        // comment, page is reset to 1, so the list is rebuilt while the header
                        // stays in place.
                        if (page == 1) {
                            if (!header) {
                                // Any header already present is removed before headerView is
                                // added, so the adapter ends up with exactly one header.
                                if (commentAdapter.getHeaderLayoutCount() != 0) {
                                    commentAdapter.removeAllHeaderView();
                                }
                                commentAdapter.addHeaderView(headerView);
                                header = true;
                            }
                            commentAdapter.setNewData(commentList);
                        } else {
                            commentAdapter.addData(commentList);
                            commentAdapter.loadMoreComplete();
                        }
                        // A count of 0 leaves the header label as the layout defined it.
                        if (count != 0) {
                            dynamicdetailCommentcount.setText("评论（" + count + "）");
                        }
                    } else {
                        // On a server refusal, page is rolled back so the next load-more retries
                        // the same page. Page 1 is never decremented below 1.
                        if (page > 1) {
                            page--;
                        }
                        commentAdapter.loadMoreFail();
                        Toast.makeText(DynamicDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                // 加载更多失败：退回页码，点击重试时再请求同一页
                if (page > 1) {
                    page--;
                    commentAdapter.loadMoreFail();
                }
                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    /**
     * Becomes true once headerView has been added to commentAdapter, so repeated page-1 loads do
     * not add the same view again.
     */
    private boolean header = false;

    /*
    * 重写返回键
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true and finishes with result code 1. Unlike
        // onBackPressed, this result includes the comment count.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("dId",dId);
            intent.putExtra("follow",follow);
            intent.putExtra("isfollow",isfollow);
            intent.putExtra("isfriend",isfriend);
            intent.putExtra("count",count);
            setResult(1, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the header views that getHeaderView registered with this
        // listener.
        switch (v.getId()) {
            case R.id.dynamicdetail_useravatar:
                Intent personIntent = new Intent(this, PersonalActivity.class);
                personIntent.putExtra("userId", userId);
                personIntent.putExtra("userName", username);
                personIntent.putExtra("face", face);
                startActivity(personIntent);
                break;
            case R.id.dynamicdetail_delete:
                // On a "0" reply the result carries dId and "delete"="success" under code 1, and
                // the screen closes. Any other message shows nothing.
                RequestManager.getInstance(getApplicationContext()).deleteDynamic(dId, new RequestCallBack<JSONObject>() {

                    @Override
                    public void onResult(JSONObject response) {
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0")) {
                                Toast.makeText(DynamicDetailActivity.this, "删除动态成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("dId", dId);
                                intent.putExtra("delete","success");
                                setResult(1, intent);
                                DynamicDetailActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                        startActivity(askLogin);
                    }
                });
                break;
            case R.id.dynamicdetail_content_video:
                Intent dynamicVideoIntent = new Intent(this, DynamicVideoActivity.class);
                // The video path is relative like the cover, so the player receives it with the
                // same server prefix.
                dynamicVideoIntent.putExtra("videourl", "http://203.0.113.10:8080/ChongWu/" + videoUrl);

                startActivity(dynamicVideoIntent);
                break;
            case R.id.dynamicdetail_zanmore:
                Intent personListIntent = new Intent(this, PersonListActivity.class);
                // "dynamiczan" tells PersonListActivity to list the likers of the post given by
                // dId.
                personListIntent.putExtra("loadInfo", "dynamiczan");
                personListIntent.putExtra("dId", dId);
                startActivity(personListIntent);
                break;
                case R.id.dynamicdetail_follow:
                    if (IsLogin == 1) {
                        // Sends the author's userId. The response's isfriend gives the new state,
                        // so the same button both follows and unfollows, and the label is set from
                        // the server's value rather than flipped locally.
                        RequestManager.getInstance(getApplicationContext()).follow(userId, new RequestCallBack<JSONObject>() {

                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        isfriend = response.optInt("isfriend");
                                        if (isfriend==0){
                                            dynamicdetailFollow.setText("关注");
                                            dynamicdetailFollow.setTextColor(getResources().getColor(R.color.colormain));
                                            Toast.makeText(DynamicDetailActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                                        }else {
                                            dynamicdetailFollow.setText("已关注");
                                            dynamicdetailFollow.setTextColor(getResources().getColor(R.color.bg_gray));
                                            Toast.makeText(DynamicDetailActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(DynamicDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(this, "仅登录用户可关注其他用户", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(this, LoginActivity.class);
                        startActivity(askLogin);
                    }

                break;
        }

    }

    /**
     * Handles the ButterKnife-bound bar views; the header views go through onClick instead.
     */
    @OnClick({R.id.dynamicdetail_iv_back, R.id.dynamicdetail_iv_report, R.id.dynamicdetail_commentll, R.id.dynamicdetail_zanstarll, R.id.dynamicdetail_sharell})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dynamicdetail_iv_back:
                // Returns the same extras as the back key, including count, before closing.
                Intent intent = new Intent();
                intent.putExtra("dId", dId);
                intent.putExtra("follow", follow);
                intent.putExtra("isfollow",isfollow);
                intent.putExtra("isfriend",isfriend);
                intent.putExtra("count", count);
                setResult(1, intent);
                finish();
                break;
            case R.id.dynamicdetail_iv_report:
                // Reporting only shows a confirmation dialog; no request is made here.
                EasyAlertDialogHelper.showOneButtonDiolag(DynamicDetailActivity.this, "提示",
                        "举报成功，我们会在核实后做出处理，感谢您的反馈！", "确定", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                break;
            case R.id.dynamicdetail_commentll:
                if (IsLogin == 1) {
                    showCommentPopWindow();
                } else {
                    Toast.makeText(DynamicDetailActivity.this, "仅登录用户可评论动态", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            case R.id.dynamicdetail_zanstarll:
                if (IsLogin == 1) {
                    // Sends the post id copied by initData. The response's isfollow gives the new
                    // like state; the count is adjusted locally by one (for example 5 becomes 6 on
                    // a like) and the avatars are reloaded through getZanList.
                    RequestManager.getInstance(getApplicationContext()).zan(id, new RequestCallBack<JSONObject>() {

                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                String msg = response.optString("msg");
                                if (msg.equals("0")) {

                                    isfollow = response.optInt("isfollow");
                                    if (isfollow == 0) {
                                        dynamicdetailZanstar.setSelected(false);
                                        follow = follow - 1;
                                        dynamicdetailZannum.setText("" + follow);
                                        Toast.makeText(DynamicDetailActivity.this, "取消点赞", Toast.LENGTH_SHORT).show();
                                        getZanList();
                                    } else {
                                        dynamicdetailZanstar.setSelected(true);
                                        follow = follow + 1;
                                        dynamicdetailZannum.setText("" + follow);
                                        Toast.makeText(DynamicDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                                        getZanList();
                                    }
                                } else {
                                    Toast.makeText(DynamicDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onReLogin() {
                            Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                } else {
                    Toast.makeText(DynamicDetailActivity.this, "仅登录用户可点赞其他动态", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            case R.id.dynamicdetail_sharell:
                // Shares whatever dynamicList currently holds, so its fields depend on
                // getDynamicInfo having returned.
                showShare(dynamicList);
                break;
        }
    }


    private void showCommentPopWindow() {
        //初始化
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_comment, null);
        // A focusable popup lets the EditText take the soft keyboard. The background drawable lets
        // outside touches dismiss it, which older platform versions require.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Returning false means the interceptor never consumes a touch, so events reach the
        // popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        final EditText comment = (EditText) contentView.findViewById(R.id.comment_content);
        contentView.findViewById(R.id.comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the text as entered, even when empty, and dismisses at once without
                // waiting for the request.
                String commentContent = comment.getText().toString();
                submitComment(commentContent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        // A fresh, unattached copy of the activity layout serves as the parent for showAtLocation.
        // The popup sits at the bottom with zero offsets, and SOFT_INPUT_ADJUST_RESIZE keeps it
        // above the keyboard.
        View rootview = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.activity_dynamic_detail, null);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    private void showReplyPopWindow() {
        //初始化
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_reply, null);
        // Same popup setup as the comment window, using the reply layout. Its submit relies on cId
        // and rId having been set by the reply tap.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        final EditText reply = (EditText) contentView.findViewById(R.id.reply_content);
        contentView.findViewById(R.id.reply_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the text as entered and dismisses immediately, just as the comment popup
                // does.
                String replyContent = reply.getText().toString();
                submitReply(replyContent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        View rootview = LayoutInflater.from(DynamicDetailActivity.this).inflate(R.layout.activity_dynamic_detail, null);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    private void submitComment(String commentContent) {
        // Passes 0 in the second argument, while submitReply uses the longer overload with cId,
        // rId and 1. On "0", page is reset to 1 and comments are refetched so the new comment
        // appears in the rebuilt first page. Other messages show nothing.
        RequestManager.getInstance(getApplicationContext()).dynamicComment(dId, 0, commentContent, new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        page = 1;
                        getComment();
                        Toast.makeText(DynamicDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    private void submitReply(String replyContent) {
        // Sends the reply against the comment stored in cId and rId. On success it rebuilds the
        // first comments page the same way submitComment does.
        RequestManager.getInstance(getApplicationContext()).dynamicComment(dId, cId, rId, 1, replyContent, new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {

                        page = 1;
                        getComment();
                        Toast.makeText(DynamicDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(DynamicDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(DynamicDetailActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {

        // Waits 2000 ms before deciding. If page has reached totalPage the adapter shows its end
        // state; otherwise page advances and the next page is fetched. For example, totalPage 3
        // with page 2 fetches page 3, and the next trigger ends. If that fetch fails, getComment
        // rolls page back so a retry asks for page 3 again.
        dynamicdetailCommentrecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    commentAdapter.loadMoreEnd();
                } else {
                    page++;
                    getComment();
                }
            }
        }, 2000);
    }

    /**
     * The comment ids sent by submitReply; both hold the id of the comment whose reply button was
     * tapped last.
     */
    private int cId;
    private int rId;

    private void showShare(DynamicList dynamic) {
        // Builds the share sheet with the app title and post text. The callback below replaces the
        // parameters per platform once the user picks one.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("世界萌宠");
        oks.setText(dynamic.getContent());
        // Link to the web detail page for this post, built from the post id.
        String url = "http://share.example:8080/ChongWu/user/toDetail?dId=" + dynamic.getId();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Weibo the link field is cleared and the link is appended to the text
                // instead. The image is the first post image, but a video cover, when present,
                // overrides it.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    if (dynamic.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamic.getImgList().get(0).getImgurl());
                    }
                    if (!dynamic.getVideoimg().equals("") && !dynamic.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamic.getVideoimg());
                    }
                    paramsToShare.setText(dynamic.getContent() + url);
                }
                // WeChat gets a web-page card linking to the detail page. The image is the first
                // post image, otherwise the video cover, otherwise the bundled logo decoded as a
                // bitmap.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    if (dynamic.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamic.getImgList().get(0).getImgurl());
                    } else if (!dynamic.getVideoimg().equals("") && !dynamic.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamic.getVideoimg());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamic.getContent());
                }
                // Moments uses the same card and image order as WeChat, but first clears the image
                // URL so only the chosen source applies.
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl("");
                    if (dynamic.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamic.getImgList().get(0).getImgurl());
                    } else if (!dynamic.getVideoimg().equals("") && !dynamic.getVideoimg().equals("null")) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamic.getVideoimg());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(dynamic.getContent());
                }
            }
        });
        // Opens the share sheet; the callback above runs only after a platform is chosen.
        oks.show(this);
    }


}
