/*
 * Binds each comment of a post-detail screen into a row showing a circular avatar, an optional
 * verified badge, the name, time and text, and a nested list of that comment's replies. Each bind
 * creates a new reply adapter, and its child-click listener handles four actions on a reply:
 * opening the replier's profile, translating the reply text, posting a reply through a bottom
 * popup, and opening the full comment-detail screen. Posting sends either a dynamic or a goods
 * comment request, chosen from the reply's ids. On success it refetches the replies and swaps them
 * into that nested adapter. Server answers count as success only when their "msg" field is "0".
 */
package com.lantanor.pet.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.CommentDetailActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.model.CommentList;
import com.lantanor.pet.model.ReplyList;
import com.lantanor.pet.util.TranslateTypeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态详情评论列表
 */
public class DetailCommentAdapter extends BaseQuickAdapter<CommentList, BaseViewHolder> {

    /**
     * Every row inflates R.layout.item_comment, and the given list becomes the adapter's data set.
     */
    public DetailCommentAdapter(List<CommentList> data) {
        super(R.layout.item_comment, data);
    }

    /**
     * Runs once per bound row, so everything built here, including the nested adapter and its
     * listener, is rebuilt whenever a row is recycled or rebound.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final CommentList item) {
        // Glide crops the avatar to a circle and shows R.drawable.pet_avater until the image
        // arrives. dontAnimate keeps the placeholder from fading into the loaded picture.
        String face = item.getFace();
        Glide
                .with(mContext)
                .load(face)
                .bitmapTransform(new CropCircleTransformation(mContext))//裁减圆形
                .dontAnimate()
                .placeholder(R.drawable.pet_avater)
                .into((ImageView) helper.getView(R.id.item_comment_useravatar));//用户头像
        String username = item.getUserName();
        // The badge is hidden for an empty string and also for the literal text "null", so a
        // missing value serialized as text counts as unverified. getRenZheng must not return a
        // real null, because equals is called on it directly.
        String userauth = item.getRenZheng();
        if(userauth.equals("")||userauth.equals("null")){//用户认证没有认证
            helper.getView(R.id.item_comment_userauth).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.item_comment_userauth).setVisibility(View.VISIBLE);
        }
        String createtime = item.getCreateTime();
        String content = item.getComment();
        // Taps on the avatar, translate and reply views of the comment itself are not handled
        // here. They are forwarded to whatever OnItemChildClickListener the owner sets on this
        // adapter.
        helper.setText(R.id.item_comment_username, username)//用户名
                .setText(R.id.item_comment_createtime, createtime)//时间
                .setText(R.id.item_comment_content, content)
                .addOnClickListener(R.id.item_comment_useravatar)
                .addOnClickListener(R.id.item_comment_translate)
                .addOnClickListener(R.id.item_comment_reply);
        // The nested list is configured again on every bind. Nested scrolling is disabled so the
        // replies move with the outer list instead of scrolling on their own.
        RecyclerView rv=helper.getView(R.id.item_comment_replylist);
        rv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setNestedScrollingEnabled(false);
        // A comment with no replies hides the nested list entirely. getReplyList must be non-null,
        // since size() is called on it.
        if(item.getReplyList().size()==0){//评论下没有回复
            rv.setVisibility(View.GONE);
        }else{
            rv.setVisibility(View.VISIBLE);
        }
        // The adapter is declared final so the network callbacks below can refresh it. Because it
        // is recreated per bind, a refresh only affects the row's current adapter.
        final CommentReplyAdapter replyAdapter=new CommentReplyAdapter(item.getReplyList());
        // The four checks below are independent ifs on the clicked view id, so exactly the branch
        // matching that id runs.
        replyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The reply is read from the nested adapter's current data at the clicked
                // position. After a refresh with setNewData, this is the refreshed list.
                final ReplyList reply= (ReplyList) adapter.getData().get(position);
                // The profile screen receives the replier's userId, userName and face as extras.
                if(view.getId()==R.id.item_reply_useravatar){//前往个人主页
                    Intent personIntent=new Intent(mContext, PersonalActivity.class);
                    personIntent.putExtra("userId",reply.getUserId());
                    personIntent.putExtra("userName",reply.getUserName());
                    personIntent.putExtra("face", reply.getFace());
                    mContext.startActivity(personIntent);
                }
                // Translation runs only for non-empty text that is not the literal "null".
                // Otherwise a "nothing to translate" toast is shown.
                if(view.getId()==R.id.item_reply_translate){//翻译按钮点击事件
                    String query=reply.getComment();
                    if(null!=query&&!query.equals("")&&!query.equals("null")) {
                        // TranslateTypeUtil derives the translation type from the text itself, and
                        // that type is passed with the query to the translate request.
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(mContext).translate(query, type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                // A null response is ignored silently. With msg "0" the "result"
                                // field is shown in a one-button dialog. Any other msg is shown
                                // raw as a toast.
                                if (null != response) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        EasyAlertDialogHelper.showOneButtonDiolag(mContext,
                                                "翻译结果",
                                                response.optString("result"),"确定", true,
                                                new View.OnClickListener() {
                                                    // The confirm button does no extra work of its own.
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                    } else {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            // A failed request only shows a network-failure toast, and no retry is
                            // made.
                            @Override
                            public void onError() {
                                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            // When the server reports an invalid account state, the user is told
                            // and sent to LoginActivity. The same handling repeats in every
                            // callback below.
                            @Override
                            public void onReLogin() {
                                Toast.makeText(mContext, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(askLoginIntent);
                            }
                        });
                    }else{
                        Toast.makeText(mContext,"无可翻译内容",Toast.LENGTH_SHORT).show();
                    }
                }
                // The reply popup spans the screen width and wraps its height. Being focusable
                // lets its EditText receive keyboard input.
                if(view.getId()==R.id.item_reply_reply) {//回复评论下的评论
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_reply, null);
                    final PopupWindow popupWindow = new PopupWindow(contentView,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());//点击外部消失，它要设置popupwindow的背景
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false means the interceptor never consumes a touch, so
                            // touches follow the popup's normal dispatch.
                            return false;
                        }
                    });
                    // The input field is captured here so the submit handler can read it when
                    // tapped.
                    final EditText replyET=contentView.findViewById(R.id.reply_content);
                    contentView.findViewById(R.id.reply_submit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is read at submit time and sent as it is.
                            final String replyContent=replyET.getText().toString();
                            // A reply goes through the dynamic endpoint only when it has a dId and
                            // no goodsId. Every other combination goes through the goods endpoint.
                            // For example, dId=5 with goodsId=0 goes dynamic, dId=0 with goodsId=8
                            // goes goods, and dId=5 with goodsId=8 also goes goods.
                            if(reply.getDId()!=0&&reply.getGoodsId()==0){
                                // The request carries the post id, the parent comment id (cId),
                                // the id of the reply being answered, the fixed value 1 and the
                                // typed text.
                                RequestManager.getInstance(mContext).dynamicComment(reply.getDId(),
                                        reply.getCId(), reply.getId(),1,replyContent, new RequestCallBack<JSONObject>() {
                                            @Override
                                            public void onResult(JSONObject response) {
                                                if(null!=response){
                                                    String msg = response.optString("msg");
                                                    // A non-"0" msg here produces no message. On "0" the
                                                    // reply list of comment cId is refetched with the
                                                    // fixed arguments 1 and 10.
                                                    if(msg.equals("0")){
                                                        RequestManager.getInstance(mContext).getReply(reply.getCId(),1,10, new RequestCallBack<JSONObject>() {
                                                            @Override
                                                            public void onResult(JSONObject response) {
                                                                if(null!=response){
                                                                    String msg = response.optString("msg");
                                                                    if (msg.equals("0")) {
                                                                        // Each element of "replyList" is parsed into a new
                                                                        // ReplyList. This loop variable shadows the outer
                                                                        // reply and does not change it.
                                                                        JSONArray array=response.optJSONArray("replyList");
                                                                        List<ReplyList> replyList=new ArrayList<ReplyList>();
                                                                        for(int i=0;i<array.length();i++){
                                                                            ReplyList reply=new ReplyList();
                                                                            reply.parse(array.optJSONObject(i));
                                                                            replyList.add(reply);
                                                                        }
                                                                        // setNewData replaces the nested adapter's whole
                                                                        // list, so the row shows exactly what the refetch
                                                                        // returned.
                                                                        replyAdapter.setNewData(replyList);
                                                                    }else{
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
                                                                Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
                                                                mContext.startActivity(askLoginIntent);
                                                            }
                                                        });
                                                        // The success toast appears right after the reload
                                                        // request is issued, without waiting for the reload
                                                        // callback.
                                                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();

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
                                                Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
                                                mContext.startActivity(askLoginIntent);
                                            }
                                        });

                            }else{
                                // This is the goods counterpart of the dynamic branch. It takes
                                // the same arguments, except that goodsId stands in the place of
                                // dId.
                                RequestManager.getInstance(mContext).goodsComment(reply.getGoodsId(),
                                        reply.getCId(), reply.getId(),1,replyContent, new RequestCallBack<JSONObject>() {
                                            @Override
                                            public void onResult(JSONObject response) {
                                                if(null!=response){
                                                    String msg = response.optString("msg");
                                                    if(msg.equals("0")){
                                                        // Goods replies are refetched through their own
                                                        // endpoint with the same fixed arguments, 1 and 10.
                                                        RequestManager.getInstance(mContext).getGoodsReply(reply.getCId(),1,10, new RequestCallBack<JSONObject>() {
                                                            @Override
                                                            public void onResult(JSONObject response) {
                                                                if(null!=response){
                                                                    String msg = response.optString("msg");
                                                                    if(msg.equals("0")) {
                                                                        JSONArray array=response.optJSONArray("replyList");
                                                                        List<ReplyList> replyList=new ArrayList<ReplyList>();
                                                                        for(int i=0;i<array.length();i++){
                                                                            ReplyList reply=new ReplyList();
                                                                            reply.parse(array.optJSONObject(i));
                                                                            replyList.add(reply);
                                                                        }
                                                                        // As in the dynamic branch, the refetched list
                                                                        // replaces the nested adapter's data.
                                                                        replyAdapter.setNewData(replyList);
                                                                    }else{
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
                                                                Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
                                                                mContext.startActivity(askLoginIntent);
                                                            }
                                                        });
                                                        // As above, this toast does not wait for the
                                                        // refetch.
                                                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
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
                                                Intent askLoginIntent = new Intent(mContext, LoginActivity.class);
                                                mContext.startActivity(askLoginIntent);
                                            }
                                        });
                            }
                            // The popup closes as soon as a request is sent, before any result
                            // arrives, so a failure is reported only by toast.
                            popupWindow.dismiss();

                        }
                    });
                    popupWindow.setAnimationStyle(R.style.PopAnimation);
                    // A freshly inflated copy of the detail-screen layout serves only as the
                    // anchor view for showAtLocation. The popup is placed at the bottom with no
                    // offset.
                    View rootview = LayoutInflater.from(mContext).inflate(R.layout.activity_dynamic_detail, null);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入法弹出时调整布局
                    popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
                }
                // The detail screen receives the comment's id as "cId", not the reply's id. Its
                // type test uses the comment's ids: "goods" only when dId is 0 and goodsId is
                // nonzero, otherwise "dynamic". When both ids are 0, this branch picks "dynamic",
                // while the submit branch at the reply-id check picks goods.
                if (view.getId() == R.id.item_reply_more) {//更多评论
                    Intent intent = new Intent(mContext, CommentDetailActivity.class);
                    intent.putExtra("cId", item.getId());
                    String type;
                    if (item.getDId() == 0 && item.getGoodsId() != 0) {
                        type = "goods";
                    } else {
                        type = "dynamic";
                    }
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);
                }

            }
        });
        // The nested adapter is attached only after its listener is set, so taps work from the
        // first layout.
        rv.setAdapter(replyAdapter);
    }
}
