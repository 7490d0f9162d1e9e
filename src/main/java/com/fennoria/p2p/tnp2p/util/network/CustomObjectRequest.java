/*
 * Volley request that decodes a response body into a String, a BaseJsonModel subclass, a
 * JSONObject or any Gson-mappable class chosen by responseClass, then routes it to an
 * ObjectCallback as success or error. parseNetworkResponse runs first on Volley's worker thread
 * and checks the signature through SignatureVerifier before Gson parsing of BaseJsonModel types.
 * deliverResponse then inspects the business code, shows toasts or sends a broadcast for some
 * codes, and calls the listener once. The params map is shared by getUrl, getParams, buildUrl and
 * getCacheKey, and entries with empty values are removed from that same map when the query string
 * or form body is built.
 */
package com.fennoria.p2p.tnp2p.util.network;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenlalia.libaray.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.service.AppHelperService;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CustomObjectRequest<T> extends Request<T> {
    private static final String TAG = "CustomObjectRequest";
    /**
     * Target type: its simple name, or whether it extends BaseJsonModel, picks the parsing branch
     * in parseNetworkResponse.
     */
    private Class<T> responseClass;
    /**
     * Set to null after the first delivery or by clearListener, so later deliveries never reach
     * the caller.
     */
    private ObjectCallback<T> listener;
    /**
     * Kept by reference, so removing empty-valued entries in buildUrl and getParams changes this
     * same map object.
     */
    private Map<String, String> params;

    public CustomObjectRequest(Class<T> responseClass, int method, String url, ObjectCallback<T> listener) {
        this(responseClass, method, url, null, listener, null);
    }

    public CustomObjectRequest(Class<T> responseClass, int method, String url, Map<String, String> params, ObjectCallback<T> listener) {
        this(responseClass, method, url, params, listener, null);
    }

    public CustomObjectRequest(Class<T> responseClass, int method, String url, Map<String, String> params, ObjectCallback<T> listener, Map<String, File> files) {
        // A null error listener is passed up; failures reach the caller through the overridden
        // deliverError instead.
        super(method, url, null);
        this.params = params;
        this.listener = listener;
        this.responseClass = responseClass;
        // 超时 20 秒, 不重试
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
        // Besides logging, this call already removes empty-valued params from the map before the
        // request is queued.
        Logger.debug(TAG, buildUrl());
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() == Method.GET && params != null) {
            // 如果是 get 请求, 并且参数不为空的情况下
            url = buildUrl();
        } else if (getMethod() == Method.POST && params != null && !url.startsWith(ApiRequestBuilder.getBackstreetUrl(""))) {
            // post 请求且不是 backstreet 链接时, 在 url 后拼接 service 和 version
            url = url + "/" + params.get("service") + "/" + params.get("version");
        }
        return url;
    }

    private String buildUrl() {
        String url = super.getUrl();
        if (params != null) {
            // This local builder shadows the field, so the map is reached through this.params
            // below.
            StringBuilder params = new StringBuilder(url);
            if (url.contains("?")) {
                // 如果 url 已经包含参数
                params.append("&");
            } else {
                params.append("?");
            }
            // An encoding failure stops the loop, but the text already appended is still returned
            // as the URL.
            try {
                Iterator<Entry<String, String>> iterator = this.params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    if (TextUtils.isEmpty(entry.getValue())) {
                        NullPointerException exception = new NullPointerException(entry.getKey() + "值为空");
                        Logger.exception(TAG, exception);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping over the same map.
                        iterator.remove();
                    } else {
                        // URLEncoder.encode 编码
                        params.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                        params.append('=');
                        params.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), getParamsEncoding()));
                        params.append('&');
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = params.toString();
        }
        return url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body; empty values are dropped first, matching
        // what buildUrl does for GET.
        if (params != null) {
            // 移除值为空的参数
            Iterator<Entry<String, String>> iterator = this.params.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                if (!TextUtils.isEmpty(entry.getValue())) {
                    continue;
                } else {
                    NullPointerException exception = new NullPointerException(entry.getKey() + "值为空");
                    Logger.exception(TAG, exception);
                    iterator.remove();
                }
            }
        }
        // A null map is returned as is, and Volley then sends no body.
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Delegates to Volley, which encodes the map returned by getParams.
        return super.getBody();
    }

    @Override
    protected void deliverResponse(T response) {
        // Stays false for a null response, so an empty body or a failed parse or signature check
        // reaches onError(null).
        boolean validStatus = false;
        if (response != null) {
            if (response instanceof String) {
                validStatus = true;
            } else if (response instanceof BaseJsonModel) {
                BaseJsonModel jsonResult = (BaseJsonModel) response;
                // A missing code was already set to 0000 in parseNetworkResponse, so getCode is
                // non-null here and an absent code counts as success.
                if (jsonResult.getCode().equals("0000")) {
                    validStatus = true;
                } else {
                    // 不在列表中的返回码提示错误信息
                    if (isSuccessCode(jsonResult.getCode())) {
                        ToastHelper.getInstance().show(jsonResult.getMsg());
                    }
                    // 全局的错误处理
                    if (jsonResult.getCode().equals("1014")
                            && MyApplication.getInstance() != null) {
                        // 发送 1014 本地广播
                        Intent intent = new Intent("1014");
                        // A local broadcast with action 1014 reaches only receivers registered in
                        // this process.
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                    }
                }
            } else if (response instanceof JSONObject) {
                // optString returns an empty string for a missing key, so code is never null in
                // the checks below.
                String code = ((JSONObject) response).optString("code");
                if (!TextUtils.isEmpty(code) && code.equals("0000")) {
                    validStatus = true;
                } else {
                    if (isSuccessCode(code)) {
                        String msg = ((JSONObject) response).optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.getInstance().show(msg);
                        }
                    }
                    // 全局的错误处理
                    if (code.equals("1014")
                            && MyApplication.getInstance() != null) {
                        // 发送 1014 本地广播
                        Intent intent = new Intent("1014");
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                    }
                }
            } else {
                // Any other parsed type, such as a Gson-mapped class not extending BaseJsonModel,
                // always counts as success.
                validStatus = true;
            }
        }
        // 回调后置空 listener, 只回调一次
        if (listener != null) {
            if (validStatus) {
                listener.onSuccess(response);
            } else {
                listener.onError(response);
            }
        }
        listener = null;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error != null) {
            if (error.networkResponse != null) {
                if (error.networkResponse.statusCode == 503
                        && params != null) {
                    // 503 服务不可用, 配置参数请求失败时交给 AppHelperService 处理
                    String serviceName = params.get("service");
                    if (!TextUtils.isEmpty(serviceName) && serviceName.equals("config.parameters.get")
                            && MyApplication.getInstance() != null) {
                        Intent intent = new Intent("ACTION_NETWORK_ERROR");
                        intent.setClass(MyApplication.getInstance(), AppHelperService.class);
                        MyApplication.getInstance().startService(intent);
                    }
                } else if (error.networkResponse.statusCode == 302) {
                    // todo 临时URL, 需要继续处理
                }
            }
            error.printStackTrace();
            // buildUrl here also prunes empty params from the map, as at construction.
            Logger.error(TAG, buildUrl());
            if (listener != null) {
                listener.onError(null);
                listener.onVolleyError(error);
            }
            // getUrl is parsed, so for POST the appended service and version segments are part of
            // the path checked below.
            Uri uri = Uri.parse(getUrl());
            boolean showErrorToast = false;
            if (uri == null) {
                showErrorToast = true;
            } else {
                // 如果path为空, 或者path 不包含这个字段, 那么就提示
                String path = uri.getPath();
                if (TextUtils.isEmpty(path) || !path.contains("/backstreet/api")) {
                    showErrorToast = true;
                }
            }
            if (showErrorToast) {
                ToastHelper.getInstance().show("与服务器通信失败, 请稍后再试");
            }
        }
        // Cleared even when error is null, so no later delivery reaches the caller.
        listener = null;
    }

    /**
     * 返回码过滤
     * <p>
     * 返回码不在列表中时返回 true, 表示需要提示错误信息
     *
     * @param code 错误码
     * @return 是否需要提示
     */
    private boolean isSuccessCode(String code) {
        // 不提示错误信息的返回码
        String[] successCodes = new String[]{"0000", "dep.unbind.bank.card.balance.greater.than.zero",
            "card.bin.not.extist", "1008"};
        // binarySearch needs a sorted array, so sorting on each call keeps that true whatever
        // order the literals are in. A negative result means not found: for 1014 it returns true
        // and a toast is shown, for 1008 it returns false.
        Arrays.sort(successCodes);
        return Arrays.binarySearch(successCodes, code) < 0;
    }

    /**
     * Falls back to plain debug logging when Logger.json throws.
     */
    private void logResponse(String json) {
        try {
            Logger.json(TAG, json);
        } catch (Exception e) {
            Logger.debug(TAG, json);
            e.printStackTrace();
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the charset from the Content-Type header; an unsupported charset falls back
        // to the platform default.
        String json = null;
        try {
            json = new String(response.data, HttpHeaderParser
                    .parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        // Stays null for an empty body, a failed signature check or a parse error, yet Volley
        // still gets a success, and deliverResponse then sends it to onError.
        T ret = null;
        if (!TextUtils.isEmpty(json)) {
            logResponse(json);
            if (responseClass.getSimpleName().equals(String.class.getSimpleName())) {
                ret = (T) json;
            } else if (BaseJsonModel.class.isAssignableFrom(responseClass)) {
                if (responseClass != null) {
                    try {
                        // 校验响应签名, 通过后再解析
                        if (SignatureVerifier.isValidSignature(json, this.getUrl())) {
                            ret = NBSGsonInstrumentation.fromJson(GsonFactory.createGson(), json, responseClass);
                            BaseJsonModel jsonResult = (BaseJsonModel) ret;
                            if (TextUtils.isEmpty(jsonResult.getCode())) {
                                jsonResult.setCode("0000");
                            }
                            // 保存响应内容的 hash
                            ((BaseJsonModel) ret).setHashcode(json.hashCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (JSONObject.class.getSimpleName().equals(responseClass.getSimpleName())) {
                try {
                    // A JSONException leaves ret null.
                    ret = (T) NBSJSONObjectInstrumentation.init(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Other types are parsed with no signature check and no catch around the parse.
                ret = NBSGsonInstrumentation.fromJson(GsonFactory.createGson(), json, responseClass);
            }
        }
        // The response's cache headers decide how long Volley may reuse this entry.
        return Response.success((T) ret, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getCacheKey() {
        // 有 service 参数时用 service 和全部参数作为缓存的 key
        String cacheKey = null;
        if (params == null) {
            cacheKey = super.getCacheKey();
        } else if (params.containsKey("service")) {
            cacheKey = params.get("service") + ":" + buildUrl();
        } else {
            cacheKey = super.getCacheKey();
        }
        return cacheKey;
    }

    /**
     * 清除回调, 之后不再通知结果
     */
    public void clearListener() {
        // Lets the owner detach before the result arrives; deliverResponse and deliverError then
        // skip the callbacks.
        listener = null;
    }

}
