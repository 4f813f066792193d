/*
 * Handles a tap on the comment icon in the paragraph bubble popup. It closes the popup, then
 * either asks a device-mode user to log in or opens the comment input dialog with the matched
 * paragraph's text. It carries the long-press listener, the popup and the matched count bean
 * forward, so the dialog and commit code can reach the adapter, the page and the paragraph
 * offsets.
 */
package cn.lannenia.wlreader.module.reader.readerwidget;

import android.view.View;

import cn.lannenia.wlreader.basecomponent.preferences.AccountPreference;
import cn.lannenia.wlreader.common.widget.dialog.NormalDialog;
import cn.lannenia.wlreader.module.mine.ui.LoginActivity;
import cn.lannenia.wlreader.netunit.bean.ParagraphCommitCountBean;

class ParagraphBubbleClickListener implements View.OnClickListener {

    final ParagraphBubbleLongClickListener longClickListener;
    final PopupWindowHelper popupWindowHelper;
    final String paragraphDesc;
    /**
     * The count entry matched on long press. Its offset_start and offset_end are later sent with
     * the comment and used to build a new bubble.
     */
    final ParagraphCommitCountBean.ParagraphCommitCountBeans finalParagraphCommitCountBeans;

    ParagraphBubbleClickListener(ParagraphBubbleLongClickListener longClickListener, PopupWindowHelper popupWindowHelper, String paragraphDesc, ParagraphCommitCountBean.ParagraphCommitCountBeans beans) {
        this.longClickListener = longClickListener;
        this.popupWindowHelper = popupWindowHelper;
        this.paragraphDesc = paragraphDesc;
        this.finalParagraphCommitCountBeans = beans;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before either dialog opens, so it never stays on screen behind
        // them.
        popupWindowHelper.dismiss();
        // Login mode "device" blocks commenting. Any other mode, including a null mode, goes
        // straight to the input dialog.
        if ("device".equals(AccountPreference.getInstance(longClickListener.adapter.getContext()).getLoginMode())) {
            NormalDialog normalDialog = new NormalDialog(longClickListener.adapter.getContext());
            normalDialog.title("发表评论需登录")
                    .content("根据《网络安全法》社区发言规定")
                    .btnText("取消", "登录")
                    .setOnBtnClickListener(() -> {
                        // The lambda only starts LoginActivity. Which dialog button fires it is
                        // decided by NormalDialog.
                        LoginActivity.start(longClickListener.adapter.getContext());
                    }).show();
        } else {
            // The adapter context is passed where the dialog needs an Activity, so getContext must
            // return an Activity.
            ParagraphCommentInputDialog paragraphCommentInputDialog = new ParagraphCommentInputDialog(this, longClickListener.adapter.getContext(), paragraphDesc);
            paragraphCommentInputDialog.show();
        }
    }
}
