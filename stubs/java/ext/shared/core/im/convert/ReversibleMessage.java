/* Stand-in for the IM SDK's shared layer ext.shared.core.im (not available): a UI message that writes itself back into the SDK's message bean. */
package ext.shared.core.im.convert;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public interface ReversibleMessage {

    void doReverse(BaseMsgBean param);
}
