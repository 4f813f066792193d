package cn.lannenia.wlreader.module.mine.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;

import java.util.List;

/**
 * 会员信息
 */
public interface IMemberInfoView extends IBaseView {

    /**
     * 商品列表
     *
     * @param goods
     */
    void initGoodsList(List<VipGoodBean> goods);

    /**
     * 默认勾选的支付方式
     * @param type
     */
    void initDefaultPaymentType(String type);
}
