/*
 * Client contract adding connect, disconnect and callbacks for sign-in completion and its
 * response.
 */
package app.signin;

import com.google.android.gms.common.internal.l;

public interface SignInClient extends com.google.android.gms.common.api.a_2.f {
    void connect();

    void onSignInComplete(l accessor, boolean enabled);

    void handleSignInResponse(com.google.android.gms.signin.internal.c_2 response);

    void disconnect();
}
