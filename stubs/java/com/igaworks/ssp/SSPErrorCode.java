// Stand-in for AdPopcorn SSP's SSPErrorCode: a code and a message. Not the vendor's code.
package com.igaworks.ssp;

public final class SSPErrorCode {

    private final int errorCode;
    private final String errorMessage;

    public SSPErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "SSPErrorCode{" + errorCode + ", " + errorMessage + "}";
    }
}
