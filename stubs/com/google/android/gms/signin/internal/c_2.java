package com.google.android.gms.signin.internal;

/**
 * Stand-in for Google Play services' sign-in response (obfuscated name kept as the code calls it;
 * Play services are not served here). No sign-in ever answers, so none is made.
 */
public class c_2 {
}
