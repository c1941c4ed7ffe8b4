/*
 * Defines a cross-process contract of thirteen calls and the Binder plumbing that carries them
 * between a client and a service. A caller turns an IBinder into a WebDaemon with asInterface, and
 * gets the service object itself when it lives in the same process or a proxy otherwise. Each
 * proxy call writes an interface token and its arguments into a Parcel, sends them under a
 * numbered transaction code, and reads the reply. On the service side, onTransact matches the
 * code, checks the token, reads the arguments in the same order and calls the concrete
 * implementation. A single process-wide fallback can be registered once and is used when a
 * transaction returns false; WebDaemonDefaultImpl supplies an implementation in which every call
 * does nothing.
 */
package com.milanix.beltanex.worker;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method is declared to throw RemoteException so that callers must handle transport failures
 * raised through the proxy; service code implements these methods by extending WebDaemonStub.
 */
public interface WebDaemon extends IInterface {

    String resolveUrl(String content) throws RemoteException;

    void setInterval(int interval) throws RemoteException;

    String getStatus() throws RemoteException;

    String evaluate(String data1, String data2) throws RemoteException;

    void restart() throws RemoteException;

    /**
     * The intent may be null; the proxy and stub carry that case as a presence flag rather than as
     * an object.
     */
    void dispatchIntent(Intent intent) throws RemoteException;


    void setMode(int status) throws RemoteException;

    int getState() throws RemoteException;

    String lookup(String ua) throws RemoteException;

    String getUserId() throws RemoteException;

    void startDaemon() throws RemoteException;

    void setPriority(int priority) throws RemoteException;

    void setAccount(String uid) throws RemoteException;

    /**
     * Service-side base class: a concrete service extends it and implements the interface methods,
     * and onTransact unpacks each incoming call into one of them. It also holds asInterface, which
     * clients use to obtain a WebDaemon from a binder.
     */
    abstract class WebDaemonStub extends Binder implements WebDaemon {
        /**
         * Both sides write and check this token, and the string literals repeated throughout this
         * class must stay identical to it, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.milanix.beltanex.worker.WebDaemonInterface";
        /**
         * Each method's number must match between the sending and receiving side. The order here
         * differs from the declaration order above, which does not matter because only the numbers
         * are compared.
         */
        static final int TRANSACTION_setAccount = 1;
        static final int TRANSACTION_startDaemon = 2;
        static final int TRANSACTION_getStatus = 3;
        static final int TRANSACTION_setPriority = 4;
        static final int TRANSACTION_getState = 5;
        static final int TRANSACTION_setInterval = 6;
        static final int TRANSACTION_setMode = 7;
        static final int TRANSACTION_resolveUrl = 8;
        static final int TRANSACTION_restart = 9;
        static final int TRANSACTION_dispatchIntent = 10;
        static final int TRANSACTION_getUserId = 11;
        static final int TRANSACTION_evaluate = 12;
        static final int TRANSACTION_lookup = 13;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * return it directly to callers in the same process.
         */
        public WebDaemonStub() {
            attachInterface(this, "com.milanix.beltanex.worker.WebDaemonInterface");
        }

