package com.minovex.purchase_v3.manager;

/**
 * Why a billing step failed: the billing response code and a message ("userCanceled" when the
 * player backed out of the purchase).
 */
public class Error {
    private final int code;
    private final String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Error{" + code + ", " + msg + "}";
    }
}
