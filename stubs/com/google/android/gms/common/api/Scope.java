package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OAuth scope (not served here).
 */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
