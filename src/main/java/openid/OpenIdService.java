/*
 * Binder client for a remote open-ID query. asInterface turns an IBinder into this interface, and
 * the proxy packs three strings into a parcel, sends transaction 1 and returns the reply string.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenIdService extends IInterface {
    public static abstract class OpenIdStub extends Binder implements OpenIdService {
        public static OpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the same process the binder hands back the local object registered under this
            // descriptor, which is used without parcelling; otherwise this is null and a proxy
            // wraps the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface != null && (queryLocalInterface instanceof OpenIdService)) {
                return (OpenIdService) queryLocalInterface;
            }
            return new OpenIdProxy(iBinder);
        }

        public static class OpenIdProxy implements OpenIdService {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryOpenId(String permissionJson, String callback, String flag) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // The token and the three string writes must stay in this order to match
                        // how the receiving side reads the descriptor and arguments.
                        _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                        _data.writeString(permissionJson);
                        _data.writeString(callback);
                        _data.writeString(flag);
                        remote.transact(1, _data, _reply, 0);
                        // Rethrows any exception the remote side wrote into the reply before the
                        // result string is read.
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        // Both parcels return to the pool whether transact succeeds or throws.
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            // Rethrows any throwable, including checked ones, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
