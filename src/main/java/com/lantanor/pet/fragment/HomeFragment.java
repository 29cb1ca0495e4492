/*
 * Builds the home screen: a search box and a three-tab pager whose tab views and pages come from
 * the inner adapter. Pressing the keyboard's search action sends the typed text to the search
 * screen, then clears the box and hides the keyboard. The adapter creates a new page fragment for
 * each tab position and keeps each in a field; onAttachFragment also refreshes the first tab's
 * field. onActivityResult forwards results with request code 1 and result code 2 to that first
 * page.
 */
package com.lantanor.pet.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.DynamicSearchActivity;
import com.lantanor.pet.util.DisplayUtil;

public class HomeFragment extends LazyFragment {

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    private int index;
    private EditText searchedit;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_home);
        // The tab views in MyAdapter are inflated with this inflater, so it must be set before the
        // adapter is attached below.
        inflate = LayoutInflater.from(getApplicationContext());
        Indicator indicator = (Indicator) findViewById(R.id.home_fragment_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.home_fragment_viewPager);
        searchedit= (EditText) findViewById(R.id.home_search);
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (i== EditorInfo.IME_ACTION_SEARCH){
                    String content=searchedit.getText().toString();
                    Intent searchIntent=new Intent(getActivity(), DynamicSearchActivity.class);
                    searchIntent.putExtra("content",content);
                    startActivity(searchIntent);
                    // The box is cleared after its text has been read and passed on, so the next
                    // search starts empty.
                    searchedit.setText("");

                    InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchedit.getWindowToken(),0);
                    return  true;
                }
                return  false;
            }
        });

        // Scroll bar under the selected tab, drawn in the main color with 5 as its height argument
        // and set 60dp wide.
        ColorBar colorBar = new ColorBar(getActivity(), getResources().getColor(R.color.colormain), 5);
        colorBar.setWidth(DisplayUtil.dipToPix(getActivity(), 60));
        indicator.setScrollBar(colorBar);
        // Selected and unselected tabs use the same size and the same color, so the transition
        // listener leaves the tab text looking the same.
        float unSelectSize = 16;
        float selectSize = unSelectSize;
        int selectColor = getResources().getColor(R.color.colormain);
        int unSelectColor = getResources().getColor(R.color.colormain);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));

        // Keeps up to two pages on each side of the current one, so with three tabs all pages stay
        // created while switching.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager){
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Three tabs; getViewForTab and getFragmentForPage handle positions 0 to 2.
            return 3;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused and only its text is reset.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            if (position==0){
                textView.setText("最新");
            }else if (position==1){
                textView.setText("附近");
            }else if (position==2){
                textView.setText("好友");
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each call makes a new fragment, and the field for that tab is overwritten with it.
            LazyFragment fragment=null;
            if (position==0){
                dynamicFragment=new DynamicFragment();
                fragment=dynamicFragment;
            }else if (position==1){
                nearFragment=new NearFragment();
                fragment=nearFragment;
            }else if (position==2){
                friendFragment=new FriendFragment();
                fragment=friendFragment;
            }
            return fragment;
        }
    }

    private DynamicFragment dynamicFragment;
    private NearFragment nearFragment;
    private FriendFragment friendFragment;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Pages restored after a recreation are not made by getFragmentForPage; the field takes them here.
        if (childFragment instanceof DynamicFragment) {
            dynamicFragment = (DynamicFragment) childFragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 is passed on to the first tab's page; any other
        // result stops here.
        if (requestCode == 1) {
            if (resultCode == 2) {
                dynamicFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }
}
