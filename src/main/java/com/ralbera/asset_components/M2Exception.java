package com.ralbera.asset_components;

/**
 * M2Exception is a RuntimeException that wraps the specific M2 error code
 * as well as the standard message.
 *
 */
public class M2Exception extends RuntimeException {
    private String msCode = "";
    private String msMessage = "";

    public M2Exception(String sCode, String sMessage) {
        super(sMessage);
        this.msCode = sCode;
        this.msMessage = sMessage;
    }

    public String getCode() {
        return msCode;
    }

    /**
     * Returns the stored message; toString also returns it without the class name.
     */
    public String getMessage() {
        return this.msMessage;
    }

    public String toString() {
        return msMessage;
    }
}
