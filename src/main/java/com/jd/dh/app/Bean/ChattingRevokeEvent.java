/*
 * Carries a stored chat message row together with a flag telling handlers whether the revoke is
 * forced; both are set once in the constructor.
 */
package com.jd.dh.app.Bean;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class ChattingRevokeEvent {

    public TbChatMessages msg;
    public boolean forceRevoke;

    public ChattingRevokeEvent(TbChatMessages msg, boolean isForceRevoke){
        this.msg = msg;
        forceRevoke = isForceRevoke;
    }
}
