/*
 * Stores reader settings and reading state as typed key/value pairs in one private
 * SharedPreferences file, reached through a lazily created singleton. Each public getter or setter
 * maps to one fixed key and passes it to the private typed helpers. The read helpers return a
 * default when the key is absent. The write helpers go through the single editor made in the
 * constructor. Only the Context from the first getInstance call is used; later contexts are
 * ignored.
 */
package cn.lannenia.wlreader.basecomponent.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.lannenia.wlreader.basecomponent.common.MLog;

public class ReaderPreference {

    /**
     * Holds the application context, never the caller's Activity, because the static instance
     * lives as long as the process.
     */
    private Context context;
    private static ReaderPreference mSynPreferences;
    private SharedPreferences settings;
    /**
     * Name of the preferences file; changing it points every getter at a different file, so values
     * saved earlier would no longer be read.
     */
    private String DB_NAME = "Reader";
    /**
     * One editor shared by all setters; each setter puts one key and then flushes it.
     */
    private SharedPreferences.Editor editor;

    private ReaderPreference(Context context) {
        this.context = context.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        settings = this.context.getSharedPreferences(DB_NAME, 0);
        editor = settings.edit();
    }

    public static ReaderPreference getInstance(Context context) {
        // The instance is built on the first call only.
        if (mSynPreferences == null) {
            mSynPreferences = new ReaderPreference(context);
        }
        return mSynPreferences;
    }

    //===============================获取item开始====================================//

    private boolean getItemBoolean(String key) {
        // An absent key reads as false; most boolean getters below rely on this default.
        return settings.getBoolean(key, false);
    }

    /**
     * Lets a getter choose its own default, used by the flags that must read as true until the
     * user turns them off.
     */
    private boolean getItemBoolean(String key, boolean defValue) {
        return settings.getBoolean(key, defValue);
    }

    private float getItemFloat(String key) {
        return settings.getFloat(key, 0);
    }

    private int getItemInt(String key) {
        return settings.getInt(key, 0);
    }

    private long getItemLong(String key) {
        return settings.getLong(key, 0);
    }

    /**
     * A missing key reads as "", so callers cannot tell an unsaved value from a stored empty
     * string.
     */
    private String getItemString(String key) {
        return settings.getString(key, "");
    }
    //===============================获取item结束====================================//

