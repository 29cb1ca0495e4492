package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Stand-in for the Indicator interface of the ViewPagerIndicator library (com.shizhefei): a row
 * of tab views, one per adapter item, that marks the selected one. Written from this app's
 * callers and IndicatorViewPager.
 */
public interface Indicator {

    /** The bar drawn under the selected tab. */
    void setScrollBar(ScrollBar scrollBar);

    /** Told of each tab's selection state, to restyle the tab view. */
    void setOnTransitionListener(OnTransitionListener listener);

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    /** Told when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Gives the tab views. */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnTransitionListener {
        /** selectPercent is 1 for the selected tab and 0 for the others. */
        void onTransition(View view, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
