package com.youth.banner.listener;

/**
 * Stand-in for banner 1.x's OnBannerClickListener (com.youth.banner).
 */
public interface OnBannerClickListener {

    /**
     * @param position the tapped image's place in the list given to setImages, counted from 1
     */
    void OnBannerClick(int position);
}
