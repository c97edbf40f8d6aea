/*
 * Holds the sign-in API objects. signInApi pairs the name "SignIn.API" with SignInClientFactory
 * and its key. When the class loads, the static block builds an internal API around
 * NoOpSignInFactory, plus profile and email Scope objects.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInConstants {
    private static final com.google.android.gms.common.api.a_2.g<com.google.android.gms.signin.internal.a_2> signInClientKey =
            new com.google.android.gms.common.api.a_2.g<>();
    private static final com.google.android.gms.common.api.a_2.g<com.google.android.gms.signin.internal.a_2> internalClientKey =
            new com.google.android.gms.common.api.a_2.g<>();
    public static final com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, SignInOptions> signInClientBuilder =
            new SignInClientFactory();
    private static final com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, Object> internalClientBuilder =
            new NoOpSignInFactory();
    /**
     * Static fields initialize in source order, so signInClientBuilder and signInClientKey already
     * exist when this constructor receives them.
     */
    public static final com.google.android.gms.common.api.a_2<SignInOptions> signInApi =
            new com.google.android.gms.common.api.a_2<>("SignIn.API", signInClientBuilder, signInClientKey);

    static {
        new Scope("profile");
        new Scope("email");
        new com.google.android.gms.common.api.a_2<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
