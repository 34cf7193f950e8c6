/* Stand-in for the JD push SDK (not available): listener of the long connection's state. */
package com.weltetia.jdpush_new.entity;

public interface Connected {

    void isConnected(boolean connected);
}
