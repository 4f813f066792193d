/*
 * Loads one page of the user's tickets and sends the parsed TicketBean to the given listener. The
 * request carries a per-instance tag, and the reply is routed by status as in the other models.
 */
package cn.lannenia.wlreader.module.mine.model;

import cn.ralvitor.eloader.VolleyError;
import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.ApiManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.netunit.bean.TicketBean;

import java.util.HashMap;
import java.util.Map;

public class MineTicketModel {

    /**
     * Taken from this instance's toString and passed with every ticket request.
     */
    private String mRequestTag;

    public MineTicketModel() {
        mRequestTag = this.toString();
    }

    public void getTicketList(int channelId, String sign, final BaseNetUnit.StateRequestListener listener) {
        Map<String, String> paramsMap = new HashMap<>();
        // The first argument is sent as the "page" parameter. Page size is fixed at 20, so page 2
        // asks for tickets 21 to 40.
        paramsMap.put("page", channelId + "");
        paramsMap.put("page_size", "20");
        // The sign string is sent unchanged as the "usable" filter.
        paramsMap.put("usable", sign);
        ApiManager.doPureNetWorkGetByGson(mRequestTag, WLReaderAppInfo.sContext, UrlConstant.GET_MY_TICKETS, paramsMap, TicketBean.class, new ApiManager.ResponseListener<TicketBean>() {
            @Override
            public void onResponse(TicketBean response) {
                // Status 1000 goes to onSuccess; any other status passes the response to onFail,
                // and a network error passes null.
                if (response.status == 1000) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onAsyncResponse(TicketBean response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(null);
            }
        }, true);
    }

}
