/*
 * Presenter for buying a run of chapters from a starting chapter. attachKey stores the start
 * chapter id, its order and a rec id, and both requests read these, so it must be called first.
 * getChapterItemGoods loads the balance and the purchase options without a progress indicator.
 * batchBuyChapter buys buyCount chapters. On success it posts refresh events for the catalogue and
 * the wallet, then tells the view.
 */
package cn.lannenia.wlreader.module.reader.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.reader.model.ReaderModel;
import cn.lannenia.wlreader.module.reader.view.IBuyChapterView;
import cn.lannenia.wlreader.netunit.bean.BatchGoodsBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshAccountBean;
import cn.lannenia.wlreader.netunit.eventbean.RefreshChapterBean;

import org.greenrobot.eventbus.EventBus;

public class BuyChapterPresenter implements IPresenter {

    private IBuyChapterView mView;
    private ReaderModel mModel;
    private String mStartChapterId; // 传入章节id
    /**
     * Sent only with the purchase request, not with the goods query.
     */
    private String mRecId;
    private int mChapterOrder;//传入章节序号

    public BuyChapterPresenter(IBuyChapterView view) {
        mView = view;
        mModel = new ReaderModel();
    }

    /**
     * Arguments come in the order chapter id, rec id, order, which differs from the order the
     * fields are assigned.
     */
    public void attachKey(String key, String recId, int order) {
        mStartChapterId = key;
        mChapterOrder = order;
        mRecId = recId;
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * On failure, only a BaseData produces a toast. Any other failure leaves the view unchanged.
     */
    public void getChapterItemGoods(String bookId) {
        mModel.getChapterGoodsList(bookId, mChapterOrder, mStartChapterId, new BaseNetUnit.StateRequestListener<BatchGoodsBean>() {
            @Override
            public void onSuccess(BatchGoodsBean bean) {
                if (bean.data != null) {
                    // yue and voucher are handed to the view as the two parts of the account
                    // balance.
                    mView.initAccountBalance(bean.data.yue, bean.data.voucher);
                    mView.initGoodsList(bean.data.chapter_items);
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


    public void batchBuyChapter(String bookId, int buyCount) {
        mView.showProgress();
        mModel.batchBuyBookChapter(bookId, buyCount, mChapterOrder, mStartChapterId, mRecId, new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onSuccess(BaseData bean) {
                // 买完章节，回刷目录
                EventBus.getDefault().post(new RefreshChapterBean());
                // 买完章节，回刷钱包
                EventBus.getDefault().post(new RefreshAccountBean());
                mView.hideProgress();
                mView.showBuyChapterSuccess();
            }

            @Override
            public void onFail(Object obj) {
                mView.hideProgress();
                if (obj instanceof BaseData) {
                    BaseData data = (BaseData) obj;
                    mView.showToast(data.desc);
                } else {
                    // A failure that is not a BaseData carries no server message, so it is
                    // reported as a network error.
                    mView.showNetworkError();
                }
            }
        });
    }
}
