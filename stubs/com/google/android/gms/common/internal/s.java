package com.google.android.gms.common.internal;

import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for Google Play services' Objects helper (obfuscated name kept as the code calls it;
 * Play services are not served here): a() null-safe equality, b() a hash of the values.
 */
public final class s {
    private s() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }
}
