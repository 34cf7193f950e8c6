package com.jd.base.web.config;

/**
 * Addresses of the app's H5 pages.
 */
public class WebUrls {

    /**
     * The user agreement and the privacy policy shown before consent and on the login screen.
     */
    public static class Privacy {
        /**
         * Fixed addresses that Navigater.openUserAgreement and openPrivacyPolicy open in the plain
         * web screen, without the JS bridge.
         */
        public static final String agreementUrl = "https://m.health.example/protocol/agreement.html";
        public static final String policyUrl = "https://m.health.example/protocol/privacy.html";
    }

    /**
     * The certification pages: online and practice certification, the doctor's agreement.
     */
    public static class Certify {
        public static final String onlineCertUrl = "https://m.health.example/certify/online.html";
        public static final String practiceCertUrl = "https://m.health.example/certify/practice.html";
        public static final String doctorAgreementUrl = "https://m.health.example/protocol/doctor.html";
        public static final String learnUrl = "https://m.health.example/college/index.html";
        /**
         * The head=1 query is part of the constant, and gotoMyBankCardWithHead hands the address
         * to the web screen with the query included.
         */
        public static final String bankCardUrl = "https://m.health.example/bankcard/index.html?head=1";
    }
}
