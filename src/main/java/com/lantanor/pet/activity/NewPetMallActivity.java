/*
 * Shows a pet mall screen whose views are bound from its layout. Only the back button acts, by
 * closing the screen.
 */
package com.lantanor.pet.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.pet.R;
import com.lantanor.pet.view.VpSwipeRefreshLayout;

public class NewPetMallActivity extends AppCompatActivity {


    @BindView(R.id.newpetmall_iv_back)
    ImageView newpetmallIvBack;
    @BindView(R.id.newpetmall_et_search)
    EditText newpetmallEtSearch;
    @BindView(R.id.newpetmall_img_release)
    ImageView newpetmallImgRelease;
    @BindView(R.id.newpetmall_recy)
    RecyclerView newpetmallRecy;
    @BindView(R.id.newpetmall_swipe)
    VpSwipeRefreshLayout newpetmallSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pet_mall);
        // Binding must come after setContentView, because it looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    /**
     * Both clickable views are routed here by id; the back button ends the activity.
     */
    @OnClick({R.id.newpetmall_iv_back, R.id.newpetmall_img_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newpetmall_iv_back:
                finish();
                break;
            case R.id.newpetmall_img_release:
                break;
        }
    }
}
