package com.lantanor.pet;

import android.content.Intent;
import android.os.Looper;

import com.lantanor.pet.activity.AdWebActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.InsertAdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsTheServersAdThenHome() {
        InsertAdActivity ad = Robolectric.buildActivity(InsertAdActivity.class).setup().get();
        waitFor(() -> screenText(ad).contains(" s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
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
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.adweb_webView)).getLastLoadedUrl()
                .endsWith("/ChongWu/user/toAd"));
    }
}
