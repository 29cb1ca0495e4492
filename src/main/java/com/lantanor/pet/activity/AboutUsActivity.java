/*
 * Shows a fixed text about the app and closes when the back arrow is tapped.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;

/**
 * The "关于我们" page opened from the settings: a short text about the app.
 */
public class AboutUsActivity extends BaseActivity {

    /**
     * The text lives in code rather than in a string resource, so resource qualifiers do not
     * translate it.
     */
    private static final String ABOUT_TEXT = "世界萌宠是一个爱宠人士的社区。\n\n"
            + "在这里你可以发布宠物的图文和视频动态，点赞、评论和关注其他用户，"
            + "认识附近的宠友，在萌宠商城发布和收藏商品，参加附近的活动，"
            + "用元宝参与夺宝，并和宠友私信聊天。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageView back = (ImageView) findViewById(R.id.aboutus_back);
        TextView content = (TextView) findViewById(R.id.aboutus_content);
        content.setText(ABOUT_TEXT);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ends this activity, which returns to whichever screen started it.
                finish();
            }
        });
    }
}
