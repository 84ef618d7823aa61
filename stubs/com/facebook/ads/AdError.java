/*
 * Stand-in for Facebook Audience Network (see InterstitialAd): a failed load. Loads do not fail
 * here, so nothing reports one.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
