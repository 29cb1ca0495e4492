/*
 * Drives the home feed's three tabs (latest, nearby and friends) under Robolectric, seeding users
 * and posts through the server API before HomeActivity is built. It then checks RecyclerView
 * adapter data, toasts, windows and server state. Paging is observed as adapter data size: 10
 * after a first or fresh load, and 12 once the next page of a 12-post seed is added. Private
 * fields are reached by reflection to trigger a pull-to-refresh and a location restart without
 * gestures or a real fix.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.fragment.NearFragment;
import com.lantanor.pet.model.DynamicList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTestBase {
    /**
     * The author seeds 12 posts; waiting for two windows means the feed has loaded and the sign-in
     * reward popup is showing as a second window.
     */
    @Test
    public void feedPagesRefreshesLikesFollowsAndSignsIn() throws Exception {
        JSONObject author = post("13800000001", "阿猫", 12);
        int me = loginAs("13800000002", "阿狗");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.home_dynamic_recy);
        waitFor(() -> screenText(home).contains("帖子12") && windows(home).size() == 2);

        // Claiming the reward must leave the viewer's balance at 10.
        popup().getContentView().findViewById(R.id.signreward).performClick();
        waitToast("签到成功，获得10金币");
        assertEquals(10, server.users.get(me).goldbean);

        // Liking the first row records the viewer in that dynamic's follow list and sets the row's
        // count to 1.
        row(list, 0).findViewById(R.id.collect).performClick();
        waitToast("点赞成功");
        assertEquals(me, api("user/dynamic/followList", "dId", id(list, 0)).getJSONArray("followList")
                .getJSONObject(0).getInt("userId"));
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.collected)).getText().toString());

        // Following the author of row 0 also marks row 1 as followed, since every seeded post has
        // the same author.
        row(list, 0).findViewById(R.id.follow).performClick();
        waitToast("关注成功");
        assertTrue(server.follows.get(me).contains(author.getInt("userId")));
        assertEquals("已关注", ((TextView) row(list, 1).findViewById(R.id.follow)).getText().toString());

        // Scrolling to the end loads the next page after the list's delay, so 10 items grow to 12;
        // a second scroll finds nothing more and shows the no-more footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> adapter(list).getData().size() == 12);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screenText(home).contains("没有更多了"));

        // After a new post, pull-to-refresh replaces the 12 items with a fresh first page of 10,
        // and the new post is on screen at position 0.
        api("user/dynamic/uploadContent", "sessionId", author.getString("sessionId"), "content", "新帖");
        refresh(home.findViewById(R.id.home_dynamic_swipeLayout));
        waitFor(() -> adapter(list).getData().size() == 10);
        list.scrollToPosition(0);
        idle();
        assertTrue(screenText(home).contains("新帖"));

    }

    /**
     * One post sits near Qingdao coordinates and one near Beijing; the viewer signs in through the
     * API first, so no reward popup should appear, and follows only the Beijing poster.
     */
    @Test
    public void nearbyTabSortsByDistanceAndFriendsTabShowsWhomOneFollows() throws Exception {
        JSONObject near = register("13800000003", "近邻");
        api("user/dynamic/uploadContent", "sessionId", near.getString("sessionId"), "content", "青岛的帖子",
                "lat", 36.01, "lng", 120.01);
        JSONObject far = register("13800000004", "远方");
        api("user/dynamic/uploadContent", "sessionId", far.getString("sessionId"), "content", "北京的帖子",
                "lat", 39.9, "lng", 116.4);
        loginAs("13800000005", "阿狗");
        String session = session();
        api("user/userSign", "sessionId", session);
        api("user/friendYou", "sessionId", session, "friendId", far.getInt("userId"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting until at least one second after start gives a popup time to appear before the
        // window count is checked.
        long checked = System.currentTimeMillis() + 1000;
        waitFor(() -> screenText(home).contains("北京的帖子") && System.currentTimeMillis() > checked);
        assertEquals(1, windows(home).size()); // signed in today already: no reward popup

        tab(home, 1);
        RecyclerView nearList = home.findViewById(R.id.near_dynamic_recycle);
        // nearList is looked up right after the tab switch, so the wait also allows for a null
        // view; the nearer Qingdao post must sort first.
        waitFor(() -> nearList != null && adapter(nearList).getData().size() == 2);
        assertEquals("青岛的帖子", content(nearList, 0));
        TextView city = home.findViewById(R.id.near_tv_city);
        waitFor(() -> "青岛".contentEquals(city.getText()));
        home.findViewById(R.id.near_changecity).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // Result code 2 with city 北京市 is handed back as the city picker's answer; the label then
        // shows 北京 without the trailing 市, and a no-results toast appears.
        shadowOf(home).receiveResult(pick, 2, new Intent().putExtra("city", "北京市"));
        waitToast("抱歉，未能找到结果");
        assertEquals("北京", city.getText().toString());

        tab(home, 2);
        RecyclerView friendList = home.findViewById(R.id.home_friend_recy);
        waitFor(() -> friendList != null && adapter(friendList).getData().size() == 1);
        assertEquals("北京的帖子", content(friendList, 0));
        // Unfollowing from the friends list removes its only row and leaves the viewer's server
        // follow set empty.
        row(friendList, 0).findViewById(R.id.follow).performClick();
        waitToast("取消关注");
        assertEquals(0, adapter(friendList).getData().size());
        assertTrue(server.follows.get(server.sessions.get(session)).isEmpty());
    }

    @Test
    public void loggedOutFeedAsksToLogIn() throws Exception {
        post("13800000006", "阿猫", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.home_dynamic_recy);
        waitFor(() -> screenText(home).contains("帖子1"));
        assertEquals(1, windows(home).size());
        row(list, 0).findViewById(R.id.collect).performClick();
        assertEquals("仅登录用户可点赞动态", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).findViewById(R.id.follow).performClick();
        assertEquals("仅登录用户可关注其他用户", ShadowToast.getTextOfLatestToast());
        tab(home, 2);
        waitToast("您尚未登录，无好友信息");
        assertTrue(server.follows.isEmpty());
    }

    @Test
    public void failedPagesAreAskedAgainAndANewFixStartsTheNearbyListOver() throws Exception {
        JSONObject author = post("13800000007", "阿猫", 12);
        loginAs("13800000008", "阿狗");
        // The viewer follows the author so that the friends tab also holds the same 12 posts.
        api("user/friendYou", "sessionId", session(), "friendId", author.getInt("userId"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int tab = 0; tab < 3; tab++) {
            tab(home, tab);
            // The three RecyclerView ids are indexed by tab in the order 最新, 附近, 好友.
            RecyclerView list = home.findViewById(new int[]{R.id.home_dynamic_recy, R.id.near_dynamic_recycle, R.id.home_friend_recy}[tab]);
            waitFor(() -> adapter(list).getData().size() == 10);
            // retryFailedPage runs on each list once its first 10 items are in, and the list must
            // still reach all 12.
            retryFailedPage(list);
            waitFor(() -> adapter(list).getData().size() == 12);
        }

        // The next location fix (here: the client started again) reloads the nearby list from its first page
        tab(home, 1);
        RecyclerView near = home.findViewById(R.id.near_dynamic_recycle);
        // The nearby fragment is found among the child fragments of the activity's first fragment;
        // its private locationClient is stopped and started to produce a new fix.
        Fragment nearTab = home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof NearFragment).findFirst().get();
        Field client = NearFragment.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        ((LocationClient) client.get(nearTab)).stop();
        ((LocationClient) client.get(nearTab)).start();
        // The reload drops the 12 loaded items back to a first page of 10.
        waitFor(() -> adapter(near).getData().size() == 10);
    }

    /** Registers a user who posts n text dynamics 帖子1..帖子n; gives the login answer. */
    private JSONObject post(String phone, String name, int n) throws Exception {
        // Every seeded post uses the same coordinates, latitude 36 and longitude 120, and the
        // posts are numbered from 1.
        JSONObject login = register(phone, name);
        for (int i = 1; i <= n; i++) {
            api("user/dynamic/uploadContent", "sessionId", login.getString("sessionId"), "content", "帖子" + i,
                    "lat", 36, "lng", 120);
        }
        return login;
    }

    private static int id(RecyclerView list, int position) {
        // Adapter items are cast to DynamicList to read the server id.
        return ((DynamicList) adapter(list).getData().get(position)).getId();
    }

    private static String content(RecyclerView list, int position) {
        return ((DynamicList) adapter(list).getData().get(position)).getContent();
    }

    /** Taps the home tab at index (0 最新, 1 附近, 2 好友). */
    private static void tab(HomeActivity home, int index) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_fragment_indicator)).getChildAt(0)).getChildAt(index).performClick();
        // Runs pending work so the chosen tab's fragment has created its views before the caller
        // looks them up.
        idle();
    }

    private static List<View> windows(Activity activity) {
        // Lists every view added through the activity's window manager: the activity window plus
        // any popup, so a size of 2 means the reward popup is open.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** Pulls to refresh: tells the layout's listener, as the pull gesture does, then waits out its delay. */
    private static void refresh(SwipeRefreshLayout layout) throws Exception {
        // mListener is private to SwipeRefreshLayout and is read by reflection, so this helper
        // depends on that field name in the support library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

}
