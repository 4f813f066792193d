/*
 * Asks the Mdid SDK for the device's OAID, VAID and AAID and passes them to a callback.
 * getDeviceIds starts the SDK with this object as the listener and logs the code it returns. The
 * ids arrive later through OnSupport, which shuts the supplier down and forwards them to the
 * AppIdsUpdater with an empty udid.
 */
package cn.lannenia.wlreader.common.help;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    /**
     * Callback that receives the ids; it may be null, in which case the ids are read and dropped.
     */
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }


    /**
     * The start path used by getDeviceIds. It passes this object as the listener so that results
     * come back through OnSupport.
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * Alternative start path through an MdidSdk instance; getDeviceIds does not call it.
     */
    @SuppressWarnings("unused")
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    /**
     * isSupport is not checked; only a null supplier stops processing.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        // All three ids are read before shutDown, so the supplier is not used after it is closed.
        // Any exception from reading, shutting down or the listener itself is caught and ignored,
        // and in that case the listener may not receive the ids.
        try {
            String oaid = supplier.getOAID();
            String vaid = supplier.getVAID();
            String aaid = supplier.getAAID();

            //关闭sdk，释放资源
            supplier.shutDown();
            if (_listener != null) {
                _listener.OnIdsAvalid(oaid, vaid, aaid, "");
            }
        } catch (Exception e) {
        }
    }

    public void getDeviceIds(Context cxt) {
        // Each of the five listed return codes gets its own error log. Every code, including
        // unlisted ones, is then logged at debug level.
        int errCode = CallFromReflect(cxt);
        if (errCode == 1008612) {
            Log.e("devices", "\u4e0d\u652f\u6301\u7684\u8bbe\u5907");
        } else if (errCode == 1008613) {
            Log.e("devices", "\u52a0\u8f7d\u914d\u7f6e\u6587\u4ef6\u51fa\u9519");
        } else if (errCode == 1008611) {
            Log.e("devices", "\u4e0d\u652f\u6301\u7684\u8bbe\u5907\u5382\u5546");
        } else if (errCode == 1008614) {
            Log.e("devices",
                    "\u83b7\u53d6\u63a5\u53e3\u662f\u5f02\u6b65\u7684\uff0c\u7ed3\u679c\u4f1a\u5728\u56de\u8c03\u4e2d\u8fd4\u56de\uff0c\u56de\u8c03\u6267\u884c\u7684\u56de\u8c03\u53ef\u80fd\u5728\u5de5\u4f5c\u7ebf\u7a0b");
        } else if (errCode == 1008615) {
            Log.e("devices", "\u53cd\u5c04\u8c03\u7528\u51fa\u9519");
        }
        Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    /**
     * From this class, udid is always an empty string.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid, String vaid, String aaid, String udid);
    }
}
