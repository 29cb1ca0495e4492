/*
 * Reads the image list and start page from the launching intent, builds a ViewPager whose adapter
 * makes one Glide-loaded ImageView per entry, and keeps the counter in step through
 * onPageSelected. A missing list becomes empty, which gives no pages and a blank counter. The
 * first counter value is read back from getCurrentItem after setCurrentItem.
 */
package com.bm.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantanor.networkrequest.constant.Interface;

import java.util.ArrayList;

/**
 * Stand-in for the image viewer com.bm.library.ViewPagerActivity (from PhotoView's demo), written
 * from this app's callers: full-screen pages of the "imgurl" images, opening at "position", with
 * an "n/total" counter. A server-relative path gets the app's base URL in front; absolute URLs are
 * loaded as they are. A tap on the image closes the viewer. Its views are built in code.
 */
public class ViewPagerActivity extends Activity {

    private ArrayList<String> images;
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("imgurl");
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        counter.setPadding(pad, pad, pad, pad);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        pager.setCurrentItem(position, false);
        showCounter(pager.getCurrentItem());
    }

    private void showCounter(int position) {
        counter.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    /** The base URL before a server-relative path; absolute URLs stay. */
    private static String toUrl(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return Interface.URL + path;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(ViewPagerActivity.this).load(toUrl(images.get(position))).into(imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
