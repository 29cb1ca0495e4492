/*
 * Holds the path of a picked image or video file.
 */
package com.lantanor.networkrequest.model;

/**
 * 类<code>BaseMedia</code>选取的图片或视频文件
 */
public class BaseMedia {
    private String mPath;

    public BaseMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
