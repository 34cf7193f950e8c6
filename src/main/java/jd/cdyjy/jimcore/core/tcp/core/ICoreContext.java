/*
 * Interface the hosting service implements so the core model and connection code can reach its
 * context, worker executor, login callbacks, packet sending and collecting, state queries and
 * handler without depending on the service class.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.content.Context;
import android.os.Message;

import jd.cdyjy.jimcore.core.tcp.UserInfo;

/**
 * What the core model and the connection need from the service that hosts them.
 */
public interface ICoreContext {

    Context getContext();

    AbstractCoreModel getCoreMode();

    void executeTask(Runnable task);

    void onLoginSucceedListener(UserInfo user, Object data);

    void onLoginFailedListener(Object data);

    PacketCollector createPacketCollector(IPacketFilter filter);

    boolean sendPacket(Object packet);

    boolean isAuth();

    boolean isConnected();

    void sendHandlerMessage(Message msg);

    void sendHandlerMessage(int what);

    void sendHandlerMessageDelayed(Message msg, long delayed);

    void restart();
}
