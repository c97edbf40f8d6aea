package app.billing.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Wrappers of google billing AIDL
 */
public class BillingServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    /**
     * @param binder     the binder lookup from another process.
     * @param descriptor ignored; the in-app billing interface descriptor is always used
     */
    protected BillingServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.android.vending.billing.IInAppBillingService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * The request parcel is always recycled here and must not be reused. On success the caller
     * owns the returned reply and must recycle it; a runtime exception read from the reply
     * recycles it before rethrowing.
     */
    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        // The interface token goes first so the receiving side can check the descriptor before
        // reading any arguments.
        data.writeInterfaceToken(descriptor);

        return data;
    }
}
