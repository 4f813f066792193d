package cn.lannenia.wlreader.module.mine.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.module.book.model.bean.Banner;
import cn.lannenia.wlreader.netunit.bean.MemberShipBean;
import cn.lannenia.wlreader.netunit.bean.PopupBeans;
import cn.lannenia.wlreader.netunit.bean.UserInfoBean;

import java.util.List;

/**
 * @desc "我的"界面
 */

public interface IMineView extends IBaseView {
    /**
     * 展示用户信息
     */
    void initUserInfo(UserInfoBean.UserInfo userInfo);

    /**
     * 展示会员信息
     *
     * @param memberShipBeans
     */
    void showVipInfo(MemberShipBean.MemberShipBeans memberShipBeans);

    /**
     * 显示错误提示
     */
    void showErrorInfo();

    /**
     * 初始化推荐阅读书籍
     */
    void initBannerInfo(List<Banner> bookInfoList);

    /**
     * 初始化弹窗
     */
    void initPopupDialog(PopupBeans.PopupBean popupBean);
}
