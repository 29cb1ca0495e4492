/*
 * Robolectric tests for a person's page, the follow and fan lists, the map and the nearby tab, run
 * against the fake server that the base class holds (server, api, register, loginAs). Each test
 * seeds users and posts through api calls and builds the screen with setup(). Loads are
 * asynchronous, so each test then polls screen text or toasts with waitFor before it checks both
 * the UI and server state. The device position is set as JVM system properties by here() before
 * any screen is built, and clearLocation removes them after every test. The helpers open,
 * pickCity, clickText and shown keep the steps short.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalmevan.CityListActivity;
import com.dalmevan.UserListActivity;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MapActivity;
import com.lantanor.pet.activity.PersonListActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.model.Person;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A person's page and the follows and fans lists. */
public class PeopleTest extends AppTestBase {

    @Test
    public void personPageFollowAndFansList() throws Exception {
        // The page owner is registered and posts with their own session first, so the page has a
        // post to show. loginAs then makes the other user current and returns the id that keys
        // server.follows.
        JSONObject bob = register("13800000002", "Bob");
        api("user/dynamic/uploadContent", "sessionId", bob.getString("sessionId"), "content", "bob's cat");
        int me = loginAs("13800000001", "Amy");
        int bobId = bob.getInt("userId");

        // open runs the full lifecycle through setup(), so the profile request has started but not
        // finished when it returns.
        PersonalActivity page = open(new Intent().putExtra("userId", bobId));
        // The fan count only appears once the profile response is bound, so the text checks below
        // would race without this wait.
        waitFor(() -> screenText(page).contains("萌粉0人"));
        String text = screenText(page);
        assertTrue(text, text.contains("Bob") && text.contains("bob's cat") && text.contains("关注0人"));

        page.findViewById(R.id.personal_follow).performClick();
        waitToast("关注成功");
        // The follow is stored on the server as a list under the follower's id, with exactly the
        // owner's id in it.
        assertEquals(List.of(bobId), server.follows.get(me));
        // Moves the main looper clock two seconds so that delayed main-thread work can run before
        // the fan count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> screenText(page).contains("萌粉1人"));
        assertTrue(screenText(page).contains("已关注"));

        page.findViewById(R.id.personal_chat).performClick();
        // Flushes queued main-thread work so that the chat toast has been shown before it is read.
        idle();
        assertEquals("聊天服务暂不可用", ShadowToast.getTextOfLatestToast());

        // The posts on the page: like, translate, share
        page.findViewById(R.id.collect).performClick();
        waitToast("点赞成功");
        // The like must reach the server: the first item of the global post list carries a follow
        // count of 1.
        assertEquals(1, api("user/dynamic/dynamicList").getJSONArray("dynamicList").getJSONObject(0).getInt("follow"));
        page.findViewById(R.id.translate).performClick();
        // The translate dialog appears after a round trip. Its message ends with the original post
        // text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("bob's cat"));
        page.findViewById(R.id.share).performClick();
        // Picks the second entry of the share chooser, and the toast names that target.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("已分享到微信好友", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.personal_user_befollow).performClick();
        // getNextStartedActivity pops the intent, and the list is built from that same intent so
        // its extras choose which list is loaded.
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), fans.getComponent().getClassName());
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, fans).setup().get();
        waitFor(() -> screenText(list).contains("Amy"));
        assertTrue(screenText(list).contains("关注Ta的人"));
    }

    @Test
    public void ownPageDeletesPostsAndStrangersMustLogIn() throws Exception {
        JSONObject bob = register("13800000002", "Bob");
        int me = loginAs("13800000001", "Amy");
        api("user/dynamic/uploadContent", "sessionId", bob.getString("sessionId"), "content", "bob's");
        // Logging in again with the same password yields a session for the current user, so posts
        // can be made as them.
        String mySession = api("user/login", "phone", "13800000001", "password", "secret1").getString("sessionId");
        // Eleven posts is one more than the ten rows the first load shows, so a second page has to
        // be fetched.
        for (int i = 0; i < 11; i++) api("user/dynamic/uploadContent", "sessionId", mySession, "content", "dog " + i);

        // Own page, opened by chat account: no follow/chat bar; a second page loads; posts can be deleted
        PersonalActivity mine = open(new Intent().putExtra("accountId", "pet" + me));
        waitFor(() -> screenText(mine).contains("dog 10"));
        assertTrue(screenText(mine).contains("我的"));
        // On the user's own page the follow and chat bar is not shown.
        assertFalse(mine.findViewById(R.id.personal_ll).isShown());
        BaseQuickAdapter<?, ?> posts = adapter(mine.findViewById(R.id.personal_dynamic_recy));
        // Advancing the clock lets the second-page request run, and after it the adapter holds all
        // 11 posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> posts.getData().size() == 11);
        // findViewById returns the first delete button in the tree, which belongs to the newest
        // post, "dog 10".
        mine.findViewById(R.id.delete).performClick();
        waitToast("删除动态成功");
        assertFalse(api("user/dynamic/dynamicList").toString().contains("dog 10"));
        waitFor(() -> !screenText(mine).contains("dog 10"));
        // The row is removed from the adapter as well as from the server, which leaves 11 - 1 =
        // 10.
        assertEquals(10, posts.getData().size());

        // A page of nobody shows the server's answer
        open(new Intent().putExtra("userId", 999));
        // No user with id 999 exists, so the toast carries the server's error text.
        waitToast("用户不存在");

        // Logged out: following and chatting ask to log in, and nothing is stored
        SharedPreferenceUtil.setSharedIntData(RuntimeEnvironment.getApplication(), "sp_user_logined", 0);
        PersonalActivity other = open(new Intent().putExtra("userId", bob.getInt("userId")));
        waitFor(() -> screenText(other).contains("bob's"));
        other.findViewById(R.id.personal_follow).performClick();
        assertEquals("仅登录用户可关注其他用户", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the follow click starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        idle();
        other.findViewById(R.id.personal_chat).performClick();
        idle();
        assertEquals("仅登录用户可使用通讯模块", ShadowToast.getTextOfLatestToast());
        // No follow was made earlier in this test, so an empty map proves neither click reached
        // the server.
        assertTrue(server.follows.isEmpty());
    }

    @Test
    public void pageByChatAccountIsTheirsAndFollowsThem() throws Exception {
        JSONObject bob = register("13800000002", "Bob");
        int bobId = bob.getInt("userId");
        // Logged out (stored id 0): the page is Bob's, with the follow and chat bar
        PersonalActivity out = open(new Intent().putExtra("accountId", "pet" + bobId));
        // Waiting on the fan count shows that the logged-out page has loaded the owner's profile.
        waitFor(() -> screenText(out).contains("萌粉0人"));
        assertTrue(out.findViewById(R.id.personal_ll).isShown());
        assertFalse(screenText(out).contains("我的"));

        int me = loginAs("13800000001", "Amy");
        // After logging in, the same account id now resolves to the other user, so the page offers
        // follow.
        PersonalActivity page = open(new Intent().putExtra("accountId", "pet" + bobId));
        waitFor(() -> screenText(page).contains("萌粉0人"));
        page.findViewById(R.id.personal_follow).performClick();
        waitToast("关注成功");
        assertEquals(List.of(bobId), server.follows.get(me));
    }

    @Test
    public void failedLoadsLeaveChatSafeAndRetryTheSamePage() throws Exception {
        JSONObject bob = register("13800000002", "Bob");
        // Eleven posts split into a first page of ten and a second page of one.
        for (int i = 0; i < 11; i++) api("user/dynamic/uploadContent", "sessionId", bob.getString("sessionId"), "content", "cat " + i);
        loginAs("13800000001", "Amy");
        Intent toBob = new Intent().putExtra("userId", bob.getInt("userId"));
        // Turns the network off in the base class's fake server, so the page's load fails.
        network(false);
        PersonalActivity failed = open(toBob);
        waitToast("网络请求失败");
        // This click on a page whose load failed has only to run without throwing.
        failed.findViewById(R.id.personal_chat).performClick();
        idle();

        network(true);
        PersonalActivity page = open(toBob);
        RecyclerView rows = page.findViewById(R.id.personal_dynamic_recy);
        // A fresh page of the same user loads its first ten rows.
        waitFor(() -> adapter(rows).getData().size() == 10);
        // retryFailedPage, from the base class, drives the list's retry. The eleventh row then
        // shows the second page was fetched for the same user.
        retryFailedPage(rows);
        waitFor(() -> adapter(rows).getData().size() == 11);
    }

    @Test
    public void followListSortsByPinyinAndFilters() throws Exception {
        // The names mix a Latin initial, a Chinese character and a leading digit, to test how they
        // are grouped and sorted.
        String[] names = {"Zed", "李明", "Amy", "9lives"};
        loginAs("13800000001", "Me");
        String session = api("user/login", "phone", "13800000001", "password", "secret1").getString("sessionId");
        for (int i = 0; i < names.length; i++) {
            // Phones "13800000010" to "13800000013" stay distinct from the current user's
            // "13800000001".
            int id = register("1380000001" + i, names[i]).getInt("userId");
            // friendYou makes the current user follow each new user, so all four appear in the
            // follow list.
            api("user/friendYou", "sessionId", session, "friendId", id);
        }
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class,
                new Intent().putExtra("loadInfo", "follow")).setup().get();
        waitFor(() -> screenText(list).contains("Zed"));
        ListView rows = list.findViewById(R.id.userlist_country_lvcountry);
        // Names sort by pinyin initial: A, then L for 李, then Z. The name that starts with a digit
        // comes last.
        assertEquals(List.of("Amy", "李明", "Zed", "9lives"), shown(rows));
        assertTrue(screenText(list).contains("我关注的人"));

        ((EditText) list.findViewById(R.id.userlist_filter_edit)).setText("li");
        assertEquals(List.of("李明", "9lives"), shown(rows));
        shadowOf(rows).performItemClick(0);
        Intent person = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), person.getComponent().getClassName());
        // The started page's userId extra maps back on the server to the tapped row's user.
        assertEquals("李明", server.users.get(person.getIntExtra("userId", 0)).userName);
    }

    @Test
    public void mapShowsPeopleNearTheDevice() throws Exception {
        // Sets the device position before the map is built, so the map sorts by distance from it.
        here(31.23, 121.47, "上海");
        // Users are registered farthest first, so the nearest-first order below comes from
        // sorting, not from insertion order.
        int dan = located("13800000004", "Dan", 39.90, 116.40);
        located("13800000003", "Carl", 31.30, 121.47);
        int bob = located("13800000002", "Bob", 31.23, 121.47);
        loginAs("13800000001", "Amy");

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        WebView web = map.findViewById(R.id.map_webView);
        // The web view loads the server's map page with the current session as its only query
        // parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ChongWu/user/toMap?sessionId="
                + session()));
        waitFor(() -> screenText(map).contains("Dan"));
        String text = screenText(map);
        // Nearest comes first: the user at the device's own point, then the one 0.07 degrees
        // north, then the far one.
        assertTrue(text, text.indexOf("Bob") < text.indexOf("Carl") && text.indexOf("Carl") < text.indexOf("Dan"));
        // The first avatar in the tree is the nearest user's, so its page opens for that user.
        map.findViewById(R.id.item_near_nearbody_avater).performClick();
        assertEquals(bob, shadowOf(map).getNextStartedActivity().getIntExtra("userId", 0));
        // The page's script opens a person's page
        js(web, "showPersonal", dan);
        assertEquals(dan, shadowOf(map).getNextStartedActivity().getIntExtra("userId", 0));

        map.findViewById(R.id.map_morebody).performClick();
        idle();
        Intent more = shadowOf(map).getNextStartedActivity();
        // The list screen receives the latitude as a string extra.
        assertEquals("31.23", more.getStringExtra("lat"));
        PersonListActivity list = Robolectric.buildActivity(PersonListActivity.class, more).setup().get();
        waitFor(() -> screenText(list).contains("Dan"));
        text = screenText(list);
        // The user at the device's point shows 0.0KM. The other one is 0.07 degrees of latitude
        // away, about 0.07 × 111.2 ≈ 7.78 km.
        assertTrue(text, text.contains("附近的人") && text.indexOf("Bob") < text.indexOf("0.0KM")
                && text.indexOf("0.0KM") < text.indexOf("Carl") && text.contains("7.78KM"));
        list.findViewById(R.id.item_personlist_namecity).performClick();
        assertEquals(bob, shadowOf(list).getNextStartedActivity().getIntExtra("userId", 0));
    }

    @Test
    public void nearbyTabReportsTheDeviceAndPicksACity() throws Exception {
        here(31.23, 121.47, "上海");
        int me = loginAs("13800000001", "Amy");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        clickText(home, "附近");
        // Opening the nearby tab reports the device position to the server, which stores it on the
        // current user.
        waitFor(() -> screenText(home).contains("上海"));
        assertEquals(31.23, server.users.get(me).lat, 1e-9);
        assertEquals(121.47, server.users.get(me).lng, 1e-9);

        // A city the geocoder can't place keeps the list; the device's city moves the search there
        pickCity(home, "北京");
        assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
        String session = api("user/login", "phone", "13800000001", "password", "secret1").getString("sessionId");
        // A post made at the device's coordinates, which the reloaded nearby list should show.
        api("user/dynamic/uploadContent", "sessionId", session, "content", "fresh post", "lat", 31.23, "lng", 121.47);
        pickCity(home, "上海");
        waitFor(() -> screenText(home).contains("fresh post"));
        // The header keeps the picked city after the reload.
        assertTrue(screenText(home).contains("上海"));
    }

    /**
     * Precondition: city must be one of the picker's items, because the scan that finds its index
     * has no upper bound.
     */
    private void pickCity(HomeActivity home, String city) {
        home.findViewById(R.id.near_changecity).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        ListView rows = cities.findViewById(R.id.citylist_listview);
        int at = 0;
        while (!city.equals(rows.getAdapter().getItem(at))) at++;
        shadowOf(rows).performItemClick(at);
        // Hands the picker's result code and intent back to home as onActivityResult would, since
        // Robolectric doesn't deliver it by itself.
        shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        idle();
        // The header shows the picked city even when the geocoder finds no result.
        assertTrue(screenText(home).contains(city));
    }

    /**
     * System properties are JVM-wide, so without this one test's position would leak into the
     * next.
     */
    @After
    public void clearLocation() {
        for (String k : new String[]{"location.lat", "location.lng", "location.city"}) System.clearProperty(k);
    }

    /**
     * Stores the device position as system properties. Tests call it before building the screens
     * that use it.
     */
    private static void here(double lat, double lng, String city) {
        System.setProperty("location.lat", String.valueOf(lat));
        System.setProperty("location.lng", String.valueOf(lng));
        System.setProperty("location.city", city);
    }

    /** Registers a user who reported a position; gives the userId. */
    private int located(String phone, String name, double lat, double lng) throws Exception {
        // nearMe records the position on the server for that user's session.
        JSONObject login = register(phone, name);
        api("user/nearMe", "sessionId", login.getString("sessionId"), "lat", lat, "lng", lng);
        return login.getInt("userId");
    }

    /**
     * Clicks the first view whose text matches and then flushes the main looper. It throws if no
     * view matches.
     */
    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * setup() runs create, start and resume, so loading has begun when this returns.
     */
    private PersonalActivity open(Intent intent) {
        return Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
    }

    /**
     * Returns user names in adapter order, which already reflects sorting and any active filter.
     */
    private static List<String> shown(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((Person) rows.getAdapter().getItem(i)).getUserName());
        }
        return names;
    }
}
