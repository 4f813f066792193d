package cn.lannenia.wlreader.api;

import android.content.Context;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit.StateRequestListener;
import cn.lannenia.wlreader.common.constant.UrlConstant;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.netunit.bean.ExchangeGoodsBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Voucher exchange: the goods vouchers buy and the exchange itself.
 */
public class ExchangeRepository {

    /** onSuccess gets an ExchangeGoodsBean (the user's vouchers and the goods). */
    public static void getExchangeGoods(Context context, StateRequestListener listener) {
        ApiRequests.get(context, UrlConstant.GET_EXCHANGE_MEMBER_LIST, null, ExchangeGoodsBean.class, listener);
    }

    /** Spends vouchers on the goods {@code goodsId}. */
    public static void exchangeGoods(Context context, String goodsId, StateRequestListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("goods_id", goodsId);
        ApiRequests.post(context, UrlConstant.POST_EXCHANGE_MEMBER, body, BaseData.class, listener);
    }
}
