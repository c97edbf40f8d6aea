/*
 * Client factory whose override throws NoSuchMethodError on every call, so the internal sign-in
 * API that SignInConstants builds with it can never create a client.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

final class NoOpSignInFactory extends com.google.android.gms.common.api.a_2.a_3 {
    NoOpSignInFactory() {
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f c(Context context, Looper looper,
            com.google.android.gms.common.internal.d_2 settings, Object option,
            com.google.android.gms.common.api.d_2.b_2 callbacks,
            com.google.android.gms.common.api.d_2.c_2 listener) {
        throw new NoSuchMethodError();
    }
}
