/*
 * Volley POST request that sends files and text fields together as one multipart/form-data body.
 * Each constructor stores its inputs and calls buildMultipartEntity once, which adds every file
 * under the same field name and each param as a UTF-8 text part into a single MultipartEntity.
 * getBodyContentType and getBody later read that same entity, so the boundary in the header
 * matches the body. The response is decoded to text and handed to a String listener, while errors
 * go to the ErrorListener given to the superclass.
 */
package com.fennoria.p2p.tnp2p.util.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request {
    private final String tag = getClass().getSimpleName();
    /**
     * Created once per request, so the content type and the body written later share one boundary.
     */
    private MultipartEntity entity = new MultipartEntity();
    private final Response.Listener<String> listener;
    private Map<String, String> params;
    private List<File> files;

    @Override
    protected void deliverResponse(Object o) {
        notifyListener((String) o);
    }

    /**
     * 构造和发送 Multi-part 请求
     *
     * @param url           服务器的地址
     * @param fileParamName 文件变量的名称（例如:image）
     * @param file          将发送的文件
     * @param params        文本参数
     * @param errorListener 错误监听类
     * @param listener      响应监听类
     */
    public MultipartRequest(String url, String fileParamName, File file, Map<String, String> params, Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        files = new ArrayList<File>();
        // A null file leaves the list empty, and only text parts are sent.
        if (file != null) {
            files.add(file);
        }
        // Must be set before buildMultipartEntity runs, since every file part is named with it.
        this.fileParamName = fileParamName;
        this.listener = listener;
        this.params = params;
        buildMultipartEntity();
    }

    private String fileParamName;

    public MultipartRequest(String url, String fileParamName, List<File> files, Map<String, String> params, Response.ErrorListener errorListener,
                            Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.fileParamName = fileParamName;
        this.listener = listener;
        // The caller's list is kept by reference; a null list sends only text parts.
        this.files = files;
        this.params = params;
        buildMultipartEntity();
    }

    /**
     * 保存 Multi-part 依赖到全局变量
     */
    private void buildMultipartEntity() {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                // All files share fileParamName, so the server receives repeated parts with the
                // same name.
                entity.addPart(fileParamName, new FileBody(file));
            }
            entity.getContentLength();
        }

        try {
            // 将参数添加到实体
            if (params != null && params.size() > 0) {
                for (Entry<String, String> entry : params.entrySet()) {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue(),
                            Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure stops adding text parts, but file parts already added are still
            // sent.
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file contents included, is buffered in memory before sending.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            // On a write failure the bytes written so far are still returned as the body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    /**
     * 分析请求
     *
     * @param response 从服务器收到的响应
     * @return 解析后的数据
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Headers are logged only when Volley debug logging is on.
        if (VolleyLog.DEBUG && response.headers != null) {
            for (Entry<String, String> entry : response.headers.entrySet()) {
                VolleyLog.v(entry.getKey() + "=" + entry.getValue());
            }
        }
        String parsed;
        try {
            // Decodes with the header charset, falling back to the platform default when it is
            // unsupported.
            parsed = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.v("getHeaders");
        Map<String, String> headers = super.getHeaders();
        // A null or empty map is replaced with a new HashMap, since Volley's default empty map
        // cannot be added to.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap();
        }
        return headers;
    }


    protected void notifyListener(String response) {
        listener.onResponse(response);
    }
}
