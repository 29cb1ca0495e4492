/*
 * Checks the two search screens against the test server. Posts and users are created through the
 * API, text is typed into the app's search box, and the keyboard's search action is fired. The
 * started DynamicSearchActivity or UserSearchActivity is then built from the intent that the home
 * screen started. Results are read from recycler rows, and follow and like taps are checked
 * against the server's state. One test wraps the server's findFriend route so that its reply lacks
 * the user list.
 */
package com.lantanor.pet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lantanor.pet.activity.DynamicSearchActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.UserSearchActivity;
import com.lantanor.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /** Registers someone who posts the texts; gives their userId. */
    private int poster(String phone, String name, String... texts) throws Exception {
        JSONObject login = register(phone, name);
        for (String text : texts) {
            // Each text is posted with the new session at a fixed latitude and longitude; the
            // returned userId identifies the poster in later checks.
            api("user/dynamic/uploadContent", "sessionId", login.getString("sessionId"), "content", text, "lat", 36, "lng", 120);
        }
        return login.getInt("userId");
    }

    /** Types into the box and presses the keyboard's search key. */
    private static void search(EditText box, String text) {
        box.setText(text);
        // onEditorAction runs the box's editor-action handling just as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static TextView rowView(RecyclerView list, int row, int id) {
        // row counts laid-out children, not adapter positions, so only rows on screen can be
        // reached.
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void homeSearchFindsPostsAndPeopleToFollowAndLike() throws Exception {
        int cat = poster("13900000001", "猫咪爸爸", "猫咪晒太阳", "狗狗跑步");
        int me = loginAs("13900000002", "路人");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditText box = home.findViewById(R.id.home_search);
        search(box, "猫咪");
        // The home box starts a search screen with the word in the content extra, and then empties
        // itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("猫咪", intent.getStringExtra("content"));
        assertEquals("", box.getText().toString());

        DynamicSearchActivity found = Robolectric.buildActivity(DynamicSearchActivity.class, intent).setup().get();
        waitFor(() -> screenText(found).contains("猫咪晒太阳"));
        String screen = screenText(found);
        // Only 猫咪晒太阳 matches, so the author's other post is absent and both counts are one.
        assertTrue(screen.contains("用户（1）") && screen.contains("动态（1）") && screen.contains("猫咪爸爸"));
        assertFalse(screen.contains("狗狗跑步"));

        RecyclerView people = found.findViewById(R.id.search_user_recy);
        rowView(people, 0, R.id.item_personlist_follow).performClick();
        waitToast("关注成功");
        assertTrue(server.isFollowing(server.users.get(me), cat));
        // The button's text turns to 已关注 only after the follow has succeeded.
        waitFor(() -> "已关注".contentEquals(rowView(people, 0, R.id.item_personlist_follow).getText()));

        RecyclerView posts = found.findViewById(R.id.search_dynamic_recy);
        rowView(posts, 0, R.id.collect).performClick();
        waitToast("点赞成功");
        // The post is read back through the same search API, searching by part of its text; after
        // one like, its follow field is 1.
        JSONObject post = api("user/findFriend", "userName", "晒太阳").getJSONArray("dynamicList").getJSONObject(0);
        assertEquals(1, post.getInt("follow"));

        // A search that finds nothing says so and empties both lists
        search(found.findViewById(R.id.search_dynamic_search), "没有这个词");
        waitToast("未查询到结果");
        assertTrue(screenText(found).contains("用户（0）") && !screenText(found).contains("猫咪晒太阳"));
    }

    @Test
    public void searchWorksLoggedOutButLikingAsksToLogIn() throws Exception {
        poster("13900000003", "汪汪", "汪汪的午餐");
        Intent intent = new Intent().putExtra("content", "午餐");
        DynamicSearchActivity found = Robolectric.buildActivity(DynamicSearchActivity.class, intent).setup().get();
        waitFor(() -> screenText(found).contains("汪汪的午餐"));
        rowView(found.findViewById(R.id.search_dynamic_recy), 0, R.id.collect).performClick();
        // Logged out, the like tap is refused at once with a toast and LoginActivity is started,
        // without waiting on the server.
        assertEquals("仅登录用户可点赞动态", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());

        // A reply that lists posts but no users is read as such
        BackendServer.Api full = server.routes.get("user/findFriend");
        // The wrapper calls the original route and drops userList from the reply, so the app must
        // handle a reply with posts but no users.
        server.routes.put("user/findFriend", r -> {
            Map<String, Object> out = full.call(r);
            out.remove("userList");
            return out;
        });
        search(found.findViewById(R.id.search_dynamic_search), "没有这个词");
        waitToast("未查询到结果");
        assertFalse(screenText(found).contains("汪汪的午餐"));
    }

    @Test
    public void chatTabSearchFindsUsersToFollowOnce() throws Exception {
        int rabbit = poster("13900000004", "小白兔");
        poster("13900000005", "大黄狗");
        int me = loginAs("13900000006", "路人甲");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_fragment_message).performClick();
        idle();
        EditText box = home.findViewById(R.id.chat_et_search);
        // 小白 matches 小白兔 only, not 大黄狗.
        search(box, "小白");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", box.getText().toString());

        UserSearchActivity found = Robolectric.buildActivity(UserSearchActivity.class, intent).setup().get();
        waitFor(() -> screenText(found).contains("小白兔"));
        assertFalse(screenText(found).contains("大黄狗"));
        RecyclerView list = found.findViewById(R.id.usersearch_list);
        rowView(list, 0, R.id.item_personlist_follow).performClick();
        waitToast("关注成功");
        assertTrue(server.isFollowing(server.users.get(me), rabbit));

        // Tapping 已关注 sends nothing; a new search shows the follow the server kept
        idle();
        rowView(list, 0, R.id.item_personlist_follow).performClick();
        search(found.findViewById(R.id.usersearch_search), "兔");
        // The list must settle on one row, the rabbit's, with a label taken from the server's
        // reply to the new search.
        waitFor(() -> list.getChildCount() == 1 && "已关注".contentEquals(rowView(list, 0, R.id.item_personlist_follow).getText()));
        assertTrue(server.isFollowing(server.users.get(me), rabbit));
    }
}
