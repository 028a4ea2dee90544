/*
 * Binder IPC interface with one notification, onSpeakEnd carrying a string tag. Stub is the
 * receiving side: it registers under the descriptor string and, in onTransact, checks the
 * interface token, reads the tag and calls onSpeakEnd. asInterface gives callers either the local
 * Stub itself when the binder lives in the same process, or a Proxy that writes the token and tag
 * into a Parcel and sends them as a one-way transaction.
 */
package com.ray.manager.remote;

public interface IEndSpeakCallback extends android.os.IInterface {


    public static abstract class Stub extends android.os.Binder implements com.ray.manager.remote.IEndSpeakCallback {
        private static final java.lang.String DESCRIPTOR = "com.ray.manager.remote.IEndSpeakCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in the same process return
            // this object directly, with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ray.manager.remote.IEndSpeakCallback interface,
         * generating a proxy if needed.
         */
        public static com.ray.manager.remote.IEndSpeakCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder is in this process; otherwise calls go
            // through a Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ray.manager.remote.IEndSpeakCallback))) {
                return ((com.ray.manager.remote.IEndSpeakCallback) iin);
            }
            return new com.ray.manager.remote.IEndSpeakCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard descriptor query so a caller can check which interface
                    // a binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSpeakEnd: {
                    // Throws SecurityException when the parcel's token does not match DESCRIPTOR,
                    // rejecting calls written for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String tag = data.readString();
                    this.onSpeakEnd(tag);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Both sides must use the same code; this is the first user transaction code.
         */
        static final int TRANSACTION_onSpeakEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements com.ray.manager.remote.IEndSpeakCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSpeakEnd(java.lang.String tag) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // FLAG_ONEWAY returns without waiting, so no reply parcel is needed and the
                    // receiver's exceptions never reach the caller.
                    mRemote.transact(Stub.TRANSACTION_onSpeakEnd, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    public void onSpeakEnd(java.lang.String tag) throws android.os.RemoteException;
}
