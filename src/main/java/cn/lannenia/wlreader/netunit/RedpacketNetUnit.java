/*
 * Fetches a reading report for a book chapter by GET and passes the parsed ReadReportBean to a
 * listener. onStart comes first, then onSuccess for status 1000, or onFail with the bean for any
 * other status, or onFail(null) on a network error.
 */
package cn.lannenia.wlreader.netunit;

import android.content.Context;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.ReadReportBean;

import java.util.HashMap;

public class RedpacketNetUnit {
    private final Context mContext;

    public RedpacketNetUnit(Context context) {
        mContext = context;
    }


    public static void getReadReport(Context context, String item_id, String chapter_id, final BaseNetUnit.StateRequestListener stateRequestListener) {
        if (stateRequestListener == null) {
            return;
        }

        // item_id is sent under the key book_id, and both ids are put as given.
        HashMap<String, String> map = new HashMap();
        map.put("book_id", item_id);
        map.put("chapter_id", chapter_id);
        // onStart comes after the map is built but still before the request is sent.
        stateRequestListener.onStart(null);
        ApiManager.doPureNetWorkGetByGson(context, UrlConstant.GET_READING_REPORT, map, ReadReportBean.class, new ApiManager.ResponseListener<ReadReportBean>() {
            @Override
            public void onAsyncResponse(ReadReportBean data) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                stateRequestListener.onFail(null);
            }

            @Override
            public void onResponse(ReadReportBean data) {
                if (data.status == 1000) {
                    stateRequestListener.onSuccess(data);
                } else {
                    stateRequestListener.onFail(data);
                }
            }
        }, true);
    }

}
