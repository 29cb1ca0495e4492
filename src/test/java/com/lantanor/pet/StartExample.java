package com.lantanor.pet;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.InsertAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.lantanor.pet.AppTestBase.screenText;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: the host's part. It starts the launcher against the replacement server that the
 * proxy setting names, waits for the ad and its countdown, opens the screen the countdown leads to and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        InsertAdActivity ad = Robolectric.buildActivity(InsertAdActivity.class).setup().get();
        AppTestBase.waitFor(() -> screenText(ad).contains(" s"));
        ImageView image = ad.findViewById(R.id.insertad_jumpurl);
        System.out.println("== " + ad.getClass().getSimpleName() + "\n" + screenText(ad)
                + "[the ad's image, " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight() + "]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(ad).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + home.getClass().getSimpleName() + "\n" + screenText(home));
    }
}
