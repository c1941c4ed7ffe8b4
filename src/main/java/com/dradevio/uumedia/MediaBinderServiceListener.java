/*
 * Defines a Binder callback contract for media playback events, together with the plumbing that
 * carries those events between processes. A caller holding an IBinder gets a listener through
 * asInterface. A stub from the same process is returned as is. Otherwise a proxy packs each call
 * into a Parcel, tags it with the descriptor and a numeric code, and sends it with transact. On
 * the receiving side, the stub's onTransact checks the descriptor, reads the arguments in the same
 * order, calls the subclass's method and writes an empty exception header. A fallback listener for
 * the whole process can be set at most once, and it handles a call when transact reports the code
 * was not handled; a no-op implementation is also defined.
 */
package com.dradevio.uumedia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method is a notification with no return value, and only onError carries data: an int code
 * and a String, which the proxy and stub must marshal in that order.
 */
public interface MediaBinderServiceListener extends IInterface {
    void onComplete() throws RemoteException;

    void onCancel() throws RemoteException;

    void onError(int what, String extra) throws RemoteException;

    void onProgress() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onReady() throws RemoteException;

    /**
     * This is the abstract receiving side, where a subclass supplies the seven callbacks. Because
     * the constructor attaches itself under DESCRIPTOR, the same object is both the Binder that
     * travels across processes and the local listener that queryLocalInterface finds.
     */
    public static abstract class MediaBinderServiceListenerStub extends Binder implements MediaBinderServiceListener {
        /**
         * Every proxy call writes this as the interface token, and enforceInterface in onTransact
         * checks it, so both ends must use exactly the same string or the receiving side rejects
         * the call.
         */
        private static final String DESCRIPTOR = "com.dradevio.uumedia.MediaBinderServiceListener";
        /**
         * Each code pairs a proxy method with one case in onTransact, but the proxies and the
         * switch use the numbers as literals, so changing a constant alone changes nothing and
         * both sides must be edited together.
         */
        static final int TRANSACTION_onComplete = 3;
        static final int TRANSACTION_onCancel = 5;
        static final int TRANSACTION_onError = 6;
        static final int TRANSACTION_onProgress = 4;
        static final int TRANSACTION_onStart = 2;
        static final int TRANSACTION_onReady = 1;
        static final int TRANSACTION_onStop = 7;

        public MediaBinderServiceListenerStub() {
            // Registering under DESCRIPTOR lets asInterface in the same process get this object
            // back directly instead of wrapping it in a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Installs the process-wide fallback that proxies use when transact returns false. Once a
         * value is stored, any further call throws, even a call with null. A null argument while
         * nothing is stored leaves the slot empty and returns false.
         */
        public static boolean setDefaultImpl(MediaBinderServiceListener impl) {
            if (MediaBinderServiceListenerProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                MediaBinderServiceListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * A null binder gives null. If the binder was created in this process and attached under
         * DESCRIPTOR, queryLocalInterface returns that object and calls go straight to it. In
         * every other case the binder is wrapped in a new proxy on each call, including a local
         * object that does not implement this interface.
         */
        public static MediaBinderServiceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (MediaBinderServiceListener) ((iin == null || !(iin instanceof MediaBinderServiceListener))
                        ? new MediaBinderServiceListenerProxy(obj) : (MediaBinderServiceListener) iin);
            }
        }

        public static MediaBinderServiceListener getDefaultImpl() {
            return MediaBinderServiceListenerProxy.sDefaultImpl;
        }

        /**
         * Runs on a Binder thread when a remote proxy calls in. For each listed code it verifies
         * the token, reads the arguments, calls the subclass and writes an empty exception header,
         * so the proxy's readException returns normally; unlisted codes go to Binder's default
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // This code is answered with the descriptor string alone, with no token check and
                // no exception header.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    this.onReady();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    this.onStart();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    this.onProgress();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    this.onCancel();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(descriptor);
                    // Arguments are read in the order the proxy wrote them, int before String, and
                    // changing the order on only one side would misread the parcel.
                    this.onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(descriptor);
                    this.onStop();
                    reply.writeNoException();
                    return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class MediaBinderServiceListenerProxy implements MediaBinderServiceListener {
            /**
             * One slot shared by every proxy in the process, written only through setDefaultImpl.
             */
            public static MediaBinderServiceListener sDefaultImpl;
            private IBinder mRemote;

            MediaBinderServiceListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public void onComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the reply parcel. A false
                    // result means the target did not handle the code, in which case the fallback,
                    // if one is set, runs locally. Otherwise readException rethrows any exception
                    // the stub recorded in the reply.
                    boolean status = this.mRemote.transact(3, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        MediaBinderServiceListenerStub.getDefaultImpl().onComplete();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so the listener can be handed
                // on as the original Binder object.
                return this.mRemote;
            }

            public void onCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(5, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        MediaBinderServiceListenerStub.getDefaultImpl().onCancel();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(int what, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeString(extra);
                    boolean status = this.mRemote.transact(6, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        // The fallback receives the same what and extra values that were
                        // marshalled, so it sees identical arguments to those the remote would
                        // have read.
                        MediaBinderServiceListenerStub.getDefaultImpl().onError(what, extra);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(4, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        MediaBinderServiceListenerStub.getDefaultImpl().onProgress();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(2, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        MediaBinderServiceListenerStub.getDefaultImpl().onStart();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(7, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        MediaBinderServiceListenerStub.getDefaultImpl().onStop();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(1, data, reply, 0);
                    if (!status && MediaBinderServiceListenerStub.getDefaultImpl() != null) {
                        MediaBinderServiceListenerStub.getDefaultImpl().onReady();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * An inert listener: every callback does nothing and asBinder returns null, so it has no
     * Binder that could be sent to another process and can only be called in-process.
     */
    class DefaultMediaBinderServiceListener implements MediaBinderServiceListener {

        @Override
        public void onComplete() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCancel() throws RemoteException {

        }

        @Override
        public void onError(int what, String extra) throws RemoteException {

        }

        @Override
        public void onProgress() throws RemoteException {

        }

        @Override
        public void onStart() throws RemoteException {

        }

        @Override
        public void onStop() throws RemoteException {

        }

        @Override
        public void onReady() throws RemoteException {

        }
    }
}
