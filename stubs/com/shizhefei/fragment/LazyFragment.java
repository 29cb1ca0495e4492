package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the LazyFragment of the ViewPagerIndicator library (com.shizhefei), written from
 * this app's fragments. The fragment's view is an empty frame; its content is made by
 * onCreateViewLazy the first time the fragment is shown to the user (its user-visible hint is
 * true, as a pager sets it, and it is not hidden, as a fragment transaction sets it).
 * onResumeLazy runs on each resume while shown, and when the fragment becomes shown while resumed.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    private boolean contentCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        if (isShownToUser()) {
            createContent();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible) {
            onShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentCreated && isShownToUser()) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (contentCreated) {
            onDestroyViewLazy();
        }
        contentCreated = false;
        contentView = null;
        root = null;
        super.onDestroyView();
    }

    private boolean isShownToUser() {
        return getUserVisibleHint() && !isHidden();
    }

    private void onShown() {
        if (root == null || !isShownToUser()) {
            return;
        }
        if (!contentCreated) {
            createContent();
        } else if (isResumed()) {
            onResumeLazy();
        }
    }

    private void createContent() {
        contentCreated = true;
        onCreateViewLazy(savedState);
        if (isResumed()) {
            onResumeLazy();
        }
    }

    /** Makes the content; called once, when the fragment is first shown. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /** Called on resume once the content exists and the fragment is shown. */
    protected void onResumeLazy() {
    }

    /** Called when the view goes, if the content had been made. */
    protected void onDestroyViewLazy() {
    }

    /** Inflates the layout as the fragment's content. */
    public void setContentView(int layoutResID) {
        contentView = inflater.inflate(layoutResID, root, false);
        root.removeAllViews();
        root.addView(contentView);
    }

    /** Looks a view up in the content; null before setContentView. */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }
}
