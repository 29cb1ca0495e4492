/*
 * Seeds the test backend through `api` calls as two users, then drives the home, notification and
 * detail screens and checks their text, intents and red points. Read state is checked on both
 * sides: the stored notification's isRead and the row's red point must change together.
 * `meFragment` finds the Me tab's fragment so that a test can call its onRefresh directly.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalmevan.UserListActivity;
import com.lantanor.pet.activity.BloodActivity;
import com.lantanor.pet.activity.CommentDetailActivity;
import com.lantanor.pet.activity.DynamicDetailActivity;
import com.lantanor.pet.activity.GetCoinActivity;
import com.lantanor.pet.activity.GoodsDetailActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MapActivity;
import com.lantanor.pet.activity.NearEventActivity;
import com.lantanor.pet.activity.NotifyActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.activity.PetMallActivity;
import com.lantanor.pet.activity.SettingActivity;
import com.lantanor.pet.adapter.NotifyAdapter;
import com.lantanor.pet.fragment.MeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications and their read marks, the Me tab and the Find tab. */
public class NotifyTest extends AppTestBase {

    @Test
    public void othersActionsAreListedOpenTheirScreenAndGetRead() throws Exception {
        // Creates one dynamic, one comment on it and one goods as the logged-in user. The other
        // user then likes, replies, collects and follows, which gives four notifications.
        int me = loginAs("13900000001", "主人");
        String mine = session();
        JSONObject other = register("13900000002", "路人");
        String his = other.getString("sessionId");
        api("user/dynamic/uploadContent", "sessionId", mine, "content", "今天遛狗");
        int dId = api("user/dynamic/oneDynamicList", "userId", me).getJSONArray("list").getJSONObject(0).getInt("id");
        api("user/dynamic/userComment", "sessionId", mine, "dId", dId, "comment", "自己先说", "isreply", 0);
        int cId = api("user/dynamic/commentList", "dId", dId).getJSONArray("commentList").getJSONObject(0).getInt("id");
        api("user/goods/uploadGood", "sessionId", mine, "type", 1, "content", "猫粮", "price", 10);
        int goodsId = api("user/goods/myGoods", "sessionId", mine).getJSONArray("list").getJSONObject(0).getInt("id");
        api("user/dynamic/dynamicFollow", "sessionId", his, "id", dId);
        // isreply 1 with cId and rId both set to the first comment's id makes this a reply to that
        // comment.
        api("user/dynamic/userComment", "sessionId", his, "dId", dId, "comment", "好萌", "isreply", 1, "cId", cId, "rId", cId);
        api("user/goods/goodsFollow", "sessionId", his, "goodsId", goodsId);
        api("user/friendYou", "sessionId", his, "friendId", me);

        // The controller is kept so the home screen can be paused and resumed once everything has
        // been read.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        click(home, R.id.home_fragment_me);
        // "萌粉1人" shows the follow has arrived. From then on, both the Me row's red point and the
        // tab's red point are visible.
        waitFor(() -> screenText(home).contains("萌粉1人"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_notify_redpoint).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_me_redpoint).getVisibility());

