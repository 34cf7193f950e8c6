/*
 * Binder contract through which the core service calls back into a UI client. Stub is the
 * receiving side: it checks the interface token and dispatches each transaction code to the
 * matching method. Proxy is the calling side: it writes the token and arguments into a Parcel,
 * makes a blocking transact and reads the answer. Both sides must write and read the same values
 * in the same order; isSwitching and switchMsgId are the only calls that return data.
 */
package jd.cdyjy.jimcore.core.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of a UI client that the core service calls back: the core state, the clock
 * difference, presence, the certificate, the core's stop and the reload of the user info.
 */
public interface AIDLClientReceiver extends IInterface {

    void setCoreState(int state) throws RemoteException;

    void setTimeDiff(long timeDiff) throws RemoteException;

    void setPresenceStatus(String userPin, String status) throws RemoteException;

    void setCert(String cert) throws RemoteException;

    void stopCoreServer() throws RemoteException;

    void reLoadUserInfo() throws RemoteException;

    boolean isSwitching() throws RemoteException;

    String switchMsgId() throws RemoteException;

    abstract class Stub extends Binder implements AIDLClientReceiver {
        private static final String DESCRIPTOR = "jd.cdyjy.jimcore.core.push.AIDLClientReceiver";

        /**
         * The codes run without gaps from FIRST_CALL_TRANSACTION, and onTransact's range check and
         * default branch depend on that, so a new method needs the next code and both of those
         * updated.
         */
        static final int TRANSACTION_setCoreState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setTimeDiff = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setPresenceStatus = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setCert = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopCoreServer = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reLoadUserInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isSwitching = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_switchMsgId = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself inside its own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AIDLClientReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the same process the binder is the Stub itself and is returned as is, so
            // calls run directly with no Parcel; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AIDLClientReceiver) {
                return (AIDLClientReceiver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor, which a caller can compare to confirm
            // which interface this is.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling.
            if (code < TRANSACTION_setCoreState || code > TRANSACTION_switchMsgId) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token that Proxy.start wrote does not match
            // DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_setCoreState:
                    setCoreState(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setTimeDiff:
                    setTimeDiff(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPresenceStatus:
                    // Reads userPin and then status, the order in which Proxy.setPresenceStatus
                    // writes them.
                    setPresenceStatus(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCert:
                    setCert(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopCoreServer:
                    stopCoreServer();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reLoadUserInfo:
                    reLoadUserInfo();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isSwitching:
                    boolean switching = isSwitching();
                    reply.writeNoException();
                    // A boolean travels as an int: 1 for true and 0 for false.
                    reply.writeInt(switching ? 1 : 0);
                    return true;
                // Only TRANSACTION_switchMsgId reaches this branch, because the range check above
                // lets through just the eight known codes and the other seven have their own
                // cases.
                default:
                    String id = switchMsgId();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
            }
        }

        private static class Proxy implements AIDLClientReceiver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends data and waits for the reply, since flag 0 makes a two-way call; readException
             * rethrows an exception the remote side reported. data is always recycled here, so
             * callers must not touch it afterwards. On success the caller owns the reply and must
             * recycle it; on failure the reply is recycled before the exception is rethrown.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                // This is the token the Stub checks with enforceInterface, and it must come before
                // any argument.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void setCoreState(int state) throws RemoteException {
                Parcel data = start();
                data.writeInt(state);
                // The reply carries only the exception status, so it is recycled at once.
                call(TRANSACTION_setCoreState, data).recycle();
            }

            @Override
            public void setTimeDiff(long timeDiff) throws RemoteException {
                Parcel data = start();
                data.writeLong(timeDiff);
                call(TRANSACTION_setTimeDiff, data).recycle();
            }

            @Override
            public void setPresenceStatus(String userPin, String status) throws RemoteException {
                Parcel data = start();
                data.writeString(userPin);
                data.writeString(status);
                call(TRANSACTION_setPresenceStatus, data).recycle();
            }

            @Override
            public void setCert(String cert) throws RemoteException {
                Parcel data = start();
                data.writeString(cert);
                call(TRANSACTION_setCert, data).recycle();
            }

            @Override
            public void stopCoreServer() throws RemoteException {
                call(TRANSACTION_stopCoreServer, start()).recycle();
            }

            @Override
            public void reLoadUserInfo() throws RemoteException {
                call(TRANSACTION_reLoadUserInfo, start()).recycle();
            }

            @Override
            public boolean isSwitching() throws RemoteException {
                Parcel reply = call(TRANSACTION_isSwitching, start());
                // Any non-zero int counts as true, which matches the 1 or 0 the Stub writes.
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public String switchMsgId() throws RemoteException {
                Parcel reply = call(TRANSACTION_switchMsgId, start());
                // Can be null when the client's switchMsgId returned null, because writeString and
                // readString carry null through.
                String result = reply.readString();
                reply.recycle();
                return result;
            }
        }
    }
}
