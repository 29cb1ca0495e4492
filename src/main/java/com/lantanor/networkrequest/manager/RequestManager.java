/*
 * Builds the app's backend network calls and hands each one to a shared HttpManager. One
 * RequestManager is created lazily through getInstance, and it keeps the Context from the first
 * call. Each public request method follows the same path. It creates a new RequestParam, sets a
 * full endpoint URL, adds named parameters, and passes the request and the caller's callback to
 * HttpManager. Most methods read the session id from shared preferences at call time and send it
 * as sessionId, so they depend on other code having stored that value first. Calls that upload
 * files switch to POST and use the multipart path with a String callback; all others use the JSON
 * path with a JSONObject callback.
 */
package com.lantanor.networkrequest.manager;

import android.content.Context;

import com.lantanor.networkrequest.http.HttpManager;
import com.lantanor.networkrequest.model.BaseMedia;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.request.RequestMode;
import com.lantanor.networkrequest.request.RequestParam;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 请求管理者类
 */

public class RequestManager {
    /**
     * Context taken from the first getInstance call. It is used to obtain the HttpManager and for
     * every SharedPreferenceUtil read done by the request methods.
     */
    private Context mContext;
    /**
     * Transport that every request method forwards its RequestParam to. It is set once in the
     * constructor and never reassigned for the life of this instance.
     */
    private HttpManager mHttpManager;
    /**
     * Lazily created single instance. It is volatile so that a reference written inside the
     * synchronized getInstance is visible to other threads, and clear sets it back to null.
     */
    private volatile static RequestManager mManager;


    /**
     * Private, so instances can only come from getInstance. It fetches the HttpManager for the
     * same Context and turns on its debug mode. Every manager built here therefore runs
     * HttpManager with debug enabled, whatever that flag controls there.
     */
    private RequestManager(Context context) {
        mContext = context;
        mHttpManager = HttpManager.getInstance(mContext);
        mHttpManager.setDebug(true);
    }

    /**
     * Synchronized on the class, so two threads racing on the first call cannot both construct an
     * instance. The Context argument is used only when no instance exists. Later calls return the
     * existing manager and ignore their argument, so the first Context stays bound until clear is
     * called.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (mManager == null) {
            mManager = new RequestManager(context);
        }
        return mManager;
    }

    /**
     * Returns whatever is stored under the sp_token preference key. None of the request methods in
     * this class send this value; they authenticate with the session id key instead. What a
     * missing key yields is decided by SharedPreferenceUtil.
     */
    public  String getToken(){
        return SharedPreferenceUtil.getSharedStringData(mContext,"sp_token");
    }

