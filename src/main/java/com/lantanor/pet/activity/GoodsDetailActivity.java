/*
 * Shows one goods listing, chosen by the "goodsId" intent extra. The page has the poster, price,
 * text and photo grid, a strip of avatars of users who collected the goods, and a paged comment
 * list, all fetched through RequestManager. onCreate inflates a header view that holds the goods
 * widgets, the collect strip and the comment count, and then fires the goods, collect-list and
 * comment requests; the comment adapter shows that header above the comments once the first
 * comment page arrives. Commenting, collecting and chatting run only while the login flag read in
 * onResume is 1; otherwise they open LoginActivity. The back button, back press and a successful
 * delete all return goodsId with result code 1 so the caller can update its own copy.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.DetailAvaterAdapter;
import com.lantanor.pet.adapter.DetailCommentAdapter;
import com.lantanor.pet.adapter.GoodsContentImgAdapter;
import com.lantanor.pet.model.CommentList;
import com.lantanor.pet.model.GoodsList;
import com.lantanor.pet.model.ZanList;
import com.lantanor.pet.util.TranslateTypeUtil;
import com.lantanor.pet.view.ImageGridView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views in the activity layout are bound by ButterKnife and handled in onViewClicked. Views in the
 * separately inflated header are looked up in getHeaderView and handled in onClick. Comment paging
 * arrives through onLoadMoreRequested.
 */
public class GoodsDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {


    @BindView(R.id.goodsdetail_iv_back)
    ImageView goodsdetailIvBack;
    @BindView(R.id.goodsdetail_share)
    ImageView goodsdetailShare;

    @BindView(R.id.goodsdetail_chatll)
    LinearLayout goodsdetailChatll;
    @BindView(R.id.goodsdetail_collectstarll)
    LinearLayout goodsdetailCollectstarll;
    @BindView(R.id.goodsdetail_commentll)
    LinearLayout goodsdetailCommentll;
    /**
     * Its selected state mirrors isfollow: selected for 1, unselected for 0.
     */
    @BindView(R.id.goodsdetail_collectstar)
    ImageView goodsdetailCollectstar;
    //---------------------------------Header------------------------------------------------
    View headerView;
    /**
     * These header fields are assigned only by getHeaderView, not by ButterKnife, so they stay
     * null until onCreate has called it.
     */
    ImageView goodsdetailUseravatar;
    TextView goodsdetailUsernickname;
    ImageView goodsdetailUserauth;
    TextView goodsdetailCreatetime;
    TextView goodsdetailPrice;
    ImageView goodsdetailDelete;
    TextView goodsdetailText;
    ImageGridView goodsdetailImage;
    LinearLayout goodsdetailContent;
    LinearLayout goodsdetailCollectll;
    //收藏人列表
    RecyclerView goodsdetailCollectrecy;
    //收藏数量
    TextView goodsdetailCollectnum;
    //查看更多
    LinearLayout goodsdetailCollectmore;
    //留言
    TextView goodsdetailCommentcount;
    /**
     * Becomes true once headerView has been added to commentAdapter, so later page-1 reloads
     * (after posting a comment or reply) don't add the header a second time.
     */
    private boolean header = false;
    //----------------------------------Header----------------------------------------------
    @BindView(R.id.goodsdetail_commentrecy)
    RecyclerView goodsdetailCommentrecy;
    /**
     * Read when the activity object is created and compared in setData with the poster's id to
     * decide whether this user owns the goods.
     */
    private int UserId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id");
    private int goodsId;
    /**
     * 1 means logged in. It is re-read in every onResume, so coming back from LoginActivity
     * updates it before the next tap.
     */
    private int IsLogin;
    /**
     * 1-based index of the last comment page requested. onLoadMoreRequested raises it, and a
     * successful comment or reply resets it to 1.
     */
    private int page = 1;
    /**
     * Used both as the comment request's page size and as the adapter's load-more preload count.
     */
    private int size = 10;
    /**
     * Taken from the latest comment response; onLoadMoreRequested stops paging once page reaches
     * it.
     */
    private int totalPage;
    private int commentcount;
    /**
     * 0 or 1. It comes first from the goods info, then from each collect toggle response, and is
     * returned to the caller on exit.
     */
    private int isfollow;
    /**
     * Both cId and rId are set to the id of the comment whose reply button was tapped, and
     * submitReply sends them.
     */
    private int cId;
    private int rId;
    private GoodsList goodsList = new GoodsList();
    /**
     * Holds the photo beans parsed from the goods response; ImgUrl holds their paths in the same
     * order for the full-screen viewer.
     */
    private List<GoodsList.ImgListBean> ImgList = new ArrayList<>();
    private List<String> ImgUrl = new ArrayList<>();
    private DetailAvaterAdapter zanAdapter;
    /**
     * mzanList is rebuilt on each collect-list response and handed to the adapter, while mZanData
     * keeps adding entries across responses.
     */
    private List<ZanList> mzanList;
    private List<ZanList> mZanData = new ArrayList<>();
    /**
     * commentList holds only the latest page, which is passed to the adapter; mData keeps adding
     * entries from every page and every reload.
     */
    private List<CommentList> commentList;
    private List<CommentList> mData = new ArrayList<>();
    private DetailCommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Binding must come first because getHeaderView reads goodsdetailCommentrecy.getParent().
        ButterKnife.bind(this);
        //Header
        headerView = getHeaderView();
        // Defaults to 0 when the extra is absent; the requests are still sent with that id.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        //收藏商品头像
        goodsdetailCollectrecy.setHasFixedSize(true);
        // goodsdetailCollectrecy is assigned inside getHeaderView, so this setup only works after
        // the call above.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        goodsdetailCollectrecy.setLayoutManager(linearLayoutManager1);
        //留言内容
        goodsdetailCommentrecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        goodsdetailCommentrecy.setLayoutManager(linearLayoutManager2);
        // Keeps the comment list from taking part in nested scrolling with its parent views.
        goodsdetailCommentrecy.setNestedScrollingEnabled(false);