    //===============================保存item开始====================================//
    private void setItemBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // From API 9, apply updates the in-memory values at once and writes to disk in the
        // background; before that, only the blocking commit exists.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void setItemFloat(String key, float value) {
        editor.putFloat(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void setItemInt(String key, int value) {
        editor.putInt(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void setItemLong(String key, long value) {
        editor.putLong(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void setItemString(String key, String value) {
        // Logs every saved string with its key, including book and chapter ids.
        MLog.i(key+"~~"+value);
        // A null value removes the key, so the matching getter then returns "".
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
    //===============================保存item结束====================================//

    //===============================读写操作开始===============================//
    //read存入宽度
    public void setReaderWidth(int width) {
        setItemInt("readerWidth", width);
    }

    public int getReaderWidth() {
        return getItemInt("readerWidth");
    }

    public void setAdsWidth(int width) {
        setItemInt("adsWidth", width);
    }

    public int getAdsWidth() {
        return getItemInt("adsWidth");
    }

    public void setReaderTitleHeight(int height) {
        setItemInt("readerTitleHeight", height);
    }

    public int getReaderTitleHeight() {
        return getItemInt("readerTitleHeight");
    }

    public void setIsFirst(boolean isFirst) {
        setItemBoolean("isFirst", isFirst);
    }

    public boolean getIsFirst() {
        return getItemBoolean("isFirst");
    }

    public boolean getIsNight() {
        return getItemBoolean("isNight");
    }

    /**
     * The Boolean is unboxed when passed on, so a null argument throws NullPointerException.
     */
    public void setIsNight(Boolean amount) {
        setItemBoolean("isNight", amount);
    }

    public void setBookDetails(String bookDetails) {
        setItemString("bookDetails", bookDetails);
    }

    public String getBookDetails() {
        return getItemString("bookDetails");
    }

    public void setChapterIndexStr(String chapterIndexStr) {
        setItemString("chapterIndexStr", chapterIndexStr);
    }

    public String getChapterIndexStr() {
        return getItemString("chapterIndexStr");
    }

    public void setMyFavorite(int myFavorite) {
        setItemInt("myFavorite", myFavorite);
    }

    public int getMyFavorite() {
        return getItemInt("myFavorite");
    }

    public int getReaderTheme() {
        return getItemInt("readerTheme");
    }

    public void setReaderTheme(int readerThem) {
        setItemInt("readerTheme", readerThem);
    }

    public boolean getProtectEyeModel() {
        return getItemBoolean("openProtectEyeModel");
    }

    public void setProtectEyeModel(boolean useProtectEyeModel) {
        setItemBoolean("openProtectEyeModel", useProtectEyeModel);
    }

    /**
     * 是否自动购买
     */
    public boolean getIsAutoBuy() {
        // Reads the same key with the same false default as getItemBoolean would.
        return settings.getBoolean("isAutoBuy", false);
    }

    /**
     * 是否自动购买
     */
    public void setIsAutoBuy(Boolean isAutoBuy) {
        setItemBoolean("isAutoBuy", isAutoBuy);
    }

    public String getChannel() {
        return getItemString("channel");
    }

    public void setChannel(String channel) {
        setItemString("channel", channel);
    }

    /**
     * Reading channel picked in the older guide screen: 0 male, 1 female.
     */
    public void setChannelType(int channelType) {
        // Stored under "channel_type", a separate key from the "channel" string.
        setItemInt("channel_type", channelType);
    }

    /**
     * 正序，倒序
     */
    public boolean getOrderDesc() {
        return getItemBoolean("orderDesc");
    }

    public void setOrderDesc(Boolean orderDesc) {
        setItemBoolean("orderDesc", orderDesc);
    }

    public void setSystemLightness(boolean isSystem) {
        setItemBoolean("lightness", isSystem);
    }

    public boolean getSystemLightness() {
        return getItemBoolean("lightness");
    }

    public void setBookId(String bookId) {
        setItemString("bookId", bookId);
    }

    public String getBookId() {
        return getItemString("bookId");
    }

    public int getLinespacing() {
        // Reads 20 until setLinespacing stores a value.
        return settings.getInt("linespacing", 20);
    }

    public void setLinespacing(int linespacing) {
        setItemInt("linespacing", linespacing);
    }

    public int getLight() {
        return getItemInt("light");
    }

    public void setLight(int light) {
        setItemInt("light", light);
    }

    public int getPageStyle() {
        return getItemInt("pageStyle");
    }

    public void setPageStyle(int pageStyle) {
        setItemInt("pageStyle", pageStyle);
    }

    public int getTimerType() {
        return settings.getInt("timerType", 0);
    }

    public void setTimerType(int timerType) {
        setItemInt("timerType", timerType);
    }

    public int getTextSize() {
        // Example: on a fresh install this returns 20; after setTextSize(18) it returns 18.
        return settings.getInt("textSize", 20);
    }

    public void setTextSize(int textSize) {
        setItemInt("textSize", textSize);
    }

    public int getSpeed() {
        return settings.getInt("speed", 1);
    }

    /** Audio play mode: 0 random, 1 descending, 2 ascending, 3 repeat one. */
    public int getPlayMode() {
        // Reads 1 when no mode has been saved.
        return settings.getInt("playMode", 1);
    }

    public void setPlayMode(int playMode) {
        setItemInt("playMode", playMode);
    }

    public void setSpeed(int speed) {
        setItemInt("speed", speed);
    }

    public int getChapterTextSize() {
        // Reads 24 until a chapter title size is saved.
        return settings.getInt("chapterTextSize", 24);
    }

    public void setChapterTextSize(int chapterTextSize) {
        setItemInt("chapterTextSize", chapterTextSize);
    }

    public void setShowParagraphBubble(boolean showParagraphBubble) {
        setItemBoolean("showParagraphBubble", showParagraphBubble);
    }

    public boolean getShowParagraphBubble() {
        // Reads true until setShowParagraphBubble(false) is called.
        return getItemBoolean("showParagraphBubble", true);
    }

    public void setShowChapterComment(boolean showChapterComment) {
        setItemBoolean("showChapterComment", showChapterComment);
    }

    public boolean getShowChapterComment() {
        return getItemBoolean("showChapterComment", true);
    }

    public boolean getIsCloseComment() {
        return getItemBoolean("isCloseComment");
    }

    public void setIsCloseComment(boolean isOpen) {
        // Stores the argument unchanged under "isCloseComment"; getIsCloseComment returns it, or
        // false if it was never set.
        setItemBoolean("isCloseComment", isOpen);
    }

    public void setChapterId(String chapterId) {
        setItemString("chapterId", chapterId);
    }

    /**
     * 获取章节id
     */
    public String getChapterId() {
        // Returns "" when no chapter id was saved or a null was stored.
        return getItemString("chapterId");
    }
    //===============================读写操作结束===============================//
}
