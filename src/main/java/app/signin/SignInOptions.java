/*
 * Immutable option holder for sign-in. Its private constructor sets every field to false or null,
 * so DEFAULT is the only instance created here and any instance carries the same values. equals
 * and hashCode cover the same nine fields and must stay in step if a field is added; the getters
 * only expose those fields.
 */
package app.signin;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.s;

public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2.c_2,
        com.google.android.gms.common.api.a_2.d_2 {
    /**
     * SignInClientFactory uses this instance whenever it receives null options.
     */
    public static final SignInOptions DEFAULT =
            new SignInOptions(false, false, null, false, null, null, false, null, null);

    private final boolean allowLogin;
    private final boolean requireEmail;
    private final String accountName;
    private final boolean useProfile;
    private final boolean offlineMode;
    private final String tokenId;
    private final String serverToken;
    private final Long startTimeMillis;
    private final Long endTimeMillis;

    // The arguments are not used; every option is fixed to its default value.
    private SignInOptions(boolean allowLogin, boolean requireEmail, String accountName, boolean useProfile,
                          String tokenId, String serverToken, boolean offlineMode, Long startTimeMillis,
                          Long endTimeMillis) {
        this.allowLogin = false;
        this.requireEmail = false;
        this.accountName = null;
        this.useProfile = false;
        this.offlineMode = false;
        this.tokenId = null;
        this.serverToken = null;
        this.startTimeMillis = null;
        this.endTimeMillis = null;
    }

    @Nullable
    public final Long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    @Nullable
    public final String getTokenId() {
        return this.tokenId;
    }

    @Nullable
    public final String getServerToken() {
        return this.serverToken;
    }

    @Nullable
    public final Long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    @Override
    public final boolean equals(Object other) {
        // The identity shortcut returns true before any field is compared.
        if (other == this) {
            return true;
        } else {
            if (other instanceof SignInOptions) {
                SignInOptions options = (SignInOptions) other;
                // Booleans compare with ==, while each reference field pair goes to s.a; any
                // mismatch falls through to return false.
                if (this.allowLogin == options.allowLogin && this.requireEmail == options.requireEmail
                        && s.a(this.accountName, options.accountName) && this.useProfile == options.useProfile
                        && this.offlineMode == options.offlineMode && s.a(this.tokenId, options.tokenId)
                        && s.a(this.serverToken, options.serverToken)
                        && s.a(this.startTimeMillis, options.startTimeMillis)
                        && s.a(this.endTimeMillis, options.endTimeMillis)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final boolean isUseProfile() {
        return this.useProfile;
    }

    public final boolean isRequireEmail() {
        return this.requireEmail;
    }

    public final boolean isAllowLogin() {
        return this.allowLogin;
    }

    @Override
    public final int hashCode() {
        // The booleans are autoboxed into the array, and the field order matches the comparisons
        // in equals.
        Object[] values = new Object[]{this.allowLogin, this.requireEmail, this.accountName, this.useProfile,
                this.offlineMode, this.tokenId, this.serverToken, this.startTimeMillis, this.endTimeMillis};
        return s.b(values);
    }

    public final boolean isOfflineMode() {
        return this.offlineMode;
    }
}
