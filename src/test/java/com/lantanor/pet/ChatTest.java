/*
 * Robolectric tests that build real activities and read back what they start, toast and store in
 * shared preferences. They cover logging into the chat module when the home screen opens, refusing
 * that login when the stored token is empty, walking the chat menu's buttons through to logout,
 * and opening screens whose only check is that they build. Each test sets the login state it needs
 * before building an activity, because the home screen reads that state during setup.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.activity.AuctionReleaseActivity;
import com.lantanor.pet.activity.ContactListActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MainActivity;
import com.lantanor.pet.activity.NewPetMallActivity;
import com.lantanor.pet.activity.RecentContactsActivity;
import com.lantanor.pet.activity.ReleaseVideoActivity;
import com.lantanor.pet.activity.UserSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat through the IM stand-in, and the screens that only show a layout. */
public class ChatTest extends AppTestBase {

    @Test
    public void homeLogsIntoImAndChatTabSearchesUsers() throws Exception {
        // Clearing the account first means the later assertion proves that building HomeActivity
        // set it, and not that a value was left over from an earlier login.
        DemoCache.setAccount(null);
        int me = loginAs("13800000001", "Amy");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The chat account is "pet" followed by the user id that loginAs returned; for example, id
        // 7 gives "pet7".
        assertEquals("pet" + me, DemoCache.getAccount());

        home.findViewById(R.id.home_fragment_message).performClick();
        idle();
        EditText search = home.findViewById(R.id.chat_et_search);
        search.setText("Bob");
        // The search action starts UserSearchActivity with the typed name as "userName" and then
        // empties the field, as the three assertions below check.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bob", next.getStringExtra("userName"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void imLoginWithoutTokenIsRefused() throws Exception {
        DemoCache.setAccount(null);
        loginAs("13800000001", "Amy");
        // Writing an empty "sp_token" after loginAs replaces the stored token, so HomeActivity
        // finds no token during setup.
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "sp_token", "");
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertEquals("通讯模块账户关联有误，请提交意见反馈", ShadowToast.getTextOfLatestToast());
        // After the refusal the account set to null above is still null.
        assertNull(DemoCache.getAccount());
    }

    @Test
    public void chatMenuOpensItsScreensAndLogsOut() throws Exception {
        loginAs("13800000001", "Amy");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the queue drops any intents MainActivity started during setup, so each
        // getNextStartedActivity in the loop returns the one that click started.
        shadowOf(main).clearNextStartedActivities();
        int[] buttons = {R.id.home, R.id.chatlist, R.id.constactlist};
        Class<?>[] screens = {HomeActivity.class, RecentContactsActivity.class, ContactListActivity.class};
        // The buttons and screens arrays are paired by index: each click must start the screen at
        // the same index, and that screen is then built from the started intent.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
        main.findViewById(R.id.chat).performClick();
        idle();
        assertEquals("聊天服务暂不可用", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.logout).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Besides starting LoginActivity, logout resets the logged-in flag to 0 and the session id
        // to an empty string.
        assertEquals(0, SharedPreferenceUtil.getSharedIntData(main, "sp_user_logined"));
        assertEquals("", SharedPreferenceUtil.getSharedStringData(main, "sp_user_sessionId"));
    }

    @Test
    public void layoutOnlyScreensOpen() {
        Robolectric.buildActivity(AuctionReleaseActivity.class).setup();
        Robolectric.buildActivity(ReleaseVideoActivity.class).setup();
        NewPetMallActivity mall = Robolectric.buildActivity(NewPetMallActivity.class).setup().get();
        assertTrue(mall.findViewById(R.id.newpetmall_et_search).isShown());
        // The release button is clicked only to run its handler; nothing is checked about what it
        // starts.
        mall.findViewById(R.id.newpetmall_img_release).performClick();
        idle();
        mall.findViewById(R.id.newpetmall_iv_back).performClick();
        idle();
        assertTrue(mall.isFinishing());
    }
}
