/*
 * Binder interface for asking a system service for an OpenID, keyed by the IOpenID descriptor
 * string. asInterface returns the in-process implementation when the binder is local. Otherwise it
 * wraps the binder in OpenIdProxy, which writes the package name, signature and extra string into
 * a Parcel, sends a transaction and reads back one string.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {

    abstract class OpenIdStub extends Binder implements OpenIdService {
        /**
         * 接受可能的 IOpenID 对象，没有就创建一个对象的代理返回
         */
        public static OpenIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // This is non-null only when the binder lives in this process under this descriptor;
            // the instanceof check keeps an unrelated local object from being cast.
            IInterface iInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && iInterface instanceof OpenIdService) {
                return (OpenIdService) iInterface;
            }
            // Remote or mismatched binder: every call goes through transact.
            return new OpenIdProxy(iBinder);
        }

        /**
         * Proxy 方式 通过 binder 服务端发送调用请求
         */
        public static class OpenIdProxy implements OpenIdService {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryOpenId(String packageName, String sign, String extra) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    // The token must match the descriptor the service checks, and the strings must
                    // be written in the order the service reads them.
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(packageName);
                    _data.writeString(sign);
                    _data.writeString(extra);
                    // The transaction code must match the service's; flag 0 makes a two-way call
                    // that blocks until the reply arrives.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
