/*
 * Declares the callbacks for a community post list: the first load, appended pages, a network
 * error, the end of data and a like at a list position.
 */
package cn.lannenia.wlreader.module.community.view;

import cn.lannenia.wlreader.common.mvp.view.IBaseView;
import cn.lannenia.wlreader.netunit.bean.CommunityListBean;

import java.util.List;

public interface ICommunityView extends IBaseView {

    void initCommunityList(List<CommunityListBean> items);

    void setMoreData(List<CommunityListBean> items);

    void showNetworkError();

    void showNoMoreData();

    void showLikePostSuccess(int position);
}
