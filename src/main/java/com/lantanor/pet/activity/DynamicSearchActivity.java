/*
 * Shows search results for a query passed in the "content" extra, split into a list of users and a
 * list of posts, each in its own RecyclerView. onCreate finds the views, attaches both adapters
 * and then calls findFriend, whose callback replaces each adapter's data from a single response;
 * pressing the keyboard's search action runs findFriend again with the edited text. Taps on child
 * views of a list item open a profile or the post detail screen, or send follow, like and
 * translate requests whose callbacks change the tapped models in place and redraw.
 * onActivityResult copies changes made on the detail screen back into the post list, and showShare
 * builds a share panel with different content for each platform.
 */
package com.lantanor.pet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseFragmentActivity;
import com.lantanor.pet.adapter.DynamicAdapter;
import com.lantanor.pet.adapter.PersonListAdapter;
import com.lantanor.pet.model.DynamicList;
import com.lantanor.pet.model.Person;
import com.lantanor.pet.util.TranslateTypeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicSearchActivity extends BaseFragmentActivity{
    private Context mContext;
    /**
     * Read once from shared preferences when the object is built, before onCreate runs, and handed
     * to DynamicAdapter; nothing in this activity reads it again.
     */
    private int userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id");
    private ImageView back;
    private EditText searchedit;
    /**
     * Holds the current query: first the "content" extra, later whatever the text box held when
     * the search action fired. findFriend always sends this field, so it must be set before each
     * call.
     */
    private String userName;
    private TextView fragmentUserNum,
                     fragmentDynamicNum;
    private RecyclerView fragmentUserRecy,
                         fragmentDynamicRecy;
    private PersonListAdapter personAdapter;
    /**
     * Passed to PersonListAdapter as false, so the user list is built without the distance display
     * that flag controls.
     */
    private boolean showdistance = false;
    private DynamicAdapter dynamicAdapter;
    /**
     * mData and mUData are only ever appended to, across every search. personList and mDynamicData
     * are replaced with new lists each time, and those are the lists the adapters show.
     */
    private List<DynamicList> mData = new ArrayList<>();
    private List<DynamicList> mDynamicData = new ArrayList<>();
    private List<Person> mUData = new ArrayList<>();
    private List<Person> personList =  new ArrayList<>();
    /**
     * Reloaded from shared preferences on every post-list tap; only the value 1 lets follow and
     * like requests go out.
     */
    private int  IsLogin ;    //是否是登录用户
    /**
     * Overwritten with the tapped post's id on every post-list tap.
     */
    private int dId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_search);
        // The application context is used for the layout managers and for most toasts in the
        // post-list callbacks, so those toasts are not tied to this activity's window.
        mContext = getApplicationContext();
        userName = getIntent().getStringExtra("content");
        // Order matters: the adapter setup attaches to RecyclerViews that initUI looks up.
        // findFriend comes last because its callback calls setNewData on both adapters, which must
        // exist by then.
        initUI();
        initUserAdapter();
        initDynamicAdapter();
        findFriend();
    }


    private void initUI() {
        back = (ImageView)findViewById(R.id.search_dynamic_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the soft keyboard through the search box's window token before finishing,
                // so the keyboard does not stay open over the previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchedit.getWindowToken(), 0);
                finish();
            }
        });
        searchedit = (EditText)findViewById(R.id.search_dynamic_search);
        searchedit.setText(userName);
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Returning true consumes it; any other editor
                // action returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The text is copied into userName before the request, because findFriend
                    // reads the field and not the box.
                    userName = searchedit.getText().toString();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchedit.getWindowToken(), 0);
                    findFriend();
                    return true;
                }
                return false;
            }
        });
        fragmentUserNum = (TextView)findViewById(R.id.search_user_num);
        fragmentDynamicNum = (TextView)findViewById(R.id.search_dynamic_num);
        fragmentUserRecy = (RecyclerView)findViewById(R.id.search_user_recy);
        fragmentDynamicRecy = (RecyclerView)findViewById(R.id.search_dynamic_recy);

        // Both lists get the same setup: vertical, not reversed, fixed size, with nested scrolling
        // turned off.
        fragmentUserRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        fragmentUserRecy.setLayoutManager(linearLayoutManager);
        fragmentUserRecy.setNestedScrollingEnabled(false);

        fragmentDynamicRecy.setHasFixedSize(true);
        LinearLayoutManager dynamicLayoutManager =  new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false);
        fragmentDynamicRecy.setLayoutManager(dynamicLayoutManager);
        fragmentDynamicRecy.setNestedScrollingEnabled(false);

    }

    private void initUserAdapter() {
        // Starts empty; rows arrive only when findFriend calls setNewData.
        personAdapter = new PersonListAdapter(new ArrayList<Person>(), showdistance);
        personAdapter.openLoadAnimation();
        // Child-view clicks come through an item touch listener on the RecyclerView, which reports
        // the adapter, the clicked child view and the row position.
        fragmentUserRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The person is looked up in the adapter's current data, so it is always from the
                // latest setNewData and not from personList as it was at setup time.
                final Person person = (Person) adapter.getData().get(position);
                // Tapping the avatar or the name/city area opens the profile screen with id, name
                // and face as extras.
                if(view.getId() == R.id.item_personlist_avater || view.getId() == R.id.item_personlist_namecity){
                    Intent personalIntent = new Intent(DynamicSearchActivity.this, PersonalActivity.class);
                    personalIntent.putExtra("userId",person.getUserId());
                    personalIntent.putExtra("userName",person.getUserName());
                    personalIntent.putExtra("face",person.getFace());
                    startActivity(personalIntent);
                }
                if(view.getId() == R.id.item_personlist_follow){
                    // A follow request goes out only while isFriend is 0. Tapping the button on a
                    // user already followed does nothing, so this list cannot unfollow.
                    if(person.getIsFriend() == 0){
                        RequestManager.getInstance(DynamicSearchActivity.this.getApplicationContext()).follow(person.getUserId(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                // Success means msg equals "0"; the row is then marked as a friend
                                // locally and redrawn without a reload. Any other msg is dropped
                                // here, whereas the post list shows it as a toast.
                                if (response != null && response.optString("msg").equals("0")) {
                                    Toast.makeText(DynamicSearchActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                                    person.setIsFriend(1);
                                    personAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(DynamicSearchActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(DynamicSearchActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
        fragmentUserRecy.setAdapter(personAdapter);
    }

    private void initDynamicAdapter() {
        // Built empty with the user id; findFriend fills it.
        dynamicAdapter = new DynamicAdapter(new ArrayList<DynamicList>(), userId);
        dynamicAdapter.openLoadAnimation();
        fragmentDynamicRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                 // Read on each tap so that logging in from the login screen and coming back takes
                 // effect without recreating this activity.
                 IsLogin = SharedPreferenceUtil.getSharedIntData(DynamicSearchActivity.this, "sp_user_logined");
                // Declared final so the request callbacks below change this same model object,
                // which is the one the adapter draws.
                final DynamicList dynamicdata = (DynamicList) adapter.getData().get(position);
                dId = dynamicdata.getId();
                if(view.getId()==R.id.useravatar){
                    Intent personIntent = new Intent(DynamicSearchActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId",dynamicdata.getUserId());
                    personIntent.putExtra("userName",dynamicdata.getUserName());
                    personIntent.putExtra("face",dynamicdata.getFace());
                    startActivity(personIntent);
                }
                if(view.getId()==R.id.follow){
                    // One request serves both follow and unfollow: the server replies with the new
                    // isfriend state, and 0 means the user is no longer followed.
                    if(IsLogin == 1){
                        RequestManager.getInstance(DynamicSearchActivity.this.getApplicationContext()).follow(dynamicdata.getUserId(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        int isfriend = response.optInt("isfriend");
                                        // Every post by the same author gets the new state. For
                                        // example, if the posts at positions 0 and 4 both belong
                                        // to user 7, following from either one updates both follow
                                        // buttons.
                                        for (int i = 0;i<adapter.getData().size();i++){
                                            if(((DynamicList)adapter.getData().get(i)).getUserId() == dynamicdata.getUserId()){
                                                ((DynamicList)adapter.getData().get(i)).setIsfriend(isfriend);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        if(isfriend == 0) {
                                            Toast.makeText(mContext, "取消关注", Toast.LENGTH_SHORT).show();
                                        } else{
                                            Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // A reply whose msg is not "0" is shown as it stands in a
                                        // toast.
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
                                Intent intent = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        // A user who is not logged in is told that only logged-in users can follow
                        // and is sent to the login screen.
                        Toast.makeText(mContext, "仅登录用户可关注其他用户",Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                }
                // Tapping the text, image or video area or the comment button opens the detail
                // screen with request code 1. What that screen reports back is applied in
                // onActivityResult.
                if(view.getId() == R.id.content_container_image_text ||view.getId() == R.id.content_container_text
                        ||view.getId() == R.id.content_container_video||view.getId() == R.id.comment){
                    Intent detailintent = new Intent(DynamicSearchActivity.this, DynamicDetailActivity.class);
                    detailintent.putExtra("dId",dynamicdata.getId());
                    startActivityForResult(detailintent,1);
                }
                if(view.getId() ==R.id.translate){
                    final String query = dynamicdata.getContent();
                    // Content counts as empty when it is null, an empty string or the literal text
                    // "null"; no request is sent in any of these cases.
                    if (query == null||query.equals("")||query.equals("null")){
                        Toast.makeText(DynamicSearchActivity.this, "无可翻译内容", Toast.LENGTH_SHORT).show();
                    }else {
                        // TranslateTypeUtil picks the translation type from the text itself, and
                        // the server returns the translated text in "result".
                        String type = TranslateTypeUtil.getTranslateType(query);
                        RequestManager.getInstance(DynamicSearchActivity.this.getApplicationContext()).translate(query,type, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0")) {
                                        // The one-button dialog only displays the result; its
                                        // button listener is empty, so pressing it just closes the
                                        // dialog.
                                        EasyAlertDialogHelper.showOneButtonDiolag(DynamicSearchActivity.this, "翻译结果", response.optString("result"), "确定", true,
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
                                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(mContext, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLogin = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                                startActivity(askLogin);
                            }
                        });
                    }
                }
                if(view.getId()==R.id.collect){
                    if(IsLogin ==1){
                    // zan toggles the like. The server returns the new isfollow state, and the
                    // local like count in "follow" moves by one to match instead of being
                    // reloaded.
                    RequestManager.getInstance(DynamicSearchActivity.this.getApplicationContext()).zan(dynamicdata.getId(), new RequestCallBack<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (response != null) {
                                String msg = response.optString("msg");
                                if (msg.equals("0")) {
                                    int isfollow = response.optInt("isfollow");
                                    if(isfollow == 0) {
                                        // Worked example: with 5 likes, a reply of isfollow 1
                                        // makes it 6; tapping again returns isfollow 0 and brings
                                        // it back to 5.
                                        dynamicdata.setFollow(dynamicdata.getFollow()-1);
                                        Toast.makeText(mContext, "取消点赞", Toast.LENGTH_SHORT).show();
                                    } else{
                                        dynamicdata.setFollow(dynamicdata.getFollow()+1);
                                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                                    }
                                    // The flag is stored after the count changes, and
                                    // notifyDataSetChanged then redraws both.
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
                            Toast.makeText(mContext, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLogin = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                            startActivity(askLogin);
                        }
                    });
                }else{
                    Toast.makeText(mContext, "仅登录用户可点赞动态",Toast.LENGTH_SHORT).show();
                    Intent askLogin = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                    startActivity(askLogin);
                }
               }
                // Sharing needs no login and passes the tapped post to showShare.
                if(view.getId()==R.id.share){
                    showShare(dynamicdata);
                }
            }
        });
        fragmentDynamicRecy.setAdapter(dynamicAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Only results from the detail screen opened with request code 1 are handled, and only
        // when that screen set result code 1; anything else leaves the list as it is.
        if (requestCode == 1 && resultCode == 1){
            for (int i = 0;i<dynamicAdapter.getData().size();i++){
                // The post is matched by the "dId" extra, which falls back to 0 when missing.
                if(dynamicAdapter.getData().get(i).getId() == data.getIntExtra("dId",0) ) {
                    // A "delete" extra equal to "success" removes the post from the list.
                    // Otherwise the counts and flags are copied from the extras, and any extra
                    // that is missing becomes 0.
                    if (data.getStringExtra("delete")  != null && data.getStringExtra("delete") .equals("success")){
                        dynamicAdapter.getData().remove(i);
                    }else{
                        DynamicList dynamic = dynamicAdapter.getData().get(i);
                        dynamic.setFollow(data.getIntExtra("follow",0));
                        dynamic.setIsfollow(data.getIntExtra("isfollow",0));
                        dynamic.setIsfriend(data.getIntExtra("isfriend",0));
                        dynamic.setCount(data.getIntExtra("count",0));
                        // The view count is not sent back, so it is raised by one here to account
                        // for the visit to the detail screen.
                        dynamic.setLook(dynamic.getLook() + 1);
                        // Writes back the same object it read, so the list itself is unchanged.
                        dynamicAdapter.getData().set(i, dynamic);
                        // As in the follow callback, the friend state is spread to every post by
                        // the same author so all of that author's follow buttons match.
                        for (int j = 0;j<dynamicAdapter.getData().size();j++) {
                            if (dynamicAdapter.getData().get(j).getUserId() == dynamic.getUserId()) {
                                dynamicAdapter.getData().get(j).setIsfriend(dynamic.getIsfriend());
                            }
                        }
                    }
                    // The redraw runs only when a post matched the returned id.
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    private void findFriend() {
        // A single request returns both the "userList" and "dynamicList" arrays. Neither is read
        // unless msg is "0".
        RequestManager.getInstance(getApplicationContext()).findFriend(userName, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray array = response.optJSONArray("userList");
                        if(array!=null){
                            // Each search builds a new list and passes it to setNewData, which
                            // replaces what the adapter showed from the previous search.
                            personList = new ArrayList<Person>();
                            for (int i = 0; i < array.length(); i++) {
                              Person person = new Person();
                              person.parse(array.optJSONObject(i));
                              // Turned on for every search result so each row shows a follow
                              // button.
                              person.setShowfollow(true);
                              personList.add(person);
                              mUData.add(person);
                            }
                            personAdapter.setNewData(personList);
                            // The header count is the array length, so three users give 用户（3）. If
                            // "userList" is missing, the section keeps its previous rows and
                            // count.
                            fragmentUserNum.setText("用户（" + array.length() + "）");
                      }
                        JSONArray dynamicarray = response.optJSONArray("dynamicList");
                        if(dynamicarray!=null){
                            mDynamicData = new ArrayList<DynamicList>();
                            for (int i = 0; i < dynamicarray.length(); i++) {
                                DynamicList dynamicList = new DynamicList();

                                List<DynamicList.ImgList> contentImgList = new ArrayList<>();
                                List<DynamicList.CommentListBean> commentList = new ArrayList<>();
                                JSONObject object = dynamicarray.optJSONObject(i);
                                // parse fills the post's own fields. Images and comments are read
                                // here from the same object and set only when their arrays are
                                // present.
                                dynamicList.parse(object);
                                JSONArray jsImg = object.optJSONArray("imgList");
                                if (jsImg != null) {
                                    for(int j = 0;j<jsImg.length();j++){
                                        DynamicList.ImgList imgItem = new DynamicList.ImgList();
                                        imgItem.parse(jsImg.optJSONObject(j));
                                        // Adding at index j matches appending, because j counts up
                                        // from 0 in step with the list size.
                                        contentImgList.add(j, imgItem);
                                    }
                                    dynamicList.setImgList(contentImgList);
                                }
                                JSONArray jsComment = object.optJSONArray("commentList");
                                if (jsComment != null) {
                                    // 只取前三条评论
                                    for(int k = 0;k<jsComment.length() && k<3;k++){
                                        DynamicList.CommentListBean commentItem = new DynamicList.CommentListBean();
                                        commentItem.parse(jsComment.optJSONObject(k));
                                        // With five comments in the reply, k runs 0, 1, 2 and the
                                        // loop stops at 3.
                                        commentList.add(k, commentItem);
                                    }
                                    dynamicList.setCommentList(commentList);
                                }
                                mDynamicData.add(dynamicList);
                                mData.add(dynamicList);
                            }
                            dynamicAdapter.setNewData(mDynamicData);
                            // The count is the full array length. The no-results toast sits inside
                            // this branch, so it never appears when "dynamicList" is missing from
                            // the reply.
                            fragmentDynamicNum.setText("动态（" + dynamicarray.length() + "）");
                            // The "no results" toast only appears when both the user list (or its
                            // absence) and the post list came back empty.
                            if((array == null || array.length() ==0) && dynamicarray.length() == 0){
                                Toast.makeText(mContext,"未查询到结果", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A reply whose msg is not "0" is shown as it stands, and both lists keep
                        // their previous contents.
                        Toast.makeText(DynamicSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(DynamicSearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(DynamicSearchActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(DynamicSearchActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    private void showShare(final DynamicList dynamicdata) {
        // Builds a ShareSDK one-key share panel. The title and text set here are the defaults, and
        // the callback below replaces them for the named platforms.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("世界萌宠");
        // 分享文本
        oks.setText(dynamicdata.getContent());

        // The link is built from the post id. SinaWeibo gets it appended to the text, and Wechat
        // and WechatMoments get it as the page URL.
        final String url ="http://share.example:8080/ChongWu/user/toDetail?dId="+dynamicdata.getId() ;

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For SinaWeibo the URL field is cleared and the link goes into the text. The
                // image comes from the first picture, but the two checks are separate ifs, so a
                // video cover, when present, replaces it.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    //判断分享的动态 有图片还是有视频
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }
                    // The video cover is treated as absent when it is an empty string or the
                    // literal text "null".
                    if(!(dynamicdata.getVideoimg().equals(""))&&!(dynamicdata.getVideoimg().equals("null"))){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }
                    paramsToShare.setText(dynamicdata.getContent() + url);

                }
                // Wechat gets a webpage share. Its image is chosen in a fixed order: first
                // picture, else video cover, else the app logo decoded from resources as a bitmap.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(
                            url);
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }
                    else if (!(dynamicdata.getVideoimg().equals(""))&&!(dynamicdata.getVideoimg().equals("null"))){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }
                    else{
                        Bitmap iconFile = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(iconFile);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
                // WechatMoments uses the same webpage setup and image order as Wechat.
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(url);
                    // The image URL is first set to an empty string and then replaced when a
                    // picture or video cover exists; otherwise the logo bitmap is used.
                    paramsToShare.setImageUrl("");
                    if (dynamicdata.getImgList().size() > 0) {
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getImgList().get(0).getImgurl());
                    }
                    else if (!(dynamicdata.getVideoimg().equals(""))&&!(dynamicdata.getVideoimg().equals("null"))){
                        paramsToShare.setImageUrl("http://203.0.113.10:8080/ChongWu/" + dynamicdata.getVideoimg());
                    }
                    else{
                        Bitmap iconFile = BitmapFactory.decodeResource(getResources(), R.mipmap.pet_logo);
                        paramsToShare.setImageData(iconFile);
                    }
                    paramsToShare.setText(dynamicdata.getContent());
                }
            }
        });

        // 启动分享GUI
        oks.show(this);

    }
}
