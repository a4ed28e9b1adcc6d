/*
 * Binder interface for a single remote call, guard, which carries a package name, a service name
 * and a mode. Stub is the receiving side: subclasses implement guard, and onTransact unpacks
 * incoming parcels into that call. Proxy is the calling side: it writes the same arguments into a
 * parcel and sends them through the remote IBinder. asInterface chooses between them, returning
 * the local object when the binder lives in this process and a Proxy otherwise.
 */
package keeplive.aidl;

public interface GuardAidl extends android.os.IInterface {

    public void guard(String pkg_name, String service_name, int mode) throws android.os.RemoteException;

    public abstract static class Stub extends android.os.Binder implements GuardAidl {
        /**
         * Both sides write or check this token, so proxy and stub must use exactly the same
         * string.
         */
        private static final String DESCRIPTOR = "com.fanjun.keeplive.service.GuardAidl";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static GuardAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process answers queryLocalInterface with the stub itself, so
            // calls skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof GuardAidl))) {
                return ((GuardAidl) iin);
            }
            return new GuardAidl.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_guard: {
                    // Rejects any parcel whose interface token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Reads must follow the Proxy's write order: string, string, int.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.guard(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements GuardAidl {
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void guard(String pkg_name, String service_name, int mode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg_name);
                    _data.writeString(service_name);
                    _data.writeInt(mode);
                    // Flags 0 make the call synchronous, so it waits for the reply. readException
                    // then rethrows any exception the stub reported.
                    remote.transact(Stub.TRANSACTION_guard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }
        }

        /**
         * The only method code: the first value Binder reserves for user transactions.
         */
        static final int TRANSACTION_guard = android.os.IBinder.FIRST_CALL_TRANSACTION;
    }

}
