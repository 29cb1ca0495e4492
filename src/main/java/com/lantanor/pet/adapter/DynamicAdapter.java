/*
 * Binds each feed post to one list row and picks a text, image-grid or video layout from the
 * post's type, then fills in the author, counters and badges. The avatar, follow, delete, content
 * areas, translate, collect, comment and share views are registered as child click targets, so the
 * hosting screen handles those taps through the base adapter's item-child listener. Each row also
 * builds a nested vertical list of the post's comments with its own adapter. That adapter's child
 * clicks open a profile, request a translation or open the post's detail screen. The current
 * user's id decides whether the follow button appears.
 */
package com.lantanor.pet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.DynamicDetailActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.util.TimeUtil;
import com.lantanor.pet.util.TranslateTypeUtil;
import com.lantanor.pet.view.ImageGridView;

import java.text.SimpleDateFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class DynamicAdapter extends BaseQuickAdapter<DynamicList, BaseViewHolder> {

    /**
     * Id of the current user; a post whose author id equals it hides its follow button. setUserId
     * only stores the new value, and rows pick it up the next time they are bound.
     */
    private int userId;
    private String accountId;

    /**
     * Every row is inflated from the item_dynamic layout, and data is the list the base adapter
     * binds from.
     */
    public DynamicAdapter(List<DynamicList> data, int userId) {
        super(R.layout.item_dynamic, data);
        this.userId = userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The base adapter calls this for each row that comes into view, often on a recycled holder.
     * That is why most toggles below set visibility in both directions, so nothing from the
     * previously bound post is left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, DynamicList dynamicList) {

        String username = dynamicList.getUserName();
        String createtime = "";
        // The server time string is parsed with the yyyy-MM-dd HH:mm:ss pattern and turned into a
        // relative description. If the value is null or malformed, the exception is caught and the
        // time label stays empty.
        try {
            long timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dynamicList.getCreateTime()).getTime();
            createtime = TimeUtil.getDescriptionTimeFromTimestamp(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int follow = dynamicList.getFollow();
        int look = dynamicList.getLook();
        int isfriend = dynamicList.getIsfriend();
        int isfollow = dynamicList.getIsfollow();
        int type = dynamicList.getType();
        String content = dynamicList.getContent();
        List<DynamicList.ImgList> ImgList = dynamicList.getImgList();
        String auth = dynamicList.getRenZheng();
        String city = dynamicList.getCity();
        final int count = dynamicList.getCount();
        final boolean showDel = dynamicList.isShowDel();

        // A zero collect count hides the counter instead of showing 0; the comment count below
        // follows the same rule.
        if (follow == 0) {
            helper.getView(R.id.collected).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.collected).setVisibility(View.VISIBLE);
        }
        if (count == 0) {
            helper.getView(R.id.commentcount).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.commentcount).setVisibility(View.VISIBLE);
        }

        // The ids registered here are the ones the hosting screen's item-child listener receives
        // when the views are tapped.
        helper.setText(R.id.usernickname, username).setText(R.id.createtime, createtime)
                .setText(R.id.looked, look + "")
                .setText(R.id.collected, follow + "")
                .setText(R.id.commentcount, count + "")
                .addOnClickListener(R.id.useravatar)
                .addOnClickListener(R.id.follow)
                .addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.content_container_text)
                .addOnClickListener(R.id.content_container_image_text)
                .addOnClickListener(R.id.content_container_video)
                .addOnClickListener(R.id.translate)
                .addOnClickListener(R.id.collect)
                .addOnClickListener(R.id.comment)
                .addOnClickListener(R.id.share);

        // The avatar is cropped to a circle, and the placeholder drawable shows while the image
        // loads.
        Glide.with(mContext).load(dynamicList.getFace())
                .bitmapTransform(new CropCircleTransformation(mContext)).dontAnimate().placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.useravatar));

        // A missing value arrives either as an empty string or as the literal text "null", so both
        // are treated as absent here and in the city check. Both fields must be non-null.
        if (auth.equals("") || auth.equals("null")) {
            helper.getView(R.id.userauth).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.userauth).setVisibility(View.VISIBLE);
        }

        if (city.equals("") || city.equals("null")) {
            helper.getView(R.id.userlocation).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.userlocation).setVisibility(View.VISIBLE);
            helper.setText(R.id.userlocation, "来自" + city);
        }
        // isfollow controls the selected state of the collect button, while isfriend further down
        // controls the follow label.
        if (isfollow == 0) {
            helper.getView(R.id.collect).setSelected(false);
        } else {
            helper.getView(R.id.collect).setSelected(true);
        }
        // The follow button is hidden only on the current user's own posts.
        if (dynamicList.getUserId() == userId) {
            helper.getView(R.id.follow).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.follow).setVisibility(View.VISIBLE);
        }
        if (showDel) {
            helper.getView(R.id.delete).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.delete).setVisibility(View.GONE);
        }

        // isfriend 0 shows an accent-colored follow label; isfriend 1 shows a gray
        // already-following label.
        if (isfriend == 0) {
            TextView followTv = helper.getView(R.id.follow);
            followTv.setTextColor(mContext.getResources().getColor(R.color.colormain));
            followTv.setText("关注");
        }
        if (isfriend == 1) {
            TextView followTv = helper.getView(R.id.follow);
            followTv.setTextColor(mContext.getResources().getColor(R.color.bg_gray));
            followTv.setText("已关注");
        }

        // type 1 means text only, 2 means text plus an image grid, and 3 means text plus a video
        // thumbnail. Each branch shows exactly one of the three content containers.
        if (type == 1) {
            helper.getView(R.id.content_container_text).setVisibility(View.VISIBLE);
            helper.getView(R.id.content_container_image_text).setVisibility(View.GONE);
            helper.getView(R.id.content_container_video).setVisibility(View.GONE);
            // In a text post, the literal "null" becomes empty, but the text view itself is never
            // hidden.
            if (content.equals("null")) {
                content = "";
            }
            helper.setText(R.id.content_text, content);
        } else if (type == 2) {
            helper.getView(R.id.content_container_text).setVisibility(View.GONE);
            helper.getView(R.id.content_container_image_text).setVisibility(View.VISIBLE);
            helper.getView(R.id.content_container_video).setVisibility(View.GONE);

            // The text is set first and then hidden when it is empty or "null", so the grid sits
            // directly under the header in that case.
            helper.setText(R.id.content_image_text, content);
            if (content.equals("") || content.equals("null")) {
                helper.getView(R.id.content_image_text).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.content_image_text).setVisibility(View.VISIBLE);
            }

            // The column count follows the image count: one image gets one column, two images get
            // two, and three or more get three. For example, five images lay out in three columns
            // over two rows. A new grid adapter is created on every bind.
            if (ImgList != null && ImgList.size() >= 1) {
                helper.getView(R.id.content_image).setVisibility(View.VISIBLE);
                ImageGridView contentImg = helper.getView(R.id.content_image);

                if (dynamicList.getImgList().size() == 1) {
                    contentImg.setNumColumns(1);
                } else if (dynamicList.getImgList().size() == 2) {
                    contentImg.setNumColumns(2);
                } else {
                    contentImg.setNumColumns(3);
                }
                ContentImgAdapter imgAdapter = new ContentImgAdapter(mContext, dynamicList.getImgList());
                contentImg.setAdapter(imgAdapter);
            } else {
                helper.getView(R.id.content_image).setVisibility(View.GONE);
            }
        } else if (type == 3) {
            helper.getView(R.id.content_container_text).setVisibility(View.GONE);
            helper.getView(R.id.content_container_image_text).setVisibility(View.GONE);
            helper.getView(R.id.content_container_video).setVisibility(View.VISIBLE);

            helper.setText(R.id.content_video_text, content);
            if (content.equals("") || content.equals("null")) {
                helper.getView(R.id.content_video_text).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.content_video_text).setVisibility(View.VISIBLE);
            }

            ImageView videoView = helper.getView(R.id.content_video);

            // mContext is cast to Activity to read the screen metrics, so this adapter has to be
            // created with an Activity context.
            DisplayMetrics dm = new DisplayMetrics();

            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            // Video thumbnail spans the screen width at a 16:9 ratio
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            // The width is the screen width minus 20 pixels, and the height divides by 16 before
            // multiplying. For example, a 1080-pixel screen gives width 1060, then 1060 / 16 = 66,
            // and height 66 * 9 = 594.
            layoutParams.width = screenWidth - 20;
            layoutParams.height = layoutParams.width / 16 * 9;
            videoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail path from the post is appended to a fixed server base URL, and the
            // placeholder shows until the image loads.
            Glide.with(mContext).load("http://203.0.113.10:8080/ChongWu/" + dynamicList.getVideoimg())
                    .placeholder(R.drawable.videoback).dontAnimate().into(videoView);

        }
        // The nested comment list is configured again on every bind. Nested scrolling is turned
        // off so the outer feed keeps handling scroll gestures.
        RecyclerView rv = helper.getView(R.id.dcrecy);
        rv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setNestedScrollingEnabled(false);
        // The comment list is hidden when the post has a null or empty comment list.
        if (dynamicList.getCommentList() == null || dynamicList.getCommentList().size() == 0) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
        }
        // A fresh comment adapter is built for each bind. Its child clicks are handled here rather
        // than by the hosting screen, and the listener captures dynamicList so it acts on this
        // row's post.
        DynamicCommentAdapter commentAdapter = new DynamicCommentAdapter(dynamicList.getCommentList());
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped comment is looked up in the inner adapter's data by the clicked
                // position.
                DynamicList.CommentListBean commentListBean = (DynamicList.CommentListBean) adapter.getData().get(position);
                if (view.getId() == R.id.item_comment_useravatar) {
                    // The profile screen receives the comment author's id, name and face as
                    // extras.
                    Intent personIntent = new Intent(mContext, PersonalActivity.class);
                    personIntent.putExtra("userId", commentListBean.getUserId());
                    personIntent.putExtra("userName", commentListBean.getUserName());
                    personIntent.putExtra("face", commentListBean.getFace());
                    mContext.startActivity(personIntent);
                }
                if (view.getId() == R.id.item_comment_translate) {
                    String query = commentListBean.getComment();
                    // If the comment text is null, empty or "null", a toast is shown and no
                    // request is sent.
                    if (query == null || query.equals("") || query.equals("null")) {
                        Toast.makeText(mContext, "无可翻译内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // The translation type is worked out from the query text before the
                        // request goes through the shared request manager.
                        final String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(mContext).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                // A null response is ignored. A msg of "0" shows the result field
                                // in a one-button dialog, and any other msg is shown as a toast.
                                if (null != response) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        EasyAlertDialogHelper.showOneButtonDiolag(mContext, "翻译结果", response.optString("result"), "确定", true, new View.OnClickListener() {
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
                                Toast.makeText(mContext, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(askLogin);
                            }
                        });
                    }

                }
                // Tapping either the comment row or its text opens the detail screen for the post
                // this row belongs to, using the post's id.
                if (view.getId() == R.id.item_comment_firstview || view.getId() == R.id.item_comment_content) {
                    Intent detailIntent = new Intent(mContext, DynamicDetailActivity.class);
                    detailIntent.putExtra("dId", dynamicList.getId());
                    mContext.startActivity(detailIntent);
                }
            }
        });
        rv.setAdapter(commentAdapter);
    }
}
