package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Api (obfuscated names kept as the code calls them; Play
 * services are not served here): an API's name with the builder of its client and the client's
 * key. a_3 builds a client (c()), f is a client, g a client key, d_2 the API's options.
 */
public final class a_2<O> {
    private final String name;
    private final a_3<?, O> clientBuilder;
    private final g<?> clientKey;

    public <C extends f> a_2(String name, a_3<C, O> clientBuilder, g<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public abstract static class a_3<T extends f, O> {
        public abstract T c(Context context, Looper looper,
                            com.google.android.gms.common.internal.d_2 settings, O options,
                            com.google.android.gms.common.api.d_2.b_2 callbacks,
                            com.google.android.gms.common.api.d_2.c_2 listener);
    }

    /** A client of an API. */
    public interface f {
        void connect();

        void disconnect();

        boolean isConnected();
    }

    /** The key a client is found by. */
    public static final class g<C extends f> {
    }

    /** An API's options; c_2 marks optional ones. */
    public interface d_2 {
        interface c_2 extends d_2 {
        }
    }
}
