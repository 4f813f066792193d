/*
 * Declares the callbacks a recharge screen implements to receive its goods list, the balance with
 * claim count and amount, and a payment URL, plus two key constants.
 */
package cn.lannenia.wlreader.module.mine.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.Goods;

import java.util.List;

/**
 * 充值
 */
public interface IRechargeBeansView extends IBaseView {
    String EXTRA_LOCATION = "extra_from_location";
    String EXTRA_BOOK_ID = "extra_book_id";

    void handlePayGoods(String payUrl);

    void initBeansGoodsList(List<Goods> goods);

    void initBalanceInfo(String balances, int claimNum, String claimAmount);
}
