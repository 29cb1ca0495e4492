/*
 * Shows one comment, either on a dynamic post or on goods depending on the "type" extra, above a
 * paged list of its replies. From here the user can translate the comment or a reply, open the
 * poster's profile, jump to the commented item, or post a reply. onCreate reads the comment id and
 * type, sets up the RecyclerView and ReplyAdapter, and then calls initData for page 1; that
 * response also carries the comment header, which setCommentData shows. Load-more advances the
 * shared page counter and calls initData again, and failures step it back. A successful reply from
 * the bottom popup resets page to 1 and reloads everything.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.ReplyAdapter;
import com.lantanor.pet.model.CommentList;
import com.lantanor.pet.model.ReplyList;
import com.lantanor.pet.util.TranslateTypeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.commentdetail_iv_back)
    ImageView commentdetailIvBack;
    @BindView(R.id.commentdetail_dynamic)
    TextView commentdetailDynamic;
    @BindView(R.id.commentdetail_reply)
    ImageView commentdetailReply;
    @BindView(R.id.commentdetail_useravatar)
    ImageView commentdetailUseravatar;
    @BindView(R.id.commentdetail_userauth)
    ImageView commentdetailUserauth;
    @BindView(R.id.commentdetail_username)
    TextView commentdetailUsername;
    @BindView(R.id.commentdetail_createtime)
    TextView commentdetailCreatetime;
    @BindView(R.id.commentdetail_translate)
    ImageView commentdetailTranslate;
    @BindView(R.id.commentdetail_content)
    TextView commentdetailContent;
    @BindView(R.id.commentdetail_replylist)
    RecyclerView commentdetailReplylist;

    /**
     * Id of the comment whose replies are listed, read from the "cId" extra; it is 0 when the
     * extra is absent.
     */
    private int cId;
    /**
     * Set from the comment only when type is "dynamic". Both the header jump and dynamic reply
     * posting read it, and it stays 0 until page 1 has loaded.
     */
    private int dId;
    /**
     * Set from the comment only for the goods type. The goods header jump and goods reply posting
     * read it.
     */
    private int goodsId;
    /**
     * Null until a page-1 response succeeds; onViewClicked checks it before handling the taps that
     * read it.
     */
    private CommentList comment;
    /**
     * The caller must supply the "type" extra, because type.equals is called with no null check.
     * Any value other than "dynamic" takes the goods branch everywhere.
     */
    private String type;
    /**
     * Set just before the reply popup opens, from the tapped reply or from the header comment;
     * submitGoodsReply resets it to 0.
     */
    private int rId;
    /**
     * Comment id for the next reply: the tapped reply's getCId, or the header comment's getId.
     */
    private int crId;
    /**
     * 1-based page to request next. initData, onLoadMoreRequested and both reply-submit callbacks
     * share it.
     */
    private int page = 1;
    /**
     * Replies requested per page; the same value is also passed to the adapter's
     * setAutoLoadMoreSize.
     */
    private int size = 10;
    /**
     * Taken from the last successful response. It is 0 before any response, so a load-more request
     * at that point ends loading, because 1 >= 0.
     */
    private int totalPage;
    /**
     * Rebuilt on every response and holds only the page just received; the full list of rows lives
     * in the adapter.
     */
    private List<ReplyList> replyList = new ArrayList<>();
    private ReplyAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        cId = intent.getIntExtra("cId", 0);
        type = intent.getStringExtra("type");
        commentdetailReplylist.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        commentdetailReplylist.setLayoutManager(linearLayoutManager);
        // initAdapter must run before initData, because the response callbacks call methods on
        // replyAdapter.
        initAdapter();
        initData();
    }

    /**
     * Fills the header views from comment, which is parsed from a page-1 response just before this
     * call. It also records dId or goodsId according to type, for later use by the header jump and
     * by reply posting.
     */
    private void setCommentData() {
        if (type.equals("dynamic")) {
            dId = comment.getDId();
            commentdetailDynamic.setText("动态");
        } else {
            goodsId = comment.getGoodsId();
            commentdetailDynamic.setText("商品");
        }

        Glide.with(getApplicationContext())
                .load(comment.getFace())
                .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into(commentdetailUseravatar);
        commentdetailUsername.setText(comment.getUserName());
        // The auth badge shows only when getRenZheng is neither empty nor the literal text "null".
        if (comment.getRenZheng().equals("") || comment.getRenZheng().equals("null")) {
            commentdetailUserauth.setVisibility(View.GONE);
        } else {
            commentdetailUserauth.setVisibility(View.VISIBLE);
        }
        commentdetailCreatetime.setText(comment.getCreateTime());
        commentdetailContent.setText(comment.getComment());
    }


    private void initAdapter() {
        // Starts empty; rows arrive later through setNewData for page 1 and addData for later
        // pages.
        replyAdapter = new ReplyAdapter(new ArrayList<ReplyList>());
        replyAdapter.openLoadAnimation();
        replyAdapter.setAutoLoadMoreSize(size);
        // One touch listener on the list handles child clicks inside every reply row, and the
        // clicked view's id decides the action.
        commentdetailReplylist.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's full data, so the reply can come from any loaded
                // page, not just the one in the replyList field.
                ReplyList reply = (ReplyList) adapter.getData().get(position);
                if (view.getId() == R.id.item_reply_useravatar) {
                    // 跳转到个人相关界面
                    Intent personIntent = new Intent(CommentDetailActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", reply.getUserId());
                    personIntent.putExtra("userName", reply.getUserName());
                    personIntent.putExtra("face", reply.getFace());
                    startActivity(personIntent);
                }
                if (view.getId() == R.id.item_reply_translate) {
                    String query = reply.getComment();
                    // Text that is null, empty or the literal "null" is not sent; a toast reports
                    // that there is nothing to translate.
                    if (query != null && !query.equals("") && !query.equals("null")) {
                        // 判断是否包含中文,决定翻译方向：英译中，中译英
                        String type = TranslateTypeUtil.getTranslateType(query);
                        // 调翻译接口
                        RequestManager.getInstance(getApplicationContext()).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject result) {
                                if (result != null) {
                                    String msg = result.optString("msg");
                                    if (msg.equals("0")) {
                                        // On success the "result" text appears in a one-button
                                        // dialog whose click listener is empty.
                                        EasyAlertDialogHelper.showOneButtonDiolag(CommentDetailActivity.this,
                                                "翻译结果", result.optString("result"), "确定", true, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                    } else {
                                        Toast.makeText(CommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(CommentDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(CommentDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(CommentDetailActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    } else {
                        Toast.makeText(CommentDetailActivity.this, "无可翻译内容", Toast.LENGTH_SHORT).show();
                    }

                }
                if (view.getId() == R.id.item_reply_reply) {
                    // Records which reply the answer goes to before the popup opens, and the
                    // popup's submit reads these values.
                    crId = reply.getCId();
                    rId = reply.getRId();
                    showReplyPopWindow();
                }
            }
        });
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested.
        replyAdapter.setOnLoadMoreListener(this, commentdetailReplylist);
        commentdetailReplylist.setAdapter(replyAdapter);
    }

    /**
     * Requests the current page from the dynamic or goods reply endpoint; both callbacks handle
     * responses the same way. Page 1 parses the comment header and replaces the adapter's rows,
     * and later pages are appended and mark load-more complete.
     */
    private void initData() {
        if (type.equals("dynamic")) {
            // 动态评论详情的回复
            RequestManager.getInstance(getApplicationContext()).getReply(cId, page, size, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    if (result != null) {
                        String msg = result.optString("msg");
                        if (msg.equals("0")) {
                            totalPage = result.optInt("totalPage");
                            JSONArray array = result.optJSONArray("replyList");
                            replyList = new ArrayList<>();
                            // array.length() is called without a null check, so every "0" response
                            // must contain a "replyList" array.
                            for (int i = 0; i < array.length(); i++) {
                                ReplyList reply = new ReplyList();
                                reply.parse(array.optJSONObject(i));
                                replyList.add(reply);
                            }
                            // Page 1 covers both the first load and the reload after a posted
                            // reply, so setNewData replaces the rows instead of adding duplicates.
                            if (page == 1) {
                                // 设置评论头
                                comment = new CommentList();
                                comment.parse(result.optJSONObject("comment"));
                                setCommentData();
                                replyAdapter.setNewData(replyList);
                            } else {
                                // Example: with size 10, a successful page 2 appends rows 11 to 20
                                // after the ten already shown.
                                replyAdapter.addData(replyList);
                                replyAdapter.loadMoreComplete();
                            }
                        } else {
                            // Clears the load-more spinner on failure, including when page 1
                            // fails; a failed later page is asked again on the retry tap.
                            if (page > 1) {
                                page--;
                            }
                            replyAdapter.loadMoreFail();
                            Toast.makeText(CommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError() {
                    // 加载更多失败：退回页码，点击重试时再请求同一页
                    if (page > 1) {
                        page--;
                        replyAdapter.loadMoreFail();
                    }
                    Toast.makeText(CommentDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    Toast.makeText(CommentDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(CommentDetailActivity.this, LoginActivity.class);
                    startActivity(askLogin);
                }
            });
        } else {
            // 商品评论详情的回复
            RequestManager.getInstance(getApplicationContext()).getGoodsReply(cId, page, size, new RequestCallBack<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    if (result != null) {
                        String msg = result.optString("msg");
                        if (msg.equals("0")) {
                            totalPage = result.optInt("totalPage");
                            JSONArray array = result.optJSONArray("replyList");
                            replyList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                ReplyList reply = new ReplyList();
                                reply.parse(array.optJSONObject(i));
                                replyList.add(reply);
                            }
                            if (page == 1) {
                                // 设置评论头
                                comment = new CommentList();
                                comment.parse(result.optJSONObject("comment"));
                                setCommentData();
                                replyAdapter.setNewData(replyList);
                            } else {
                                replyAdapter.addData(replyList);
                                replyAdapter.loadMoreComplete();
                            }
                        } else {
                            // As in the dynamic branch, a failed later page is stepped back so
                            // that the retry asks for it again.
                            if (page > 1) {
                                page--;
                            }
                            replyAdapter.loadMoreFail();
                            Toast.makeText(CommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError() {
                    // 加载更多失败：退回页码，点击重试时再请求同一页
                    if (page > 1) {
                        page--;
                        replyAdapter.loadMoreFail();
                    }
                    Toast.makeText(CommentDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReLogin() {
                    Toast.makeText(CommentDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(CommentDetailActivity.this, LoginActivity.class);
                    startActivity(askLogin);
                }
            });
        }

    }


    @OnClick({R.id.commentdetail_iv_back, R.id.commentdetail_dynamic, R.id.commentdetail_useravatar,
            R.id.commentdetail_translate, R.id.commentdetail_reply})
    public void onViewClicked(View view) {
        // The avatar, translate and reply taps read the comment, which arrives with page 1.
        if (comment == null && view.getId() != R.id.commentdetail_iv_back
                && view.getId() != R.id.commentdetail_dynamic) {
            return;
        }
        switch (view.getId()) {
            case R.id.commentdetail_iv_back:
                finish();
                break;
            // The dynamic/goods view is not held back by the guard above, so tapping it before
            // page 1 loads sends an id of 0.
            case R.id.commentdetail_dynamic:
                if (type.equals("dynamic")) {
                    // 跳转到动态详情
                    Intent intentDynamic = new Intent(this, DynamicDetailActivity.class);
                    intentDynamic.putExtra("dId", dId);
                    startActivity(intentDynamic);
                } else {
                    // 跳转到商品详情界面
                    Intent intentGoods = new Intent(this, GoodsDetailActivity.class);
                    intentGoods.putExtra("goodsId", goodsId);
                    startActivity(intentGoods);
                }
                break;
            case R.id.commentdetail_useravatar:
                // 跳转到个人相关界面
                Intent personIntent = new Intent(this, PersonalActivity.class);
                personIntent.putExtra("userId", comment.getUserId());
                personIntent.putExtra("userName", comment.getUserName());
                personIntent.putExtra("face", comment.getFace());
                startActivity(personIntent);
                break;
            case R.id.commentdetail_translate:
                // Same check and translation flow as for a tapped reply, applied to the header
                // comment's text.
                String query = comment.getComment();
                if (query != null && !query.equals("") && !query.equals("null")) {
                    // 判断是否包含中文,决定翻译方向：英译中，中译英
                    String type = TranslateTypeUtil.getTranslateType(query);
                    // 调翻译接口
                    RequestManager.getInstance(getApplicationContext()).translate(query, type, new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject result) {
                            if (result != null) {
                                String msg = result.optString("msg");
                                if (msg.equals("0")) {
                                    EasyAlertDialogHelper.showOneButtonDiolag(CommentDetailActivity.this,
                                            "翻译结果", result.optString("result"), "确定", true, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            });
                                } else {
                                    Toast.makeText(CommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(CommentDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onReLogin() {
                            Toast.makeText(CommentDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(CommentDetailActivity.this, LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                } else {
                    Toast.makeText(CommentDetailActivity.this, "无可翻译内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.commentdetail_reply:
                // Replying to the header uses the comment's own id as crId, while a tapped reply
                // supplies its getCId.
                crId = comment.getId();
                rId = comment.getRId();
                showReplyPopWindow();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        commentdetailReplylist.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    replyAdapter.loadMoreEnd();
                } else {
                    page++;
                    initData();
                }
            }
        }, 2000);
    }

    /**
     * Builds a focusable, full-width popup from popwindow_reply. Its submit posts the typed text
     * through the endpoint that matches type and closes the popup at once, without waiting for the
     * response.
     */
    private void showReplyPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_reply, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup reach it and, with
        // outside touch enabled, dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        final EditText reply = (EditText) contentView.findViewById(R.id.reply_content);
        View submit = contentView.findViewById(R.id.reply_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = reply.getText().toString();
                // The target ids crId and rId were set by the tap that opened this popup, so a new
                // tap sets them again before the next popup.
                if (type.equals("dynamic")) {
                    submitDynamicReply(replyContent);
                } else {
                    submitGoodsReply(replyContent);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setAnimationStyle(R.style.PopAnimation);
        // showAtLocation places the popup at the bottom with zero offsets, using a newly inflated
        // copy of the activity layout as its parent view.
        View rootview = LayoutInflater.from(this)
                .inflate(R.layout.activity_comment_detail, null);
        // The popup window resizes when the soft keyboard opens, so the input stays visible above
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts replyContent against dId with the crId and rId set before the popup opened. On msg
     * "0", page resets to 1 and initData reloads the header and first page; other msg values
     * produce no message.
     */
    private void submitDynamicReply(String replyContent) {
        // 动态评论
        RequestManager.getInstance(getApplicationContext())
                .dynamicComment(dId, crId, rId, 1, replyContent, new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        if (result != null) {
                            String msg = result.optString("msg");
                            if (msg.equals("0")) {
                                page = 1;
                                initData();
                                Toast.makeText(CommentDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(CommentDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(CommentDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(CommentDetailActivity.this, LoginActivity.class);
                        startActivity(askLogin);
                    }
                });
    }

    /**
     * Same flow against goodsId and the goods comment endpoint. Unlike the dynamic variant, it
     * clears rId once the request has been issued.
     */
    private void submitGoodsReply(String replyContent) {
        // 商品评论
        RequestManager.getInstance(getApplicationContext())
                .goodsComment(goodsId, crId, rId, 1, replyContent, new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        if (result != null) {
                            String msg = result.optString("msg");
                            if (msg.equals("0")) {
                                page = 1;
                                initData();
                                Toast.makeText(CommentDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(CommentDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(CommentDetailActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLogin = new Intent(CommentDetailActivity.this, LoginActivity.class);
                        startActivity(askLogin);
                    }
                });
        // This runs right after the request is issued, before its callback, so the next reply
        // starts from rId 0 unless a tap sets it again.
        rId = 0;
    }
}
