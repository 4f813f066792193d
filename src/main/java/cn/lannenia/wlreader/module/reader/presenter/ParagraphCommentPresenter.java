/*
 * Loads chapter and paragraph comment lists, sends likes, and posts paragraph comments for one
 * book chapter, handing each ReaderModel network result to IParagraphCommentView. attachKey stores
 * the book and chapter ids. The list fetches and the post read both ids, and the likes read only
 * the book id, so attachKey has to run before any of them. Failures become toasts of the server's
 * desc when the error object is a BaseData. clear cancels the model's outstanding requests.
 */
package cn.lannenia.wlreader.module.reader.presenter;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.common.mvp.presenter.IPresenter;
import cn.lannenia.wlreader.module.reader.model.ReaderModel;
import cn.lannenia.wlreader.module.reader.view.IParagraphCommentView;
import cn.lannenia.wlreader.netunit.bean.CommitParagraphResultBean;
import cn.lannenia.wlreader.netunit.bean.InvitationBean;
import cn.lannenia.wlreader.netunit.bean.InvitationListBeans;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 段评预处理
 */
public class ParagraphCommentPresenter implements IPresenter {

    /**
     * Created once in the constructor and shared by every request below, so clear can cancel all
     * of them through it.
     */
    private ReaderModel mModel;
    private IParagraphCommentView mView;
    private String mBookId;
    private String mChapterId;

    public ParagraphCommentPresenter(IParagraphCommentView view) {
        mView = view;
        mModel = new ReaderModel();
    }

    /**
     * Until this runs, both ids are null and every request sends null keys.
     */
    public void attachKey(String bookId, String chapterId) {
        mBookId = bookId;
        mChapterId = chapterId;
    }

    /**
     * 获取章评列表
     */
    public void getChapterCommentData(final int page) {
        // The page number is captured as final so the callback can compare it with the server's
        // page count.
        mModel.getChapterCommentList(mBookId, mChapterId, page, new BaseNetUnit.StateRequestListener<InvitationBean>() {

            @Override
            public void onSuccess(InvitationBean invitationBean) {
                if (invitationBean.data != null) {
                    mView.initCommentList(invitationBean.data.list);
                    // More pages exist only while the server's total exceeds the requested page:
                    // with total_page 3, page 2 gives true and page 3 gives false.
                    mView.hasMoreData(invitationBean.data.total_page > page);
                }
            }

            @Override
            public void onFail(Object o) {
                // On any failure the view gets null, and this happens before the optional toast. A
                // success whose data is null leaves the view untouched.
                mView.initCommentList(null);
                if (o instanceof BaseData) {
                    BaseData data = (BaseData) o;
                    UtilsManager.toast(WLReaderAppInfo.sContext, data.desc);
                }
            }
        });
    }

    /**
     * 获取段评列表
     *
     * @param paragraph
     * @param page
     */
    public void getParagraphCommentData(int paragraph, final int page) {
        // Same flow as the chapter list, with the paragraph index added to the query.
        mModel.getParagraphCommentList(mBookId, mChapterId, paragraph, page, new BaseNetUnit.StateRequestListener<InvitationBean>() {

            @Override
            public void onSuccess(InvitationBean invitationBean) {
                if (invitationBean.data != null) {
                    mView.initCommentList(invitationBean.data.list);
                    mView.hasMoreData(invitationBean.data.total_page > page);
                }
            }

            @Override
            public void onFail(Object o) {
                mView.initCommentList(null);
                if (o instanceof BaseData) {
                    BaseData data = (BaseData) o;
                    UtilsManager.toast(WLReaderAppInfo.sContext, data.desc);
                }
            }
        });
    }

    //对章评返回点赞
    public void likeChapterComment(final InvitationListBeans data) {
        mModel.likeBookIdea(data, mBookId, new BaseNetUnit.StateRequestListener<BaseData>() {

            @Override
            public void onSuccess(BaseData baseData) {
                // The bean passed in, not the server reply, goes back to the view, so it can
                // update that item.
                mView.showLikeCommentSuccess(data);
            }

            @Override
            public void onFail(Object o) {
                if (o instanceof BaseData) {
                    // This local data shadows the liked bean parameter only inside this callback.
                    BaseData data = (BaseData) o;
                    UtilsManager.toast(WLReaderAppInfo.sContext, data.desc);
                }
            }
        });
    }

    //对段评返回点赞
    public void likeParagraphCommentBookId(final InvitationListBeans data) {
        // The book id comes before the bean here, which is the reverse of likeBookIdea's argument
        // order.
        mModel.likeParagraphComment(mBookId, data, new BaseNetUnit.StateRequestListener<BaseData>() {

            @Override
            public void onSuccess(BaseData baseData) {
                mView.showLikeCommentSuccess(data);
            }

            @Override
            public void onFail(Object o) {
                if (o instanceof BaseData) {
                    BaseData data = (BaseData) o;
                    UtilsManager.toast(WLReaderAppInfo.sContext, data.desc);
                }
            }
        });
    }

    /**
     * 提交段评
     *
     * @param content
     * @param offset_start
     * @param offset_end
     */
    public void postParagraphComment(String content, int offset_start, int offset_end) {
        mModel.commitParagraph(mBookId, mChapterId, content, offset_start, offset_end, new BaseNetUnit.StateRequestListener<CommitParagraphResultBean>() {

            @Override
            public void onSuccess(CommitParagraphResultBean resultBean) {
                // The view is told of success first, then an InvitationRefreshBean goes out on the
                // default EventBus so subscribers reload their lists.
                mView.postParagraphCommentSuccess(true);
                //刷新列表
                EventBus.getDefault().post(new InvitationRefreshBean());
            }

            @Override
            public void onFail(Object o) {
                // A failure that carries no BaseData, or one with a null desc, shows no toast.
                BaseData baseData = o instanceof BaseData ? (BaseData) o : null;
                if (baseData != null && baseData.desc != null) {
                    UtilsManager.toast(WLReaderAppInfo.sContext, baseData.desc);
                }
                // Runs on every failure, whether or not a toast was shown.
                mView.postParagraphCommentSuccess(false);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
