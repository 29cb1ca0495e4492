/*
 * Collects everything for one request through chained setters that return this. Parameters and
 * files keep the order they were added in. The same parameter map feeds both the GET query string
 * and the multipart body.
 */
package com.lantanor.networkrequest.request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类<code>RequestParam</code>请求参数：地址、方式、参数和上传文件，默认GET
 */
public class RequestParam {
    private String mUrl;
    private RequestMode mRequestMode = RequestMode.GET;
    /**
     * A repeated key replaces its value but keeps its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();

    public RequestParam setUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public RequestParam setRequestMode(RequestMode requestMode) {
        mRequestMode = requestMode;
        return this;
    }

    public RequestMode getRequestMode() {
        return mRequestMode;
    }

    /** 值为null时存为"null"，Volley不接受null参数 */
    public RequestParam addParam(String key, String value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    public RequestParam addParam(String key, int value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    public RequestParam addParam(String key, double value) {
        // 1.5 becomes "1.5" and 100 becomes "100.0".
        mParams.put(key, String.valueOf(value));
        return this;
    }

    /** 添加上传文件，name为表单字段名 */
    public RequestParam addFile(File file, String name) {
        // Keyed by field name, so a second file under the same name replaces the first.
        mFiles.put(name, file);
        return this;
    }

    /**
     * Returns the live map, so a caller's changes alter the request.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, File> getFiles() {
        return mFiles;
    }

    /** 超时时长(毫秒)：没有请求另设，0为IRequest默认的1分钟 */
    public int getTimeout() {
        return 0;
    }

    /** GET请求地址：url?k=v&k=v（UTF-8编码） */
    public String spliceGetRequestUrl() {
        // Needs setUrl first, since a null URL fails here.
        StringBuilder builder = new StringBuilder(mUrl);
        // For "/list?type=1" with page=2 this gives "/list?type=1&page=2", and for "/list" it
        // gives "/list?page=2".
        char separator = mUrl.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                builder.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
