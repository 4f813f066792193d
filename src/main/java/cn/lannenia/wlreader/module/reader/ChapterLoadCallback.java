/*
 * Handles the result of one chapter request for the reading activity, keeping the request's flags
 * and chapter id for later steps. On success it stores the chapter as current, sets the title
 * views and posts a ChapterBindTask to the title view, so paging waits until the title is
 * measured. On failure it opens another screen and finishes the reader, except for described
 * errors whose status is not 7000.
 */
package cn.lannenia.wlreader.module.reader;

import android.text.TextUtils;
import android.view.View;

import cn.lannenia.wlreader.basecomponent.common.ApiError;
import cn.lannenia.wlreader.basecomponent.net.callback.RequestCallback2;
import cn.lannenia.wlreader.module.audio.NodataRecomentActivity;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;

import com.scwang.smartrefresh.layout.util.DensityUtil;

class ChapterLoadCallback implements RequestCallback2 {
    final String chapterId;
    final boolean fromSwitch;
    final boolean keepPage;
    final boolean restorePosition;
    final ReadActivity readActivity;

    ChapterLoadCallback(ReadActivity readActivity, boolean restore, boolean keepPage, boolean fromSwitch, String chapterId) {
        this.readActivity = readActivity;
        this.restorePosition = restore;
        this.keepPage = keepPage;
        this.fromSwitch = fromSwitch;
        this.chapterId = chapterId;
    }

    @Override
    public void onStart(Object t) {

    }

    @Override
    public void onFail(Object t) {
        // Status 7000 opens the no-data recommendation screen, other described errors leave the
        // reader open, and a null error or one without a description shows the error screen.
        if (t != null) {
            ApiError apiError = (ApiError) t;
            if (apiError != null && apiError.desc != null) {
                if (apiError.status == 7000) {
                    NodataRecomentActivity.start(readActivity.activity, readActivity.bookId, "book", "70008");
                    readActivity.activity.finish();
                }
            } else {
                ErrorActivity.start(readActivity.activity);
                readActivity.finish();
            }
        } else {
            ErrorActivity.start(readActivity.activity);
            readActivity.finish();
        }
        if (!readActivity.activity.isFinishing()) {
            if (readActivity.loadingDialog.isShowing())
                readActivity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object t) {
        readActivity.redPacketLayout.setVisibility(View.GONE);

        ChapterInfoV3Bean bean = (ChapterInfoV3Bean) t;
        if (bean != null && bean.data != null) {
            readActivity.currentChapter = bean.data.chapter_detail;
            if (readActivity.currentChapter != null && readActivity.currentChapter.display_name != null)
                readActivity.titleText.setText(readActivity.currentChapter.display_name);
            if (readActivity.currentChapter != null) {
                // The title takes the reading text size and 16dp line spacing before layout; an
                // empty title becomes one space.
                readActivity.toolbarTitleText.setTextSize(readActivity.settingsManager.getTextSize());
                readActivity.toolbarTitleText.setLineSpacing(DensityUtil.dp2px(16.0F), 1.0f);
                readActivity.toolbarTitleText.setText(TextUtils.isEmpty(readActivity.currentChapter.chapter_title) ? " " : readActivity.currentChapter.chapter_title);
                readActivity.toolbarTitleText.post(new ChapterBindTask(this, bean));
            }
        }
    }
}
