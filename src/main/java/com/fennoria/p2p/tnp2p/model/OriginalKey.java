/*
 * Glide cache key made from an id string and another Key. equals and hashCode use both parts, and
 * the disk key digest receives the id's UTF-8 bytes followed by the signature's own update.
 */
package com.fennoria.p2p.tnp2p.model;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class OriginalKey implements Key {
    private final String id;
    private final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals this key.
        if (o == null || OriginalKey.class != o.getClass()) return false;

        OriginalKey that = (OriginalKey) o;
        return id.equals(that.id) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        // Combines both hashes: an id hash of 7 and a signature hash of 2 give 7 × 31 + 2 = 219.
        return id.hashCode() * 31 + signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        messageDigest.update(id.getBytes("UTF-8"));
        signature.updateDiskCacheKey(messageDigest);
    }
}
