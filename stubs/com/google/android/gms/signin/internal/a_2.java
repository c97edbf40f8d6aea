package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Google Play services' sign-in client (obfuscated name kept as the code calls it;
 * Play services are not served here). There is no sign-in service: connecting leaves the client
 * not connected, so the user is never signed in.
 */
public class a_2 implements com.google.android.gms.common.api.a_2.f {
    public a_2(Context context, Looper looper, boolean requiresSignIn,
               com.google.android.gms.common.internal.d_2 settings,
               com.google.android.gms.common.api.a_2.d_2 options,
               com.google.android.gms.common.api.d_2.b_2 callbacks,
               com.google.android.gms.common.api.d_2.c_2 listener) {
    }

    @Override
    public void connect() {
        // No sign-in service to reach: stays not connected (not signed in).
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
