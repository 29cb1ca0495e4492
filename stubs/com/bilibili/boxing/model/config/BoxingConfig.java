package com.bilibili.boxing.model.config;

/**
 * Stand-in for boxing's BoxingConfig (com.bilibili.boxing), written from this app's callers: what
 * the picker offers (one image, several images or one video), how many may be picked, and the
 * icons of the camera entry and of video items.
 */
public class BoxingConfig {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private final Mode mode;
    private int maxCount = 9;
    private int cameraRes;
    private int videoDurationRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    /** Adds a camera entry with this icon as the picker's first item. */
    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    /** The most images MULTI_IMG lets the user tick. */
    public BoxingConfig withMaxCount(int count) {
        maxCount = count;
        return this;
    }

    /** The icon laid over video items. */
    public BoxingConfig withVideoDurationRes(int res) {
        videoDurationRes = res;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public int getMaxCount() {
        return mode == Mode.MULTI_IMG ? maxCount : 1;
    }

    public int getCameraRes() {
        return cameraRes;
    }

    public int getVideoDurationRes() {
        return videoDurationRes;
    }
}
