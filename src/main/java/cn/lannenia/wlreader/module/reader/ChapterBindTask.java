/*
 * Runs after the chapter title view has laid out. It measures the text area, updates the shelf and
 * unlock state on the reading activity, then splits the chapter into pages for the page loader. A
 * chapter whose miss_status is 1 gets one placeholder page of type 4 instead of being paged. After
 * that it restores the reading position, updates the comment-count badge and reports reading time.
 * It then closes the loading dialog, sends a chapter statistics event and starts loading paragraph
 * counts. All state is read and written through the callback's reading activity.
 */
package cn.lannenia.wlreader.module.reader;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.wlreader.util.BrightnessUtils;
import cn.lannenia.wlreader.api.BookRequest;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.basecomponent.statistic.dmp.DmpStatistics;
import cn.lannenia.wlreader.module.reader.page.paging.ChapterPageData;
import cn.lannenia.wlreader.module.reader.page.paging.PageBuilder;
import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;
import cn.lannenia.wlreader.netunit.bean.ChapterUser;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 处理数据绑定以及分页
 */
class ChapterBindTask implements Runnable {
    final ChapterLoadCallback callback;
    final ChapterInfoV3Bean bean;

    ChapterBindTask(ChapterLoadCallback chapterLoadCallback, ChapterInfoV3Bean bean) {
        this.callback = chapterLoadCallback;
        this.bean = bean;
    }

