/*
 * Drives the pet app's event screens under Robolectric against the test server object `server`,
 * checking coin cost, form validation order, sign-up limits and how event WebViews route links.
 * Each test logs users in, builds activities and performs clicks. It then reads back either the
 * HTML of the URL last loaded into a WebView, fetched again through page(), or the server's state.
 * Picker screens are driven by building the started activity from the captured Intent and handing
 * its result code and Intent back with receiveResult, so each picker helper must run after the tap
 * that starts its picker.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.LocationSetting;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.gu.baidumaploc.activity.LocationActivity;
import com.lantanor.pet.activity.EventDetailActivity;
import com.lantanor.pet.activity.EventReleaseActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MyEventActivity;
import com.lantanor.pet.activity.NearEventActivity;
import com.lantanor.pet.activity.PersonListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventTest extends AppTestBase {

    /**
     * Happy path with coin arithmetic: the organiser starts with 250 coins, the start button warns
     * of a 200-coin cost, and publishing leaves 250 − 200 = 50. A second user then finds, opens
     * and joins the event.
     */
    @Test
    public void postAnEventThenAnotherUserSignsUp() throws Exception {
        int organiser = loginAs("13800000001", "阿黄");
        server.users.get(organiser).goldbean = 250;

        NearEventActivity near = Robolectric.buildActivity(NearEventActivity.class).setup().get();
        near.findViewById(R.id.nearevent_start).performClick();
        // The cost confirmation appears asynchronously, so the test waits for the alert before
        // reading its message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("200元宝"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        // Confirming does not publish anything; it only starts the release form, and that Intent
        // is reused to build the form activity.
        Intent form = shadowOf(near).getNextStartedActivity();
        assertEquals(EventReleaseActivity.class.getName(), form.getComponent().getClassName());

        EventReleaseActivity release = Robolectric.buildActivity(EventReleaseActivity.class, form).setup().get();
        fill(release, "周末遛狗", "一起去海边", "5", "20");
        pickCover(release);
        pickPlace(release, "五四广场");
        pickTime(release, R.id.event_starttime_ll, 1, 9);
        pickTime(release, R.id.event_stoptime_ll, 1, 18);
        release.findViewById(R.id.event_release).performClick();
        // The form finishing is the signal that publishing completed and its toast was shown.
        waitFor(release::isFinishing);
        assertEquals("活动发布成功,消耗200元宝", ShadowToast.getTextOfLatestToast());
        assertEquals(50, server.users.get(organiser).goldbean);

        // The organiser's own list, as MyEventActivity's "我发起的" tab loads it
        MyEventActivity mine = Robolectric.buildActivity(MyEventActivity.class).setup().get();
        mine.findViewById(R.id.myevent_start).performClick();
        // The tab's list is whatever URL its WebView last loaded; fetching it gives HTML where the
        // place reads as the located city, a space and the typed place, and 0/5 means none joined
        // out of five.
        String started = page(lastUrl(mine, R.id.myevent_web));
        assertTrue(started, started.contains("周末遛狗") && started.contains(LocationSetting.city() + " 五四广场") && started.contains("0/5"));
        // The event id comes from the first aid= link in the list and is checked against the JSON
        // API: a price typed as 20 comes back as the string 20.0, and the cover name must be a key
        // of the server's stored media.
        int aid = Integer.parseInt(match(started, "aid=(\\d+)"));
        JSONObject info = api("user/activityInfo", "aid", aid).getJSONObject("activity");
        assertEquals("20.0", info.getString("price"));
        assertEquals(LocationSetting.city(), info.getString("city"));
        assertTrue(server.media.containsKey(info.getString("img")));

        // Another user finds it nearby; the page's link calls android.toDetail(url, id, actType)
        int joiner = loginAs("13800000002", "小白");
        near = Robolectric.buildActivity(NearEventActivity.class).setup().get();
        String list = page(lastUrl(near, R.id.nearevent_webView));
        assertTrue(list, list.contains("周末遛狗"));
        // Calls toDetail as the page's link would, with the URL captured from the list HTML, the
        // event id and act type 1; the activity answers by starting the detail screen.
        js(near, R.id.nearevent_webView, "toDetail", match(list, "android.toDetail\\('([^']+)'"), aid, 1);
        Intent open = shadowOf(near).getNextStartedActivity();
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        String before = page(lastUrl(detail, R.id.eventdetail_webView));
        assertTrue(before, before.contains("我要报名") && before.contains("阿黄"));
        // The sign-up link's query separators are escaped as &amp; in the HTML, so they are turned
        // back into & before the request; afterwards the count reads 1 of 5.
        String after = page(match(before, "class=\"go\" href=\"([^\"]+)\"").replace("&amp;", "&"));
        assertTrue(after, after.contains("报名成功") && after.contains("已报名 1/5"));
        // toList on the detail page must start the participant list carrying the same aid as an
        // int extra.
        js(detail, R.id.eventdetail_webView, "toList", aid);
        Intent people = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), people.getComponent().getClassName());
        assertEquals(aid, people.getIntExtra("aid", 0));
        // The joiner must be the first entry of the event's userList.
        assertEquals(joiner, api("user/activityInfo", "aid", aid).getJSONObject("activity")
                .getJSONArray("userList").getJSONObject(0).getInt("userId"));

        // With the joiner still logged in, the default tab of this screen lists the joined event
        // too.
        MyEventActivity joined = Robolectric.buildActivity(MyEventActivity.class).setup().get();
        assertTrue(page(lastUrl(joined, R.id.myevent_web)).contains("周末遛狗"));
    }

    /**
     * Two gates come before the form: without a login the start button toasts and opens login;
     * after logging in, a user whose coins were never set gets the 元宝不足 toast.
     */
    @Test
    public void startingAnEventNeedsALoginAndCoins() throws Exception {
        NearEventActivity near = Robolectric.buildActivity(NearEventActivity.class).setup().get();
        near.findViewById(R.id.nearevent_start).performClick();
        assertEquals("仅登录用户可发起活动", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(near).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000003", "穷小子");
        // Runs pending work before the second click on the same activity, which was built while
        // logged out.
        idle();
        near.findViewById(R.id.nearevent_start).performClick();
        waitToast("元宝不足");
    }

    /**
     * Validation order as the form applies it: cover, head count, title, price, start time, start
     * before stop, place, and only then the coin balance. Each step fills just enough to pass the
     * earlier checks.
     */
    @Test
    public void theFormChecksItsFieldsInOrder() throws Exception {
        loginAs("13800000004", "阿花");
        EventReleaseActivity release = Robolectric.buildActivity(EventReleaseActivity.class).setup().get();
        View send = release.findViewById(R.id.event_release);
        send.performClick();
        assertEquals("请选择活动封面图片", ShadowToast.getTextOfLatestToast());
        pickCover(release);
        // Head count is checked before title: 0 fails the 1 to 9999 range even though the title is
        // also empty.
        fill(release, "", "", "0", "");
        click(send);
        assertEquals("请输入参与人数，1~9999", ShadowToast.getTextOfLatestToast());
        fill(release, "", "", "3", "");
        click(send);
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        // With the title still empty, an 11-digit count brings back the range message, so the
        // count check also rejects values far above 9999.
        fill(release, "", "", "12345678901", "");
        click(send);
        assertEquals("请输入参与人数，1~9999", ShadowToast.getTextOfLatestToast());
        fill(release, "聚会", "", "3", "");
        click(send);
        assertEquals("请输入活动价格", ShadowToast.getTextOfLatestToast());
        // A lone decimal point counts as no price, while 0 is accepted.
        fill(release, "聚会", "", "3", ".");
        click(send);
        assertEquals("请输入活动价格", ShadowToast.getTextOfLatestToast());
        fill(release, "聚会", "", "3", "0");
        click(send);
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        // Start at 18:00 and stop at 9:00 on the same date a year ahead puts the stop first, which
        // is rejected; moving the stop to 20:00 passes.
        pickTime(release, R.id.event_starttime_ll, 1, 18);
        pickTime(release, R.id.event_stoptime_ll, 1, 9);
        click(send);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查活动时间"));
        pickTime(release, R.id.event_stoptime_ll, 1, 20);
        click(send);
        assertEquals("请输入活动地点", ShadowToast.getTextOfLatestToast());
        pickPlace(release, "中山公园");
        click(send);
        // Every field is valid now, so the only failure left is the balance, and the form must
        // stay open.
        waitToast("元宝不足");
        assertTrue(!release.isFinishing());
    }

    /**
     * The organiser's 200 coins exactly cover the 200-coin cost, and a head count of 1 lets a
     * single joiner fill the event.
     */
    @Test
    public void signUpStopsWhenFullAndForTheOrganiser() throws Exception {
        int organiser = loginAs("13800000005", "组织者");
        server.users.get(organiser).goldbean = 200;
        // Saved before two more users register, so later requests can still act as the organiser.
        String owner = session();
        EventReleaseActivity release = Robolectric.buildActivity(EventReleaseActivity.class).setup().get();
        fill(release, "小型聚会", "", "1", "0");
        pickCover(release);
        pickPlace(release, "栈桥");
        pickTime(release, R.id.event_starttime_ll, 1, 9);
        pickTime(release, R.id.event_stoptime_ll, 1, 10);
        release.findViewById(R.id.event_release).performClick();
        waitFor(release::isFinishing);
        String base = "http://203.0.113.10:8080/ChongWu/";
        // Pages are fetched straight by URL here, without the WebViews; act type 1 matches the
        // type used elsewhere for these events.
        String list = page(base + "user/toEventList?actType=1&sessionId=" + owner);
        String aid = match(list, "aid=(\\d+)");

        // Sign-up answers in order: the organiser is refused as owner, the first user joins, a
        // repeat request says already joined, and the second user finds the single place taken.
        assertTrue(page(base + "user/activityGo?actType=1&aid=" + aid + "&sessionId=" + owner).contains("这是您发起的活动"));
        String first = register("13800000006", "甲").getString("sessionId");
        String second = register("13800000007", "乙").getString("sessionId");
        assertTrue(page(base + "user/activityGo?actType=1&aid=" + aid + "&sessionId=" + first).contains("报名成功"));
        assertTrue(page(base + "user/activityGo?actType=1&aid=" + aid + "&sessionId=" + first).contains("您已报名"));
        assertTrue(page(base + "user/activityGo?actType=1&aid=" + aid + "&sessionId=" + second).contains("名额已满"));
        // With an empty session the detail page includes a call to android.shouldLogin() instead
        // of a sign-up.
        assertTrue(page(base + "user/toEventDetail?actType=1&aid=" + aid + "&sessionId=").contains("android.shouldLogin()"));
    }

    /**
     * Both the nearby list and the detail screen keep pages from the app server inside the
     * WebView, and hand any other host to the system as an ACTION_VIEW Intent.
     */
    @Test
    public void eventPagesHandLinksToOtherSitesToTheSystem() throws Exception {
        loginAs("13800000008", "阿蓝");
        Activity near = Robolectric.buildActivity(NearEventActivity.class).setup().get();
        Activity detail = Robolectric.buildActivity(EventDetailActivity.class, new Intent()
                .putExtra("url", "user/toEventDetail?aid=1&actType=1").putExtra("id", 1)).setup().get();
        for (Activity a : new Activity[]{near, detail}) {
            WebView web = first(a.getWindow().getDecorView(), WebView.class);
            String own = shadowOf(web).getLastLoadedUrl();
            // Calling the WebViewClient directly mirrors a link tap; for the foreign host the last
            // loaded URL must stay the same.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
            assertEquals(own, shadowOf(web).getLastLoadedUrl());
            Intent out = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals("http://other.example/page", out.getDataString());
            // A URL on the app server, with the current session, is loaded in place instead of
            // leaving the app.
            String next = "http://203.0.113.10:8080/ChongWu/user/toEventList?actType=1&sessionId=" + session();
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
            assertEquals(next, shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * Sets the four text fields of the release form; people is passed as text so that invalid
     * counts such as 0 or eleven digits can be typed.
     */
    private static void fill(Activity a, String title, String content, String people, String price) {
        ((EditText) a.findViewById(R.id.event_title)).setText(title);
        ((EditText) a.findViewById(R.id.event_content)).setText(content);
        ((TextView) a.findViewById(R.id.event_bodynum)).setText(people);
        ((EditText) a.findViewById(R.id.event_price)).setText(price);
    }

    /** Taps the add tile and picks an image in the boxing picker stand-in. */
    private static void pickCover(EventReleaseActivity release) throws Exception {
        // A small cover.png file is written into the public pictures folder first, so the picker
        // has an image to list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, "cover.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        GridView grid = release.findViewById(R.id.event_image);
        // Position 0 of the form's image grid is the add tile; tapping it starts the picker, whose
        // Intent is then used to build that activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent picker = shadowOf(release).getNextStartedActivity();
        Activity boxing = Robolectric.buildActivity(BoxingActivity.class, picker).setup().get();
        GridView files = first(boxing.getWindow().getDecorView(), GridView.class);
        // Picks the entry at position 1 of the picker's grid, then hands the picker's result code
        // and Intent to the form as if the picker had returned.
        files.performItemClick(null, 1, 1);
        shadowOf(release).receiveResult(picker, shadowOf(boxing).getResultCode(), shadowOf(boxing).getResultIntent());
    }

    /** Opens the place picker stand-in, types the place and confirms it. */
    private static void pickPlace(EventReleaseActivity release, String place) {
        // The location row must start LocationActivity; its edit field takes the place name and
        // its first button confirms it.
        release.findViewById(R.id.event_location).performClick();
        Intent picker = shadowOf(release).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), picker.getComponent().getClassName());
        LocationActivity loc = Robolectric.buildActivity(LocationActivity.class, picker).setup().get();
        ((EditText) loc.findViewById(android.R.id.edit)).setText(place);
        loc.findViewById(android.R.id.button1).performClick();
        shadowOf(release).receiveResult(picker, shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        // Runs pending work after the result is handed over, before the caller's next step.
        idle();
    }

    /** Opens a date picker and sets it to the given years from now, the given hour, minute 0. */
    private static void pickTime(Activity a, int row, int yearsAhead, int hour) {
        // The row opens a dialog whose NumberPickers are gathered depth first. Index 0 is set as
        // the year, 3 as the hour and 4 as the minute, so the dialog must hold them in that order
        // and have no more than five, or collect runs past the array.
        click(a.findViewById(row));
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        NumberPicker[] wheels = new NumberPicker[5];
        collect(root, wheels, new int[1]);
        // For example, yearsAhead 1 and hour 9 set the wheels to next year, 9 and 0; month and day
        // keep the dialog's own values.
        wheels[0].setValue(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead);
        wheels[3].setValue(hour);
        wheels[4].setValue(0);
        // The dialog is confirmed through the view whose text is 确定.
        textView(root, "确定").performClick();
    }

    /**
     * Walks the view tree depth first and stores each NumberPicker in the next slot of out; n is a
     * one-element array, so the count is shared across the recursive calls.
     */
    private static void collect(View v, NumberPicker[] out, int[] n) {
        if (v instanceof NumberPicker) {
            out[n[0]++] = (NumberPicker) v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, n);
        }
    }

    /**
     * Reads the URL the activity last loaded into the given WebView; the tests fetch list pages by
     * this URL.
     */
    private static String lastUrl(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    /** Calls a method of the JS interface that the activity gave its WebView, as the page would. */
    private static void js(Activity a, int webView, String name, Object... args) throws Exception {
        // Delegates to the WebView overload of js.
        js((WebView) a.findViewById(webView), name, args);
    }

    /**
     * Returns group 1 of the first match, and fails the test with the regex as its message when
     * nothing matches.
     */
    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
