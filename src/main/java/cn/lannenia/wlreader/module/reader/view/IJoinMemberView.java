package cn.lannenia.wlreader.module.reader.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.VipGoodBean;

import java.util.List;

/**
 * 加入会员的页面View
 */

public interface IJoinMemberView extends IBaseView {

    /**
     * 初始化会员信息
     *
     * @param beans 会员信息
     */
    void initMemberInfo(MemberShipBean.MemberShipBeans beans);

    /**
     * 初始化默认的支付方式
     *
     * @param paymentType 支付方式
     */
    void initDefaultPaymentType(String paymentType);

    /**
     * 初始化会员商品列表
     *
     * @param memberGoodsList 商品列表
     * @param goodTabIndex    当前选中的商品
     */
    void initGoodsList(List<VipGoodBean> memberGoodsList, int goodTabIndex);

    /**
     * 处理支付商品
      * @param tradeId            支付id
     */
    void handlePayGoods(String tradeId);


    /**
     * 书籍id
     */
    String ARG_BOOK_ID = "book_id";
    /**
     * 开始加入会员的位置
     */
    String ARG_FROM_LOCATION = "from_location";

    /**
     * 会员页面的TAG值
     */
    String TAG_MEMBER_FRAGMENT = "member_fragment";
}
