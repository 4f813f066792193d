/*
 * Stores reader settings and per-book reading state through SharedPreferencesUtil, keying each
 * book's values by its id plus a fixed suffix. Reading progress is three ints that are saved, read
 * and removed together. Bookmarks are kept as one list per book, read, extended and written back
 * on each add.
 */
package cn.lannenia.wlreader.common.help;

import cn.lannenia.wlreader.WLReaderAppInfo;
import cn.lannenia.wlreader.basecomponent.preferences.ReaderPreference;
import cn.lannenia.wlreader.netunit.bean.BookMark;
import cn.lannenia.wlreader.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：设置存储帮助类
 */
public class SettingManager {
    private static volatile SettingManager manager;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static SettingManager getInstance() {
        if (manager == null) {
            manager = new SettingManager();
        }
        return manager;
    }

    /**
     * Depends only on ReaderPreference's night flag, giving 5 for night and 3 otherwise; the
     * readTheme key written by saveReadTheme is not read here.
     */
    public int getReadTheme() {
        boolean isNight = ReaderPreference.getInstance(WLReaderAppInfo.sContext).getIsNight();
        if (isNight) {
            return 5;
        } else {
            return 3;
        }
    }

    public void saveReadTheme(int readTheme) {
        SharedPreferencesUtil.getInstance().putInt("readTheme", readTheme);
    }

    /**
     * 删除保存的阅读进度
     */
    public void removeReadProgress(String bookId) {
        SharedPreferencesUtil.getInstance().remove(getChapterKey(bookId))
                .remove(getStartPosKey(bookId))
                .remove(getEndPosKey(bookId));
    }


    /**
     * 获取保存的阅读进度
     */
    public int[] getReadProgress(String bookId) {
        // Index 0 is the chapter, defaulting to 1; indexes 1 and 2 are the start and end
        // positions, defaulting to 0. For example, book "42" with nothing saved gives {1, 0, 0}.
        int[] readProgress = new int[3];
        readProgress[0] = SharedPreferencesUtil.getInstance().getInt(getChapterKey(bookId), 1);
        readProgress[1] = SharedPreferencesUtil.getInstance().getInt(getStartPosKey(bookId), 0);
        readProgress[2] = SharedPreferencesUtil.getInstance().getInt(getEndPosKey(bookId), 0);
        return readProgress;
    }

    /**
     * 保存当前的阅读进度
     */
    synchronized public void saveReadProgress(String bookId, int chapterId, int startPos, int endPos) {
        // synchronized, so calls on this instance run one at a time and one call's three writes do
        // not interleave with another's.
        SharedPreferencesUtil.getInstance().putInt(getChapterKey(bookId), chapterId)
                .putInt(getStartPosKey(bookId), startPos)
                .putInt(getEndPosKey(bookId), endPos);
    }

    /**
     * 保存阅读亮度
     *
     * @param readBrightness 0~100
     */
    public void saveReadBrightness(int readBrightness) {
        // Only the upper bound is clamped: 150 becomes 100, while a negative value is stored as
        // given.
        if (readBrightness > 100) {
            readBrightness = 100;
        }
        SharedPreferencesUtil.getInstance().putInt(getLightnessKey(), readBrightness);
    }

    //___________________________BookMark__________________________________________________

    /**
     * 添加阅读标记
     *
     * @param bookId 小说ID
     * @return 已存在相同标记时返回 false
     */
    public boolean addBookMark(String bookId, BookMark bookMarkModel) {
        // A stored list that is null or empty is replaced with a new list. Otherwise a mark with
        // the same chapter and startPos counts as a duplicate, whatever its other fields.
        List<BookMark> bookMarkList = (ArrayList<BookMark>) SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookId), ArrayList.class);
        if (bookMarkList == null || bookMarkList.size() <= 0) {
            bookMarkList = new ArrayList<BookMark>();
        } else {
            for (BookMark model : bookMarkList) {
                if (model.chapter == bookMarkModel.chapter && model.startPos == bookMarkModel.startPos) {
                    return false;
                }
            }
        }
        bookMarkList.add(bookMarkModel);
        // The whole list is written back under the book's marks key.
        SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookId), bookMarkList);
        return true;
    }

    /**
     * 删除阅读标记
     *
     * @param bookId 小说ID
     */
    public void clearBookMarks(String bookId) {
        SharedPreferencesUtil.getInstance().remove(getBookMarksKey(bookId));
    }

    /**
     * 获取阅读标记
     *
     * @param bookId 小说ID
     * @return 标记列表
     */
    public List<BookMark> getBookMarks(String bookId) {
        // Returns whatever getObject gives for the key, which addBookMark treats as possibly null
        // or empty.
        return (List<BookMark>) SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookId), ArrayList.class);
    }

    /**
     * Each key is the book id plus a suffix, e.g. "42-endPos"; a null id yields "null-endPos".
     */
    private String getEndPosKey(String bookId) {
        return bookId + "-endPos";
    }

    private String getStartPosKey(String bookId) {
        return bookId + "-startPos";
    }

    private String getChapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String getBookMarksKey(String bookId) {
        return bookId + "-marks";
    }

    /**
     * The brightness key is global, not per book.
     */
    private String getLightnessKey() {
        return "readLightness";
    }
}
