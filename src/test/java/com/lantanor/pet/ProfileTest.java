/*
 * Drives the profile screens end to end under Robolectric against the test server that AppTestBase
 * exposes as server. Most tests log a user in, build activities, click views, and then check the
 * server's stored user record, the app's local copy or the latest toast. A screen started for a
 * result is built from the intent the previous screen started, and its result is handed back by
 * hand through receiveResult or returnResult, because Robolectric does not run the other activity
 * by itself. The helpers open, pick and putImageOnDevice hold the shared steps: following a click
 * to the next screen, turning an option picker, and placing one image where the photo picker finds
 * it.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.dalmevan.CityListActivity;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.activity.AboutUsActivity;
import com.lantanor.pet.activity.CommendActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.SettingActivity;
import com.lantanor.pet.activity.UserAuthActivity;
import com.lantanor.pet.activity.UserFeedBackActivity;
import com.lantanor.pet.activity.UserInfoActivity;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.model.User;
import com.lantanor.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, avatar, city picker, authentication, feedback, recommender and about page. */
public class ProfileTest extends AppTestBase {

    @Test
    public void editsNameSexAndCityFromSettings() throws Exception {
        // loginAs gives the user's id, which is the key used below to read the server's record
        // from server.users.
        int me = loginAs("13800000001", "小白");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserInfoActivity info = open(setting, R.id.setting_person, UserInfoActivity.class);
        // The expected text runs name, sex label and value, then city label and value in screen
        // order, with screenText joining view texts by line breaks.
        assertTrue(screenText(info).contains("小白\n性别\n男\n城市\n青岛"));
        ((EditText) info.findViewById(R.id.userinfo_username)).setText(" ");
        // A name made only of a space is refused: the nickname toast appears, and neither the
        // server's record nor the locally cached user changes.
        click(info, R.id.userinfo_submit);
        waitFor(() -> ShadowToast.showedToast("请输入昵称"));
        assertEquals("小白", server.users.get(me).userName);
        assertEquals("小白", DataManager.getInstance().getUser(info).getUserName());
        ((EditText) info.findViewById(R.id.userinfo_username)).setText("大白");
        // Wheel value 2 is the one the screen later shows as 女 and the server stores as sex 2.
        pick(info, R.id.userinfo_changesex, 2);

        // The city row starts CityListActivity for a result, and the test builds that activity
        // from the same intent so that the result can be handed back below.
        click(info, R.id.userinfo_changecity);
        ShadowActivity.IntentForResult forCity = shadowOf(info).getNextStartedActivityForResult();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, forCity.intent).setup().get();
        ListView list = cities.findViewById(R.id.citylist_listview);
        View letters = cities.findViewById(R.id.citylist_sidebar);
        // The touch assumes the sidebar splits its height evenly into 27 slots, A to Z then #, so
        // slot 23 is X and the extra 0.5 aims at its middle; with a height of 540, each slot is 20
        // pixels and the touch lands at 470.
        float atX = letters.getHeight() * (23 + 0.5f) / 27; // "X" of A-Z, #
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, atX, 0));
        idle();
        // The touch on X must have scrolled the list to that section, whose first entry is 厦门.
        assertEquals("厦门", list.getItemAtPosition(list.getFirstVisiblePosition()));
        // The position of 上海 is found by scanning the whole adapter, so the test does not rely on
        // the list's order; clicking it must finish the picker.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("上海")) list.performItemClick(null, i, i);
        }
        assertTrue(cities.isFinishing());
        // The picker's result code and intent are passed to UserInfoActivity by hand; the screen
        // then shows the new sex and city before anything is submitted.
        shadowOf(info).receiveResult(forCity.intent, shadowOf(cities).getResultCode(),
                shadowOf(cities).getResultIntent());
        assertTrue(screenText(info).contains("女\n城市\n上海"));

        click(info, R.id.userinfo_submit);
        BackendServer.User stored = server.users.get(me);
        // The record object is fetched before the update lands and polled in place, so the server
        // must change that same object; the wait also needs the success toast to be the latest
        // one.
        waitFor(() -> stored.userName.equals("大白") && "更新用户信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, stored.sex);
        assertEquals("上海", stored.city);
        // The local copy can lag behind the server's reply, hence a second wait before sex and
        // city are checked there.
        waitFor(() -> DataManager.getInstance().getUser(info).getUserName().equals("大白"));
        User local = DataManager.getInstance().getUser(info);
        assertEquals(2, local.getSex());
        assertEquals("上海", local.getCity());
    }

    /**
     * The reward needs all nine answers: eight are saved without coins, the ninth brings ten, and
     * a later submit with all nine already stored adds none.
     */
    @Test
    public void allNineAboutAnswersEarnTenCoinsOnce() throws Exception {
        int me = loginAs("13800000002", "小黑");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        int[] about = {R.id.userinfo_tv1, R.id.userinfo_tv2, R.id.userinfo_tv3, R.id.userinfo_tv4, R.id.userinfo_tv5,
                R.id.userinfo_tv6, R.id.userinfo_tv7, R.id.userinfo_tv8, R.id.userinfo_tv9};
        // Wheel value 1 is set on the first eight questions only, leaving the ninth unanswered, so
        // the server holds eight answers.
        for (int i = 0; i < 8; i++) pick(info, about[i], 1);
        click(info, R.id.userinfo_submit);
        waitToast("更新用户信息成功");
        assertEquals(8, server.users.get(me).about.size());
        assertEquals(0, server.users.get(me).goldbean);

        // Value 3 on the ninth wheel completes the set; it appears as the last label in the second
        // visit's check.
        pick(info, about[8], 3);
        idle();
        click(info, R.id.userinfo_submit);
        waitToast("完善全部资料，获得10元宝");
        assertEquals(10, server.users.get(me).goldbean);

        // A second visit shows the stored answers; submitting again gives nothing more
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The fresh screen fills in the nine saved answers in question order, so its text is
        // polled until they arrive.
        waitFor(() -> screenText(again).contains("法牛\n娱乐\n偶尔参加\n没有\n不是\n没有\n国内\n10-20万\n不了解"));
        click(again, R.id.userinfo_submit);
        waitToast("更新用户信息成功");
        // Still ten: the coins are granted once, not on every complete submit.
        assertEquals(10, server.users.get(me).goldbean);
    }

    @Test
    public void changesTheAvatarFromTheMeTab() throws Exception {
        int me = loginAs("13800000003", "小花");
        // The one picture written here is the only photo the picker can list.
        File photo = putImageOnDevice();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_fragment_me);
        waitFor(() -> screenText(home).contains("小花"));

        // Tapping the avatar on the Me tab starts the Boxing picker for a result.
        click(home, R.id.me_avater);
        ShadowActivity.IntentForResult forPick = shadowOf(home).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, forPick.intent).setup().get();
        GridView grid = first(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getCount()); // the camera entry, then the photo
        // Position 1 is the photo; picking it finishes the picker at once, with the selection as
        // its result.
        grid.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(forPick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The result makes the app upload the file and set it as the face; the toast marks the end
        // of that work.
        waitToast("更新头像图片");
        String face = server.users.get(me).face;
        assertTrue(face.contains("/ChongWu/upload/"));
        // The media store is keyed by the path from upload/ onward, so the key is cut out of the
        // face URL; its bytes must equal the file on the device.
        byte[] stored = server.media.get(face.substring(face.indexOf("upload/"))).data;
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), stored));
        // The user info cached in shared preferences must hold the new face as well.
        assertTrue(SharedPreferenceUtil.getSharedStringData(home, "sp_user_info").contains(face));
    }

    @Test
    public void meTabDropsTheRedPointAndBadgeOnLogout() throws Exception {
        int me = loginAs("13800000009", "小灰");
        // The server record is edited directly to give this user an approved authentication with
        // its title.
        server.users.get(me).isPass = 1;
        server.users.get(me).renZheng = "金毛犬舍";
        // A second user follows this one through the API, and the Me tab is then expected to show
        // the red point.
        api("user/friendYou", "sessionId", register("13800000010", "粉丝").getString("sessionId"), "friendId", me);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        click(home, R.id.home_fragment_me);
        waitFor(() -> screenText(home).contains("萌宠认证：金毛犬舍"));
        assertTrue(home.findViewById(R.id.me_notify_redpoint).isShown());
        assertTrue(home.findViewById(R.id.me_user_authsign).isShown());

        // Clearing the preferences between pause and resume logs the user out as far as the app
        // can tell; the resume must then redraw the tab for a guest and hide the red point and the
        // authentication badge.
        controller.pause();
        SharedPreferenceUtil.clearAll(home);
        controller.resume();
        idle();
        assertTrue(screenText(home).contains("点击头像登录"));
        assertFalse(home.findViewById(R.id.me_notify_redpoint).isShown());
        assertFalse(home.findViewById(R.id.me_user_authsign).isShown());
    }

    @Test
    public void authenticationGoesToReview() throws Exception {
        int me = loginAs("13800000004", "小蓝");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertTrue(screenText(setting).contains("未认证"));
        UserAuthActivity auth = open(setting, R.id.setting_auth, UserAuthActivity.class);
        // Submitting empty text is refused and leaves isPass at 0 on the server.
        click(auth, R.id.userauth_submit);
        waitToast("请输入认证内容");
        assertEquals(0, server.users.get(me).isPass);

        ((EditText) auth.findViewById(R.id.userauth_content)).setText("金毛犬舍");
        idle();
        click(auth, R.id.userauth_submit);
        waitFor(auth::isFinishing);
        // isPass 2 is the state the settings screen shows as 待审核; the applied text goes to
        // renZhengApply, apart from renZheng, which holds the approved title shown on the Me tab.
        assertEquals(2, server.users.get(me).isPass);
        assertEquals("金毛犬舍", server.users.get(me).renZhengApply);
        returnResult(controller, auth);
        assertTrue(screenText(setting).contains("待审核"));

        // An approved authentication is offered for editing
        Intent approved = new Intent().putExtra("isPass", 1).putExtra("renZheng", "金毛犬舍");
        // With isPass 1 and renZheng in the intent, UserAuthActivity fills the box with the
        // approved text so it can be edited.
        UserAuthActivity edit = Robolectric.buildActivity(UserAuthActivity.class, approved).setup().get();
        assertEquals("金毛犬舍", ((EditText) edit.findViewById(R.id.userauth_content)).getText().toString());
    }

    @Test
    public void recommenderMustBeAnotherRegisteredUserAndIsSetOnce() throws Exception {
        register("13800000006", "推荐人");
        int me = loginAs("13800000005", "小绿");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertTrue(screenText(setting).contains("推荐\n未填写"));
        CommendActivity commend = open(setting, R.id.setting_recommend, CommendActivity.class);
        EditText phone = commend.findViewById(R.id.commend_content);
        // Each pair is a phone number to try and the toast that must refuse it: first the user's
        // own number, then a number that no one registered.
        String[][] refused = {{"13800000005", "不能填写自己的手机号"}, {"13800000009", "该推荐人未注册"}};
        for (String[] r : refused) {
            phone.setText(r[0]);
            click(commend, R.id.commend_submit);
            waitToast(r[1]);
            idle();
        }
        phone.setText("13800000006");
        click(commend, R.id.commend_submit);
        waitFor(commend::isFinishing);
        // Only a registered number that is not the user's own is stored as the recommender.
        assertEquals("13800000006", server.users.get(me).recommend);
        returnResult(controller, commend);
        assertTrue(screenText(setting).contains("13800000006"));

        idle();
        // Once a recommender is set, the row no longer opens CommendActivity, and no activity is
        // started.
        click(setting, R.id.setting_recommend);
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void feedbackWithTextAndAPickedImage() throws Exception {
        int me = loginAs("13800000007", "小紫");
        File photo = putImageOnDevice();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserFeedBackActivity feedback = open(setting, R.id.setting_advice, UserFeedBackActivity.class);
        click(feedback, R.id.userfeedback_submit);
        // The empty-content check shows its toast synchronously, so the toast is read straight
        // after the click without waiting.
        assertEquals("请填写您的反馈内容", ShadowToast.getTextOfLatestToast());

        GridView images = feedback.findViewById(R.id.userfeedback_image);
        // Item 0 of the image grid opens the picker for a result.
        images.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult forPick = shadowOf(feedback).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, forPick.intent).setup().get();
        first(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 1, 1);
        // The picker's title counts the selection against a limit of nine; in this multi-select
        // mode the 确定 button returns the choice.
        assertTrue(screenText(picker).contains("选择图片 (1/9)"));
        textView(picker, "确定").performClick();
        shadowOf(feedback).receiveResult(forPick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // After one image is picked, the grid holds two items.
        assertEquals(2, images.getAdapter().getCount());

        ((EditText) feedback.findViewById(R.id.userfeedback_content)).setText("很好用");
        idle();
        click(feedback, R.id.userfeedback_submit);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server keeps each feedback as a map; this first and only row carries the user id,
        // the text and the uploaded image paths, which are keys of server.media.
        Map<String, Object> row = server.feedbacks.get(0);
        assertEquals(me, row.get("userId"));
        assertEquals("很好用", row.get("content"));
        String path = (String) ((List<?>) row.get("imgList")).get(0);
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), server.media.get(path).data));
    }

    @Test
    public void feedbackOfImagesAloneAndWithoutLogin() throws Exception {
        putImageOnDevice();
        UserFeedBackActivity anonymous = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((EditText) anonymous.findViewById(R.id.userfeedback_content)).setText("意见");
        // Without a login, submitting text gives the re-login toast and starts LoginActivity.
        click(anonymous, R.id.userfeedback_submit);
        waitToast("账户状态异常，请重新登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(anonymous).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000008", "小橙");
        UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((GridView) feedback.findViewById(R.id.userfeedback_image)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult forPick = shadowOf(feedback).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, forPick.intent).setup().get();
        first(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 1, 1);
        textView(picker, "确定").performClick();
        shadowOf(feedback).receiveResult(forPick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // No text was entered, yet the submit goes through because an image was picked, unlike the
        // empty submit in the previous test.
        click(feedback, R.id.userfeedback_submit);
        waitFor(feedback::isFinishing);
        assertEquals(1, ((List<?>) server.feedbacks.get(0).get("imgList")).size());
    }

    @Test
    public void aboutPageFromSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AboutUsActivity about = open(setting, R.id.setting_aboutus, AboutUsActivity.class);
        assertTrue(screenText(about).contains("爱宠人士的社区"));
    }

    /** Clicks a view of the screen and builds the activity that the click started. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        click(from, viewId);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The test fails unless the click started exactly cls; the new activity is set up from
        // that intent, so any extras the click added reach it.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Hands the finished screen's result to the one that started it, which then resumes. */
    private static void returnResult(ActivityController<?> to, Activity finished) {
        // Pausing first delivers the result before onResume, as on a device, so anything the
        // screen refreshes on resume already sees the result.
        to.pause();
        shadowOf(to.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        to.resume();
    }

    /** Opens the option picker behind the view, turns its wheel to the index and confirms. */
    private static void pick(Activity activity, int viewId, int index) {
        click(activity, viewId);
        // The picker is the most recently shown dialog; index is set as the value of its first
        // NumberPicker, not as a list position.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        first(root, NumberPicker.class).setValue(index);
        textView(root, "确定").performClick();
    }

    /** Puts a small image into the device's Pictures folder, where the picker looks. */
    private File putImageOnDevice() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "pet.png");
        // The bytes come from an image the test server seeds under seed/pet.png, so later checks
        // can compare this data with what the app uploads.
        Files.write(photo.toPath(), server.media.get(server.seedImage("seed/pet.png", 0x4CAF50)).data);
        return photo;
    }

    private static TextView textView(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text);
    }

}
