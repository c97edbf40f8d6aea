package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services' client settings (obfuscated name kept as the code calls it;
 * Play services are not served here).
 */
public class d_2 {
}
