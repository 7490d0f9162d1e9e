package com.zenbevio.secure.g;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encrypts a request for the pay server: AES/CBC/PKCS5Padding with the first 16 bytes of
 * SHA-256(keySeed) as key and a random IV; the body sent is {"pay_load": Base64(IV + cipher text)}.
 */
public final class JsonEncryptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private JsonEncryptor() {
    }

    public static JSONObject encrypt(JSONObject params, String keySeed) {
        JSONObject body = new JSONObject();
        try {
            byte[] key = new byte[16];
            System.arraycopy(MessageDigest.getInstance("SHA-256").digest(keySeed.getBytes(UTF8)), 0, key, 0, 16);
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(params.toString().getBytes(UTF8));
            byte[] payload = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, payload, 0, iv.length);
            System.arraycopy(encrypted, 0, payload, iv.length, encrypted.length);
            body.put("pay_load", Base64.encodeToString(payload, Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }
}
