/*
 * Defines a Binder callback contract for text-to-speech events (start, progress, finish, error,
 * utterance) and the code that delivers those calls within a process or across processes. The
 * receiving side extends TtsListenerStub, whose onTransact turns each incoming transaction code
 * into the matching callback. The sending side gets an object from asInterface. In the same
 * process that object is the stub itself; otherwise it is a TtsListenerProxy that packs each call
 * into a Parcel and transacts it on the remote Binder. Both sides must use the same descriptor
 * string and the same code per method, and must write and read arguments in the same order.
 */
package com.alvirel.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TtsBinderServiceListener extends IInterface {
    void onError(int code, String message) throws RemoteException;

    void onFinish() throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onStart() throws RemoteException;

    void onUtterance(String text) throws RemoteException;

    /**
     * Abstract receiver base: a subclass supplies the five callbacks, and the stub registers
     * itself under the descriptor so asInterface can find it locally.
     */
    abstract class TtsListenerStub extends Binder implements TtsBinderServiceListener {
        /**
         * Transaction code per callback. These values must equal the literals in onTransact's
         * cases and in each proxy method's transact call, because the two sides agree only through
         * these numbers.
         */
        static final int TRANSACTION_onProgress = 2;
        static final int TRANSACTION_onUtterance = 5;
        static final int TRANSACTION_onError = 4;
        static final int TRANSACTION_onFinish = 3;
        static final int TRANSACTION_onStart = 1;
        private static final String DESCRIPTOR = "com.alvirel.tts.TtsBinderServiceListener";

        public TtsListenerStub() {
            // Attaching the interface makes queryLocalInterface on this Binder return the stub
            // itself, which is what lets asInterface skip the proxy in-process.
            this.attachInterface(this, "com.alvirel.tts.TtsBinderServiceListener");
        }

        /**
         * Installs a process-wide fallback that proxies use when transact returns false. Only the
         * first non-null implementation is accepted; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(TtsBinderServiceListener impl) {
            if (TtsListenerStub.TtsListenerProxy.sDefaultImpl == null && impl != null) {
                TtsListenerStub.TtsListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static TtsBinderServiceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A non-null local interface means the Binder lives in this process, so calls go
                // straight to that object. Otherwise the Binder is wrapped in a proxy, and a new
                // proxy is built on every call.
                IInterface iin = obj.queryLocalInterface("com.alvirel.tts.TtsBinderServiceListener");
                return iin != null && iin instanceof TtsBinderServiceListener ? (TtsBinderServiceListener) iin : new TtsListenerProxy(obj);
            }
        }

        public static TtsBinderServiceListener getDefaultImpl() {
            return TtsListenerProxy.sDefaultImpl;
        }

        /**
         * Each case first checks the interface token written by the proxy, then reads arguments in
         * the proxy's write order (for code 4: the int, then the string). It then writes an empty
         * no-exception header into the reply. Unknown codes fall through to Binder's default
         * handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.alvirel.tts.TtsBinderServiceListener");
                    this.onStart();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.alvirel.tts.TtsBinderServiceListener");
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.alvirel.tts.TtsBinderServiceListener");
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.alvirel.tts.TtsBinderServiceListener");
                    this.onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.alvirel.tts.TtsBinderServiceListener");
                    this.onUtterance(data.readString());
                    reply.writeNoException();
                    return true;
                // This code is answered with the descriptor string alone, with no token check and
                // no callback.
                case 1598968902:
                    reply.writeString("com.alvirel.tts.TtsBinderServiceListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class TtsListenerProxy implements TtsBinderServiceListener {
            /**
             * Fallback set through setDefaultImpl; it is static, so one value serves every proxy
             * in the process.
             */
            public static TtsBinderServiceListener sDefaultImpl;
            private IBinder mRemote;

            TtsListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Shape shared by all five proxy methods. Each writes the token and arguments, then
             * transacts synchronously (flags 0). If transact returns false and a fallback is set,
             * it calls the fallback with the same arguments instead. Otherwise readException
             * rethrows any exception the remote stub recorded. Both Parcels are recycled in
             * finally, even on an early return or a throw.
             */
            @Override
            public void onProgress(int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderServiceListener");
                    _data.writeInt(length);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && TtsListenerStub.getDefaultImpl() != null) {
                        TtsListenerStub.getDefaultImpl().onProgress(length);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Returns the wrapped remote Binder rather than the proxy itself.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onUtterance(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderServiceListener");
                    _data.writeString(text);
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && TtsListenerStub.getDefaultImpl() != null) {
                        TtsListenerStub.getDefaultImpl().onUtterance(text);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Writes the code before the text because case 4 in onTransact reads them in that
             * order; changing the order on one side only would misparse the Parcel.
             */
            @Override
            public void onError(int code, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderServiceListener");
                    _data.writeInt(code);
                    _data.writeString(text);
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && TtsListenerStub.getDefaultImpl() != null) {
                        TtsListenerStub.getDefaultImpl().onError(code, text);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderServiceListener");
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && TtsListenerStub.getDefaultImpl() != null) {
                        TtsListenerStub.getDefaultImpl().onFinish();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderServiceListener");
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && TtsListenerStub.getDefaultImpl() != null) {
                        TtsListenerStub.getDefaultImpl().onStart();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public String getInterfaceDescriptor() {
                return "com.alvirel.tts.TtsBinderServiceListener";
            }
        }
    }

    /**
     * No-op listener: every callback does nothing and asBinder returns null, so subclasses
     * override only the events they need.
     */
    class TtsListenerAdapter implements TtsBinderServiceListener {
        @Override
        public void onError(int code, String msg) throws RemoteException {
        }

        @Override
        public void onFinish() throws RemoteException {
        }

        @Override
        public void onProgress(int charPos) throws RemoteException {
        }

        @Override
        public void onStart() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onUtterance(String utterance) throws RemoteException {
        }
    }
}
