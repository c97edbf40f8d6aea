/*
 * Builds sign-in clients, passing the looper, settings, callbacks and listener through together
 * with the resolved options.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    SignInClientFactory() {
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f c(Context context, Looper looper,
            com.google.android.gms.common.internal.d_2 settings, Object options,
            com.google.android.gms.common.api.d_2.b_2 callbacks,
            com.google.android.gms.common.api.d_2.c_2 listener) {
        // Options of any other type throw ClassCastException here; null falls back to
        // SignInOptions.DEFAULT on the next line.
        SignInOptions signInOptions = (SignInOptions) options;
        SignInOptions resolved = signInOptions == null ? SignInOptions.DEFAULT : signInOptions;
        return new com.google.android.gms.signin.internal.a_2(context, looper, true, settings, resolved, callbacks,
                listener);
    }
}