        // The collect and comment callbacks use zanAdapter and commentAdapter, which the
        // init...Adapter calls below assign. This order relies on those responses arriving after
        // the adapters exist.
        initGoodsInfo();
        initCollectList();
        initCollectAdapter();
        initCommentList();
        initCommentAdapter();
    }

    private View getHeaderView() {
        // The comment list's parent is passed so the header gets proper layout params; it is not
        // attached here but later, as the comment adapter's header.
        View view = getLayoutInflater().inflate(R.layout.header_goodsdetail, (ViewGroup) goodsdetailCommentrecy.getParent(), false);
        goodsdetailUseravatar = (ImageView) view.findViewById(R.id.goodsdetail_useravatar);
        // The avatar, delete and "more" listeners point to this activity, so their taps land in
        // onClick.
        goodsdetailUseravatar.setOnClickListener(this);
        goodsdetailUsernickname = (TextView) view.findViewById(R.id.goodsdetail_usernickname);
        goodsdetailUserauth = (ImageView) view.findViewById(R.id.goodsdetail_userauth);
        goodsdetailPrice = (TextView) view.findViewById(R.id.goodsdetail_price);
        goodsdetailDelete = (ImageView) view.findViewById(R.id.goodsdetail_delete);
        goodsdetailDelete.setOnClickListener(this);
        goodsdetailCreatetime = (TextView) view.findViewById(R.id.goodsdetail_createtime);
        goodsdetailText = (TextView) view.findViewById(R.id.goodsdetail_text);
        goodsdetailImage = (ImageGridView) view.findViewById(R.id.goodsdetail_image);
        goodsdetailContent = (LinearLayout) view.findViewById(R.id.goodsdetail_content);

        goodsdetailCollectrecy = (RecyclerView) view.findViewById(R.id.goodsdetail_collectrecy);
        goodsdetailCollectnum = (TextView) view.findViewById(R.id.goodsdetail_collectnum);
        goodsdetailCollectmore = (LinearLayout) view.findViewById(R.id.goodsdetail_collectmore);
        goodsdetailCollectmore.setOnClickListener(this);
        goodsdetailCollectll = (LinearLayout) view.findViewById(R.id.goodsdetail_collectll);
        goodsdetailCommentcount = (TextView) view.findViewById(R.id.goodsdetail_commentcount);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登陆检查
        IsLogin = SharedPreferenceUtil.getSharedIntData(this, "sp_user_logined");
    }

    //-----------------------------------商品详情--------------------------------------------
    private void initGoodsInfo() {
        // Fetches the goods record. On success it fills goodsList and ImgList and then calls
        // setData.
        RequestManager.getInstance(getApplicationContext()).getGoodInfo(goodsId, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // A msg of "0" means success; any other msg text is shown as a toast.
                    if (msg.equals("0")) {
                        // parse fills the scalar fields; the photo array is read separately below
                        // into ImgListBean objects and attached with setImgList.
                        goodsList.parse(response.optJSONObject("goods"));

                        JSONObject jsonObject = response.optJSONObject("goods");
                        if (jsonObject != null) {
                            JSONArray array = jsonObject.optJSONArray("imgList");
                            // setData runs only when the response carries an imgList array.
                            // Without it the header keeps its layout defaults and isfollow stays
                            // 0.
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    GoodsList.ImgListBean img = new GoodsList.ImgListBean();
                                    img.parse(array.optJSONObject(i));
                                    ImgList.add(img);
                                }
                                goodsList.setImgList(ImgList);
                                setData();
                            }
                        }
                    } else {
                        Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            //重新登录
            @Override
            public void onReLogin() {
                Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    private void setData() {
        // When the viewer is the poster, the chat entry is hidden and the delete icon is shown;
        // for other viewers both keep their layout visibility.
        if (UserId == goodsList.getUserId()) {
            goodsdetailChatll.setVisibility(View.GONE);
            goodsdetailDelete.setVisibility(View.VISIBLE);
        }
        //收藏：
        isfollow = goodsList.getIsfollow();
        //发布者头像
        Glide.with(getApplicationContext())
                .load(goodsList.getFace())
                .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into(goodsdetailUseravatar);
        //发布者名称
        goodsdetailUsernickname.setText(goodsList.getUserName());
        //发布时间
        goodsdetailCreatetime.setText(goodsList.getCreateTime());
        //发布者认证状态
        if (goodsList.getRenZheng().equals("") || goodsList.getRenZheng().equals("null")) {
            // The badge is hidden when the verification field is empty or holds the literal text
            // "null"; any other value shows it.
            goodsdetailUserauth.setVisibility(View.GONE);
        } else {
            goodsdetailUserauth.setVisibility(View.VISIBLE);
        }
        //价格
        // Rounded to the 15 digits a double holds and stripped of trailing zeros, so 12.9 shows as
        // 12.9 and not as its exact binary value. toPlainString never uses exponent notation, so a
        // price stored as 1E+7 shows as 10000000 rather than 1E+7.
        BigDecimal bd = new BigDecimal(goodsList.getPrice()).round(new MathContext(15)).stripTrailingZeros();
        String pricestr = bd.toPlainString();
        // The currency sign is prefixed to the plain price string, e.g. "￥12.9".
        goodsdetailPrice.setText("￥" + pricestr);
        //描述
        if (goodsList.getContent().length() != 0) {
            goodsdetailText.setText(goodsList.getContent());
        } else {
            // With no description the text view is removed from the layout instead of showing as a
            // blank line.
            goodsdetailText.setVisibility(View.GONE);
        }
        //照片GRIlLVIEW适配
        if (ImgList == null || ImgList.size() < 1) {
            // With no photos the grid is hidden entirely.
            goodsdetailImage.setVisibility(View.GONE);
        } else {
            goodsdetailImage.setVisibility(View.VISIBLE);
            //图片位置
            if (ImgList.size() == 1) {
                // Column count follows photo count: 1 photo gives one column, 2 give two, and 4
                // give three columns over two rows (3 + 1).
                goodsdetailImage.setNumColumns(1);
            } else if (ImgList.size() == 2) {
                goodsdetailImage.setNumColumns(2);
            } else {
                goodsdetailImage.setNumColumns(3);
            }
            for (int i = 0; i < ImgList.size(); i++) {
                // Copies each photo path into ImgUrl, the list handed to the full-screen viewer.
                ImgUrl.add(ImgList.get(i).getImgurl());
            }
            goodsdetailImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(GoodsDetailActivity.this, ViewPagerActivity.class);
                    intent.putExtra("position", position);
                    // The tapped grid position indexes ImgUrl directly because both come from
                    // ImgList in the same order. The cast holds because ImgUrl was created as an
                    // ArrayList.
                    intent.putStringArrayListExtra("imgurl", (ArrayList<String>) ImgUrl);
                    startActivity(intent);
                }
            });
            GoodsContentImgAdapter imgAdapter = new GoodsContentImgAdapter(GoodsDetailActivity.this, goodsList.getImgList());
            goodsdetailImage.setAdapter(imgAdapter);
        }
        //收藏数量
        goodsdetailCollectnum.setText(goodsList.getFollow() + "");
        // Only 0 and 1 change the star; any other value leaves its current state.
        if (isfollow == 0) {
            goodsdetailCollectstar.setSelected(false);
        }
        if (isfollow == 1) {
            goodsdetailCollectstar.setSelected(true);
        }
    }

    //-------------------------------------收藏----------------------------------------------
    private void initCollectAdapter() {
        // Starts empty; initCollectList's callback supplies the data.
        zanAdapter = new DetailAvaterAdapter(new ArrayList<>());
        zanAdapter.openLoadAnimation();
        zanAdapter.setAutoLoadMoreSize(10);

        // A tap on an avatar child opens that collector's profile with their id, name and face.
        goodsdetailCollectrecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ZanList zanList = (ZanList) adapter.getData().get(position);
                //查看收藏者个人信息
                if (view.getId() == R.id.content_item_avater) {
                    Intent personIntent = new Intent(GoodsDetailActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", zanList.getUserId());
                    personIntent.putExtra("userName", zanList.getUserName());
                    personIntent.putExtra("face", zanList.getFace());
                    startActivity(personIntent);
                }
            }
        });
        goodsdetailCollectrecy.setAdapter(zanAdapter);
    }

    private void initCollectList() {
        // Asks for page 1 with 10 entries only; the full list is reached through the "more" link
        // handled in onClick.
        RequestManager.getInstance(getApplicationContext()).getGoodFollowList(goodsId, 1, 10, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray array = response.optJSONArray("followList");
                        ZanList zanList;
                        mzanList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            zanList = new ZanList();
                            zanList.parse(array.optJSONObject(i));
                            mzanList.add(zanList);
                            mZanData.add(zanList);
                        }
                        // setNewData replaces the strip, so repeating the request after a collect
                        // toggle doesn't duplicate avatars.
                        zanAdapter.setNewData(mzanList);
                        // Marks the strip as finished without showing an end footer, since this
                        // list never pages.
                        zanAdapter.loadMoreEnd(true);
                    } else {
                        Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            //重新登录
            @Override
            public void onReLogin() {
                Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //-----------------------------------评论------------------------------------------------
    private void initCommentAdapter() {
        // Starts empty; initCommentList's callback adds the header and the pages.
        commentAdapter = new DetailCommentAdapter(new ArrayList<>());
        commentAdapter.openLoadAnimation();
        //预加载数量
        commentAdapter.setAutoLoadMoreSize(size);

        //item 点击事件
        goodsdetailCommentrecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentList comment = (CommentList) adapter.getData().get(position);
                //查看留言者个人信息
                if (view.getId() == R.id.item_comment_useravatar) {
                    Intent personIntent = new Intent(GoodsDetailActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", comment.getUserId());
                    personIntent.putExtra("userName", comment.getUserName());
                    personIntent.putExtra("face", comment.getFace());
                    startActivity(personIntent);
                }
                //翻译
                if (view.getId() == R.id.item_comment_translate) {
                    String query = comment.getComment();
                    // Empty text and the literal "null" get a toast instead of a request.
                    if (query == null || query.equals("") || query.equals("null")) {
                        Toast.makeText(GoodsDetailActivity.this, "无可翻译内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // TranslateTypeUtil picks the translation direction from the comment text
                        // itself.
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(getApplicationContext()).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        // The translation is shown in a one-button dialog whose
                                        // click listener does nothing further.
                                        EasyAlertDialogHelper.showOneButtonDiolag(GoodsDetailActivity.this, "翻译结果", response.optString("result"), "确定", true, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                    } else {
                                        Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    }
                }
                //回复
                if (view.getId() == R.id.item_comment_reply) {
                    // Stores the target comment id for submitReply before the reply popup opens.
                    cId = comment.getId();
                    rId = comment.getId();
                    showReplyPopWindow();
                }
            }
        });
        // Connects the adapter's load-more trigger to onLoadMoreRequested for this list.
        commentAdapter.setOnLoadMoreListener(this, goodsdetailCommentrecy);
        goodsdetailCommentrecy.setAdapter(commentAdapter);
    }

    private void initCommentList() {
        // Fetches the page held in page; the callback branches on that same field to replace or
        // append.
        RequestManager.getInstance(getApplicationContext()).getGoodCommentList(goodsId, page, size, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // totalPage bounds paging, and count drives the "留言（n）" label.
                        totalPage = response.optInt("totalPage");
                        commentcount = response.optInt("count");
                        // With a count of 0 the label keeps whatever text it already has.
                        if (commentcount != 0) {
                            goodsdetailCommentcount.setText("留言（" + commentcount + "）");
                        }
                        JSONArray array = response.optJSONArray("commentList");
                        if (array != null) {
                            commentList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                CommentList comment = new CommentList();
                                comment.parse(array.optJSONObject(i));
                                commentList.add(comment);
                                mData.add(comment);
                            }
                            // Page 1 replaces the adapter data, so a reload after posting drops
                            // any later pages already shown. Other pages are appended and the
                            // load-more state is cleared.
                            if (page == 1) {
                                if (!header) {
                                    // Any existing header is removed first so the adapter only
                                    // ever holds this one header.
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
                        }
                    } else {
                        // Tells the adapter this load failed, so its footer offers another try.
                        commentAdapter.loadMoreFail();
                        Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            //重新登录
            @Override
            public void onReLogin() {
                Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });

    }

    //------------------------------------评论------------------------------------------------
    //点击商品留言POPWINDOW
    private void showCommentPopWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.popwindow_comment, null);
        // Passing true makes the window focusable, so the EditText inside can take the keyboard.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touch enabled, a touch outside the
        // window can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Returning false lets every touch go on to the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        final EditText comment = (EditText) contentView.findViewById(R.id.comment_content);
        TextView submit = (TextView) contentView.findViewById(R.id.comment_submit);
        // The submit label is set in code to "留言".
        submit.setText("留言");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, and the popup closes at once without waiting
                // for the response.
                String commentContent = comment.getText().toString();
                submitComment(commentContent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail, null);
        //控制键盘是否覆盖PopuWindow
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Gravity.BOTTOM with zero offsets puts the window along the bottom edge of the screen.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    //点击留言中“回复”的弹窗
    private void showReplyPopWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Same window setup as showCommentPopWindow, but with the reply layout; the submit view is
        // used as a plain View.
        View contentView = layoutInflater.inflate(R.layout.popwindow_reply, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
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
        View submit = contentView.findViewById(R.id.reply_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = reply.getText().toString();
                // submitReply reads cId and rId, which the reply tap set before this popup opened.
                submitReply(replyContent);
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_detail, null);
        //控制键盘是否覆盖PopuWindow
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    //发送留言
    private void submitComment(final String commentContent) {
        // The plain comment call passes 0 and the text; submitReply uses the longer overload with
        // cId, rId and 1.
        RequestManager.getInstance(getApplicationContext()).goodsComment(goodsId, 0, commentContent, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // Going back to page 1 and reloading replaces the list with the newest
                        // page. The header flag stops the header from being added again.
                        page = 1;
                        initCommentList();
                        Toast.makeText(GoodsDetailActivity.this, "留言成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            //重新登录
            @Override
            public void onReLogin() {
                Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //回复
    private void submitReply(final String replyContent) {
        // Sends a reply tied to the tapped comment's id, given as both cId and rId.
        RequestManager.getInstance(getApplicationContext()).goodsComment(goodsId, cId, rId, 1, replyContent, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        page = 1;
                        initCommentList();
                        Toast.makeText(GoodsDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            //重新登录
            @Override
            public void onReLogin() {
                Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the goods id, the follow count after any local toggles, and the current
        // isfollow, so the caller can update its row.
        Intent intent = new Intent();
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("follow", goodsList.getFollow());
        intent.putExtra("isfollow", isfollow);
        //setResult()需写在super.onBackPressed()之前
        setResult(1, intent);
        super.onBackPressed();
    }

    @OnClick({R.id.goodsdetail_iv_back, R.id.goodsdetail_share, R.id.goodsdetail_chatll, R.id.goodsdetail_commentll, R.id.goodsdetail_collectstarll})
    public void onViewClicked(View view) {
        // Handles the ButterKnife-bound toolbar and bottom-bar views; the header views go to
        // onClick.
        switch (view.getId()) {
            //退出当前页
            case R.id.goodsdetail_iv_back:
                // Builds the same result as onBackPressed and then closes the page directly.
                Intent intent = new Intent();
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("follow", goodsList.getFollow());
                intent.putExtra("isfollow", isfollow);
                setResult(1, intent);
                finish();
                break;
            //分享
            case R.id.goodsdetail_share:
                showShare(goodsList);
                break;
            //留言
            case R.id.goodsdetail_commentll:
                // Commenting needs IsLogin == 1; otherwise the user gets a toast and
                // LoginActivity.
                if (IsLogin == 1) {
                    showCommentPopWindow();
                } else {
                    Toast.makeText(this, "仅登录用户可商品留言", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            //收藏
            case R.id.goodsdetail_collectstarll:
                if (IsLogin == 1) {
                    // Toggles collection on the server, which answers with the new isfollow.
                    RequestManager.getInstance(GoodsDetailActivity.this).goodFollow(goodsList.getId(), new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                String msg = response.optString("msg");
                                if (msg.equals("0")) {
                                    // The local count moves with the new state: a count of 5
                                    // becomes 6 when isfollow comes back 1, and 4 when it comes
                                    // back 0.
                                    isfollow = response.optInt("isfollow");
                                    if (isfollow == 0) {
                                        goodsList.setFollow(goodsList.getFollow() - 1);
                                        goodsdetailCollectstar.setSelected(false);
                                        Toast.makeText(GoodsDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                    }
                                    if (isfollow == 1) {
                                        goodsList.setFollow(goodsList.getFollow() + 1);
                                        goodsdetailCollectstar.setSelected(true);
                                        Toast.makeText(GoodsDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                    }
                                    goodsList.setIsfollow(isfollow);
                                    goodsdetailCollectnum.setText(goodsList.getFollow() + "");
                                    // Reloads the avatar strip so the current user's avatar
                                    // appears or disappears.
                                    initCollectList();
                                } else {
                                    Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        //重新登录
                        @Override
                        public void onReLogin() {
                            Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                } else {
                    Toast.makeText(this, "仅登录用户可收藏商品", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
            //通信
            case R.id.goodsdetail_chatll:
                // Chat opens a one-to-one NIM session with the poster's accid, and only for
                // logged-in users.
                if (IsLogin == 1) {
                    //商家
                    NimUIKit.startP2PSession(GoodsDetailActivity.this, goodsList.getAccid());
                } else {
                    Toast.makeText(this, "仅登录用户可使用通信模块", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(this, LoginActivity.class);
                    startActivity(askLogin);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the header views that getHeaderView wired to this listener.
        switch (v.getId()) {
            case R.id.goodsdetail_useravatar:
                Intent personIntent = new Intent(GoodsDetailActivity.this, PersonalActivity.class);
                personIntent.putExtra("userId", goodsList.getUserId());
                personIntent.putExtra("userName", goodsList.getUserName());
                personIntent.putExtra("face", goodsList.getFace());
                startActivity(personIntent);
                break;
            //删除商品
            case R.id.goodsdetail_delete:
                // Only owners can reach this case, because setData shows the delete icon only when
                // the viewer posted the goods.
                RequestManager.getInstance(getApplicationContext()).deleteGoods(goodsList.getId(), new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        if (response != null) {
                            String requestFlag = response.optString("msg");
                            if (requestFlag.equals("0")) {
                                Toast.makeText(GoodsDetailActivity.this, "删除商品成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("goodsId", goodsId);
                                // The "delete" extra set to "success" tells the caller to drop
                                // this goods id instead of updating it.
                                intent.putExtra("delete", "success");
                                setResult(1, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(GoodsDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
                break;
            //查看商品收藏列表
            case R.id.goodsdetail_collectmore:
                // Opens the full collector list, using "goodsCollect" as the load mode and the
                // goods id.
                Intent personListIntent = new Intent(this, PersonListActivity.class);
                personListIntent.putExtra("loadInfo", "goodsCollect");
                personListIntent.putExtra("goodsId", goodsId);
                startActivity(personListIntent);
                break;
        }
    }

    //评论列表加载更多
    @Override
    public void onLoadMoreRequested() {
        // Waits 2 seconds, then either ends paging or fetches the next page.
        goodsdetailCommentrecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With totalPage 3: page 1 is loaded first, the next two triggers fetch pages 2
                // and 3, and the fourth finds 3 >= 3 and ends. With totalPage 0 the first trigger
                // ends it.
                if (page >= totalPage) {
                    commentAdapter.loadMoreEnd();
                } else {
                    page++;
                    initCommentList();
                }
            }
        }, 2000);
    }

    //分享
    private void showShare(final GoodsList goodsList) {
        // Builds a share sheet with a common title and the goods text, then adjusts each
        // platform's parameters in the callback.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("世界萌宠");
        //分享文本
        oks.setText(goodsList.getContent());

        // The share page address carries the goods id as the gId query value.
        final String url = "http://share.example:8080/app/user/toSdetail?gId=" + goodsList.getId();
        //点设置分享属性
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For Weibo the URL field is cleared and the address is appended to the text
                // instead; the first photo, if any, becomes the image.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    if (goodsList.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/app/" + goodsList.getImgList().get(0).getImgurl());
                    }
                    paramsToShare.setText(goodsList.getContent() + url);
                }
                // WeChat gets a webpage card with title, address and text. Its image is the first
                // photo, or the bundled logo bitmap when there are no photos.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    if (goodsList.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/app/" + goodsList.getImgList().get(0).getImgurl());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(goodsList.getContent());
                }

                // Moments gets the same webpage card. The image URL is cleared first and set again
                // only when a photo exists; otherwise the logo bitmap is used.
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    paramsToShare.setImageUrl("");
                    if (goodsList.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/app/" + goodsList.getImgList().get(0).getImgurl());
                    } else {
                        Bitmap imageData = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(imageData);
                    }
                    paramsToShare.setText(goodsList.getContent());
                }
            }
        });
        // 启动分享GUI
        oks.show(this);
    }
}
