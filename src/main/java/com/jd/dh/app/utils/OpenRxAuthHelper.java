package com.jd.dh.app.utils;

/**
 * Routes an inquiry's openRxAuthType (the prescription kinds the doctor may write for it):
 * 1 western medicine or 2 Chinese medicine opens that kind directly, 3 (both) lets the doctor
 * choose, anything else means no right to prescribe.
 */
public class OpenRxAuthHelper {
    public static final int RX_AUTH_WESTERN = 1;
    public static final int RX_AUTH_CHINESE = 2;
    public static final int RX_AUTH_BOTH = 3;

    public static void handleRxAuth(int openRxAuthType, RxAuthListener listener) {
        // Without a listener nothing happens, not even noAuth.
        if (listener == null) {
            return;
        }
        if (openRxAuthType == RX_AUTH_WESTERN || openRxAuthType == RX_AUTH_CHINESE) {
            // The type is passed on so the listener knows which kind to open.
            listener.navWritePrescription(openRxAuthType);
        } else if (openRxAuthType == RX_AUTH_BOTH) {
            listener.showMultiAuthSelect();
        } else {
            listener.noAuth();
        }
    }

    public interface RxAuthListener {
        /** One kind allowed: write a prescription of that kind. */
        void navWritePrescription(int openRxAuthType);

        /** Several kinds allowed: the doctor picks one. */
        void showMultiAuthSelect();

        /**
         * Any other value, including 0 and negatives.
         */
        void noAuth();
    }
}
