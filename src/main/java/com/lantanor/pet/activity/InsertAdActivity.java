/*
 * Shows a full-screen advert fetched from the server and then moves on to the home screen after a
 * five-second countdown. onCreate binds the views and calls getAd. The image-loaded, image-failed,
 * non-"0" message, network-error and re-login callbacks each start the shared timer, so the
 * countdown does not begin while the image is still loading. The timer's onFinish, the skip label
 * and a click on the advert all leave by starting the next screen and calling finish. onDestroy
 * cancels the timer.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.model.IndexAd;

import org.json.JSONObject;

public class InsertAdActivity extends AppCompatActivity {

    @BindView(R.id.insertad_jumphome)
    TextView insertadJumphome;
    @BindView(R.id.insertad_jumpurl)
    ImageView insertadJumpurl;
    /**
     * Filled by getAd from the "adver" object; the click handler reads its url later, so it stays
     * empty until a successful response arrives.
     */
    private IndexAd indexAd = new IndexAd();
    /**
     * 5001 ms in 1000 ms steps: the first tick reports about 5001, and integer division shows it
     * as 5; at exactly 5000 a slight delay would give 4999 and show 4.
     */
    private CountDownTimer timer = new CountDownTimer(5001, 1000) {
        @Override
        public void onTick(long l) {
            insertadJumphome.setText("跳过  " + l / 1000 + " s");
        }

        @Override
        public void onFinish() {
            if (isDestroyed()) {//返回或跳过后才开始的计时不再打开首页
                return;
            }
            Intent intent = new Intent(InsertAdActivity.this,HomeActivity.class);
            startActivity(intent);
            finish();
        }
    };
    private String adimgurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_insert_ad);
        ButterKnife.bind(this);
        getAd();
    }

    private void getAd() {
        RequestManager.getInstance(getApplicationContext()).getAd(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response!=null){
                    String msg = response.optString("msg");
                    if (msg.equals("0")){
                        indexAd.parse(response.optJSONObject("adver"));
                        // Loading with the application context keeps Glide's request from being
                        // tied to this activity's lifecycle; the image path from the response is
                        // appended to the server base.
                        Glide.with(getApplicationContext())
                                .load("http://203.0.113.10:8080/ChongWu/"+indexAd.getImg())
                                .dontAnimate()
                                .into(new GlideDrawableImageViewTarget(insertadJumpurl){
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                        super.onResourceReady(resource, animation);
                                        // The countdown starts only after the image is shown, so
                                        // the full five seconds are spent on a visible advert.
                                        timer.start();
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        // A failed image still starts the countdown, so the screen
                                        // never waits forever on a broken picture.
                                        timer.start();
                                    }
                                });
                    }else {
                        // When msg is not "0", the server's msg text itself is shown as the error.
                        Toast.makeText(InsertAdActivity.this,msg,Toast.LENGTH_SHORT).show();
                        timer.start();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(InsertAdActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                timer.start();
            }

            @Override
            public void onReLogin() {
                timer.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending onFinish from launching the home screen after the user
        // has already left.
        timer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.insertad_jumphome, R.id.insertad_jumpurl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.insertad_jumphome://跳过广告
                // finish() does not destroy the activity at once, so without this cancel onFinish
                // could still pass its isDestroyed check and open a second home screen.
                timer.cancel();
                Intent intent = new Intent(InsertAdActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.insertad_jumpurl://跳转广告详情

                // The url must be non-null, non-empty and not the literal text "null"; otherwise
                // the click is ignored and the countdown keeps running.
                if (indexAd.getUrl()!=null&&!indexAd.getUrl().equals("")&&!indexAd.getUrl().equals("null")){
                    timer.cancel();
                    Intent adwebIntent = new Intent(InsertAdActivity.this,AdWebActivity.class);
                    adwebIntent.putExtra("adweburl", indexAd.getUrl());
                    startActivity(adwebIntent);
                    finish();
                }
                break;
        }
    }
}
