/*
 * Lets one process call another over Android Binder through a fixed set of operations. Callers get
 * an AIDLServerCore from Stub.asInterface: the service object itself when it lives in the same
 * process, otherwise a Proxy that packs each call into a Parcel and sends it with a numbered
 * transaction code. In the service process, Stub.onTransact checks the interface token and reads
 * the arguments back in the same order. It then calls the concrete subclass and writes an
 * exception marker, followed by any result, into the reply. One process-wide fallback, registered
 * through setDefaultImpl, receives proxy calls whose transact reports the code was not handled.
 * Default is an implementation that does nothing and returns zero or null.
 */
package jd.cdyjy.jimcore.core.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AIDLServerCore extends IInterface {

    /**
     * The binder is sent as a strong reference, so the service side receives a live IBinder for
     * the caller's object rather than a copy of any data.
     */
    void registerReceiverClient(IBinder binder) throws RemoteException;

    void unregisterReceiverClient(IBinder binder) throws RemoteException;

    /**
     * The argument may be null; on the wire a leading int of 1 or 0 records whether the object
     * follows.
     */
    void testObj(IPCWrappedData data) throws RemoteException;

    /**
     * Both this and getConnectErrorTime travel back as a single int written after the no-exception
     * marker.
     */
    int getCoreState() throws RemoteException;

    long syncTimeDiff() throws RemoteException;

    String getCert() throws RemoteException;

    void updateMySetting(IPCWrappedData data) throws RemoteException;

    void showMainUI(boolean reOpen) throws RemoteException;

    /**
     * Wire order is String, int, String, int, int, with each boolean encoded as 1 or 0; the Proxy
     * writes and the Stub reads in exactly this sequence.
     */
    void getErpDetailInfo(String pin, boolean isGroup, String supplierNo, boolean shortManager,boolean serial) throws RemoteException;

    /**
     * Proxy and Default name these parameters pins, isGroup, supplierNos, shortManager and serial.
     * Only their position matters on the wire: list, int, String, int, int.
     */
    void getErpDetailInfo2(List<String> supplierNo, boolean shortManager, String secretKey, boolean rted, boolean serial) throws RemoteException;

    void openSessionDlg(String pin, String unsetName) throws RemoteException;

    /**
     * cType is passed through as a raw int with no range check on either side.
     */
    void cancelNotification(int cType) throws RemoteException;

    void copyDatabase() throws RemoteException;

    void syncDbCacheContactInfo(String pin) throws RemoteException;

    void syncDbCacheRecentContacts(String pin) throws RemoteException;

    void updateContactOpt(String pin, boolean bit, int cType) throws RemoteException;

    int getConnectErrorTime() throws RemoteException;

    /**
     * Base class for the service side. Being a Binder, it can be handed to other processes as an
     * IBinder, and it maps incoming transaction codes onto the abstract methods that a subclass
     * implements.
     */
    abstract class Stub extends Binder implements AIDLServerCore {

        /**
         * Every request starts with this token and every handler checks it with enforceInterface.
         * If the strings on the two sides differ, enforceInterface throws SecurityException and no
         * method runs.
         */
        private static final String DESCRIPTOR = "jd.cdyjy.jimcore.core.push.AIDLServerCore";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION (1), so for example getConnectErrorTime is 1
         * + 16 = 17. Proxy and Stub must agree on this numbering; inserting an entry in the middle
         * shifts every later code, and a peer using the old numbering would dispatch calls to the
         * wrong method.
         */
        static final int TRANSACTION_registerReceiverClient = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_unregisterReceiverClient = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_testObj = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_getCoreState = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_syncTimeDiff = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_getCert = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_updateMySetting = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_showMainUI = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_getErpDetailInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_getErpDetailInfo2 = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_openSessionDlg = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_cancelNotification = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_copyDatabase = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_syncDbCacheContactInfo = (IBinder.FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_syncDbCacheRecentContacts = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_updateContactOpt = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_getConnectErrorTime = (IBinder.FIRST_CALL_TRANSACTION + 16);

        /**
         * attachInterface records this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, and a same-process binder yields the service object directly,
         * so calls skip Parcel marshalling. Any other binder is wrapped in a new Proxy on every
         * call.
         */
        public static AIDLServerCore asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object registered by attachInterface only when the
            // binder lives in this process; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AIDLServerCore))) {
                return ((AIDLServerCore) iin);
            }
            return new AIDLServerCore.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case below reads arguments in exactly the order the matching Proxy method wrote
         * them. Reading one field too few or too many misaligns every later read in that request.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the Binder framework. It carries no interface token, so
                // the handler skips enforceInterface and simply replies with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerReceiverClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    // readStrongBinder pairs with writeStrongBinder in the Proxy, so the
                    // implementation receives a usable IBinder for the client's object.
                    _arg0 = data.readStrongBinder();
                    this.registerReceiverClient(_arg0);
                    // The no-exception marker is written only after the implementation has
                    // returned normally; the Proxy's readException consumes it before reading
                    // anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterReceiverClient: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _arg0;
                    _arg0 = data.readStrongBinder();
                    this.unregisterReceiverClient(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_testObj: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCWrappedData _arg0;
                    // Mirrors the Proxy's 1 or 0 presence flag. A 0 leaves the argument null, and
                    // createFromParcel is called only when the object's fields actually follow.
                    if ((0 != data.readInt())) {
                        _arg0 = IPCWrappedData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.testObj(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCoreState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getCoreState();
                    reply.writeNoException();
                    // The result must follow the marker, because the Proxy reads the marker first
                    // and then the value.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_syncTimeDiff: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.syncTimeDiff();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getCert: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getCert();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_updateMySetting: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCWrappedData _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = IPCWrappedData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateMySetting(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showMainUI: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans arrive as ints, and any nonzero value is treated as true; the Proxy
                    // only ever writes 1 or 0.
                    _arg0 = (0 != data.readInt());
                    this.showMainUI(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getErpDetailInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    String _arg2;
                    _arg2 = data.readString();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    this.getErpDetailInfo(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getErpDetailInfo2: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _arg0;
                    // createStringArrayList pairs with writeStringList. A list sent as null
                    // arrives as null, and an empty list arrives as an empty ArrayList.
                    _arg0 = data.createStringArrayList();

                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    String _arg2;
                    _arg2 = data.readString();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    this.getErpDetailInfo2(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openSessionDlg: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.openSessionDlg(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The int is handed to the implementation unchanged.
                    _arg0 = data.readInt();
                    this.cancelNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_copyDatabase: {
                    data.enforceInterface(DESCRIPTOR);
                    this.copyDatabase();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncDbCacheContactInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.syncDbCacheContactInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncDbCacheRecentContacts: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.syncDbCacheRecentContacts(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateContactOpt: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    int _arg2;
                    _arg2 = data.readInt();
                    this.updateContactOpt(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectErrorTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getConnectErrorTime();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Codes not listed here go to Binder's base handling, so unknown calls are not
                // dispatched to any method of this interface.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements AIDLServerCore {

            /**
             * The remote service binder; every transact goes through it, and asBinder returns it
             * so the proxy can be passed on as an IBinder.
             */
            private IBinder mRemote;

            /**
             * A static field shared by every Proxy instance in the process. Stub.setDefaultImpl
             * assigns it only once, but because it is public it can also be assigned directly,
             * which skips that check.
             */
            public static AIDLServerCore sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token that each call writes first; no method of the interface
             * itself calls this.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerReceiverClient(IBinder binder) throws RemoteException {
                // Parcel.obtain takes Parcels from a pool; the finally block returns both to it,
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written, since the service's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(binder);
                    // Flags of 0 make this a synchronous call: the thread waits until the service
                    // has finished and the reply is filled. A false status means the service did
                    // not handle this code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerReceiverClient, _data, _reply, 0);
                    // Only an unhandled transaction with a registered fallback takes this path;
                    // the call is then repeated on the fallback object in this process, and the
                    // reply is not read.
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().registerReceiverClient(binder);
                            return;
                        }
                        return;
                    }
                    // readException rethrows an exception written into the reply by the service
                    // side. After the normal marker it returns without throwing, and this method
                    // ends.
                    _reply.readException();
                } finally {
                    // Recycling in finally means a Parcel must not be used after the method
                    // returns, including any Parcel captured by the fallback path.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void unregisterReceiverClient(IBinder binder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(binder);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterReceiverClient, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().unregisterReceiverClient(binder);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void testObj(IPCWrappedData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 flag lets the Stub tell a null argument apart from an object,
                    // because writeToParcel is called only for a non-null value.
                    if ((null != data)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_testObj, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().testObj(data);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCoreState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCoreState, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            // With a fallback present, its answer is returned as is and the reply
                            // Parcel is left unread.
                            _result = Stub.getDefaultImpl().getCoreState();
                            return _result;
                        }
                        // Reached only if the fallback is seen as non-null by the outer check and
                        // as null by the inner one; the caller then gets 0.
                        _result = 0;
                        return _result;
                    }
                    _reply.readException();
                    // Reading the int after readException matches the Stub writing the marker
                    // first and the result second.
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long syncTimeDiff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    long _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncTimeDiff, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            _result = Stub.getDefaultImpl().syncTimeDiff();
                            return _result;
                        }
                        _result = 0;
                        return _result;
                    }
                    _reply.readException();
                    // Read as a long to match the Stub's writeLong; reading it as an int would
                    // take only half of the value.
                    _result = _reply.readLong();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getCert() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getCert, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            _result = Stub.getDefaultImpl().getCert();
                            return _result;
                        }
                        // When no fallback answer is available on this path, the caller receives
                        // null instead of a String.
                        _result = null;
                        return _result;
                    }
                    _reply.readException();
                    // readString returns whatever the service wrote, including null if the
                    // implementation returned null.
                    _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateMySetting(IPCWrappedData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != data)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateMySetting, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().updateMySetting(data);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showMainUI(boolean reOpen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0; the Stub turns any nonzero value back into
                    // true.
                    _data.writeInt(((reOpen) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_showMainUI, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().showMainUI(reOpen);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getErpDetailInfo(String pin, boolean isGroup, String supplierNo, boolean shortManager,boolean serial) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // String, int, String, int, int is the order the Stub reads for
                    // getErpDetailInfo, and changing the order here without changing it there
                    // would swap values between parameters.
                    _data.writeString(pin);
                    _data.writeInt(((isGroup) ? (1) : (0)));
                    _data.writeString(supplierNo);
                    _data.writeInt(((shortManager) ? (1) : (0)));
                    _data.writeInt(((serial) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getErpDetailInfo, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().getErpDetailInfo(pin, isGroup, supplierNo, shortManager,serial);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getErpDetailInfo2(List<String> pins, boolean isGroup, String supplierNos, boolean shortManager,boolean serial) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // writeStringList records a null list as absent, so the implementation
                    // receives null rather than an empty list.
                    _data.writeStringList(pins);
                    _data.writeInt(((isGroup) ? (1) : (0)));
                    _data.writeString(supplierNos);
                    _data.writeInt(((shortManager) ? (1) : (0)));
                    _data.writeInt(((serial) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getErpDetailInfo2, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().getErpDetailInfo2(pins, isGroup, supplierNos, shortManager,serial);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openSessionDlg(String pin, String unsetName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(pin);
                    // Both strings are written as is; null values survive the trip as null.
                    _data.writeString(unsetName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_openSessionDlg, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().openSessionDlg(pin, unsetName);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelNotification(int cType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cType crosses unchanged as a plain int.
                    _data.writeInt(cType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancelNotification, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().cancelNotification(cType);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void copyDatabase() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_copyDatabase, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().copyDatabase();
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncDbCacheContactInfo(String pin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The pin is the only argument; the Stub reads a single String for this code.
                    _data.writeString(pin);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncDbCacheContactInfo, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().syncDbCacheContactInfo(pin);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncDbCacheRecentContacts(String pin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(pin);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_syncDbCacheRecentContacts, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().syncDbCacheRecentContacts(pin);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateContactOpt(String pin, boolean bit, int cType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(pin);
                    // bit is sent as 1 or 0, and then cType follows as a raw int, matching the
                    // Stub's read order.
                    _data.writeInt(((bit) ? (1) : (0)));
                    _data.writeInt(cType);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateContactOpt, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            Stub.getDefaultImpl().updateContactOpt(pin, bit, cType);
                            return;
                        }
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectErrorTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _result;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like getCoreState, the answer is one int following the no-exception marker.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectErrorTime, _data, _reply, 0);
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        if (null != Stub.getDefaultImpl()) {
                            _result = Stub.getDefaultImpl().getConnectErrorTime();
                            return _result;
                        }
                        _result = 0;
                        return _result;
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Accepts only the first non-null implementation. For example, setDefaultImpl(a) returns
         * true, a later setDefaultImpl(b) returns false and leaves a in place, and
         * setDefaultImpl(null) always returns false.
         */
        public static boolean setDefaultImpl(AIDLServerCore impl) {
            if (((Stub.Proxy.sDefaultImpl == null) && (null != impl))) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the fallback shared by all proxies, or null if none has been registered.
         */
        public static AIDLServerCore getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation that does nothing: void methods return immediately, and the others return 0,
     * 0L or null. Registered through setDefaultImpl, it turns unhandled transactions into no-ops.
     */
    class Default implements AIDLServerCore {

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so it cannot be handed to another process.
            return null;
        }

        @Override
        public void registerReceiverClient(IBinder binder) throws RemoteException {
        }

        @Override
        public void unregisterReceiverClient(IBinder binder) throws RemoteException {
        }

        @Override
        public void testObj(IPCWrappedData data) throws RemoteException {
        }

        @Override
        public int getCoreState() throws RemoteException {
            return 0;
        }

        @Override
        public long syncTimeDiff() throws RemoteException {
            return 0L;
        }

        @Override
        public String getCert() throws RemoteException {
            return null;
        }

        @Override
        public void updateMySetting(IPCWrappedData data) throws RemoteException {
        }

        @Override
        public void showMainUI(boolean reOpen) throws RemoteException {
        }

        @Override
        public void getErpDetailInfo(String pin, boolean isGroup, String supplierNo, boolean shortManager,boolean serial) throws RemoteException {
        }

        @Override
        public void getErpDetailInfo2(List<String> pins, boolean isGroup, String supplierNos, boolean shortManager,boolean serial) throws RemoteException {
        }

        @Override
        public void openSessionDlg(String pin, String unsetName) throws RemoteException {
        }

        @Override
        public void cancelNotification(int cType) throws RemoteException {
        }

        @Override
        public void copyDatabase() throws RemoteException {
        }

        @Override
        public void syncDbCacheContactInfo(String pin) throws RemoteException {
        }

        @Override
        public void syncDbCacheRecentContacts(String pin) throws RemoteException {
        }

        @Override
        public void updateContactOpt(String pin, boolean bit, int cType) throws RemoteException {
        }

        @Override
        public int getConnectErrorTime() throws RemoteException {
            return 0;
        }
    }
}
