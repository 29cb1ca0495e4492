/*
 * Grid adapter for media picked for a post: each selected item shows as a square thumbnail with a
 * delete button and, while fewer than the maximum are picked, one add tile follows them. getCount
 * and isShowAddItem agree that the add tile sits at index mediaList.size(). Each delete button
 * carries its position as a tag, and the one shared click listener passes that position to the
 * registered OnCloseClickListener.
 */
package com.lantanor.pet.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lantanor.networkrequest.model.BaseMedia;
import com.lantanor.pet.R;

import java.util.List;

public class ReleaseImgAdapter extends BaseAdapter {
    private Context context;
    private List<BaseMedia> mediaList;
    /**
     * Upper bound on selectable media; once the list holds this many items, the add tile
     * disappears.
     */
    private int MAX_IMAGE;
    private OnCloseClickListener buttonClickListener;
    //0:居中裁剪显示图片，其他:图片设为背景
    private int type;

    /**
     * Leaves type at 0, so thumbnails are center-cropped.
     */
    public ReleaseImgAdapter(Context context, List<BaseMedia> mediaList, int max) {
        this.context = context;
        this.mediaList = mediaList;
        MAX_IMAGE = max;
    }

    public ReleaseImgAdapter(Context context, List<BaseMedia> mediaList, int max, int type) {
        this.context = context;
        this.mediaList = mediaList;
        this.MAX_IMAGE = max;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and shows only the add tile; a full list shows MAX_IMAGE
        // thumbnails; otherwise one extra slot holds the add tile. For example, with max 9, three
        // items give 4 slots and nine items give 9.
        return mediaList == null ? 1 : mediaList.size() == MAX_IMAGE ? MAX_IMAGE : (mediaList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Media sit at their own positions, as getView shows them; the add tile has no item.
        if (mediaList != null && mediaList.size() == MAX_IMAGE) {
            return mediaList.get(position);
        } else if (mediaList != null && position < mediaList.size()) {
            return mediaList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_releaseimage, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.item_releaseimage_image);
        ImageView imageDel = (ImageView) view.findViewById(R.id.item_releaseimage_del);
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, since it is cast here to read the screen width.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Four tiles per row with 40 px taken off the width; for example, a 1080 px screen gives
        // (1080 - 40) / 4 = 260 px squares.
        layoutParams.width = (screenWidth - 40) / 4;
        layoutParams.height = (screenWidth - 40) / 4;
        imageView.setLayoutParams(layoutParams);

        // With three items the add tile is position 3; when the list is full, no position equals
        // its size, so no add tile is drawn.
        if (isShowAddItem(position)) {
            //最后一个显示加号图片
            imageView.setImageResource(R.drawable.add_img);
            imageView.setBackgroundResource(R.drawable.background_adddot);
        } else {
            BaseMedia item = mediaList.get(position);
            if (type == 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //设置默认图
                Glide.with(context)
                        .load(item.getPath())
                        .dontAnimate()
                        .placeholder(R.drawable.defaultimg1_1)
                        .into(imageView);
            } else {
                // A non-zero type sets the loaded drawable as the view's background instead of its
                // image, through a custom target.
                Glide.with(context)
                        .load(item.getPath())
                        .dontAnimate()
                        .placeholder(R.drawable.defaultimg1_1)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setBackground(resource);
                            }
                        });
            }
        }
        if (isShowAddItem(position)) {
            imageDel.setVisibility(View.GONE);

        } else {
            imageDel.setVisibility(View.VISIBLE);
        }
        // The tag tells the shared listener which item's delete button was tapped; it is set on
        // the add tile too, where the button is hidden.
        imageDel.setTag(position);
        imageDel.setOnClickListener(btnClickListener);
        return view;
    }

    private boolean isShowAddItem(int position) {
        int size = mediaList == null ? 0 : mediaList.size();
        return position == size;
    }

    /**
     * Does nothing until setButtonClickListener is called; removing the item is left to that
     * listener.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (buttonClickListener != null) {
                int position = (int) v.getTag();
                buttonClickListener.onButtonClick(position);
            }
        }
    };

    public void setButtonClickListener(OnCloseClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface OnCloseClickListener {
        void onButtonClick(int position);
    }
}
