/* Stand-in for the JD push SDK (not available): outcome of a request sent over a short connection. */
package com.weltetia.jdpush_new.connect;

public interface CallBack {

    void onSuccess();

    void onResponseCodeNot0(int status, String msg);

    void onException(Exception e);
}