        /**
         * Sets the process-wide fallback that proxies use when transact returns false. It can
         * succeed only once: after a non-null impl is stored, any further call throws, even one
         * passing null. A null impl on the first call stores nothing and returns false, so a later
         * call can still set one.
         */
        public static boolean setDefaultImpl2(WebDaemon impl) {
            if (WebDaemonProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                WebDaemonProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null for a null binder, the local object when the binder is a stub registered in
         * this process, and a new proxy wrapping the binder otherwise. For example, a service
         * bound in the same process yields the service instance itself, so its calls skip Parcel
         * marshalling entirely.
         */
        public static WebDaemon asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check covers an object registered under the same descriptor that does
            // not implement WebDaemon; such a binder is wrapped in a proxy instead of being cast.
            if (iin == null || !(iin instanceof WebDaemon)) {
                return new WebDaemonProxy(binder);
            }
            return (WebDaemon) iin;
        }

        public static WebDaemon getDefaultImpl() {
            return WebDaemonProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Intent intent;
            switch (code) {
                // Answers the standard descriptor query with the interface token, without checking
                // any token in data.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.milanix.beltanex.worker.WebDaemonInterface");
                    return true;
                case TRANSACTION_setAccount:
                    // enforceInterface checks that the sender wrote this interface's token first.
                    // Every numbered case below does this before it reads any argument.
                    data.enforceInterface(DESCRIPTOR);
                    setAccount(data.readString());
                    // writeNoException has to come before any result, because the proxy calls
                    // readException before it reads a return value.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startDaemon:
                    data.enforceInterface(DESCRIPTOR);
                    startDaemon();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written only after the implementation returns, so the reply
                    // carries the status marker first and the string second.
                    String _result = getStatus();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_setPriority:
                    data.enforceInterface(DESCRIPTOR);
                    setPriority(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getState:
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = getState();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_setInterval:
                    data.enforceInterface(DESCRIPTOR);
                    setInterval(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMode:
                    data.enforceInterface(DESCRIPTOR);
                    setMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resolveUrl:
                    data.enforceInterface(DESCRIPTOR);
                    String _result3 = resolveUrl(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case TRANSACTION_restart:
                    data.enforceInterface(DESCRIPTOR);
                    restart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_dispatchIntent:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag the proxy writes: non-zero means a full Intent
                    // follows, and zero means the caller passed null and nothing else was sent.
                    if (data.readInt() != 0) {
                        intent = Intent.CREATOR.createFromParcel(data);
                    } else {
                        intent = null;
                    }
                    dispatchIntent(intent);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getUserId:
                    data.enforceInterface(DESCRIPTOR);
                    String _result4 = getUserId();
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                case TRANSACTION_evaluate:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so data1 gets the first string
                    // written and data2 the second, which matches the proxy's write order.
                    String _result5 = evaluate(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result5);
                    return true;
                case TRANSACTION_lookup:
                    data.enforceInterface(DESCRIPTOR);
                    String _result6 = lookup(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result6);
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling, which returns false for
                    // codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // The stub is its own binder, so handing out this value gives clients a handle to this
            // very object.
            return this;
        }

        /**
         * Client-side implementation: each method marshals its call into a Parcel and sends it
         * through mRemote to the stub in the serving process.
         */
        private static class WebDaemonProxy implements WebDaemon {
            /**
             * Shared by every proxy in the process; it is set only through setDefaultImpl2 and
             * read through getDefaultImpl.
             */
            public static WebDaemon sDefaultImpl;
            /**
             * The remote binder that every call from this proxy is sent through; asBinder returns
             * it, so the proxy can be passed on or compared by its binder.
             */
            private IBinder mRemote;

            WebDaemonProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that the stub checks with enforceInterface.
             */
            public String getInterfaceDescriptor() {
                return "com.milanix.beltanex.worker.WebDaemonInterface";
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void setAccount(String uid) throws RemoteException {
                // Parcels come from a pool. Both are recycled in finally, so they go back to the
                // pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token is written first because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    _data.writeString(uid);
                    // Flag 0 makes this a blocking call that waits for the reply. If transact
                    // returns true, or if no fallback exists, the reply is checked for an
                    // exception the service reported. Only when transact returns false and a
                    // fallback is registered does the call run on the fallback instead.
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_setAccount, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        WebDaemonStub.getDefaultImpl().setAccount(uid);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void startDaemon() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // With no arguments, the parcel holds only the token.
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_startDaemon, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        WebDaemonStub.getDefaultImpl().startDaemon();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public String getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_getStatus, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        // readException rethrows an exception the service reported; the result
                        // string is read from the reply only after that check passes.
                        _reply.readException();
                        return _reply.readString();
                    }
                    // Reached only when transact returned false and a fallback is registered; the
                    // fallback's value is returned without reading the reply.
                    return WebDaemonStub.getDefaultImpl().getStatus();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void setPriority(int priority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // The int goes after the token, which matches the stub's single readInt.
                    _data.writeInt(priority);
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_setPriority, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        WebDaemonStub.getDefaultImpl().setPriority(priority);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_getState, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Read as an int to match the stub, which writes the result with writeInt
                        // after writeNoException.
                        return _reply.readInt();
                    }
                    return WebDaemonStub.getDefaultImpl().getState();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void setInterval(int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // Written as a plain int, so any value, negative ones included, reaches the
                    // stub unchanged.
                    _data.writeInt(interval);
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_setInterval, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        WebDaemonStub.getDefaultImpl().setInterval(interval);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void setMode(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // Named status here, but it travels as the single int argument of setMode and
                    // is read back with readInt.
                    _data.writeInt(status);
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_setMode, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        WebDaemonStub.getDefaultImpl().setMode(status);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public String resolveUrl(String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // writeString records null as a null marker, so a null content arrives at the
                    // stub as null rather than as an empty string.
                    _data.writeString(content);
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_resolveUrl, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return WebDaemonStub.getDefaultImpl().resolveUrl(content);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void restart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // Only the token is sent; this call carries no arguments and expects no
                    // result.
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_restart, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        WebDaemonStub.getDefaultImpl().restart();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public void dispatchIntent(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // For a non-null intent this writes 1 followed by the intent's own fields; for
                    // null it writes only 0. The stub branches on this flag before reading
                    // anything else.
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_dispatchIntent, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The fallback receives the caller's original intent object, not one
                        // rebuilt from the parcel.
                        WebDaemonStub.getDefaultImpl().dispatchIntent(intent);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_getUserId, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return WebDaemonStub.getDefaultImpl().getUserId();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public String evaluate(String data1, String data2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // The write order, data1 then data2, is the order in which the stub reads
                    // them.
                    _data.writeString(data1);
                    _data.writeString(data2);
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_evaluate, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    // As in the other proxy calls, both arguments go to the fallback unchanged
                    // when transact returns false.
                    return WebDaemonStub.getDefaultImpl().evaluate(data1, data2);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.milanix.beltanex.worker.WebDaemon
            public String lookup(String ua) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.milanix.beltanex.worker.WebDaemonInterface");
                    // A null ua is carried as a null marker in the same way as the other string
                    // arguments.
                    _data.writeString(ua);
                    if (this.mRemote.transact(WebDaemonStub.TRANSACTION_lookup, _data, _reply, 0) || WebDaemonStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    // Fallback path: reached only when transact returned false and a default
                    // implementation was set through setDefaultImpl2.
                    return WebDaemonStub.getDefaultImpl().lookup(ua);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implements every call as a no-op: void methods do nothing, string results are null and
     * getState returns 0. It can be passed to setDefaultImpl2 or extended to override only some
     * calls.
     */
    class WebDaemonDefaultImpl implements WebDaemon {
        @Override // com.milanix.beltanex.worker.WebDaemon
        public void setPriority(int priority) throws RemoteException {
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public void setInterval(int interval) throws RemoteException {
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public void dispatchIntent(Intent intent) throws RemoteException {
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public String resolveUrl(String content) throws RemoteException {
            return null;
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public int getState() throws RemoteException {
            // Callers that read state from this implementation get 0, so they need to treat 0 as a
            // possible value.
            return 0;
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public String evaluate(String data1, String data2) throws RemoteException {
            return null;
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public String getStatus() throws RemoteException {
            return null;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // No binder backs this object, so any code that asks it for a binder gets null.
            return null;
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public String getUserId() throws RemoteException {
            return null;
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public String lookup(String ua) throws RemoteException {
            return null;
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public void startDaemon() throws RemoteException {
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public void setMode(int status) throws RemoteException {
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public void restart() throws RemoteException {
        }

        @Override // com.milanix.beltanex.worker.WebDaemon
        public void setAccount(String uid) throws RemoteException {
        }
    }
}