    /**
     * Asks the server for a verification code for the given phone. No sessionId is attached. The
     * integer type is sent unchanged, and its meaning is decided by the server.
     */
    public void getCode(String phone, int type, RequestCallBack<JSONObject> requestCallBack) {
        final RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/code")
                .addParam("phone", phone)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends registration data with no sessionId. Every argument, including the integer sex and the
     * verification code from getCode, is forwarded as given, with no local checks.
     */
    public void register(String phone, String password, String code, String userName, int sex, String city, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/register")
                .addParam("phone", phone)
                .addParam("password", password)
                .addParam("code", code)
                .addParam("userName", userName)
                .addParam("sex", sex)
                .addParam("city", city);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends the phone and password with a fixed device value of android. The channelId is read
     * from the sp_user_channelId preference at the moment of the call, so it must already be
     * stored for the server to receive it. No sessionId is sent, because this call has none to
     * rely on.
     */
    public void login(String phone, String password, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/login")
                .addParam("phone", phone)
                .addParam("password", password)
                .addParam("device", "android")
                .addParam("channelId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_channelId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sign-in through an external account. Like login, it adds the fixed device value and the
     * channelId read from preferences, and it sends no sessionId. The profile fields face,
     * userName, sex and city travel alongside the external tokenId and integer type.
     */
    public void threeLogin(int type, String face, String userName, int sex, String city, String tokenId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/threelogin")
                .addParam("type", type)
                .addParam("face", face)
                .addParam("userName", userName)
                .addParam("sex", sex)
                .addParam("city", city)
                .addParam("tokenId", tokenId)
                .addParam("device", "android")
                .addParam("channelId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_channelId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Password recovery driven by phone and verification code, with no sessionId. The new password
     * goes under the key newPassword, and the server key names must match exactly.
     */
    public void forgetPassword(String phone, String newpassword, String code, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/forgetPassword")
                .addParam("phone", phone)
                .addParam("newPassword", newpassword)
                .addParam("code", code);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Changes the password of the signed-in user. That user is identified only by the stored
     * session id, and the old and new passwords are sent under oldPassword and newPassword.
     */
    public void resetPassword(String oldpassword, String newpassword, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/repassword")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("oldPassword", oldpassword)
                .addParam("newPassword", newpassword);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches a page of the general dynamic list. The page and size values are forwarded unchanged
     * with no range check, so paging rules, including whether counting starts at zero or one, are
     * left to the server.
     */
    public void getNewDynamic(int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/dynamicList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Uses the same list endpoint as getNewDynamic but sends search text instead of page and size.
     * Any paging of search results is therefore the server's default.
     */
    public void getSearchDynamic(String content, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/dynamicList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("search", content);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends latitude and longitude as strings, exactly as given, with no parsing or bounds
     * checking. A caller passing numbers must format them first.
     */
    public void NearMe(String lat, String lng, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/nearMe")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("lat", lat)
                .addParam("lng", lng);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged nearby request. Note the argument order: lat and lng come before page and size here,
     * which differs from getNearDynamic.
     */
    public void nearPop(String lat, String lng, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/nearPop")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged list of nearby dynamics. Here page and size come before lat and lng, the reverse of
     * nearPop, so positional arguments must be kept in this order.
     */
    public void getNearDynamic(int page, int size, String lat, String lng, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/dynamicNearList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size)
                .addParam("lat", lat)
                .addParam("lng", lng);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Overload chosen when the user is identified by an integer id. It sends userId to the
     * oneDynamicList endpoint.
     */
    public void getPersonDynamic(int userId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/oneDynamicList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("userId", userId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Overload chosen by the String argument. It hits a different endpoint and sends the value
     * under accid instead of userId, so passing a numeric id as a String does not reach the userId
     * variant.
     */
    public void getPersonDynamic(String accid, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/oneDynamicAccidList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("accid", accid)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged list of dynamics for the signed-in user's friends. The user is identified only by the
     * session id.
     */
    public void getFriendDynamic(int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/dynamicFriendList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches one dynamic by its dId together with the session id.
     */
    public void getDynamicInfo(int dId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/dynamicInfo")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("dId", dId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Short form of dynamicComment. It posts to the same endpoint as the six-argument version but
     * leaves out cId and rId. The isreply flag is forwarded unchanged, and the server decides what
     * each value means.
     */
    public void dynamicComment(int dId, int isreply, String comment, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/userComment")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("dId", dId)
                .addParam("isreply", isreply)
                .addParam("comment", comment);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Long form that also sends cId and rId, which lets the comment be tied to an existing comment
     * and reply. The parameter set is the short form's plus these two keys, in the same endpoint
     * and order.
     */
    public void dynamicComment(int dId, int cId, int rId, int isreply, String comment, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/userComment")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("dId", dId)
                .addParam("cId", cId)
                .addParam("rId", rId)
                .addParam("isreply", isreply)
                .addParam("comment", comment);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged comments for one dynamic, selected by dId.
     */
    public void getComment(int dId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/commentList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("dId", dId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged replies under one comment, selected by cId rather than by dynamic id.
     */
    public void getReply(int cId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/replyList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("cId", cId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged follow list for one dynamic. It uses the dynamic path, which is separate from the
     * goods followList endpoint used by getGoodFollowList.
     */
    public void getFollowList(int dId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/followList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("dId", dId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends only the given id and the session id to the dynamicFollow endpoint. Whether repeated
     * calls add or toggle is decided by the server.
     */
    public void zan(int id, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/dynamicFollow")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("id", id);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends friendId with the session id. Any later change of relationship state is reported only
     * through the callback.
     */
    public void follow(int friendId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/friendYou")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("friendId", friendId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends the query text and a string type to the translation endpoint. No sessionId is
     * attached.
     */
    public void translate(String query, String type, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/trans")
                .addParam("query", query)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }


    /**
     * Text-only publish. It sets POST like the upload calls but still goes through the JSON path
     * with a JSONObject callback, because no files are attached.
     */
    public void releaseText(String content, String lat, String lng, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/uploadContent")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("content", content)
                .addParam("lat", lat)
                .addParam("lng", lng);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * The endpoint path comes from the caller. The result depends on infoUrl naming a path the
     * server accepts for a userId lookup.
     */
    public void personList(String infoUrl, int userId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        // Plain string concatenation after the fixed server prefix, which already ends in a slash.
        // A path such as user/myInfo is appended directly, and a leading slash in infoUrl would
        // produce a double slash.
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/" + infoUrl)
                .addParam("userId", userId)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Publishes a dynamic with images. It uses POST and the multipart path, and the callback
     * receives the raw String body instead of a parsed JSONObject.
     */
    public void releaseImageText(String content, String lat, String lng, List<BaseMedia> mediaList, RequestCallBack<String> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/uploadImage")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("content", content)
                .addParam("lat", lat)
                .addParam("lng", lng);
        // One file part per media item, named by list position: three items become img0, img1 and
        // img2. An empty list sends only the text fields. A null list throws before anything is
        // sent. Each path is wrapped in a File without checking here that it exists.
        for (int i = 0; i < mediaList.size(); i++) {
            requestParam.addFile(new File(mediaList.get(i).getPath()), "img" + i);
        }
        mHttpManager.getMultipartResponse(requestParam, requestCallBack);
    }

    /**
     * Video publish with exactly two file parts. The cover image goes under img and the video
     * under file, alongside the same text and location fields used for image posts.
     */
    public void releaseVideoText(String content, String lat, String lng, File img, File video, RequestCallBack<String> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/uploadVideo")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("content", content)
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addFile(img, "img")
                .addFile(video, "file");
        mHttpManager.getMultipartResponse(requestParam, requestCallBack);
    }

    /**
     * Publishes an event as multipart POST with a single image part named img. Price, dates and
     * people count are all sent as strings, exactly as given, so any format rules are enforced by
     * the server.
     */
    public void releaseEvents(File img, String people, String title, String price, String beginDate, String endDate, String address, String content, String city, String lat, String lng, RequestCallBack<String> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/saveActivityAndroid")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addFile(img, "img")
                .addParam("people", people)
                .addParam("title", title)
                .addParam("price", price)
                .addParam("beginDate", beginDate)
                .addParam("endDate", endDate)
                .addParam("address", address)
                .addParam("content", content)
                .addParam("city", city)
                .addParam("lat", lat)
                .addParam("lng", lng);
        mHttpManager.getMultipartResponse(requestParam, requestCallBack);

    }

    /**
     * Needs only the session id; the callback receives whatever the goodsPhoto endpoint returns.
     */
    public void getGoodsPhoto(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsPhoto")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches the goods categories. The ids it returns are what getTypeGoodsList expects as
     * typeId.
     */
    public void getGoodsType(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsType")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged goods list without a search term. The three-argument overload hits the same endpoint
     * and adds search.
     */
    public void getGoodList(int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }


    /**
     * Nearby goods, with lat and lng passed as strings before page and size, the same order as
     * nearPop.
     */
    public void getNearGoodList(String lat, String lng, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsNearList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches one goods item by goodsId.
     */
    public void getGoodInfo(int goodsId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsInfo")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged follow list for one goods item. It uses the goods followList endpoint, not the dynamic
     * one used by getFollowList.
     */
    public void getGoodFollowList(int goodsId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/followList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged comments for one goods item, selected by goodsId.
     */
    public void getGoodCommentList(int goodsId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/commentList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged replies under one goods comment, selected by cId.
     */
    public void getGoodsReply(int cId, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/replyList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("cId", cId)
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Short form of goodsComment, without cId and rId. It mirrors the short dynamicComment but
     * sends goodsId to the goods endpoint.
     */
    public void goodsComment(int goodsId, int isreply, String comment, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsComment")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId)
                .addParam("isreply", isreply)
                .addParam("comment", comment);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Long form that adds cId and rId. Otherwise it is identical to the short form, using the same
     * endpoint and keys.
     */
    public void goodsComment(int goodsId, int cId, int rId, int isreply, String comment, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsComment")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId)
                .addParam("cId", cId)
                .addParam("rId", rId)
                .addParam("isreply", isreply)
                .addParam("comment", comment);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends goodsId with the session id to the goodsFollow endpoint.
     */
    public void goodFollow(int goodsId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsFollow")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Like personList, the path after the server prefix is supplied by the caller and appended
     * directly. The same page, size and sessionId parameters are sent whichever list the path
     * selects.
     */
    public void getGoodsList(String loadUrl, int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/" + loadUrl)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Overload of getGoodList that adds the search text. Overloads are told apart only by the
     * trailing String argument.
     */
    public void getGoodList(int page, int size, String content, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/goodsList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size)
                .addParam("search", content);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged goods of one category. The typeId is one of the values returned by getGoodsType.
     */
    public void getTypeGoodsList(int page, int size, int typeId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/typeList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size)
                .addParam("typeId", typeId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }


    /**
     * Uploads a goods item as multipart POST. It sends text fields for price and location plus an
     * integer type, then one image part per media item.
     */
    public void UPLOADGOODS(String content, String price, String lat, String lng, int type, String city, List<BaseMedia> mediaList, RequestCallBack<String> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/uploadGood")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("content", content)
                .addParam("price", price)
                .addParam("lat", lat)
                .addParam("lng", lng)
                .addParam("type", type)
                .addParam("city", city);
        // Same naming scheme as releaseImageText. Parts are img0, img1 and so on in list order, so
        // reordering mediaList reorders the names the server sees. A null list throws, and an
        // empty list uploads no images.
        for (int i = 0; i < mediaList.size(); i++) {
            requestParam.addFile(new File(mediaList.get(i).getPath()), "img" + i);
        }
        mHttpManager.getMultipartResponse(requestParam, requestCallBack);
    }


    /**
     * Fetches the signed-in user's profile using only the session id.
     */
    public void myInfo(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/myInfo")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends the given string under the key renZheng, unchanged.
     */
    public void userAuth(String renzheng, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/renZheng")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("renZheng", renzheng);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Feedback is always sent as a multipart POST, even when it has no images. The hasImg flag is
     * also sent to the server as a field.
     */
    public void userFeedBack(String content, int hasImg, List<BaseMedia> mediaList, RequestCallBack<String> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/feedBackAndroid")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("content", content)
                .addParam("hasImg", hasImg);
        // Files are attached only when hasImg is exactly 1. With 0, or any other value, mediaList
        // is never read, so it may be null. With hasImg 1 and two items, parts img0 and img1 are
        // sent.
        if (hasImg == 1) {
            for (int i = 0; i < mediaList.size(); i++) {
                requestParam.addFile(new File(mediaList.get(i).getPath()), "img" + i);
            }
        }
        mHttpManager.getMultipartResponse(requestParam, requestCallBack);
    }

    /**
     * Replaces the user's avatar with a single multipart part named img. The callback receives the
     * raw String response.
     */
    public void updateUserFace(File img, RequestCallBack<String> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/updateUserFace")
                .setRequestMode(RequestMode.POST)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addFile(img, "img");
        mHttpManager.getMultipartResponse(requestParam, requestCallBack);

    }

    /**
     * Updates name, sex and city for the session's user. Unlike register, the name is sent under
     * userName even though the argument is called username.
     */
    public void updateUser(String username, int sex, String city, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/updateUser")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("userName", username)
                .addParam("sex", sex)
                .addParam("city", city);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches coin info for the current session from the yiyuanInfo endpoint.
     */
    public void nowGetCoinInfo(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/yiyuanInfo")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Looks up coin info by id with no sessionId attached, unlike nowGetCoinInfo.
     */
    public void oldGetCoinInfo(int id, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/localInfo")
                .addParam("id", id);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged coin list with no sessionId attached. getCoinListUser is the session-bound variant.
     */
    public void getCoinList(int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/localYiyuan")
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Same paging shape as getCoinList but with a different endpoint and the session id added.
     */
    public void getCoinListUser(int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/yiyuanUser")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends the item id, buyNum and an integer type with the session id. All three values are
     * forwarded unchanged, with no local bounds checks.
     */
    public void getCoin(int id, int buyNum, int type, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/yiyuan")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("id", id)
                .addParam("buyNum", buyNum)
                .addParam("type", type);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches one activity by aid with no sessionId attached.
     */
    public void getActivityInfo(int aid, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/activityInfo")
                .addParam("aid", aid);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Binds an external account to the signed-in user. It sends the same type and tokenId pair
     * that threeLogin uses, plus the session id.
     */
    public void thirdBind(int type, String tokenId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/threeSave")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("type", type)
                .addParam("tokenId", tokenId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * The arguments arrive as phone, code, password, but the password is sent under the key
     * passWord with a capital W, unlike the password keys in register and login. The server key
     * must match this spelling exactly.
     */
    public void updateUserPhone(String phone, String code, String password, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/updateUserPhone")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("phone", phone)
                .addParam("passWord", password)
                .addParam("code", code);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Searches users by userName for the current session.
     */
    public void findFriend(String userName, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/findFriend")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("userName", userName);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Deletes one dynamic by dId. The outcome is reported only through the callback.
     */
    public void deleteDynamic(int dId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/dynamic/deleteDynamic")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("dId", dId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Deletes one goods item by goodsId. The outcome is reported only through the callback.
     */
    public void deleteGoods(int goodsId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/goods/deleteGoods")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goodsId", goodsId);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches the gold list for the current session.
     */
    public void getUserGoldList(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/userGoldList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Paged notifications from the interactList endpoint. Each entry can then be marked through
     * readNotify by its lId.
     */
    public void getNotify(int page, int size, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/interactList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("page", page)
                .addParam("size", size);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends a key with the session id to checkGoldBean. It has the same shape as changeGoldBean
     * and differs only in the endpoint.
     */
    public void checkGoldBean(String key, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/checkGoldBean")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("key", key);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Same parameters as checkGoldBean, sent to the changeGoldBean endpoint.
     */
    public void changeGoldBean(String key, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/changeGoldBean")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("key", key);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * The amount is a double and is forwarded as given. How it is formatted in the request is up
     * to RequestParam.addParam.
     */
    public void getCash(double goldbean, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/getCash")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"))
                .addParam("goldbean", goldbean);
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches the recharge options for the current session.
     */
    public void getRechargeList(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/charge/getChargeList")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Takes nine answers as separate strings. Each must be non-null because equals is called on
     * it. An empty string means "leave out this field".
     */
    public void userAbout(String about1, String about2, String about3, String about4, String about5,
                          String about6, String about7, String about8, String about9, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/userAbout")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        // Each aboutN key is added only when its value is not empty. For example, about1 set to
        // yes with the other eight set to empty sends just sessionId and about1. This lets the
        // server tell unanswered fields apart from answered ones.
        if (!about1.equals("")) {
            requestParam.addParam("about1", about1);
        }
        if (!about2.equals("")) {
            requestParam.addParam("about2", about2);
        }
        if (!about3.equals("")) {
            requestParam.addParam("about3", about3);
        }
        if (!about4.equals("")) {
            requestParam.addParam("about4", about4);
        }
        if (!about5.equals("")) {
            requestParam.addParam("about5", about5);
        }
        if (!about6.equals("")) {
            requestParam.addParam("about6", about6);
        }
        if (!about7.equals("")) {
            requestParam.addParam("about7", about7);
        }
        if (!about8.equals("")) {
            requestParam.addParam("about8", about8);
        }
        if (!about9.equals("")) {
            requestParam.addParam("about9", about9);
        }

        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches the stored about answers that userAbout submits, for the current session.
     */
    public void aboutInfo(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/aboutInfo")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends only the session id. It is separate from userSign, which uses its own endpoint.
     */
    public void checkSign(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/checkSign")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Submits the sign-in for the current session. It has the same parameter shape as checkSign
     * but a different endpoint.
     */
    public void userSign(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/userSign")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends a phone number together with the session id to the userRecommend endpoint.
     */
    public void userCommend(String phone, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/userRecommend")
                .addParam("phone", phone)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Marks one notification by lId. The lId comes from the getNotify results.
     */
    public void readNotify(int lId, RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/readInteract")
                .addParam("lId", lId)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Only sends the logout request. It does not remove the stored session id or reset this
     * manager; those steps are left to the caller and clear.
     */
    public void logout(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/logout")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Fetches coin alerts for the current session.
     */
    public void getCoinAlert(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/yiyuanRing")
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * The only request that sends no parameters at all; just the fixed URL is passed to
     * HttpManager.
     */
    public void getAd(RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/indexAdver");
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Sends an order number with the session id to the yiyuanBao endpoint. The callback receives
     * the server's JSON reply.
     */
    public void yiYuanBao(String orderNum,RequestCallBack<JSONObject> requestCallBack) {
        RequestParam requestParam = new RequestParam();
        requestParam.setUrl("http://203.0.113.10:8080/ChongWu/user/yiyuanBao")
                .addParam("orderNum",orderNum)
                .addParam("sessionId", SharedPreferenceUtil.getSharedStringData(mContext, "sp_user_sessionId"));
        mHttpManager.getJsonObjectResponse(requestParam, requestCallBack);
    }

    /**
     * Drops the static reference so the next getInstance builds a fresh manager with a new Context
     * and HttpManager lookup. Code already holding the old instance keeps using it, because
     * nothing else is reset here.
     */
    public void clear() {
        mManager = null;
    }

}
