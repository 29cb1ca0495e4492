/*
 * Robolectric tests for publishing text, image and video posts from the home screen's popup, each
 * checked against the fake server's stored posts and media. choose builds the home screen and taps
 * a popup entry, and the home field it sets is later used to deliver ReleaseActivity's result.
 * onDevice writes files into DCIM/Camera with chosen modification times, which set their order in
 * the picker. pick drives the Boxing picker and feeds its result back to the release screen. The
 * video test goes on to the detail and player screens and binds FileDownloader's service
 * in-process.
 */
package com.lantanor.pet;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lantanor.pet.activity.DynamicDetailActivity;
import com.lantanor.pet.activity.DynamicVideoActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.ReleaseActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends AppTestBase {

    /**
     * Set by choose. It stays null in a test that hasn't called it.
     */
    private HomeActivity home;

    /** Opens the home screen's publish popup and taps one of its choices. */
    private Intent choose(int choice) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_iv_button).performClick();
        View popup = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.findViewById(choice) != null) popup = window;
        }
        popup.findViewById(choice).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private JSONObject latestPost() throws Exception {
        // The test treats index 0 of page 1 as the newest post.
        return api("user/dynamic/dynamicList", "page", 1, "size", 10).getJSONArray("dynamicList").getJSONObject(0);
    }

    @Test
    public void postsATextFromHomeAndTheFeedShowsIt() throws Exception {
        loginAs("13800000001", "阿花");
        Intent intent = choose(R.id.main_pop_text_only);
        assertEquals("text", intent.getStringExtra("type"));
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        // Waits until the location label is filled in before publishing.
        waitFor(() -> screenText(release).contains("青岛"));

        release.findViewById(R.id.releaseimagetext_release).performClick();
        // An empty text is rejected with a toast, and no request is made.
        assertEquals("请输入要发布的文字", ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) release.findViewById(R.id.releaseimagetext_content)).setText("null");
        release.findViewById(R.id.releaseimagetext_release).performClick();
        // The text "null" is also rejected: a second toast appears and no progress dialog opens.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());
        idle();

        ((EditText) release.findViewById(R.id.releaseimagetext_content)).setText("今天遛狗了");
        release.findViewById(R.id.releaseimagetext_release).performClick();
        waitFor(release::isFinishing);
        assertEquals("文字动态发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = latestPost();
        assertEquals("今天遛狗了", post.getString("content"));
        // Type 1 marks a text post. The stored latitude is whatever the release screen sent.
        assertEquals(1, post.getInt("type"));
        assertEquals(36.0, post.getDouble("lat"), 1e-9);

        // Result code 2 is what the release screen sets on success. Delivering it to home triggers
        // the feed reload.
        assertEquals(2, shadowOf(release).getResultCode());
        shadowOf(home).receiveResult(intent, 2, shadowOf(release).getResultIntent());
        // The feed reloads two seconds after a post
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> screenText(home).contains("今天遛狗了"));
    }

    @Test
    public void postingNeedsALogin() throws Exception {
        // Not logged in, the popup sends the user to the login screen instead of the release
        // screen.
        Intent login = choose(R.id.main_pop_video);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("发布动态需要用户登录", ShadowToast.getTextOfLatestToast());

        // A session the server no longer knows
        loginAs("13800000002", "小黑");
        // Clearing the sessions leaves the app with a stored session the server rejects.
        server.sessions.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseActivity.class).putExtra("type", "text");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
        ((EditText) release.findViewById(R.id.releaseimagetext_content)).setText("你好");
        release.findViewById(R.id.releaseimagetext_release).performClick();
        waitToast("账户状态异常，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        // On that rejection the release screen stays open and starts the login screen.
        assertFalse(release.isFinishing());
    }

    /** Puts a media file on the device's storage, as the camera would. */
    private static File onDevice(String name, byte[] data, long modified) throws Exception {
        // mkdirs makes DCIM/Camera if it is missing. The written time then sets the file's place
        // in the picker.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        file.setLastModified(modified);
        return file;
    }

    /** Taps the add tile of the release grid, picks these tiles in the picker, and hands the pick back. */
    private Intent pick(ReleaseActivity release, int... tiles) {
        GridView grid = release.findViewById(R.id.releaseimagetext_image);
        // The add tile is always the grid's last cell.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The picker is launched for a result, so its intent is read from the started-for-result
        // record.
        Intent open = shadowOf(release).getNextStartedActivityForResult().intent;
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, open).setup().get();
        View root = picker.getWindow().getDecorView();
        GridView files = first(root, GridView.class);
        // Tile 0 is the camera, so file tiles start at 1, newest first.
        for (int tile : tiles) files.performItemClick(null, tile, tile);
        TextView confirm = textView(root, "确定");
        // Confirm is clicked only when it is shown. Otherwise the result the picker already holds
        // is handed back.
        if (confirm.getVisibility() == View.VISIBLE) confirm.performClick();
        shadowOf(release).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return open;
    }

    private byte[] stored(String path) {
        // Returns the bytes the server stored under that media path. It fails if nothing was
        // uploaded there.
        return server.media.get(path).data;
    }

    @Test
    public void postsImagesPickedOnTheDevice() throws Exception {
        loginAs("13800000003", "豆豆");
        onDevice("a.png", new byte[]{1, 2, 3}, 1_000_000L);
        File newer = onDevice("b.png", new byte[]{4, 5, 6}, 2_000_000L);
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class,
                choose(R.id.main_pop_image_text)).setup().get();
        release.findViewById(R.id.releaseimagetext_release).performClick();
        // With no image picked, publishing is refused.
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast().trim());

        // Tile 0 is the camera; the newest file comes first
        Intent first = pick(release, 2, 1);
        // The first picker run allows up to 9 images.
        assertEquals(9, first.getIntExtra(Boxing.EXTRA_MAX_COUNT, 0));
        GridView grid = release.findViewById(R.id.releaseimagetext_image);
        // Two picked images plus the add tile gives 3 cells.
        assertEquals(3, grid.getAdapter().getCount());
        // The picker opened again allows only what is left; removing a picked image frees one
        grid.performItemClick(null, 2, 0);
        // Reopening from the add tile allows 9 - 2 = 7 more.
        assertEquals(7, shadowOf(release).getNextStartedActivityForResult().intent.getIntExtra(Boxing.EXTRA_MAX_COUNT, 0));
        // Deleting cell 0 drops a.png, which leaves the newer file and the add tile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_releaseimage_del).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        release.findViewById(R.id.releaseimagetext_release).performClick();
        waitFor(release::isFinishing);
        assertEquals("图文动态发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = latestPost();
        assertEquals(2, post.getInt("type"));
        // Image posts may have empty text.
        assertEquals("", post.getString("content"));
        assertEquals(1, post.getJSONArray("imgList").length());
        assertArrayEquals(Files.readAllBytes(newer.toPath()), stored(post.getJSONArray("imgList").getJSONObject(0).getString("imgurl")));
    }

    @Test
    public void postsAVideoThenWatchesAndDownloadsItForCoins() throws Exception {
        int me = loginAs("13800000004", "旺财");
        byte[] clipBytes = "a small clip".getBytes();
        File clip = onDevice("clip.mp4", clipBytes, 1_000_000L);
        // The device's decoder gives the clip's first frame
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class,
                choose(R.id.main_pop_video)).setup().get();
        release.findViewById(R.id.releaseimagetext_release).performClick();
        assertEquals("请添加视频文件", ShadowToast.getTextOfLatestToast().trim());
        idle();

        // A clip removed before publishing is not sent, and one whose first frame can't be read has no cover to send
        onDevice("broken.mp4", "no frames".getBytes(), 500_000L);
        GridView grid = release.findViewById(R.id.releaseimagetext_image);
        for (int tile = 1; tile <= 2; tile++) {
            pick(release, tile);
            // In the first pass the clip is removed before publishing. In the second the broken
            // file stays but yields no cover. Both passes are refused.
            if (tile == 1) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_releaseimage_del).performClick();
            click(release.findViewById(R.id.releaseimagetext_release));
            assertEquals("请添加视频文件", ShadowToast.getTextOfLatestToast().trim());
            assertFalse(release.isFinishing());
        }
        // Removes the broken file so that the next pick starts empty.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_releaseimage_del).performClick();

        pick(release, 1);
        ((EditText) release.findViewById(R.id.releaseimagetext_content)).setText("跑起来");
        release.findViewById(R.id.releaseimagetext_release).performClick();
        waitFor(release::isFinishing);
        assertEquals("视频动态发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = latestPost();
        // Type 3 marks a video post, with both the clip and its cover uploaded.
        assertEquals(3, post.getInt("type"));
        assertArrayEquals(clipBytes, stored(post.getString("videourl")));
        assertEquals((byte) 0xFF, stored(post.getString("videoimg"))[0]);

        // Watch it from the post's page
        Intent detailIntent = new Intent().putExtra("dId", post.getInt("id"));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> screenText(detail).contains("跑起来"));
        detail.findViewById(R.id.dynamicdetail_content_video).performClick();
        Intent watch = shadowOf(detail).getNextStartedActivity();
        DynamicVideoActivity video = Robolectric.buildActivity(DynamicVideoActivity.class, watch).setup().get();
        JCVideoPlayerStandard player = video.findViewById(R.id.videoplayer);
        // The player streams from the server base plus the post's relative video path.
        assertEquals("http://203.0.113.10:8080/ChongWu/" + post.getString("videourl"), player.url);
        // Off wifi the player asks before it streams
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepts streaming off wifi, which moves the player into preparing.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // (it plays once the screen's surface is there, which Robolectric never draws)
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        // Reset so that the non-null dialog check below sees only the download dialog, not this
        // one.
        ShadowAlertDialog.reset();

        // Downloading costs 10 coins; the device runs FileDownloader's service that the manifest declares
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        // getServiceInfo throws if the manifest doesn't declare the service.
        app.getPackageManager().getServiceInfo(service, 0);
        // Binds the real service's binder in-process so that downloads run inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        video.findViewById(R.id.dynamicvideo_iv_download).performClick();
        // The current user has fewer than 10 coins, so no confirmation dialog appears.
        waitToast("元宝不足");
        // Raises the server's coin count to 15 so the download can be afforded.
        server.users.get(me).goldbean = 15;
        video.findViewById(R.id.dynamicvideo_iv_download).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载视频需要消耗10个元宝", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // FileDownloader hands its events to the screen at short intervals: let the clock run
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Each pass advances the clock 10 ms until the success toast appears.
            return "下载视频成功，消耗10元宝".equals(ShadowToast.getTextOfLatestToast());
        });
        // The download deducts 10 coins: 15 - 10 = 5 remain.
        assertEquals(5, server.users.get(me).goldbean);
        // The clip is saved into its own folder under DCIM. listFiles returns null if the folder
        // was never made.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "世界萌宠").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(clipBytes, Files.readAllBytes(saved[0].toPath()));
    }
}
