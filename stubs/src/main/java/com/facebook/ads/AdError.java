// Stand-in for Audience Network's AdError (com.facebook.ads): why an ad failed to load.
package com.facebook.ads;

public final class AdError {
    // AdError.NETWORK_ERROR_CODE of the real SDK.
    static final int NETWORK_ERROR_CODE = 1000;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
