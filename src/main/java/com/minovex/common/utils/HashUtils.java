/*
 * The text's UTF-8 bytes are digested with MD5, then each of the 16 digest bytes is appended as
 * two hex digits.
 */
package com.minovex.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits.
 */
public class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0 to 255, so -1 becomes ff and every
                // byte yields exactly two digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to occur. A null text
            // throws NullPointerException earlier.
            throw new IllegalStateException(e);
        }
    }
}
