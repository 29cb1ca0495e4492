/*
 * Robolectric tests of the post detail screen and the comment-thread screen it opens: likes,
 * comments, replies and replies to replies, translation, the image viewer, deletion, refusals
 * while logged out, and paged lists that recover from a failed page. Each test first creates data
 * through api calls, or through a direct multipart upload, under other registered users. It then
 * logs in as the viewer and opens the screen, waiting for adapters to reach a given size before
 * acting. The detail's result code and intent are passed back to the feed with receiveResult, so
 * the feed row's counts, or its removal, are checked after the detail closes. The server is
 * queried after actions to check what the screen sent.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.library.ViewPagerActivity;
import com.lantanor.pet.activity.CommentDetailActivity;
import com.lantanor.pet.activity.DynamicDetailActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonListActivity;
import com.lantanor.pet.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DynamicDetailTest extends AppTestBase {
    @Test
    public void detailLikesCommentsRepliesTranslatesAndShowsImages() throws Exception {
        JSONObject author = register("13800000011", "阿猫");
        // The author posts two images, and another user comments and likes, so the detail opens
        // with one comment and one liker.
        postImages(author.getString("sessionId"), "两张图", 2);
        JSONObject other = register("13800000012", "评论者");
        int dId = api("user/dynamic/dynamicList").getJSONArray("dynamicList").getJSONObject(0).getInt("id");
        api("user/dynamic/userComment", "sessionId", other.getString("sessionId"), "dId", dId, "isreply", 0, "comment", "好可爱");
        api("user/dynamic/dynamicFollow", "sessionId", other.getString("sessionId"), "id", dId);
        int me = loginAs("13800000013", "阿狗");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.home_dynamic_recy);
        waitFor(() -> screenText(home).contains("两张图"));
        // Clicking the image post opens the detail; its intent is kept as `open` so the result can
        // be handed back to the feed later.
        row(feed, 0).findViewById(R.id.content_container_image_text).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        RecyclerView comments = detail.findViewById(R.id.dynamicdetail_commentrecy);
        waitFor(() -> adapter(comments).getData().size() == 1);
        RecyclerView likers = detail.findViewById(R.id.dynamicdetail_zanrecy);
        waitFor(() -> adapter(likers).getData().size() == 1);
        // The screen text must show the post's content with the like count 1 on the next line.
        waitFor(() -> screenText(detail).contains("两张图\n1\n"));
        // The delete button stays hidden because the viewer is not the author.
        assertEquals(View.GONE, detail.findViewById(R.id.dynamicdetail_delete).getVisibility());

        detail.findViewById(R.id.dynamicdetail_zanstarll).performClick();
        waitToast("点赞成功");
        waitFor(() -> adapter(likers).getData().size() == 2);
        assertEquals("2", text(detail, R.id.dynamicdetail_zannum));
        // The newest liker comes first in followList.
        assertEquals(me, api("user/dynamic/followList", "dId", dId).getJSONArray("followList").getJSONObject(0).getInt("userId"));

        detail.findViewById(R.id.dynamicdetail_zanmore).performClick();
        Intent allLikers = shadowOf(detail).getNextStartedActivity();
        Activity all = Robolectric.buildActivity(PersonListActivity.class, allLikers).setup().get();
        // The list of all likers shows both names, each followed by a line break.
        waitFor(() -> screenText(all).contains("阿狗\n") && screenText(all).contains("评论者\n"));

        detail.findViewById(R.id.dynamicdetail_commentll).performClick();
        send(R.id.comment_content, R.id.comment_submit, "我也喜欢");
        waitToast("评论成功");
        waitFor(() -> adapter(comments).getData().size() == 2);
        // The comment count label follows the list and reads 2.
        assertEquals("评论（2）", text(detail, R.id.dynamicdetail_commentcount));

        // Row 1 holds the other user's older comment, because the new comment is listed first.
        row(comments, 1).findViewById(R.id.item_comment_reply).performClick();
        send(R.id.reply_content, R.id.reply_submit, "谢谢");
        waitToast("回复成功");
        JSONArray replies = api("user/dynamic/commentList", "dId", dId).getJSONArray("commentList").getJSONObject(1)
                .getJSONArray("replyList");
        assertEquals("谢谢", replies.getJSONObject(0).getString("comment"));
        // replyName is the user being answered, here the comment's author.
        assertEquals("评论者", replies.getJSONObject(0).getString("replyName"));
        RecyclerView thread = row(comments, 1).findViewById(R.id.item_comment_replylist);
        waitFor(() -> adapter(thread).getData().size() == 1);
        thread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_reply_reply).performClick();
        send(R.id.reply_content, R.id.reply_submit, "不客气");
        waitFor(() -> adapter(thread).getData().size() == 2);
        // Answering the viewer's own reply records the viewer as the one answered, so the second
        // reply's replyName is 阿狗.
        assertEquals("阿狗", api("user/dynamic/replyList", "cId", replies.getJSONObject(0).getInt("cId"))
                .getJSONArray("replyList").getJSONObject(1).getString("replyName"));

        row(comments, 1).findViewById(R.id.item_comment_translate).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The translate dialog's message ends with the original comment text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("好可爱"));

        // Scrolling to position 0 brings the header with the image grid into view, so the grid's
        // children exist.
        comments.scrollToPosition(0);
        idle();
        GridView grid = detail.findViewById(R.id.dynamicdetail_content_image);
        // Clicking the second image, at index 1, opens the viewer on that image, shown as "2/2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity pages = Robolectric.buildActivity(ViewPagerActivity.class, viewer).setup().get();
        assertTrue(screenText(pages).contains("2/2"));

        detail.findViewById(R.id.dynamicdetail_iv_back).performClick();
        shadowOf(home).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Handing the detail's result to home updates the feed row to 2 likes and 2 comments.
        assertEquals("2", ((TextView) row(feed, 0).findViewById(R.id.collected)).getText().toString());
        assertEquals("2", ((TextView) row(feed, 0).findViewById(R.id.commentcount)).getText().toString());

        // Ten more likers bring the total to 12, so the likers list needs a second page after its
        // first 10.
        for (int i = 0; i < 10; i++) {
            api("user/dynamic/dynamicFollow", "sessionId", register("1380000010" + i, "粉丝" + i).getString("sessionId"), "id", dId);
        }
        RecyclerView twelve = peopleScrolled(allLikers);
        waitFor(() -> adapter(twelve).getData().size() == 12);
    }

    @Test
    public void ownDynamicIsDeletedFromDetailAndFeed() throws Exception {
        loginAs("13800000014", "阿狗");
        api("user/dynamic/uploadContent", "sessionId", session(), "content", "我的帖子");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.home_dynamic_recy);
        waitFor(() -> adapter(feed).getData().size() == 1);
        row(feed, 0).findViewById(R.id.content_container_text).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, open).setup().get();
        waitFor(() -> screenText(detail).contains("我的帖子"));
        // On the viewer's own post the follow button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.dynamicdetail_follow).getVisibility());
        // only the back key is the screen's own: a volume key goes on to the system
        assertFalse(detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        detail.findViewById(R.id.dynamicdetail_delete).performClick();
        waitToast("删除动态成功");
        assertTrue(detail.isFinishing());
        assertEquals(0, api("user/dynamic/dynamicList").getJSONArray("dynamicList").length());
        shadowOf(home).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The deleted post is gone from the server, and handing the result back removes it from
        // the feed as well.
        assertEquals(0, adapter(feed).getData().size());
    }

    @Test
    public void longReplyThreadOpensCommentDetailWithPagedReplies() throws Exception {
        JSONObject author = register("13800000015", "阿猫");
        api("user/dynamic/uploadContent", "sessionId", author.getString("sessionId"), "content", "热帖");
        int dId = api("user/dynamic/dynamicList").getJSONArray("dynamicList").getJSONObject(0).getInt("id");
        api("user/dynamic/userComment", "sessionId", author.getString("sessionId"), "dId", dId, "isreply", 0, "comment", "楼主");
        int cId = api("user/dynamic/commentList", "dId", dId).getJSONArray("commentList").getJSONObject(0).getInt("id");
        String passer = register("13800000018", "路人").getString("sessionId");
        for (int i = 1; i <= 12; i++) {
            // The first reply comes from the passer and the other eleven from the author; "rId"
            // equal to "cId" makes each one answer the comment itself.
            api("user/dynamic/userComment", "sessionId", i == 1 ? passer : author.getString("sessionId"), "dId", dId,
                    "cId", cId, "rId", cId, "isreply", 1, "comment", "回复" + i);
        }
        loginAs("13800000016", "阿狗");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("dId", dId)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.dynamicdetail_commentrecy);
        waitFor(() -> adapter(comments).getData().size() == 1);
        RecyclerView thread = row(comments, 0).findViewById(R.id.item_comment_replylist);
        // The comment row shows at most 10 of the 12 replies inline.
        assertEquals(10, adapter(thread).getData().size());
        thread.scrollToPosition(9);
        idle();
        // The tenth inline row has the "more" control, which opens the thread screen with type
        // "dynamic".
        thread.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.item_reply_more).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals("dynamic", more.getStringExtra("type"));

        CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class, more).setup().get();
        RecyclerView replies = comment.findViewById(R.id.commentdetail_replylist);
        waitFor(() -> adapter(replies).getData().size() == 10);
        assertEquals("楼主", text(comment, R.id.commentdetail_content));
        replies.scrollToPosition(10);
        // Three seconds of looper time let the delayed load of the next page run after the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> adapter(replies).getData().size() == 12);

        comment.findViewById(R.id.commentdetail_reply).performClick();
        send(R.id.reply_content, R.id.reply_submit, "沙发");
        waitToast("回复成功");
        // After a reply is sent, the list reloads from its first page, so it is back to 10 rows.
        waitFor(() -> adapter(replies).getData().size() == 10);
        // Replies are listed oldest first at 10 per page, so the new reply, the 13th, is at index
        // 2 of page 2.
        assertEquals("沙发", api("user/dynamic/replyList", "cId", cId, "page", 2).getJSONArray("replyList")
                .getJSONObject(2).getString("comment"));
        // answering the passer's reply answers the passer, not the comment's author
        ShadowToast.reset();
        replies.scrollToPosition(0);
        idle();
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_reply_reply).performClick();
        send(R.id.reply_content, R.id.reply_submit, "你好");
        waitToast("回复成功");
        // Row 0 is the passer's reply, so the 14th reply, at index 3 of page 2, names the passer.
        assertEquals("路人", api("user/dynamic/replyList", "cId", cId, "page", 2).getJSONArray("replyList")
                .getJSONObject(3).getString("replyName"));
        comment.findViewById(R.id.commentdetail_dynamic).performClick();
        // The header's link to the post opens the detail with the same dId.
        assertEquals(dId, shadowOf(comment).getNextStartedActivity().getIntExtra("dId", 0));
    }

    @Test
    public void loggedOutDetailAsksToLogInAndAGoneDynamicSaysSo() throws Exception {
        JSONObject author = register("13800000017", "阿猫");
        api("user/dynamic/uploadContent", "sessionId", author.getString("sessionId"), "content", "帖子");
        int dId = api("user/dynamic/dynamicList").getJSONArray("dynamicList").getJSONObject(0).getInt("id");
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("dId", dId)).setup().get();
        waitFor(() -> screenText(detail).contains("帖子"));
        detail.findViewById(R.id.dynamicdetail_commentll).performClick();
        // Commenting while logged out shows a toast and also starts LoginActivity.
        assertEquals("仅登录用户可评论动态", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        idle();
        detail.findViewById(R.id.dynamicdetail_zanstarll).performClick();
        assertEquals("仅登录用户可点赞其他动态", ShadowToast.getTextOfLatestToast());
        // Scrolling back to the header lays out the follow button before it is clicked.
        comments(detail).scrollToPosition(0);
        idle();
        detail.findViewById(R.id.dynamicdetail_follow).performClick();
        assertEquals("仅登录用户可关注其他用户", ShadowToast.getTextOfLatestToast());
        // None of the refused actions reached the server.
        assertEquals(0, api("user/dynamic/followList", "dId", dId).getJSONArray("followList").length());

        api("user/dynamic/deleteDynamic", "sessionId", author.getString("sessionId"), "dId", dId);
        Robolectric.buildActivity(DynamicDetailActivity.class, new Intent().putExtra("dId", dId)).setup();
        // Reopening after the delete shows a toast saying the post is missing or deleted.
        waitToast("动态不存在或已删除");
    }

    @Test
    public void failedPagesOfCommentsAndRepliesAreAskedAgain() throws Exception {
        String author = register("13800000019", "阿猫").getString("sessionId");
        api("user/dynamic/uploadContent", "sessionId", author, "content", "热帖");
        int dId = api("user/dynamic/dynamicList").getJSONArray("dynamicList").getJSONObject(0).getInt("id");
        // Twelve comments make a first page of 10, and the remaining 2 arrive only when the failed
        // second page is retried.
        for (int i = 1; i <= 12; i++) api("user/dynamic/userComment", "sessionId", author, "dId", dId, "isreply", 0, "comment", "评论" + i);
        int cId = api("user/dynamic/commentList", "dId", dId).getJSONArray("commentList").getJSONObject(0).getInt("id");
        for (int i = 1; i <= 12; i++) {
            api("user/dynamic/userComment", "sessionId", author, "dId", dId, "cId", cId, "rId", cId, "isreply", 1, "comment", "回复" + i);
        }
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent().putExtra("dId", dId)).setup().get();
        waitFor(() -> adapter(comments(detail)).getData().size() == 10);
        retryFailedPage(comments(detail));
        waitFor(() -> adapter(comments(detail)).getData().size() == 12);

        // Before its first page has come, the comment's header has nothing to answer or open
        Intent thread = new Intent().putExtra("cId", cId).putExtra("type", "dynamic");
        // With the network off, the thread screen's first load fails.
        network(false);
        ShadowToast.reset();
        CommentDetailActivity failed = Robolectric.buildActivity(CommentDetailActivity.class, thread).setup().get();
        waitToast("网络请求失败");
        for (int id : new int[]{R.id.commentdetail_reply, R.id.commentdetail_useravatar, R.id.commentdetail_translate}) {
            click(failed.findViewById(id));
        }
        // With no header loaded, none of the three controls starts an activity.
        assertNull(shadowOf(failed).getNextStartedActivity());
        network(true);
        CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class, thread).setup().get();
        RecyclerView replies = comment.findViewById(R.id.commentdetail_replylist);
        waitFor(() -> adapter(replies).getData().size() == 10);
        retryFailedPage(replies);
        waitFor(() -> adapter(replies).getData().size() == 12);
    }

    private static RecyclerView comments(Activity detail) {
        return detail.findViewById(R.id.dynamicdetail_commentrecy);
    }

    /** Posts an image dynamic of n solid images as the session's user, as ReleaseActivity sends it. */
    private void postImages(String session, String content, int n) throws Exception {
        // This boundary string separates the parts of the multipart body.
        String b = "----feedtest";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each field becomes its own form-data part; because the string is split on '&' and '=',
        // the values must not contain either character.
        String fields = "sessionId=" + session + "&content=" + content + "&lat=36&lng=120";
        for (String kv : fields.split("&")) {
            String[] p = kv.split("=");
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        for (int i = 0; i < n; i++) {
            // Each image part carries the bytes of an image seeded into server.media under its own
            // key.
            byte[] png = server.media.get(server.seedImage("seed/" + i + ".png", 0x3366CC)).data;
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"img" + i + "\"; filename=\"p" + i
                    + ".png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(png);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary, with its trailing dashes, ends the body.
        body.write(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Proxy.NO_PROXY connects straight to the local server's port.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/ChongWu/user/dynamic/uploadImage").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // Reading the whole response makes the upload finish before the test goes on.
        c.getInputStream().readAllBytes();
    }
}
