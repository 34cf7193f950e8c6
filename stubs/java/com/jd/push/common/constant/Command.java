/* Stand-in for the JD push SDK (not available): command codes of the push protocol (odd: client to server, even: replies and pushes). */
package com.jd.push.common.constant;

public class Command {

    private static final short[] SEND = {1001, 1003, 1005, 1007, 1009, 2001, 2003, 2006, 2008, 2010};
    private static final short[] REC = {1002, 1004, 1006, 1008, 1010, 2002, 2004, 2005, 2007, 2009};

    public static boolean isValidSendCommand(short command) {
        return contains(SEND, command);
    }

    public static boolean isValidRecCommand(short command) {
        return contains(REC, command);
    }

    private static boolean contains(short[] list, short command) {
        for (short c : list) {
            if (c == command) {
                return true;
            }
        }
        return false;
    }
}
