/*
 * Handles the server reply to a submitted paragraph comment. On success it closes the input
 * dialog, broadcasts a list refresh, and updates the adapter's page bubble counts. It reaches the
 * adapter and page bean through the dialog, then the bubble click listener, then the long-press
 * listener chain. Rejections show the server's prompt or a default failure toast, and network
 * failures show desc or a retry message.
 */
package cn.lannenia.wlreader.module.reader.readerwidget;

import android.text.TextUtils;

import cn.lannenia.wlreader.basecomponent.manager.UtilsManager;
import cn.lannenia.wlreader.basecomponent.volley.netunit.BaseNetUnit;
import cn.lannenia.wlreader.common.mvp.BaseData;
import cn.lannenia.wlreader.module.reader.readerwidget.bookreader.PageBubbleBean;
import cn.lannenia.wlreader.netunit.bean.CommitParagraphResultBean;
import cn.lannenia.wlreader.netunit.eventbean.InvitationRefreshBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the raw listener type, so results arrive as Object and are cast here.
 */
class ParagraphCommentCommitListener implements BaseNetUnit.StateRequestListener {

    final ParagraphCommentInputDialog dialog;

    ParagraphCommentCommitListener(ParagraphCommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(Object o) {

    }

    @Override
    public void onSuccess(Object o) {
        // The dialog closes on every success reply before the result is checked, including
        // rejected posts.
        dialog.dismiss();
        CommitParagraphResultBean bean = (CommitParagraphResultBean) o;
        if (bean != null && bean.data != null) {
            if (bean.data.result) {
                EventBus.getDefault().post(new InvitationRefreshBean());
                UtilsManager.toast(dialog.clickListener.longClickListener.adapter.getContext(), "发表成功");

                boolean isHaveParagraph = false;
                //更新段评标记
                for (int i = 0; i < dialog.clickListener.longClickListener.adapter.getPageBubbleList().size(); i++) {
                    // Bubbles are matched by paragraph id, and only the first match gets the extra
                    // comment.
                    if (dialog.clickListener.longClickListener.adapter.getPageBubbleList().get(i).paragraph_id == bean.data.paragraph_id) {
                        //段评数+1
                        dialog.clickListener.longClickListener.adapter.getPageBubbleList().get(i).counter_comment = dialog.clickListener.longClickListener.adapter.getPageBubbleList().get(i).counter_comment + 1;
                        dialog.clickListener.longClickListener.adapter.notifyItemChange();
                        //生成过数据处理
                        isHaveParagraph = true;
                        break;
                    }
                }
                //没有数据新增
                if (!isHaveParagraph) {
                    //发表成功后，段评一定是1
                    PageBubbleBean pageBubbleBean = new PageBubbleBean();
                    // The new bubble takes its offsets from the count bean matched on long press,
                    // and starts with a count of 1 because this comment is its first known one.
                    pageBubbleBean.bookId = dialog.clickListener.longClickListener.adapter.bookId;
                    pageBubbleBean.chapterId = dialog.clickListener.longClickListener.bean.chapter_id;
                    pageBubbleBean.paragraph_id = bean.data.paragraph_id;
                    pageBubbleBean.start = dialog.clickListener.finalParagraphCommitCountBeans.offset_start;
                    pageBubbleBean.end = dialog.clickListener.finalParagraphCommitCountBeans.offset_end;
                    pageBubbleBean.counter_comment = 1;
                    dialog.clickListener.longClickListener.adapter.getPageBubbleList().add(pageBubbleBean);
                    dialog.clickListener.longClickListener.adapter.notifyItemChange();
                }
            } else {
                // A server rejection shows prompt_info when present, otherwise a generic failure
                // message.
                UtilsManager.toast(dialog.clickListener.longClickListener.adapter.getContext(), TextUtils.isEmpty(bean.data.prompt_info) ? "发表失败" : bean.data.prompt_info);
            }
        } else {
            UtilsManager.toast(dialog.clickListener.longClickListener.adapter.getContext(), "发表失败");
        }
    }

    @Override
    public void onFail(Object o) {
        // The error is cast to BaseData directly, and a null error falls through to the retry
        // message.
        BaseData data = (BaseData) o;
        if (data != null && data.desc != null) {
            UtilsManager.toast(dialog.clickListener.longClickListener.adapter.getContext(), data.desc);
        } else {
            UtilsManager.toast(dialog.clickListener.longClickListener.adapter.getContext(), "网络出错，请重试");
        }
    }

    @Override
    public void onTaskCancel() {

    }
}
