/*
 * Builds the device and environment part of a payment request and sends an encrypted request to
 * the payment server. A caller first uses createBaseRequest to gather identifiers, screen, network
 * and OS fields from the shared DeviceInfo instance into one JSONObject. Then sendRequest stamps
 * the order's transcode onto that object and chooses a test or production base URL and key seed.
 * It encrypts the object, posts it and turns the reply or any failure into a JSONObject carrying
 * ret_code and ret_msg. In test mode the request, URL and reply are written to the debug log.
 */
package com.zenbevio.secure.c;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.transaction.PayOrder;
import com.zenbevio.secure.g.BytesEncoder;
import com.zenbevio.secure.g.DeviceInfo;
import com.zenbevio.secure.g.JsonEncryptor;
import com.zenbevio.secure.g.UrlConfig;
import com.zenbevio.secure.model.PaymentConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PayRequestHelper {
    public PayRequestHelper() {
        super();
    }

    /**
     * Collects the device and environment fields sent along with a payment request.
     */
    public static JSONObject createBaseRequest(Context context, PaymentConfig paymentConfig) {
        // Fields are collected in a map and wrapped in a JSONObject only at the end. Each key here
        // is put exactly once, so no value is overwritten.
        Map<String, Object> requestParams = new HashMap<String, Object>();

        // Every DeviceInfo lookup in this method goes through getInstance(context) and reads from
        // that shared instance.
        String macAddr = DeviceInfo.getInstance(context).getMacAddress();
        String imeiId = DeviceInfo.getInstance(context).getImei();
        String imsiId = DeviceInfo.getInstance(context).getImsi();

        String appVersion = DeviceInfo.getInstance(context).getAppVersion(context);
        String sdkVersion = "2.4";

        // A null or empty IMEI, IMSI or MAC is sent as "", so these three keys are always present.
        // The app version at 60 is passed through without this step.
        requestParams.put("imei_request", TextUtils.isEmpty(imeiId) ? "" : imeiId);
        requestParams.put("imsi_request", TextUtils.isEmpty(imsiId) ? "" : imsiId);
        requestParams.put("mac_request", TextUtils.isEmpty(macAddr) ? "" : macAddr);
        requestParams.put("flag_chn", "1");
        requestParams.put("ver_app", appVersion);
        requestParams.put("ver_sdk", sdkVersion);
        requestParams.put("pay_chnl", "10");
        // Coordinates are sent as text via String.valueOf; for example, 31.5 becomes "31.5".
        requestParams.put("latitude", String.valueOf(paymentConfig.latitude));
        requestParams.put("longitude", String.valueOf(paymentConfig.longitude));
        requestParams.put("station_info", paymentConfig.stationInfo);

        DisplayMetrics r = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The screen key is added only when the window service is available. It takes the form
        // width*height, for example "1080*1920".
        if (null != wm) {
            wm.getDefaultDisplay().getMetrics(r);
            requestParams.put("screen", new StringBuilder(String.valueOf(r.widthPixels)).append("*").append(r.heightPixels).toString());
        }
        requestParams.put("net_work", DeviceInfo.getInstance(context).getNetwork());
        // The numeric network type is sent as its decimal text.
        requestParams.put("net_type", new StringBuilder(String.valueOf(DeviceInfo.getInstance(context).getNetworkType())).toString());

        requestParams.put("manufacturer", Build.MANUFACTURER);
        requestParams.put("os_model", Build.MODEL);
        // Build.VERSION.SDK is the API level as a string, sent next to the release name.
        requestParams.put("os_sdk", Build.VERSION.SDK);
        requestParams.put("os_release", Build.VERSION.RELEASE);

        String autoCode = "";
        // With a non-empty device seed, machine_id is derived from partnerId followed directly by
        // deviceSeed. For example, "P01" and "abc" give "P01abc", whose UTF-8 bytes go to
        // BytesEncoder. A null partnerId is appended by StringBuilder as the text "null".
        if (paymentConfig != null && !TextUtils.isEmpty(paymentConfig.deviceSeed)) {
            try {
                BytesEncoder encoder = new BytesEncoder();
                StringBuilder deviceRawId = new StringBuilder();
                deviceRawId.append(paymentConfig.partnerId);
                deviceRawId.append(paymentConfig.deviceSeed);
                autoCode = encoder.encode(deviceRawId.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                ;
            }
        }
        // When there is no seed or the encoder returns an empty string, the device's own machine
        // id is used with every hyphen removed; for example, "ab-12-cd" becomes "ab12cd".
        requestParams.put("machine_id", TextUtils.isEmpty(autoCode) ? DeviceInfo.getInstance(context).getMachineId().replaceAll("-", "") : autoCode);

        return new JSONObject(requestParams);
    }

    /**
     * Encrypts the request, posts it to the configured endpoint and parses the reply.
     * Network failures are turned into an error reply object.
     */
    public static JSONObject sendRequest(JSONObject requestParams, PaymentConfig paymentConfig, PayOrder payOrder) {
        JSONObject responseObj = null;
        // A null request returns null without touching the network. This is the only early exit.
        if (requestParams == null) {
            return responseObj;
        }

        // The caller's transcode is saved before it is overwritten, because the reply log at 171
        // reports this original value, or "" when it was absent.
        String originTransecode = requestParams.optString("transcode", "");

        try {
            // This writes into the caller's object, so after the call its transcode equals
            // payOrder.transcode.
            requestParams.put("transcode", payOrder.transcode);
        } catch (JSONException e) {
            ;
        }

        String targetUrl = null;
        String keySeed = null;
        // testMode picks both the base URL and the key seed. The base URL and urlPath are joined
        // with no separator added, so one of them must carry any needed slash.
        if (paymentConfig.testMode) {
            targetUrl = new StringBuilder(String.valueOf(UrlConfig.testBaseUrl)).append(payOrder.urlPath).toString();
            keySeed = "TEST_KEY_PLACEHOLDER";
        } else {
            targetUrl = new StringBuilder(String.valueOf(UrlConfig.baseUrl)).append(payOrder.urlPath).toString();
            keySeed = "PRODUCTION_KEY_PLACEHOLDER";
        }

        // Only the encrypted object is posted; the plain requestParams never go on the wire.
        JSONObject postObj = JsonEncryptor.encrypt(requestParams, keySeed);

        if (paymentConfig.testMode) {
            Log.d("HttpRequest", new StringBuilder("发起交易[").append(payOrder.transcode).append("]请求报文:")
                    .append(NBSJSONObjectInstrumentation.toString(postObj)).toString());
        }

        HttpClient httpClient = HttpClientProvider.getHttpClient();

        HttpPost httpPost = new HttpPost(targetUrl);
        if (paymentConfig.testMode) {
            Log.d("HttpRequest", new StringBuilder("请求URL [").append(targetUrl).append("]").toString());
        }

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

        // This timeout reply is the default. The connect-timeout and socket-timeout catches below
        // leave it unchanged, so both timeouts yield ret_code 999997.
        String jsonString = "{'ret_code':'999997','ret_msg':'网络连接超时，请检查网络设置！'}";
        try {
            StringEntity entity = new StringEntity(NBSJSONObjectInstrumentation.toString(postObj), "UTF-8");

            httpPost.setEntity(entity);

            // Execute HTTP Post Request
            HttpResponse response = NBSInstrumentation.execute(httpClient, httpPost);
            InputStream is = response.getEntity().getContent();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            // Reply lines are joined without their line breaks, which leaves a JSON body's meaning
            // intact.
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }

            jsonString = sb.toString();
        } catch (ConnectTimeoutException ignored) {
            ;
        } catch (SocketTimeoutException ignored) {
            ;
        } catch (Exception ignored) {
            // Any other failure while building, sending or reading, such as an I/O or encoding
            // error, yields ret_code 999996.
            jsonString = "{'ret_code':'999996','ret_msg':'连接服务时发生未知错误，请稍后重试！'}";
        }

        if (paymentConfig.testMode) {
            Log.d("HttpRequest", new StringBuilder("完成交易[").append(originTransecode).append("]返回报文:")
                    .append(jsonString).toString());
        }

        try {
            // An unparseable reply is replaced by a ret_code 999995 object. As a result, the
            // caller gets null only for a null request or if that fixed fallback also fails to
            // parse.
            responseObj = NBSJSONObjectInstrumentation.init(jsonString);
        } catch (JSONException parseException) {
            Log.e("HttpRequest", parseException.getMessage(), parseException);
            try {
                responseObj = NBSJSONObjectInstrumentation.init("{'ret_code':'999995','ret_msg':'返回数据格式错误'}");
            } catch (JSONException fallbackException) {
                Log.e("HttpRequest", parseException.getMessage(), parseException);
                responseObj = null;
            }
        }

        return responseObj;
    }
}
