package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemChildClickListener. It is added
 * to a RecyclerView with addOnItemTouchListener; the BaseQuickAdapter shown in that RecyclerView
 * calls onSimpleItemChildClick when a child view registered with addOnClickListener is clicked.
 * It takes no touch events itself.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * @param position the row's index in adapter.getData() (header rows not counted)
     */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
