/*
 * Exercises the launch path. InsertAdActivity shows the server's ad with a countdown and then
 * starts HomeActivity, unless the user has left with back; tapping the ad opens AdWebActivity. The
 * tests advance the main looper's clock with idleFor instead of sleeping, and they wait for the
 * countdown text before advancing it. Two tests reach into HomeActivity's lifetime: one counts the
 * observers on the NIM auth service across pauses and resumes, and the other recreates home while
 * holding back the feed's first answer.
 */
package com.lantanor.pet;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lantanor.pet.activity.AdWebActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.InsertAdActivity;
import com.lantanor.server.BackendServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsTheServersAdThenHome() {
        InsertAdActivity ad = Robolectric.buildActivity(InsertAdActivity.class).setup().get();
        // The countdown shows with its seconds suffix once the ad is in place; six seconds of
        // main-looper time then let it run out.
        waitFor(() -> screenText(ad).contains(" s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        assertTrue(screenText(home).contains("最新"));
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        InsertAdActivity ad = Robolectric.buildActivity(InsertAdActivity.class).setup().get();
        waitFor(() -> screenText(ad).contains(" s"));
        ad.findViewById(R.id.insertad_jumpurl).performClick();
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
        AdWebActivity page = Robolectric.buildActivity(AdWebActivity.class, web).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.adweb_webView)).getLastLoadedUrl()
                .endsWith("/ChongWu/user/toAd"));
    }

    @Test
    public void theAdOpensHomeWithoutAnAdButNotAfterBack() {
        ActivityController<InsertAdActivity> left = Robolectric.buildActivity(InsertAdActivity.class).setup();
        waitFor(() -> screenText(left.get()).contains(" s"));
        // After back and destroy, the countdown that runs out must start nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        // With the network off the ad request fails, yet home is still started once the countdown
        // time has passed.
        network(false);
        InsertAdActivity ad = Robolectric.buildActivity(InsertAdActivity.class).setup().get();
        waitToast("网络请求失败");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeObservesTheOnlineStatusOnceAcrossResumes() throws Exception {
        Object auth = NIMClient.getService(AuthServiceObserver.class);
        // The observer list is a private field of the service object, so it is read by reflection;
        // its size before the test is the baseline.
        Field field = auth.getClass().getDeclaredField("observers");
        field.setAccessible(true);
        List<?> observers = (List<?>) field.get(auth);
        int before = observers.size();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().resume().pause().resume();
        // Further resumes add no second observer, and destroy removes the one that was added.
        assertEquals(before + 1, observers.size());
        home.pause().stop().destroy();
        assertEquals(before, observers.size());
    }

    @Test
    public void recreatedHomeKeepsItsFourTabsAndReloadsTheFeedAfterAPost() throws Exception {
        JSONObject author = register("13800000001", "阿白");
        // the feed's first answer reaches the replaced tab only after the recreation
        CountDownLatch recreated = new CountDownLatch(1);
        BackendServer.Api feed = server.routes.get("user/dynamic/dynamicList");
        // The route blocks its caller until the latch is released, so the feed's first reply can
        // only arrive after recreate.
        server.routes.put("user/dynamic/dynamicList", r -> {
            recreated.await();
            return feed.call(r);
        });
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.recreate();
        recreated.countDown();
        HomeActivity home = controller.get();
        idle();
        // Exactly four children: recreating the activity must not add a second set of tabs to the
        // container.
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.pet_fragment_container)).getChildCount());
        api("user/dynamic/uploadContent", "sessionId", author.getString("sessionId"), "content", "新帖");
        // Request code 1, result code 2 and release=1 form the result this test sends to make home
        // reload the feed; the two seconds let a delayed reload run.
        shadowOf(home).callOnActivityResult(1, 2, new Intent().putExtra("release", 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> screenText(home).contains("新帖"));
    }
}
