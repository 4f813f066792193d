/*
 * Recomputes the text area height as the screen height less 60dp and the laid-out title, stores it
 * in the settings, then schedules page layout 50 ms later on the activity handler.
 */
package cn.lannenia.wlreader.module.reader;

import cn.lannenia.wlreader.netunit.bean.ChapterInfoV3Bean;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 等标题布局完成后计算正文高度，再延迟排版
 */
class ChapterLayoutTask implements Runnable {
    final ChapterInfoV3Bean bean;
    final boolean keepPage;
    final boolean fromSwitch;
    final boolean restorePosition;
    final String chapterId;
    final ReadActivity readActivity;

    ChapterLayoutTask(ReadActivity readActivity, ChapterInfoV3Bean bean, boolean restorePosition, boolean keepPage, boolean fromSwitch, String chapterId) {
        this.readActivity = readActivity;
        this.bean = bean;
        this.restorePosition = restorePosition;
        this.keepPage = keepPage;
        this.fromSwitch = fromSwitch;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        int contentHeight = readActivity.settingsManager.getScreenHeight() - DensityUtil.dp2px(60.0F) - readActivity.toolbarTitleText.getHeight();
        readActivity.settingsManager.setContentHeight(contentHeight);
        // ChapterPaintTask reads the bean, flags and chapter id from this task, so the task passes
        // itself.
        readActivity.handler.postDelayed(new ChapterPaintTask(this), 50L);
    }
}
