/*
 * Builds the chapter's pages from the loader's visible width, spacing and title paint, and hides
 * the shelf tip and icon. It restores the previous reading position if asked, gives the pages to
 * the page loader and starts loading paragraph counts. All inputs come from the ChapterLayoutTask
 * that scheduled it.
 */
package cn.lannenia.wlreader.module.reader;

import android.graphics.Paint;
import android.view.View;

import cn.lannenia.wlreader.util.BrightnessUtils;
import cn.lannenia.wlreader.basecomponent.common.AppPaths;
import cn.lannenia.wlreader.module.reader.page.paging.PageBuilder;

class ChapterPaintTask implements Runnable{
    final ChapterLayoutTask layoutTask;

    ChapterPaintTask(ChapterLayoutTask chapterLayoutTask) {
        this.layoutTask = chapterLayoutTask;
    }

    @Override
    public void run() {
        int width = layoutTask.readActivity.pageLoader.getVisibleWidth();
        // Screen width less 50dp, passed in the same argument slot as pageWidth in
        // ChapterBindTask.
        int height = AppPaths.screenWidth - BrightnessUtils.dp2px(50.0F);
        int i = layoutTask.readActivity.pageLoader.getLineSpacing();
        int j = layoutTask.readActivity.pageLoader.getParagraphSpacing();
        Paint paint = layoutTask.readActivity.pageLoader.getTitlePaint();

        layoutTask.readActivity.tipText.setVisibility(View.GONE);
        layoutTask.readActivity.addShelfIcon.setVisibility(View.GONE);
        // 作排版
        layoutTask.readActivity.pageList = PageBuilder.buildPages(layoutTask.readActivity.context, layoutTask.bean,
                width, height, j, i, paint, layoutTask.readActivity.bookId);

        // 按之前的阅读进度定位
        if (layoutTask.restorePosition) {
            // Same rule as in ChapterBindTask: position over totalPages, e.g. 5 of 20 gives 0.25,
            // skipped when totalPages is 0.
            if (layoutTask.readActivity.currentPage != null
                    && layoutTask.readActivity.currentPage.totalPages != 0) {
                layoutTask.readActivity.pageLoader.setProgress((float) layoutTask.readActivity.currentPage.position / layoutTask.readActivity.currentPage.totalPages);
            }
        }
        layoutTask.readActivity.pageLoader.setPages(layoutTask.readActivity.pageList, layoutTask.keepPage, layoutTask.fromSwitch, layoutTask.restorePosition, layoutTask.readActivity.jumpFlag);
        layoutTask.readActivity.pageLoader.setBookId(layoutTask.readActivity.bookId);

        layoutTask.readActivity.loadParagraphCounts(layoutTask.chapterId, layoutTask.fromSwitch);
    }
}
