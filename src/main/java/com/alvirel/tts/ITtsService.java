/*
 * Binder IPC contract for a text-to-speech service. TtsServiceStub is the service-side base: it
 * unpacks each numbered transaction and calls the matching abstract method. Its nested
 * TtsServiceProxy is the client side: it writes arguments into a Parcel and calls transact on the
 * remote IBinder. Both sides must agree on the descriptor string and the transaction numbers.
 * Clients get an instance through asInterface, and setDefaultImpl installs a process-wide fallback
 * for codes the remote does not handle.
 */
package com.alvirel.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITtsService extends IInterface {
    boolean isPlaying() throws RemoteException;

    void pause() throws RemoteException;

    void release() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * The listener crosses the process boundary as a binder; a null listener is sent as a null
     * binder.
     */
    void setCallback(TtsBinderServiceListener listener) throws RemoteException;

    void speak(String text) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * A service subclasses this and supplies the seven methods, while the stub does the
     * marshalling.
     */
    public abstract static class TtsServiceStub extends Binder implements ITtsService {
        /**
         * These are the wire codes; onTransact and every proxy method repeat them as literals, so
         * changing one means changing all three places.
         */
        static final int TRANSACTION_speak = 1;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_isPlaying = 3;
        static final int TRANSACTION_pause = 4;
        static final int TRANSACTION_resume = 5;
        static final int TRANSACTION_setCallback = 6;
        static final int TRANSACTION_release = 7;
        /**
         * Equal to the literals in the constructor, asInterface, onTransact and the proxy. If a
         * caller's interface token differs, enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.alvirel.tts.TtsBinderService";

        public TtsServiceStub() {
            // Registering this object as its own local interface lets asInterface return it
            // directly when caller and service share a process.
            this.attachInterface(this, "com.alvirel.tts.TtsBinderService");

        }

        /**
         * Succeeds only once. It returns false and keeps the current value if a default is already
         * set or impl is null. The value goes into the proxy's static field, so every proxy in the
         * process shares it.
         */
        public static boolean setDefaultImpl(ITtsService impl) {
            if (TtsServiceProxy.sDefaultImpl == null && impl != null) {
                TtsServiceProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * A null binder gives null. A binder from the same process yields the stub itself through
         * queryLocalInterface. A remote binder, or a local one that is not an ITtsService, is
         * wrapped in a new proxy on each call.
         */
        public static ITtsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.alvirel.tts.TtsBinderService");
                return (ITtsService) (iin != null && iin instanceof ITtsService ? (ITtsService) iin : new TtsServiceProxy(obj));
            }
        }

        public static ITtsService getDefaultImpl() {
            return TtsServiceProxy.sDefaultImpl;
        }

        /**
         * Each case checks the interface token, reads arguments in the order the proxy wrote them,
         * calls the implementation, and writes a no-exception header before any result. Returning
         * true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    // readString yields null if the proxy wrote null, so speak implementations can
                    // receive null text.
                    this.speak(data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    this.stop();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0, and the proxy treats any non-zero value
                    // as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    this.pause();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    this.resume();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    // The listener arrives as a raw binder and is wrapped back into a
                    // TtsBinderServiceListener before the call.
                    this.setCallback(TtsBinderServiceListener.TtsListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.alvirel.tts.TtsBinderService");
                    this.release();
                    reply.writeNoException();
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION. The reply is just the descriptor,
                // with no token check or exception header.
                case 1598968902:
                    reply.writeString("com.alvirel.tts.TtsBinderService");
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact. A false result there is what makes
                    // the proxy fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side of the connection. Each method obtains request and reply parcels, writes the
         * token and arguments, and calls transact synchronously with flags 0. If the code went
         * unhandled, it delegates to the default implementation; otherwise it rethrows any
         * exception the service reported.
         */
        private static class TtsServiceProxy implements ITtsService {
            /**
             * Written only through setDefaultImpl and read through getDefaultImpl.
             */
            public static ITtsService sDefaultImpl;
            private IBinder mRemote;

            TtsServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.alvirel.tts.TtsBinderService";
            }

            public void speak(String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    _data.writeString(text);
                    // transact returns false when the remote did not handle the code. If no
                    // default is set, the reply is still read.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        ITtsService.TtsServiceStub.getDefaultImpl().speak(text);
                    } else {
                        // Reads the header written by writeNoException; if the service recorded an
                        // exception instead, it is thrown here in the caller.
                        _reply.readException();
                    }
                } finally {
                    // Parcels come from a shared pool, so both are recycled in finally on every
                    // path, including when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        ITtsService.TtsServiceStub.getDefaultImpl().stop();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean isPlaying() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        return ITtsService.TtsServiceStub.getDefaultImpl().isPlaying();
                    } else {
                        _reply.readException();
                        // The reply must be read in the order it was written: the exception header
                        // first, then the int.
                        return _reply.readInt() != 0;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void pause() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        ITtsService.TtsServiceStub.getDefaultImpl().pause();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void resume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        ITtsService.TtsServiceStub.getDefaultImpl().resume();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setCallback(TtsBinderServiceListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    // A null listener is sent as a null binder rather than rejected.
                    IBinder _arg = null;
                    if (listener != null) {
                        _arg = listener.asBinder();
                    }

                    _data.writeStrongBinder(_arg);
                    boolean _status = this.mRemote.transact(6, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        ITtsService.TtsServiceStub.getDefaultImpl().setCallback(listener);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.alvirel.tts.TtsBinderService");
                    boolean _status = this.mRemote.transact(7, _data, _reply, 0);
                    if (!_status && ITtsService.TtsServiceStub.getDefaultImpl() != null) {
                        ITtsService.TtsServiceStub.getDefaultImpl().release();
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * A fallback that can be passed to setDefaultImpl. Each call does nothing, isPlaying reports
     * false, and asBinder returns null because no binder backs it.
     */
    public static class TtsServiceDefaultImpl implements ITtsService {
        public TtsServiceDefaultImpl() {
        }

        public void speak(String text) throws RemoteException {
        }

        public void stop() throws RemoteException {
        }

        public boolean isPlaying() throws RemoteException {
            return false;
        }

        public void pause() throws RemoteException {
        }

        public void resume() throws RemoteException {
        }

        public void setCallback(TtsBinderServiceListener listener) throws RemoteException {
        }

        public void release() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
