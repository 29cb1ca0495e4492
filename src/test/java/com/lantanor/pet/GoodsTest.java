/*
 * Exercises the goods screens under Robolectric against the test backend held in `server`, and
 * checks each UI action twice: once on screen and once through direct `api` calls to the same
 * backend. The helper `post` creates a listing and reads back its id. The helper `detail` opens
 * the detail screen and waits until its price has loaded, so callers can read the screen at once.
 * The first test takes a logged-in buyer through collecting, commenting, replying, sharing and
 * un-collecting. The second covers guests, a screen destroyed while its request waits, owner-only
 * delete, and how the list and market drop a deleted row. The third covers the 300-coin confirm,
 * the picture picker and the release form's checks, in the order the form reports them.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lantanor.pet.activity.GoodsDetailActivity;
import com.lantanor.pet.activity.GoodsListActivity;
import com.lantanor.pet.activity.GoodsReleaseActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PetMallActivity;
import com.lantanor.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTestBase {

    /** Posts goods as the user of the session and gives its id. */
    private int post(String session, String content) throws Exception {
        // The price is 1200, which is why `detail` waits for "￥1200" on screen. No session is set
        // up here beyond the one passed in, so the seller need not be the logged-in app user.
        api("user/goods/uploadGood", "sessionId", session, "content", content, "type", 1, "price", 1200,
                "lat", 36, "lng", 120, "city", "青岛");
        return api("user/goods/goodsList").getJSONArray("goodsList").getJSONObject(0).getInt("id");
    }

    private static GoodsDetailActivity detail(int goodsId) {
        // The goodsId extra is the only input the detail screen is given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", goodsId);
        // `setup()` runs create, start and resume, so the screen has already sent its goodsInfo
        // request.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The price text appears only once the goodsInfo answer has been applied. Every later read
        // of the screen depends on this wait.
        waitFor(() -> screenText(detail).contains("￥1200"));
        return detail;
    }

    /**
     * Seller and buyer are separate accounts, so the buyer sees the listing as a non-owner: the
     * delete button is hidden, and every action is recorded under the buyer's user id.
     */
    @Test
    public void detailTakesCommentsRepliesCollectsAndShares() throws Exception {
        String seller = register("13900000011", "卖家").getString("sessionId");
        int goodsId = post(seller, "金毛幼犬");
        // Logging in after registering the seller makes the buyer the app's session user.
        // `loginAs` returns the buyer's user id, which later assertions compare with server rows.
        int buyer = loginAs("13900000012", "买家");
        GoodsDetailActivity detail = detail(goodsId);
        // The seller's nickname is checked as a line of its own, not merely as a substring.
        assertTrue(screenText(detail).contains("卖家\n"));
        assertTrue(screenText(detail).contains("金毛幼犬"));
        assertEquals(View.GONE, detail.findViewById(R.id.goodsdetail_delete).getVisibility());

        // The first tap on the star row collects the goods. The selected star, the count "1", the
        // server's followList and the avatar strip must all agree afterwards.
        click(detail, R.id.goodsdetail_collectstarll);
        waitToast("收藏成功");
        assertTrue(detail.findViewById(R.id.goodsdetail_collectstar).isSelected());
        assertEquals("1", ((TextView) detail.findViewById(R.id.goodsdetail_collectnum)).getText().toString());
        JSONArray collectors = api("user/goods/followList", "goodsId", goodsId).getJSONArray("followList");
        assertEquals(buyer, collectors.getJSONObject(0).getInt("userId"));
        RecyclerView avatars = detail.findViewById(R.id.goodsdetail_collectrecy);
        waitFor(() -> adapter(avatars).getData().size() == 1);

        // Opens the comment box. `send` fills the content field and taps submit. The heading must
        // then show a count of 1, and the server must record the buyer as the commenter.
        click(detail, R.id.goodsdetail_commentll);
        send(R.id.comment_content, R.id.comment_submit, "还在吗");
        waitFor(() -> screenText(detail).contains("还在吗"));
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screenText(detail).contains("留言（1）"));
        JSONObject comment = api("user/goods/commentList", "goodsId", goodsId).getJSONArray("commentList").getJSONObject(0);
        assertEquals(buyer, comment.getInt("userId"));

        // Taps reply on the first comment row. The reply is then looked up on the server by that
        // comment's id.
        views(detail.findViewById(R.id.goodsdetail_commentrecy), R.id.item_comment_reply).get(0).performClick();
        send(R.id.reply_content, R.id.reply_submit, "在的");
        waitFor(() -> screenText(detail).contains("在的"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JSONObject reply = api("user/goods/replyList", "cId", comment.getInt("id")).getJSONArray("replyList").getJSONObject(0);
        assertEquals("在的", reply.getString("comment"));
        // Replying to the reply itself adds a second entry under the same comment. Index 1 is that
        // second reply, and its replyName is the buyer's nickname.
        views(detail.findViewById(R.id.goodsdetail_commentrecy), R.id.item_reply_reply).get(0).performClick();
        send(R.id.reply_content, R.id.reply_submit, "包邮吗");
        waitFor(() -> screenText(detail).contains("包邮吗"));
        JSONArray replies = api("user/goods/replyList", "cId", comment.getInt("id")).getJSONArray("replyList");
        assertEquals("买家", replies.getJSONObject(1).getString("replyName"));

        click(detail, R.id.goodsdetail_share);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the share dialog gives a toast and makes no server call; only the toast is
        // checked.
        shadowOf(share).clickOnItem(1);
        assertEquals("已分享到微信好友", ShadowToast.getTextOfLatestToast());

        // A second tap toggles the collect off. The count returns to "0" and the server's
        // followList is empty.
        click(detail, R.id.goodsdetail_collectstarll);
        waitToast("取消收藏");
        assertEquals("0", ((TextView) detail.findViewById(R.id.goodsdetail_collectnum)).getText().toString());
        assertEquals(0, api("user/goods/followList", "goodsId", goodsId).getJSONArray("followList").length());
        // Adds twelve collectors straight on the server, with phone suffixes 110 through 121, so
        // the screen does not know about them. The "more" list must fetch them itself.
        for (int i = 0; i < 12; i++) {
            api("user/goods/goodsFollow", "sessionId", register("139000001" + (10 + i), "藏家" + i).getString("sessionId"), "goodsId", goodsId);
        }
        click(detail, R.id.goodsdetail_collectmore);
        RecyclerView allCollectors = peopleScrolled(shadowOf(detail).getNextStartedActivity());
        // All twelve must load, including ones the detail screen never displayed.
        waitFor(() -> adapter(allCollectors).getData().size() == 12);
        // Pressing back sets result code 1 with the goods id and isfollow 0, because the buyer
        // un-collected. The default of -1 tells a missing extra apart from a real 0.
        click(detail, R.id.goodsdetail_iv_back);
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(goodsId, result.getIntExtra("goodsId", 0));
        assertEquals(0, result.getIntExtra("isfollow", -1));
    }

    /**
     * A guest can only look: commenting and collecting give toasts, and collecting also opens the
     * login screen. Only the owner sees delete, and a delete is passed back to the screens that
     * opened the detail.
     */
    @Test
    public void onlyLoggedInUsersActAndOnlyTheOwnerDeletes() throws Exception {
        int goodsId = post(register("13900000013", "卖家").getString("sessionId"), "英短蓝猫");
        // a detail left before its answer came still takes the answer without a crash
        CountDownLatch leave = new CountDownLatch(1);
        BackendServer.Api info = server.routes.get("user/goods/goodsInfo");
        // Swaps in a route that blocks on the latch and then calls the original handler. The
        // answer is therefore real, just held back.
        server.routes.put("user/goods/goodsInfo", r -> {
            leave.await();
            return info.call(r);
        });
        // The screen is destroyed while its goodsInfo request is still blocked, so the answer
        // arrives after destroy.
        GoodsDetailActivity left = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", goodsId)).setup().destroy().get();
        // Reads the private headerView field by reflection, because the destroyed activity's views
        // can no longer be reached the usual way.
        Field header = GoodsDetailActivity.class.getDeclaredField("headerView");
        header.setAccessible(true);
        View leftHeader = (View) header.get(left);
        leave.countDown();
        // The late answer must still fill the price into the detached header. Reaching this point
        // without an exception is the check.
        waitFor(() -> textView(leftHeader, "￥1200") != null);
        // Restores the original handler so the later `detail` calls answer without the wrapper.
        server.routes.put("user/goods/goodsInfo", info);

        // No login has happened yet, so this screen runs as a guest.
        GoodsDetailActivity guest = detail(goodsId);
        click(guest, R.id.goodsdetail_commentll);
        assertEquals("仅登录用户可商品留言", ShadowToast.getTextOfLatestToast());
        click(guest, R.id.goodsdetail_collectstarll);
        assertEquals("仅登录用户可收藏商品", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, guest.findViewById(R.id.goodsdetail_delete).getVisibility());
        // With no comments, the label shows no count in brackets.
        assertEquals("留言", ((TextView) guest.findViewById(R.id.goodsdetail_commentcount)).getText().toString());

        loginAs("13900000014", "主人");
        // `session()` is the new owner's session, so this post belongs to the logged-in user.
        int mine = post(session(), "猫爬架");
        // loadInfo "myGoods" lists only the owner's goods: exactly one row.
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("loadInfo", "myGoods")).setup().get();
        RecyclerView recy = list.findViewById(R.id.goodlist_recy);
        waitFor(() -> adapter(recy).getData().size() == 1);
        views(recy, R.id.item_goods_content).get(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(mine, open.getIntExtra("goodsId", 0));

        PetMallActivity mall = Robolectric.buildActivity(PetMallActivity.class).setup().get();
        RecyclerView mallRecy = mall.findViewById(R.id.petmall_recy);
        // The market shows both goods. The newest, the owner's, is at index 0.
        waitFor(() -> adapter(mallRecy).getData().size() == 2);
        views(mallRecy, R.id.item_goods_content).get(0).performClick();
        Intent fromMall = shadowOf(mall).getNextStartedActivity();
        assertEquals(mine, fromMall.getIntExtra("goodsId", 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", mine);
        GoodsDetailActivity own = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> screenText(own).contains("猫爬架"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.goodsdetail_delete).getVisibility());
        // The owner gets the delete button, and the chat row is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.goodsdetail_chatll).getVisibility());
        own.findViewById(R.id.goodsdetail_delete).performClick();
        waitFor(own::isFinishing);
        assertEquals("删除商品成功", ShadowToast.getTextOfLatestToast());
        // The delete result carries delete="success", and the server keeps only the first seller's
        // goods.
        assertEquals("success", shadowOf(own).getResultIntent().getStringExtra("delete"));
        assertEquals(1, api("user/goods/goodsList").getJSONArray("goodsList").length());
        // Feeding the same result to the list as code 1 removes the row and leaves the list empty.
        shadowOf(list).receiveResult(open, 1, shadowOf(own).getResultIntent());
        assertTrue(adapter(recy).getData().isEmpty());
        shadowOf(mall).receiveResult(fromMall, 1, shadowOf(own).getResultIntent());
        // The market drops the deleted row from its two and keeps one.
        assertEquals(1, adapter(mallRecy).getData().size());
    }

    /**
     * The release button needs a login. It asks to spend 300 coins, refuses if the balance is
     * short, and then the form rejects a missing picture, a bad price and a missing type, in that
     * order, before it posts.
     */
    @Test
    public void postingGoodsCosts300CoinsAndChecksItsFields() throws Exception {
        // The controller is kept so that this same market can be cycled as if the user came back
        // from login.
        ActivityController<PetMallActivity> guest = Robolectric.buildActivity(PetMallActivity.class).setup();
        PetMallActivity guestMall = guest.get();
        click(guestMall, R.id.petmall_img_release);
        assertEquals("仅登录用户可发布商品", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guestMall).getNextStartedActivity().getComponent().getClassName());

        int me = loginAs("13900000015", "卖家");
        // back from the login screen, the same market offers to post
        guest.pause().stop().restart().start().resume();
        click(guestMall, R.id.petmall_img_release);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("300"));
        PetMallActivity mall = Robolectric.buildActivity(PetMallActivity.class).setup().get();
        click(mall, R.id.petmall_img_release);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("300"));
        // A freshly registered user cannot pay, so confirming gives the shortage toast.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("元宝不足");

        server.users.get(me).goldbean = 300;
        click(mall, R.id.petmall_img_release);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The release screen starts after an asynchronous answer, so the test waits for the intent
        // to appear.
        waitFor(() -> shadowOf(mall).peekNextStartedActivity() != null);
        Intent open = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodsReleaseActivity.class.getName(), open.getComponent().getClassName());

        GoodsReleaseActivity release = Robolectric.buildActivity(GoodsReleaseActivity.class, open).setup().get();
        // The location field is filled in asynchronously; the form is tested only after it shows
        // the city.
        waitFor(() -> "青岛".equals(((TextView) release.findViewById(R.id.releasegoods_location)).getText().toString()));
        click(release, R.id.releasegoods_release);
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        // the picker lists the pictures on the device
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "dog.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        GridView grid = release.findViewById(R.id.releasegoods_image);
        // Grid position 0 starts the picture picker.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(release).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), pick.getComponent().getClassName());
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick).setup().get();
        GridView files = (GridView) views(picker.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof GridView).findFirst().get();
        // Position 1 in the picker's first grid selects the picture, as the seven-byte upload at
        // the end confirms.
        files.performItemClick(null, 1, 1);
        // Clicks every text view labelled with the confirm text. The picker must then finish, and
        // its result is handed back as RESULT_OK.
        for (View v : views(picker.getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        assertTrue(picker.isFinishing());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        click(release, R.id.releasegoods_release);
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.releasegoods_price)).setText("1000000");
        click(release, R.id.releasegoods_release);
        assertEquals("价格范围：￥0~￥999999", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.releasegoods_price)).setText(".");
        click(release, R.id.releasegoods_release);
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.releasegoods_price)).setText("88.5");
        click(release, R.id.releasegoods_release);
        assertEquals("请选择商品类型", ShadowToast.getTextOfLatestToast());

        click(release, R.id.releasegoods_type);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) views(sheet, View.NO_ID).stream().filter(v -> v instanceof NumberPicker).findFirst().get()).setValue(1);
        for (View v : views(sheet, View.NO_ID)) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        assertEquals("猫咪", ((TextView) release.findViewById(R.id.releasegoods_type)).getText().toString());
        ((EditText) release.findViewById(R.id.releasegoods_content)).setText("英短蓝猫 三个月");
        click(release, R.id.releasegoods_release);
        waitFor(release::isFinishing);
        // The success toast names the 300 coins spent, and the screen finishes.
        assertEquals("商品发布成功,消耗300元宝", ShadowToast.getTextOfLatestToast());

        JSONObject goods = api("user/goods/myGoods", "sessionId", session()).getJSONArray("list").getJSONObject(0);
        assertEquals("英短蓝猫 三个月", goods.getString("content"));
        // The price is stored as 88.5, not rounded, compared with a delta of 0.
        assertEquals(88.5, goods.getDouble("price"), 0);
        assertEquals(1, api("user/goods/typeList", "typeId", 2).getJSONArray("goodsList").length());
        String img = goods.getJSONArray("imgList").getJSONObject(0).getString("imgurl");
        assertEquals(7, server.media.get(img).data.length);
        assertEquals(0, server.users.get(me).goldbean);
    }
}
