/*
 * Describes ad outcomes and states as immutable code-and-message pairs. The shared constants cover
 * codes -1 through 24. withMessage and the nested factory make fresh instances, so a copy is never
 * identical to a constant even when its code matches, and callers comparing states by reference
 * must keep using the constants themselves.
 */
package com.minovex.adsdk.common.util;

/**
 * An ad error: a code and a message. The constants are the layer's fixed states and errors (a
 * unit's load state is compared against them by identity); withMessage gives a copy of one with
 * a detail message.
 */
public class AdError2 {
    /**
     * Code -1 is also the code of every error the factory builds, so a factory error cannot be
     * told from UNKNOWN by its code alone.
     */
    public static final AdError2 UNKNOWN = new AdError2(-1, "unknown");
    public static final AdError2 NO_FILL = new AdError2(1, "no fill");
    public static final AdError2 NETWORK_ERROR = new AdError2(2, "network error");
    public static final AdError2 LOAD_TOO_FREQUENTLY = new AdError2(3, "load too frequently");
    public static final AdError2 LOAD_TIMEOUT = new AdError2(4, "load timeout");
    public static final AdError2 LOAD_FAILED = new AdError2(5, "load failed");
    public static final AdError2 LOADING = new AdError2(6, "loading");
    public static final AdError2 REQUESTING = new AdError2(7, "requesting");
    public static final AdError2 NOT_LOADED = new AdError2(8, "not loaded");
    public static final AdError2 NOT_READY = new AdError2(9, "not ready");
    public static final AdError2 NO_VALID_AD = new AdError2(10, "no valid ad");
    public static final AdError2 EMPTY = new AdError2(11, "empty");
    public static final AdError2 EMPTY_ADGROUPS = new AdError2(12, "empty adgroups");
    public static final AdError2 NO_AD_UNITS = new AdError2(13, "no ad units");
    public static final AdError2 NO_MORE_AD_UNITS = new AdError2(14, "no more ad units");
    public static final AdError2 FAILED = new AdError2(15, "failed");
    public static final AdError2 INIT_FAILED = new AdError2(16, "init failed");
    public static final AdError2 INTERNAL_ERROR = new AdError2(17, "internal error");
    public static final AdError2 INVALID_PARAMS = new AdError2(18, "invalid params");
    public static final AdError2 SDK_ERROR = new AdError2(19, "sdk error");
    public static final AdError2 SHOW_FAILED = new AdError2(20, "show failed");
    public static final AdError2 BIDDING_FAILED = new AdError2(21, "bidding failed");
    public static final AdError2 UNSUPPORTED = new AdError2(22, "unsupported");
    public static final AdError2 UNSUPPORTED_AD_TYPE = new AdError2(23, "unsupported ad type");
    /**
     * A state that is not sent as a fill error event.
     */
    public static final AdError2 UNREPORTED = new AdError2(24, "unreported");

    /**
     * A shared factory instance; its create gives the same result as the static fromMessage.
     */
    public static final ErrorFactory factory = new ErrorFactory();

    private final int code;
    private final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the same field as getMessage, so the two getters never differ.
     */
    public String getErrorMessage() {
        return message;
    }

    /**
     * The same code with the given message.
     */
    public AdError2 withMessage(String message) {
        // A new object on each call: NO_FILL.withMessage("x") keeps code 1 but is not the NO_FILL
        // instance.
        return new AdError2(code, message);
    }

    @Override
    public String toString() {
        // For LOAD_FAILED this prints AdError{code=5, message=load failed}.
        return "AdError{code=" + code + ", message=" + message + "}";
    }

    /**
     * Errors that carry only a message.
     */
    public static class ErrorFactory {
        public AdError2 create(String message) {
            // Code -1 with the given message; a null message is stored as null and printed as null
            // by toString.
            return UNKNOWN.withMessage(message);
        }

        public static AdError2 fromMessage(String message) {
            return UNKNOWN.withMessage(message);
        }
    }
}
