/*
 * Pages through the user's recharge tickets for one status through MineTicketModel, keeping the
 * current page in mPage. attachKey must set the status first. getTicketsList restarts at page 1
 * and replaces the list, while getMoreTickets requests the next page and appends through
 * setMoreTicketData. When the page just loaded equals total_page, the view is told there is no
 * more data.
 */
package cn.lannenia.wlreader.module.mine.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.mine.model.MineTicketModel;
import cn.lannenia.wlreader.module.mine.view.IMineTicketView;
import cn.lannenia.wlreader.netunit.bean.TicketBean;

public class MineTicketPresenter implements IPresenter {
    private IMineTicketView mView;
    private MineTicketModel mModel;
    /**
     * Status filter sent with every request; null until attachKey is called.
     */
    private String mStatus;
    private int mPage;

    public MineTicketPresenter(IMineTicketView view) {
        mView = view;
        mModel = new MineTicketModel();
    }

    public void attachKey(String status) {
        mStatus = status;
    }

    /**
     * 获取我的充值卷列表
     */
    public void getTicketsList() {
        mPage = 1;
        mModel.getTicketList(mPage, mStatus, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onFail(Object object) {
                // The list is reset with null before the error is reported, so the view must
                // accept null.
                mView.initTicketListData(null);
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                } else {
                    mView.showGetError();
                }
            }

            @Override
            public void onSuccess(Object object) {
                TicketBean response = (TicketBean) object;
                if (response.data != null) {
                    mView.initTicketListData(response.data.list);
                    // Equality with the page count marks the last page; with total_page 1 the
                    // first load already stops further loading.
                    if (response.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                }
            }
        });
    }

    public void getMoreTickets() {
        // The page is advanced before the request so the model receives the new number.
        mPage++;
        mModel.getTicketList(mPage, mStatus, new BaseNetUnit.StateRequestListener() {
            @Override
            public void onFail(Object object) {
                // Rolling back keeps mPage on the last page that loaded, so a retry asks for the
                // same page again: if page 3 fails, mPage returns to 2 and the next call requests
                // 3.
                mPage--;
                mView.setMoreTicketData(null);
                if (object instanceof BaseData) {
                    BaseData data = (BaseData) object;
                    mView.showToast(data.desc);
                } else {
                    mView.showGetError();
                }
            }

            @Override
            public void onSuccess(Object object) {
                TicketBean response = (TicketBean) object;
                if (response.data != null) {
                    mView.setMoreTicketData(response.data.list);
                    if (response.data.total_page == mPage) {
                        mView.showNoMoreData();
                    }
                }
            }
        });
    }

    @Override
    public void clear() {

    }
}
