/*
 * Defines a binder interface for a remote speech service with six blocking calls, plus the Stub
 * and Proxy that carry those calls across processes. A client gets an implementation from
 * asInterface, which returns the service object itself inside the same process and a Proxy
 * otherwise. Each Proxy method writes the interface token and its arguments into a Parcel and
 * calls transact with that method's code. Stub.onTransact checks the token, reads the arguments
 * back in the same order, calls the implementing method and writes an empty or boolean reply. The
 * write and read orders must stay in step on both sides.
 */
package com.ray.manager.remote;

public interface INuanceTtsService extends android.os.IInterface {


    /**
     * The service extends this class and implements the six methods. An instance is itself the
     * binder that is handed to clients.
     */
    public static abstract class Stub extends android.os.Binder implements com.ray.manager.remote.INuanceTtsService {
        /**
         * Every Proxy call writes this string as the interface token and the Stub checks it with
         * enforceInterface, so both sides must use the identical string.
         */
        private static final java.lang.String DESCRIPTOR = "com.ray.manager.remote.INuanceTtsService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ray.manager.remote.INuanceTtsService interface,
         * generating a proxy if needed.
         */
        public static com.ray.manager.remote.INuanceTtsService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, which also lets a null callback pass through
            // init unchanged.
            if ((obj == null)) {
                return null;
            }
            // A binder from this same process returns the object itself, so calls skip parceling;
            // only a remote binder gets a Proxy.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.ray.manager.remote.INuanceTtsService))) {
                return ((com.ray.manager.remote.INuanceTtsService) iin);
            }
            return new com.ray.manager.remote.INuanceTtsService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is its own binder, so asBinder hands out the very object the framework
            // transports.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_init: {
                    // Throws a SecurityException when the token in data is not this descriptor,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int language = data.readInt();
                    // The callback arrives as a binder and is wrapped back into its interface.
                    com.ray.manager.remote.IEndSpeakCallback cb = com.ray.manager.remote.IEndSpeakCallback.Stub.asInterface(data.readStrongBinder());
                    this.init(language, cb);
                    // Marks the reply as successful, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_say: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order Proxy.say writes them: text, tag, language, audioStream.
                    java.lang.String text = data.readString();
                    java.lang.String tag = data.readString();
                    int language = data.readInt();
                    int audioStream = data.readInt();
                    this.say(text, tag, language, audioStream);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The speed crosses as a raw float; the Stub checks no range.
                    float speed = data.readFloat();
                    this.setSpeed(speed);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    int language = data.readInt();
                    this.updateLanguage(language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_languageAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    int language = data.readInt();
                    boolean _result = this.languageAvailable(language);
                    reply.writeNoException();
                    // A boolean travels as an int, 1 for true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes outside this switch go to Binder.onTransact, which returns false for a code it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Stub and Proxy both use these codes, numbered in declaration order, so any reordering
         * must change both sides together.
         */
        static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_say = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setSpeed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_updateLanguage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_languageAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Client side: each method call becomes a synchronous transaction on the remote binder.
         */
        private static class Proxy implements com.ray.manager.remote.INuanceTtsService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on to another call sends the
                // service's binder rather than a new object.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void init(int language, com.ray.manager.remote.IEndSpeakCallback cb) throws android.os.RemoteException {
                // Both parcels come from the platform pool and are always recycled in finally,
                // also when transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(language);
                    // A null callback is sent as a null binder, and on the service side
                    // asInterface turns it back into null.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // Flags 0 make the call synchronous: the thread waits until the service has
                    // run init and replied.
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    // Rethrows here an exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void say(java.lang.String text, java.lang.String tag, int language, int audioStream) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order TRANSACTION_say reads them, so adding or moving an
                    // argument must change both places.
                    _data.writeString(text);
                    _data.writeString(tag);
                    _data.writeInt(language);
                    _data.writeInt(audioStream);
                    mRemote.transact(Stub.TRANSACTION_say, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSpeed(float speed) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The float is sent as given; any allowed range is up to the service.
                    _data.writeFloat(speed);
                    mRemote.transact(Stub.TRANSACTION_setSpeed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateLanguage(int language) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(language);
                    mRemote.transact(Stub.TRANSACTION_updateLanguage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean languageAvailable(int language) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Assigned only after a successful reply; if transact or readException throws, the
                // exception leaves the method instead.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(language);
                    mRemote.transact(Stub.TRANSACTION_languageAvailable, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the Stub writes 1 for true and 0 for false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Through a Proxy, each method below throws RemoteException when the transaction fails, for
     * example when the service's process has died.
     */
    public void init(int language, com.ray.manager.remote.IEndSpeakCallback cb) throws android.os.RemoteException;

    public void say(java.lang.String text, java.lang.String tag, int language, int audioStream) throws android.os.RemoteException;

    public void stop() throws android.os.RemoteException;

    public void setSpeed(float speed) throws android.os.RemoteException;

    public void updateLanguage(int language) throws android.os.RemoteException;

    /**
     * The only call that returns data: the service's answer comes back as one int in the reply.
     */
    public boolean languageAvailable(int language) throws android.os.RemoteException;
}
