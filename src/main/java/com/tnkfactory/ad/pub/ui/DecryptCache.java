/*
 * Memoizes EncryptUtils.decryptRC4 results per input string, so each distinct key is decrypted
 * only once.
 */
package com.tnkfactory.ad.pub.ui;

import com.tnkfactory.framework.crypto.EncryptUtils;

import java.util.HashMap;

/**
 * 복호화 문자열 캐시
 */
public final class DecryptCache {

    public static final HashMap<String, String> cache = new HashMap<>();

    public static String decrypt(String parameterKey) {
        String value = cache.get(parameterKey);
        // A stored null reads as a miss, so keys that decrypt to null are decrypted again on every
        // call.
        if (value == null) {
            value = EncryptUtils.decryptRC4(parameterKey);
            cache.put(parameterKey, value);
        }
        return value;
    }
}
