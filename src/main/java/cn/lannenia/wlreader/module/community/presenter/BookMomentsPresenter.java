/*
 * Loads the summary shown on a book's post page and decides whether tapping send opens the comment
 * box or the login prompt. getPostInfo asks the model for the post info of a book item and passes
 * the data block to the view only when it is present, and a failure shows a toast only when it
 * carries a BaseData.
 */
package cn.lannenia.wlreader.module.community.presenter;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.community.model.CommunityModel;
import cn.lannenia.wlreader.module.community.view.IBookMomentsView;
import cn.lannenia.wlreader.netunit.bean.InvitationInfoBean;

import java.util.HashMap;
import java.util.Map;

public class BookMomentsPresenter implements IPresenter {

    private IBookMomentsView mView;
    private CommunityModel mModel; //网络请求模型

    public BookMomentsPresenter(IBookMomentsView view) {
        mView = view;
        mModel = new CommunityModel();
    }


    @Override
    public void clear() {
        // Cancels this presenter's model requests; nothing else is reset.
        mModel.cancelRequest();
    }


    /**
     * 首页帖子内容
     *
     * @param itemId
     */
    public void getPostInfo(String itemId) {
        Map<String, String> map = new HashMap<>();
        map.put("item_type", "book");
        map.put("item_id", itemId);
        mModel.getPostCommentInfo(map, new BaseNetUnit.StateRequestListener<InvitationInfoBean>() {
            @Override
            public void onSuccess(InvitationInfoBean strings) {
                // A response without data leaves the view untouched and makes no error callback.
                if (strings.data != null) {
                    mView.initPostInfo(strings.data);
                }
            }

            @Override
            public void onFail(Object data) {
                if (data instanceof BaseData) {
                    BaseData baseData = (BaseData) data;
                    mView.showToast(baseData.desc);
                }
            }
        });
    }

    public void handleSendPost() {
        // The login check reads the account preference through the application context, not the
        // view.
        if (AccountPreference.getInstance(WLReaderAppInfo.sContext).isMobileLogin()) {
            mView.showCommentDialog();
        } else {
            mView.showLoginDialog();
        }

    }
}
