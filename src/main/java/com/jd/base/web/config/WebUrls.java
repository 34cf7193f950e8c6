package com.jd.base.web.config;

/**
 * Addresses of the app's H5 pages.
 */
public class WebUrls {

    /**
     * The user agreement and the privacy policy shown before consent and on the login screen.
     */
    public static class Privacy {
        public static final String agreementUrl = "https://m.health.example/protocol/agreement.html";
        public static final String policyUrl = "https://m.health.example/protocol/privacy.html";
    }
}
