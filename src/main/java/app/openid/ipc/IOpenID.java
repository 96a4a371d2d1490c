/*
 * Client side of a Binder interface that fetches an ID string from another process.
 * Stub.asInterface turns an IBinder into an IOpenID. Its Proxy2 marshals the getOpenId arguments
 * into a Parcel, sends them synchronously and reads back one string.
 */
package app.openid.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenID extends IInterface {

    public static abstract class Stub extends Binder implements IOpenID {

        public static IOpenID asInterface ( IBinder binder) {
            if (binder == null) return null;

            // A non-null result means the object lives in this process, so calls go to it
            // directly; otherwise a proxy forwards them over the binder.
            IInterface iface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iface != null && (iface instanceof IOpenID))
                return (IOpenID) iface;
            return new IOpenID.Stub.Proxy2(binder);

        }

        public static class Proxy2 implements IOpenID {
            public IBinder binder;

            public Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            public String getOpenId(String first, String second, String third) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Parcel data is read back sequentially, so the token and the three strings
                    // must keep this order.
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(first);
                    _data.writeString(second);
                    _data.writeString(third);
                    // Code 0x1 equals IBinder.FIRST_CALL_TRANSACTION, and flag 0 makes the call
                    // block until the reply arrives.
                    binder.transact(0x1, _data, _reply, 0x0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // before the string is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
