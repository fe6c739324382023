/*
 * Client side of a Binder interface with three calls. asInterface wraps an IBinder, returning the
 * local implementation when the binder lives in the same process and otherwise a Proxy that
 * marshals each call into a Parcel. Each Proxy method writes the interface token and its arguments
 * in a fixed order, sends them with transact under its own code, rethrows any remote exception
 * through readException and reads back one int, non-zero meaning true. Write order and codes must
 * match what the receiving side reads.
 */
package customtabs.ipc;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface CustomTabsService extends IInterface {
    boolean mayLaunchUrl(CustomTabsCallback customTabsCallback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException;

    boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    abstract class Stub extends Binder implements CustomTabsService {

        public static class Proxy implements CustomTabsService {
            /**
             * The remote binder every call is sent through; asBinder returns it so the proxy can
             * itself be passed across processes.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback customTabsCallback, Uri uri, Bundle args, List<Bundle> otherLikelyBundles) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder rather than failing.
                    IBinder iBinder = null;
                    if (customTabsCallback != null) {
                        iBinder = customTabsCallback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Each nullable object is preceded by a presence flag, 1 followed by its
                    // contents or just 0, so the reader knows whether to read one.
                    if (uri != null) {
                        _data.writeInt(1);
                        uri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null list is written as a length of -1, which the reader can tell apart
                    // from an empty list.
                    _data.writeTypedList(otherLikelyBundles);
                    this.remote.transact(4, _data, _reply, 0);
                    // readException must run before the result is read, since the reply begins
                    // with the exception header.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // callback must be non-null: its binder is taken directly, so null throws a
                    // NullPointerException before any transaction.
                    parcel.writeStrongBinder(callback.asBinder());
                    this.remote.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                boolean result = false;
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel.writeLong(flags);
                    this.remote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                    if (parcel2.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }

        public static CustomTabsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null local interface means the binder is an in-process object registered under
            // this descriptor, so calls reach it with no marshalling; otherwise a new Proxy is
            // made on every call.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CustomTabsService)) {
                return new Proxy(iBinder);
            }
            return (CustomTabsService) queryLocalInterface;
        }
    }
}
