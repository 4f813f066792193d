/*
 * Presenter for the join-membership screen, with three independent requests through MemberModel.
 * getMembershipInfo loads the current membership. getMemberGoods loads the plans, a preselected
 * index and the default pay channel. payMembership places the order and hands the returned charge
 * to the view. Each failure shows the server's desc only when the failure object is a BaseData.
 * Other failures are ignored.
 */
package cn.lannenia.wlreader.module.reader.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.reader.model.MemberModel;
import cn.lannenia.wlreader.module.reader.view.IJoinMemberView;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.RechargeBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodsBean;

import com.lannenia.baselib.utils.CollectionsUtil;

import java.util.List;

public class JoinMemberPresenter implements IPresenter {

    private IJoinMemberView mView;
    private MemberModel mModel;

    public JoinMemberPresenter(IJoinMemberView view) {
        mView = view;
        mModel = new MemberModel();
    }

    /**
     * Returns the index of the first plan flagged recommend, or 0 when none is flagged. For
     * example, flags false, true, true give 1, and all false give 0. An empty list also gives 0,
     * but the caller only passes non-empty lists.
     */
    private int getRecommendIndex(List<VipGoodBean> goods) {
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).recommend) {
                return i;
            }
        }
        return 0;
    }

    public void getMembershipInfo() {
        mModel.getMemberShipInfo(new BaseNetUnit.StateRequestListener<MemberShipBean>() {
            @Override
            public void onSuccess(MemberShipBean bean) {
                if (bean.data != null) {
                    mView.initMemberInfo(bean.data);
                }
            }

            @Override
            public void onFail(Object obj) {
                if (obj instanceof BaseData) {
                    BaseData data = (BaseData) obj;
                    mView.showToast(data.desc);
                }
            }
        });
    }

    public void getMemberGoods() {
        mModel.getVipGoods(new BaseNetUnit.StateRequestListener<VipGoodsBean>() {
            @Override
            public void onSuccess(VipGoodsBean bean) {
                // When data or goods is null or empty, the view is not updated at all, including
                // the default pay channel.
                if (bean.data != null && !CollectionsUtil.isNullOrEmpty(bean.data.goods)) {
                    mView.initGoodsList(bean.data.goods, getRecommendIndex(bean.data.goods));
                    mView.initDefaultPaymentType(bean.data.default_pay_channel);
                }
            }

            @Override
            public void onFail(Object obj) {
                if (obj instanceof BaseData) {
                    BaseData data = (BaseData) obj;
                    mView.showToast(data.desc);
                }
            }
        });
    }

    public void payMembership(int payType, String goodsId, String payChannel, String account) {
        // All four arguments are forwarded unchanged. Only bean.data.charge reaches the view,
        // through handlePayGoods.
        mModel.joinMemberShip(payType, goodsId, payChannel, account, new BaseNetUnit.StateRequestListener<RechargeBean>() {
            @Override
            public void onSuccess(RechargeBean bean) {
                if (bean.data != null) {
                    mView.handlePayGoods(bean.data.charge);
                }
            }

            @Override
            public void onFail(Object obj) {
                if (obj instanceof BaseData) {
                    BaseData data = (BaseData) obj;
                    mView.showToast(data.desc);
                }
            }
        });
    }

    @Override
    public void clear() {
        // Cancels the model's pending requests. Call it when the view is torn down.
        mModel.cancelRequest();
    }
}
