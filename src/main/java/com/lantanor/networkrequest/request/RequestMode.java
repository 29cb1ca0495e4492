/*
 * The two HTTP methods a request can name.
 */
package com.lantanor.networkrequest.request;

/**
 * 类<code>RequestMode</code>请求方式
 */
public enum RequestMode {
    GET, POST
}
