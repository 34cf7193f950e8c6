package jd.cdyjy.inquire.ui;

import android.content.Intent;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Callback contract for packet, command, local-notification and dialog-cancel events. It extends
 * InquiryEventListener and uses default methods to turn that listener's two callbacks into
 * onLocalLightweightNotify and onRequestDialogCancel, so implementers only write the five abstract
 * methods.
 */
public interface BaseHelpInterface extends InquiryEventListener {

    void onLocalLightweightNotify(Intent intent);

    void onServiceReceivedPacket(BaseMessage packet);

    void onServiceSentPacket(BaseMessage packet);

    void onServiceCommand(int cmd, Object p1, Object p2);

    void onRequestDialogCancel();

    /** BaseHelper hands its local notifications and dialog cancels on through InquiryEventListener. */
    @Override
    default void handleBroadcast(Intent intent) {
        onLocalLightweightNotify(intent);
    }

    /**
     * A page refresh is handled the same way as a dialog cancel.
     */
    @Override
    default void onPageRefresh() {
        onRequestDialogCancel();
    }

}