        home.findViewById(R.id.me_notify).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, next).setup().get();
        waitFor(() -> screenText(notify).contains("路人关注了您\n"));
        // The rows come newest first: follow, collect, reply, like, which is the reverse of the
        // order the calls were made in.
        assertTrue(screenText(notify).matches("(?s).*路人关注了您\n.*路人收藏了您的商品\n.*路人回复了您的评论\n.*路人点赞了您的动态\n.*"));

        // Each row holds the list position, the screen it opens, the extra key and the value it
        // must carry, and a text that screen shows once loaded.
        Object[][] rows = {{0, PersonalActivity.class, "userId", other.getInt("userId"), "路人\n城市：青岛"},
                {1, GoodsDetailActivity.class, "goodsId", goodsId, "猫粮"},
                {2, CommentDetailActivity.class, "cId", cId, "自己先说"},
                {3, DynamicDetailActivity.class, "dId", dId, "今天遛狗"}};
        RecyclerView list = notify.findViewById(R.id.notify_recy);
        for (Object[] row : rows) {
            int position = (Integer) row[0];
            View item = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(View.VISIBLE, item.findViewById(R.id.item_notify_redpoint).getVisibility());
            item.findViewById(R.id.item_notify_ll).performClick();
            Intent opened = shadowOf(notify).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            // The value the intent carries must equal the expected id; the default 0 would not
            // match any of them.
            assertEquals(row[3], opened.getIntExtra((String) row[2], 0));
            // Only the reply row also says which kind of item the comment belongs to.
            if (position == 2) assertEquals("dynamic", opened.getStringExtra("type"));
            @SuppressWarnings("unchecked")
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) row[1], opened).setup().get();
            waitFor(() -> screenText(shown).contains((String) row[4]));
            // The stored notification is taken at the same index as the list position.
            Map<String, Object> stored = server.notifications.get(position);
            // Waits until the stored isRead is 1 and the row, if it is laid out, has hidden its
            // red point.
            waitFor(() -> stored.get("isRead").equals(1)
                    && list.findViewHolderForAdapterPosition(position) != null
                    && list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.item_notify_redpoint).getVisibility() == View.GONE);
        }

        // Everything read: the red points go when the home screen comes back
        controller.pause().resume();
        waitFor(() -> home.findViewById(R.id.me_notify_redpoint).getVisibility() == View.GONE
                && home.findViewById(R.id.home_me_redpoint).getVisibility() == View.GONE);
    }

    @Test
    public void notificationsComeTenAPage() throws Exception {
        int me = loginAs("13900000003", "主人");
        String mine = session();
        api("user/dynamic/uploadContent", "sessionId", mine, "content", "晒猫");
        int dId = api("user/dynamic/oneDynamicList", "userId", me).getJSONArray("list").getJSONObject(0).getInt("id");
        String his = register("13900000004", "路人").getString("sessionId");
        // 23 calls yield 12 likes, so twelve notifications arrive: a page of 10 and a second page
        // of 2.
        for (int i = 0; i < 23; i++) api("user/dynamic/dynamicFollow", "sessionId", his, "id", dId); // 12 likes

        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        RecyclerView list = notify.findViewById(R.id.notify_recy);
        NotifyAdapter adapter = (NotifyAdapter) list.getAdapter();
        // The first page holds exactly 10.
        waitFor(() -> adapter.getData().size() == 10);
        // The second page fails at first; the retry row asks for it again
        retryFailedPage(list);
        waitFor(() -> adapter.getData().size() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.scrollToPosition(adapter.getItemCount() - 1);
        // After scrolling to the end, the footer says there is no more, and the list still holds
        // 12, so no further page was added.
        waitFor(() -> screenText(notify).contains("没有更多了"));
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void meTabAsksToLogInThenShowsTheAccount() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        click(home, R.id.home_fragment_me);
        // A guest sees the login prompt and an unknown city. The wallet gives a toast, and the
        // avatar opens login.
        assertTrue(screenText(home).contains("点击头像登录\n城市：未知"));
        home.findViewById(R.id.me_wallet).performClick();
        assertEquals("仅登录用户可使用此功能，请点击头像进行登录", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.me_avater_nologin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        int me = loginAs("13900000005", "阿黄");
        // Sets the verified flag and certification text on the server user. The pause-to-resume
        // cycle then reloads them.
        server.users.get(me).isPass = 1;
        server.users.get(me).renZheng = "金牌犬舍";
        controller.pause().resume();
        waitFor(() -> screenText(home).contains("阿黄"));
        assertTrue(screenText(home).contains("城市：青岛\n关注0人\n萌粉0人\n萌宠认证：金牌犬舍"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_user_authsign).getVisibility());
        // With no follows and no friends, both rows give toasts instead of opening lists.
        home.findViewById(R.id.me_follow).performClick();
        assertEquals("您没有关注过其他用户", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.me_friend).performClick();
        assertEquals("您当前没有好友，与其他用户互相关注即可成为好友", ShadowToast.getTextOfLatestToast());

        JSONObject other = register("13900000006", "阿黑");
        // Following each other makes the two users friends. `onRefresh` reloads the tab without a
        // lifecycle change.
        api("user/friendYou", "sessionId", other.getString("sessionId"), "friendId", me);
        api("user/friendYou", "sessionId", session(),
                "friendId", other.getInt("userId"));
        meFragment(home).onRefresh();
        waitFor(() -> screenText(home).contains("好友（1）"));
        assertTrue(screenText(home).contains("关注1人\n萌粉1人"));
        home.findViewById(R.id.me_friend).performClick();
        Intent friends = shadowOf(home).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), friends.getComponent().getClassName());
        // The friend list opens with loadInfo "friend".
        assertEquals("friend", friends.getStringExtra("loadInfo"));
        home.findViewById(R.id.me_mydynamic).performClick();
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me, own.getIntExtra("userId", 0));
        // "My dynamics" opens the user's own page, with isMe 1.
        assertEquals(1, own.getIntExtra("isMe", 0));
        home.findViewById(R.id.me_setting).performClick();
        Intent setting = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals(1, setting.getIntExtra("isPass", 0));
        // Settings receive the verified flag and the certification text set above.
        assertEquals("金牌犬舍", setting.getStringExtra("renZheng"));
    }

    /**
     * A guest's Find entries open their screens. Bloodline instead opens login with a toast. The
     * coin entry starts after an asynchronous step with isRunning 1. Once logged in, bloodline
     * opens its own screen.
     */
    @Test
    public void findTabOpensItsEntriesAndBloodlineNeedsLogin() throws Exception {
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(guest, R.id.home_fragment_find);
        Object[][] entries = {{R.id.find_shop, PetMallActivity.class}, {R.id.find_map, MapActivity.class},
                {R.id.find_activity, NearEventActivity.class}, {R.id.find_blood, LoginActivity.class}};
        for (Object[] entry : entries) {
            guest.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("血统查询详情及录入需用户登录", ShadowToast.getTextOfLatestToast());
        shadowOf(guest).clearNextStartedActivities(); // the start's permission request
        guest.findViewById(R.id.find_getcoin).performClick();
        // The coin screen starts later than the tap, so the test waits for its intent.
        waitFor(() -> shadowOf(guest).peekNextStartedActivity() != null);
        Intent coin = shadowOf(guest).getNextStartedActivity();
        assertEquals(GetCoinActivity.class.getName(), coin.getComponent().getClassName());
        assertEquals(1, coin.getIntExtra("isRunning", 0));

        loginAs("13900000007", "阿花");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.home_fragment_find);
        home.findViewById(R.id.find_blood).performClick();
        assertEquals(BloodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first MeFragment the home screen's fragment manager holds. If the Me tab was
     * never opened there is none, and the AssertionError fails the test.
     */
    private static MeFragment meFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return (MeFragment) f;
        }
        throw new AssertionError("no Me tab");
    }
}
