package com.learnings.decryption;

import android.content.Context;

/**
 * Stand-in for the maker's decryption library (com.learnings.decryption, not served; its key is
 * native). There is no key: the assets shipped with this build are plain.
 */
public class DecryptionUtils {
    public static byte[] nativeGetKey(Context context) {
        return new byte[0];
    }
}
