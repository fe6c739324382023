// Stand-in for AdMob's AdRequest (play-services-ads): an ad request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {
    // AdRequest.ERROR_CODE_NETWORK_ERROR of the real SDK.
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final String requestAgent;

    private AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    @Override
    public String toString() {
        return "AdRequest{requestAgent=" + requestAgent + "}";
    }

    public static final class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
