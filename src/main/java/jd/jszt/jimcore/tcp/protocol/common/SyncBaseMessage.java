/*
 * Sync message that carries a list of raw message strings. It is built with null toPin and toApp,
 * so no to block is created, with mid 0 and a null group id.
 */
package jd.jszt.jimcore.tcp.protocol.common;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncBaseMessage extends BaseMessage implements Serializable {

	public ArrayList<String> msgStr;

	private static final String TAG = "SyncBaseMessage";
	private static final long serialVersionUID = -5103084176758894727L;

	public SyncBaseMessage(String messageId, String aid, String selfPin, String fromApp, String msgType){
		super(messageId, aid, selfPin, fromApp, null, null, msgType, 0, null);

	}

	public SyncBaseMessage(){

	}
}
