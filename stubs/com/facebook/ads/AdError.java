// Stand-in for the Facebook Audience Network SDK, which runs nowhere but on a device: no ad is ever filled.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
