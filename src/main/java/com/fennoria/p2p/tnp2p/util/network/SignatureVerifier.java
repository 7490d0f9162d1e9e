/*
 * Checks that a response carries a valid signature before CustomObjectRequest parses it. URLs
 * containing the backstreet base pass unchecked, as do bodies whose code is not 200. For code 200
 * the text of the body object is cut from the raw JSON, joined after code and msg, signed, and
 * compared without regard to case against the sign field.
 */
package com.fennoria.p2p.tnp2p.util.network;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.webview.SecuritySignatureUtil;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SignatureVerifier {

    /**
     * 验证响应签名
     *
     * @param response 响应数据
     * @param url      请求的url
     * @return 返回是否合法
     */
    public static boolean isValidSignature(String response, String url) {
        // Stays false when the response is not valid JSON, so an unparseable body is rejected.
        boolean signStatus = false;
        if (url.contains(ApiRequestBuilder.getBackstreetUrl(""))) {
            // backstreet 链接不校验签名
            signStatus = true;
        } else {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                String code = jsonObject.optString("code");
                if (code.equals("200")) {
                    String msg = jsonObject.optString("msg");
                    String sign = jsonObject.optString("sign");

                    String body = extractBody(response);
                    // 并根据规则进行校验
                    String signValue = code + msg + body;
                    signStatus = sign.equalsIgnoreCase(SecuritySignatureUtil.getInstance().sign(signValue));
                } else {
                    signStatus = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return signStatus;
    }

    /**
     * 从原始 json 中截取 body 字段的内容
     *
     * @param json 原始数据
     * @return body中的数据
     */
    private static String extractBody(String json) {
        // Copies the characters after the first "body": up to the brace closing that object:
        // {"code":"200","body":{"a":{"b":1}},"sign":"x"} yields {"a":{"b":1}}. With no body key
        // the result is empty.
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            String[] split = json.split("\"body\":");
            if (split.length > 1) {
                String detail = split[1];
                // 按大括号配对, 截取到 body 对象闭合为止
                int leftIndex = 0;
                int length = detail.length();
                for (int i = 0; i < length; i++) {
                    char charAt = detail.charAt(i);
                    stringBuilder.append(charAt);
                    if (charAt == '{') {
                        leftIndex++;
                    } else if (charAt == '}') {
                        if (--leftIndex == 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
