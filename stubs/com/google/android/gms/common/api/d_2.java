package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' GoogleApiClient callback types (obfuscated names kept as the
 * code calls them; Play services are not served here): b_2 connection callbacks, c_2 the
 * connection-failure listener. The stand-in clients never connect.
 */
public abstract class d_2 {
    public interface b_2 {
    }

    public interface c_2 {
    }
}
