/*
 * Uploads a RequestParam as a multipart/form-data POST, with the whole body built in memory. Text
 * parameters come first in insertion order, then one part per file, then the closing boundary. The
 * reply bytes are decoded as UTF-8 and passed to the response listener. Caching is off.
 */
package com.lantanor.networkrequest.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 类<code>MultipartRequest</code>以multipart/form-data POST全部参数和文件，返回UTF-8字符串
 */
public class MultipartRequest extends IRequest<String> {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * getBodyContentType and getBody must use the same boundary, which is why it is fixed once per
     * instance.
     */
    private final String mBoundary = "----PetFormBoundary" + System.currentTimeMillis();

    public MultipartRequest(RequestParam param, Response.Listener<String> responseListener, Response.ErrorListener listener) {
        // Always POST, whatever RequestMode the param holds.
        super(Method.POST, param.getUrl(), listener);
        mParam = param;
        mResponseListener = responseListener;
        setShouldCache(false);
        setRetryPolicy(getRetryPolicy(param));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Every file's bytes are copied into this array, so the body grows as large as all the
        // files together.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mParam.getParams().entrySet()) {
                // For key "uid" and value "7" this writes the boundary line, the
                // Content-Disposition line with name="uid", the text/plain header, a blank line,
                // then "7" and CRLF.
                write(out, "--" + mBoundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + entry.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> entry : mParam.getFiles().entrySet()) {
                File file = entry.getValue();
                write(out, "--" + mBoundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    // Copies the file 8 KB at a time until read returns -1 at end of file.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    // Closes the file even when a read fails partway.
                    in.close();
                }
                // Ends the file part so that the next boundary starts on its own line.
                write(out, "\r\n");
            }
            // The trailing "--" marks the end of the body. With no params and no files, this line
            // is the whole body.
            write(out, "--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // 文件读取失败：Volley将其作为错误交给onErrorResponse
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // UTF-8 matches the charset named in the text parts, so Chinese values and file names
        // encode consistently.
        byte[] bytes = text.getBytes(UTF8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected void deliverResponse(String response) {
        if (mResponseListener != null) {
            mResponseListener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes as UTF-8 whatever charset the response headers declare.
        return Response.success(new String(response.data, UTF8), HttpHeaderParser.parseCacheHeaders(response));
    }
}
