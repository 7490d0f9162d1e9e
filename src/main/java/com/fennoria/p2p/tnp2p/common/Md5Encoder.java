/*
 * Turns a gesture-lock answer into MD5 digest text. encode joins the dot numbers in order without
 * separators, md5 hashes the UTF-8 bytes of that text, and the 16 digest bytes are written out as
 * hex. Nothing is kept between calls.
 */
package com.fennoria.p2p.tnp2p.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a gesture-lock answer, so only the digest is stored: the dot numbers are joined into one
 * text (e.g. {1, 5, 9} gives "159") and encoded as 32 lowercase hex digits.
 */
public class Md5Encoder {

    public String encode(int[] answer) {
        StringBuilder sb = new StringBuilder();
        // A null answer is treated like an empty one: both hash empty text.
        if (answer != null) {
            for (int dot : answer) {
                sb.append(dot);
            }
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking widens the signed byte to 0–255 before formatting, so byte -1 becomes
                // 255 and prints as "ff" instead of a sign-extended int.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5; the checked exception is rethrown unchecked so
            // callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
