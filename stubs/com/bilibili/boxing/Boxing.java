package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.lantanor.networkrequest.model.BaseMedia;

import java.util.ArrayList;

/**
 * Stand-in for boxing's Boxing (com.bilibili.boxing), written from this app's callers: starts
 * the picker activity with a BoxingConfig and reads the picked files from its result.
 */
public class Boxing {

    /** Intent extras between Boxing and the picker activity. */
    public static final String EXTRA_MODE = "com.bilibili.boxing.mode";
    public static final String EXTRA_MAX_COUNT = "com.bilibili.boxing.max_count";
    public static final String EXTRA_CAMERA_RES = "com.bilibili.boxing.camera_res";
    public static final String EXTRA_VIDEO_RES = "com.bilibili.boxing.video_res";
    /** The picked files' paths, in the picker's result intent. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.result";

    private final BoxingConfig config;
    private Intent intent;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /** Targets the picker activity class and hands it the config. */
    public Boxing withIntent(Context context, Class<?> cls) {
        intent = new Intent(context, cls);
        intent.putExtra(EXTRA_MODE, config.getMode().name());
        intent.putExtra(EXTRA_MAX_COUNT, config.getMaxCount());
        intent.putExtra(EXTRA_CAMERA_RES, config.getCameraRes());
        intent.putExtra(EXTRA_VIDEO_RES, config.getVideoDurationRes());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The files picked, in the order the user picked them; empty if none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        ArrayList<BaseMedia> medias = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths != null) {
            for (String path : paths) {
                medias.add(new BaseMedia(path));
            }
        }
        return medias;
    }
}
