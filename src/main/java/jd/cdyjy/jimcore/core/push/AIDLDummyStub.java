package jd.cdyjy.jimcore.core.push;

import android.os.RemoteException;

/**
 * Stub for jd.cdyjy.jimcore.core.push.AIDLDummyStub
 */
public interface AIDLDummyStub extends android.os.IInterface {

    /**
     * Default implementation for jd.cdyjy.jimcore.core.push.AIDLDummyStub
     */
    class Default implements jd.cdyjy.jimcore.core.push.AIDLDummyStub {

        @Override
        public void basicTypes(int anInt) throws RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * AIDL Local stub for jd.cdyjy.jimcore.core.push.AIDLDummyStub
     */
    abstract class Stub extends android.os.Binder implements jd.cdyjy.jimcore.core.push.AIDLDummyStub {
        private static final String DESCRIPTOR = "jd.cdyjy.jimcore.core.push.AIDLDummyStub";
        /**
         * Construct the stub attached to the interface descriptor.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an {@link android.os.IBinder} to an {@link jd.cdyjy.jimcore.core.push.AIDLDummyStub} interface
         *
         * <p> returns null for a null binder, the local interface if present, otherwise a proxy
         *
         * @param obj input for type
         * @return an {@link jd.cdyjy.jimcore.core.push.AIDLDummyStub}
         */
        public static jd.cdyjy.jimcore.core.push.AIDLDummyStub asInterface(android.os.IBinder obj) {
            // A null binder gives null back rather than a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the same process the binder returns the local object and calls skip parceling;
            // only a remote binder gets wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof jd.cdyjy.jimcore.core.push.AIDLDummyStub))) {
                return ((jd.cdyjy.jimcore.core.push.AIDLDummyStub) iin);
            }
            return new jd.cdyjy.jimcore.core.push.AIDLDummyStub.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // The default label is placed before the basicTypes case, but Java matches case labels
            // by value, so transaction codes still dispatch correctly.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case TRANSACTION_basicTypes: {
                    // Rejects any parcel whose interface token was not written with this
                    // DESCRIPTOR, which the Proxy does first in basicTypes.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.basicTypes(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
        }

        private static class Proxy implements jd.cdyjy.jimcore.core.push.AIDLDummyStub {
            /**
             * default implement, used when the remote transaction fails
             */
            public static jd.cdyjy.jimcore.core.push.AIDLDummyStub sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void basicTypes(int anInt) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(anInt);
                    // transact returns false when the remote side did not handle the code. Only in
                    // that case, and only if a default implementation is registered, the call is
                    // sent to the default implementation instead of reading a reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_basicTypes, _data, _reply, 0);
                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().basicTypes(anInt);
                        return;
                    }
                    // Throws again on this side any exception the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Transaction codes start at FIRST_CALL_TRANSACTION; adding or reordering methods changes
         * these codes, so both sides must be built from the same interface.
         */
        static final int TRANSACTION_basicTypes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Set the default implementation, only if none is set yet
         *
         * @param impl the implemetion to set
         * @return true if implement successfully
         */
        public static boolean setDefaultImpl(jd.cdyjy.jimcore.core.push.AIDLDummyStub impl) {
            // Only the first non-null implementation is stored; later calls return false and never
            // replace it.
            if ((Proxy.sDefaultImpl == null) && (impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get the default implementation set by {@link #setDefaultImpl(jd.cdyjy.jimcore.core.push.AIDLDummyStub)} method
         *
         * @return the default implement, or null if not set
         */
        public static jd.cdyjy.jimcore.core.push.AIDLDummyStub getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    public void basicTypes(int anInt) throws RemoteException;
}
