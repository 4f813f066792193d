/*
 * Runs the bean recharge screen. getGoodsList loads the purchasable goods together with the user's
 * balance and default pay channel. recharge orders one good on a chosen channel and hands the
 * returned charge to the view. attachKey stores the book id and source location that every
 * recharge call forwards to the model, so it should run before recharge. Only BaseData failures
 * show a message; other failures are silent.
 */
package cn.lannenia.wlreader.module.mine.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.mine.model.MineModel;
import cn.lannenia.wlreader.module.mine.view.IRechargeBeansView;
import cn.lannenia.wlreader.netunit.bean.GoodsBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;

public class RechargeBeansPresenter implements IPresenter {
    private IRechargeBeansView mView;
    private MineModel mModel;
    /**
     * Where the recharge was opened from; sent with each order and null until attachKey is called.
     */
    private String mFromLocation;
    private String mBookId;

    public RechargeBeansPresenter(IRechargeBeansView view) {
        mView = view;
        mModel = new MineModel();
    }

    public void attachKey(String bookId, String fromLocation) {
        mBookId = bookId;
        mFromLocation = fromLocation;
    }

    /**
     * 获取充值商品列表
     */
    public void getGoodsList() {
        mModel.geBeantGoodsList(new BaseNetUnit.StateRequestListener<GoodsBean>() {
            @Override
            public void onFail(Object object) {
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                }
            }

            @Override
            public void onSuccess(GoodsBean response) {
                // Goods and balance come from the same response, so both parts of the view update
                // together or not at all.
                if (response.data != null) {
                    mView.initBeansGoodsList(response.data.goods);
                    mView.initBalanceInfo(response.data.user_id,
                            response.data.balance,
                            response.data.default_pay_channel);
                }
            }
        });
    }

    /**
     * 充值
     *
     * @param goodsId
     * @param channel
     */
    public void recharge(int goodsId, String channel) {
        mModel.recharge(goodsId, channel, mFromLocation, mBookId, new BaseNetUnit.StateRequestListener<RechargeBean>() {
            @Override
            public void onFail(Object object) {
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                }
            }

            @Override
            public void onSuccess(RechargeBean response) {
                if (response.data != null) {
                    // Nothing is shown when data is missing; otherwise the charge goes unchanged
                    // to handlePayGoods.
                    mView.handlePayGoods(response.data.charge);
                }
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
