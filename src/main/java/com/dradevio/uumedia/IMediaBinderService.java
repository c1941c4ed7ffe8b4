package com.dradevio.uumedia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of MediaPlayServices: plays a raw sound resource (seekTo) and controls it.
 */
public interface IMediaBinderService extends IInterface {
    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    void setVolume(int id) throws RemoteException;

    void registerCallback(MediaBinderServiceListener callback) throws RemoteException;

    void stop() throws RemoteException;

    void seekTo(int resid) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    abstract class Stub extends Binder implements IMediaBinderService {
        private static final String DESCRIPTOR = "com.dradevio.uumedia.IMediaBinderService";
        static final int TRANSACTION_pause = 1;
        static final int TRANSACTION_resume = 2;
        static final int TRANSACTION_release = 3;
        static final int TRANSACTION_setVolume = 4;
        static final int TRANSACTION_registerCallback = 5;
        static final int TRANSACTION_stop = 6;
        static final int TRANSACTION_seekTo = 7;
        static final int TRANSACTION_isPlaying = 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The local object for a binder of this process, otherwise a proxy. */
        public static IMediaBinderService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IMediaBinderService ? (IMediaBinderService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_pause || code > TRANSACTION_isPlaying) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            boolean playing = false;
            switch (code) {
                case TRANSACTION_pause: pause(); break;
                case TRANSACTION_resume: resume(); break;
                case TRANSACTION_release: release(); break;
                case TRANSACTION_setVolume: setVolume(data.readInt()); break;
                case TRANSACTION_registerCallback:
                    registerCallback(MediaBinderServiceListener.MediaBinderServiceListenerStub
                            .asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_stop: stop(); break;
                case TRANSACTION_seekTo: seekTo(data.readInt()); break;
                default: playing = isPlaying(); break;
            }
            reply.writeNoException();
            if (code == TRANSACTION_isPlaying) {
                reply.writeInt(playing ? 1 : 0);
            }
            return true;
        }

        private static class Proxy implements IMediaBinderService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call; intArg is written when not null, binder when not null. */
            private Parcel call(int code, Integer intArg, IBinder binder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (intArg != null) data.writeInt(intArg);
                    if (code == TRANSACTION_registerCallback) data.writeStrongBinder(binder);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void send(int code, Integer intArg) throws RemoteException {
                call(code, intArg, null).recycle();
            }

            @Override public void pause() throws RemoteException { send(TRANSACTION_pause, null); }

            @Override public void resume() throws RemoteException { send(TRANSACTION_resume, null); }

            @Override public void release() throws RemoteException { send(TRANSACTION_release, null); }

            @Override public void setVolume(int id) throws RemoteException { send(TRANSACTION_setVolume, id); }

            @Override
            public void registerCallback(MediaBinderServiceListener callback) throws RemoteException {
                call(TRANSACTION_registerCallback, null, callback != null ? callback.asBinder() : null).recycle();
            }

            @Override public void stop() throws RemoteException { send(TRANSACTION_stop, null); }

            @Override public void seekTo(int resid) throws RemoteException { send(TRANSACTION_seekTo, resid); }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel reply = call(TRANSACTION_isPlaying, null, null);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