    @Override
    public void run() {

        // The title height is only known after layout, which is why this runs as a posted task.
        // The content height is the screen height less 60dp and less the title, e.g. a 1920px
        // screen less 180px (60dp at density 3) less a 120px title gives 1620px.
        int contentHeight = callback.readActivity.settingsManager.getScreenHeight() - DensityUtil.dp2px(60.0F) - callback.readActivity.toolbarTitleText.getHeight();
        callback.readActivity.settingsManager.setContentHeight(contentHeight);

        int textWidth = callback.readActivity.pageLoader.getVisibleWidth();
        int pageWidth = AppPaths.screenWidth - BrightnessUtils.dp2px(50.0F);
        int i = callback.readActivity.pageLoader.getLineSpacing();
        int j = callback.readActivity.pageLoader.getParagraphSpacing();
        Paint iCurTitlePaint = callback.readActivity.pageLoader.getTitlePaint();

        // The in_shelf value from the response replaces the stored state only when chapter_user is
        // present; otherwise the previous value stays.
        callback.readActivity.chapterDownloadState = bean.data.chapter_user != null ? bean.data.chapter_user.in_shelf : callback.readActivity.chapterDownloadState;
        // 是否已经加入书架，如果加入了，则不显示加入书架弹窗
        if (callback.readActivity.chapterDownloadState == 1) {
            callback.readActivity.tipText.setVisibility(View.GONE);
            callback.readActivity.addShelfIcon.setVisibility(View.GONE);
        } else {
            callback.readActivity.addShelfIcon.setVisibility(View.VISIBLE);
        }
        // 把免费章节数减去
        if (callback.readActivity.unlockAmount > 0 && "pay".equals(bean.data.chapter_unlock_mode)) {
            // Each pay chapter reached while free unlocks remain uses one of them and is then
            // treated as free, so with unlockAmount 2 the next two pay chapters open free.
            callback.readActivity.unlockAmount--;
            bean.data.chapter_unlock_mode = "free";
        }

        // 分页
        if (callback.readActivity.currentChapter != null) {
            // A missing chapter gets one placeholder page carrying only ids, title and neighbour
            // links, so the reader can still move to the previous or next chapter.
            if (callback.readActivity.currentChapter.miss_status == 1) {
                callback.readActivity.pageList = new ArrayList<>();
                ChapterPageData chapterData = new ChapterPageData();
                chapterData.position = 1;
                chapterData.chapterId = callback.readActivity.currentChapter.chapter_id;
                chapterData.nextChapterId = callback.readActivity.currentChapter.next_chapter_id;
                chapterData.previousChapterId = callback.readActivity.currentChapter.previous_chapter_id;
                ChapterUser user = bean.data.chapter_user;
                chapterData.type = 4;
                chapterData.bookId = callback.readActivity.bookId;
                chapterData.totalPages = 1;// Total_page
                chapterData.title = callback.readActivity.currentChapter.chapter_title;
                callback.readActivity.pageList.add(chapterData);
            } else {
                callback.readActivity.pageList = PageBuilder.buildPages(callback.readActivity.context, bean, textWidth, pageWidth, j, i, iCurTitlePaint, callback.readActivity.bookId);
            }
        } else {
            callback.readActivity.pageList = PageBuilder.buildPages(callback.readActivity.context, bean, textWidth, pageWidth, j, i, iCurTitlePaint, callback.readActivity.bookId);
        }
        // 按之前的阅读进度定位
        if (callback.restorePosition) {
            // Progress is position over totalPages of the page shown before the reload, e.g. page
            // 3 of 12 gives 0.25. A zero totalPages is skipped to avoid dividing by zero.
            if (callback.readActivity.currentPage != null && callback.readActivity.currentPage.totalPages != 0) {
                callback.readActivity.pageLoader.setProgress((float) callback.readActivity.currentPage.position / callback.readActivity.currentPage.totalPages);
            }
        }

        // The new page list replaces the old one here, with keepPage, fromSwitch and the jump flag
        // passed through unchanged from the request.
        callback.readActivity.pageLoader.setPages(callback.readActivity.pageList, callback.keepPage, callback.fromSwitch, callback.restorePosition, callback.readActivity.jumpFlag);

        callback.readActivity.pageLoader.setBookId(callback.readActivity.bookId);
        if (bean.data.chapter_detail != null && bean.data.chapter_detail.complete_status != null) {
            callback.readActivity.pageLoader.setCompleteStatus(bean.data.chapter_detail.complete_status);
        } else {
            callback.readActivity.pageLoader.setCompleteStatus("");
        }

        // The shelf icon is set again from the response alone, so it shows when chapter_user is
        // missing, whatever the stored state says.
        if (bean.data.chapter_user != null && bean.data.chapter_user.in_shelf == 1) {
            callback.readActivity.addShelfIcon.setVisibility(View.GONE);
        } else {
            callback.readActivity.addShelfIcon.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(bean.data.chapter_unlock_mode) && bean.data.chapter_unlock_mode.equals("")) {
            try {
                BookRequest.saveChapterSource(callback.readActivity.context, callback.readActivity.bookId, callback.readActivity.currentChapter.chapter_id, "middle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 章节加载完成
        if (callback.readActivity.pageType == 1) {
            callback.readActivity.pageType = 0;
        }

        if (bean.data != null) {
            // A zero count hides the badge, and counts above 99 are capped, so 150 shows 99+ and
            // 42 shows 42.
            if (bean.data.post_count == 0) {
                callback.readActivity.pageInfoText.setVisibility(View.GONE);
            } else {
                callback.readActivity.pageInfoText.setVisibility(View.VISIBLE);
                if (bean.data.post_count > 99) {
                    callback.readActivity.pageInfoText.setText("99+");
                } else {
                    callback.readActivity.pageInfoText.setText(bean.data.post_count + "");
                }
            }
        }
        callback.readActivity.reportReadingTime();

        // 关闭动画
        if (!callback.readActivity.activity.isFinishing()) {
            if (callback.readActivity.loadingDialog.isShowing())
                callback.readActivity.loadingDialog.dismiss();
        }

        // 吧70008页面章节打点，章节id,章节序号
        try {
            // Any failure while building or sending the event, including a null current chapter,
            // is printed and does not stop the paragraph loading below.
            JSONObject object = new JSONObject();
            object.put("novel_id", callback.readActivity.bookId);
            object.put("chapter_id", callback.chapterId);
            object.put("chapter_order", callback.readActivity.currentChapter.chapter_order);
            DmpStatistics.reportEvent("70008", "-1001", "", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.readActivity.loadParagraphCounts(callback.chapterId, callback.fromSwitch);
    }
}
