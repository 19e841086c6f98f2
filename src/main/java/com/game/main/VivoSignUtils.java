/*
 * Builds an MD5 signature over request parameters sorted by key, followed by the hashed sign key.
 */
package com.game.main;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String signKey) {

        StringBuilder builder = new StringBuilder();
        // TreeMap sorts the keys, so {b=2, a=1} gives "a=1&b=2&", and md5(signKey) is appended
        // after that final '&'; a null key throws, and a null value adds "null".
        for (String key : new TreeMap<>(params).keySet()) {
            builder.append(key).append('=').append(params.get(key)).append('&');
        }
        return md5(builder.append(md5(signKey)).toString());
    }

    private static String md5(String text) {

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
