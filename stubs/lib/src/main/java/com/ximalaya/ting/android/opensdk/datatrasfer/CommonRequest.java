// Stand-in for the Ximalaya OpenSDK (not served by any registry here): the Ximalaya data requests; the service is not reachable here, so a request reports an error.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.Map;

/** The app's key and pack id, and the data requests. */
public class CommonRequest {
    /** Error code of a request the service did not answer. */
    public static final int ERROR_NETWORK = 604;
    private static final CommonRequest INSTANCE = new CommonRequest();
    private String appKey, packId;

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackId() {
        return packId;
    }

    /** The albums the authorised user has bought. */
    public static void getBoughtAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onError(ERROR_NETWORK, "Ximalaya service not reachable"));
    }
}
