/*
 * Submits a book review and reports the result to the view. commitBookComment builds a JSON body,
 * shows progress, and sends it through CommunityModel. Both callbacks hide the progress indicator.
 * On success with status 1000, a refresh event is posted on the default EventBus before the view
 * is told. clear hands cancellation to the model.
 */
package cn.lannenia.wlreader.module.community.presenter;

import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.community.model.CommunityModel;
import cn.lannenia.wlreader.module.community.view.IPublishCommentView;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：发布书评
 */
public class PublishCommentPresenter implements IPresenter {

    private IPublishCommentView mView;
    private CommunityModel mModel;

    /**
     * The model is created here, so each presenter owns its own CommunityModel, and clear only
     * affects this instance's requests.
     */
    public PublishCommentPresenter(IPublishCommentView mView) {
        this.mView = mView;
        this.mModel = new CommunityModel();
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * 提交书评
     *
     * @param comment  评论内容
     * @param score    书评得分
     * @param bookCode 书籍编码
     */
    public void commitBookComment(String comment, int score, String bookCode) {
        JsonObject jsonObject = new JsonObject();
        // Only content, score and item_id vary per call; the tag, item type "book" and empty title
        // are fixed for every review sent here.
        jsonObject.addProperty("tag_id", "1001");
        jsonObject.addProperty("content", comment);
        jsonObject.addProperty("score", score);
        jsonObject.addProperty("item_id", bookCode);
        jsonObject.addProperty("item_type", "book");
        jsonObject.addProperty("title", "");
        // Progress is shown before the request, so each callback path must hide it.
        mView.showProgress();
        mModel.commitBookComment(jsonObject.toString(), new BaseNetUnit.StateRequestListener<BaseData>() {
            @Override
            public void onFail(Object reason) {
                mView.hideProgress();
                // Failure reasons that are not BaseData only hide progress; no message is shown.
                if (reason instanceof BaseData) {
                    BaseData data = (BaseData) reason;
                    mView.showToast(data.desc);
                }
            }

            @Override
            public void onSuccess(BaseData data) {
                mView.hideProgress();
                // Responses with any status other than 1000 hide progress but trigger neither the
                // refresh event nor the success callback.
                if (data.status == 1000) {
                    EventBus.getDefault().post(new InvitationRefreshBean());
                    mView.showCommentSuccess();
                }
            }
        });
    }
}
