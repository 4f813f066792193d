/*
 * Turns a chapter list into the base dialog's rows and maps a clicked row back to the chapter at
 * the same index. This mapping holds because names keeps exactly one row per chapter, in order.
 * The playing chapter is found by id so its row can be highlighted.
 */
package cn.lannenia.wlreader.module.audio;

import android.app.Activity;

import cn.lannenia.wlreader.netunit.bean.AudioBookChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio book's chapters, the playing one marked and locked ones tagged; a row goes to
 * {@link #onChapterSelected(AudioBookChapterBean)}.
 */
public abstract class ChapterListDialog extends AudioListDialog {
    private final List<AudioBookChapterBean> chapters;

    public ChapterListDialog(Activity activity, List<AudioBookChapterBean> chapters, int chapterId) {
        super(activity, "目录", names(chapters), indexOf(chapters, chapterId));
        this.chapters = chapters;
    }

    private static List<String> names(List<AudioBookChapterBean> chapters) {
        List<String> names = new ArrayList<>();
        if (chapters != null) {
            for (AudioBookChapterBean bean : chapters) {
                // Lock state only adds a marker to the label; locked chapters can still be clicked
                // and are still passed to onChapterSelected.
                names.add(bean.isLock ? bean.name + " 🔒" : bean.name);
            }
        }
        return names;
    }

    /**
     * Linear search that returns the first match, or -1 when the list is null or no id matches,
     * which leaves every row unhighlighted. For example, ids [5, 7, 9] with chapterId 7 give 1.
     */
    private static int indexOf(List<AudioBookChapterBean> chapters, int chapterId) {
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            if (chapters.get(i).id == chapterId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void onItem(int index) {
        onChapterSelected(chapters.get(index));
    }

    public abstract void onChapterSelected(AudioBookChapterBean bean);
}
