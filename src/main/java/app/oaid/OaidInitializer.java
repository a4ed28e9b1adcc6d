/*
 * Starts the MDID SDK with itself as the listener. When the SDK supplies an IdSupplier, OnSupport
 * reads the OAID, shuts the supplier down and passes the id to the callback.
 */
package app.oaid;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * oaid获取和初始化处理
 */
public class OaidInitializer implements IIdentifierListener {

    public OaidCallback listener;

    public OaidInitializer(OaidCallback listener) {
        this.listener = listener;
    }

    @Override
    public void OnSupport(boolean b, IdSupplier supplier) {
        // With no supplier the callback is never called, so the caller's stored id stays unset.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        // The id is read before shutDown, so it is already in hand when the supplier is closed.
        supplier.shutDown();
        if (listener != null) {
            listener.onOaidResult(oaid);
        }
    }

    /**
     * The SDK's int result is not returned. The caller learns the outcome only through OnSupport.
     */
    public void initOaid(Context context) {
        long markT = System.currentTimeMillis();
        int result = initMdidSdk(context);

        long dlt = System.currentTimeMillis() - markT;
    }

    public final int initMdidSdk(Context context) {
        // Registers this object as the listener, so OnSupport receives the SDK's answer.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public interface OaidCallback {

        void onOaidResult(String oaid);
    }
}
