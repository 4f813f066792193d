/*
 * Keeps book-city and bookshelf data as strings in the private shared-preferences file "book_city"
 * through one lazily created instance. Every public accessor reads a fixed key with an
 * empty-string default. It writes with putString followed by a synchronous commit, while the
 * private typed helpers write with apply on API 9 and later. All writes share the single editor
 * built in the constructor, so a commit or apply also flushes any other edits pending on it.
 */
package cn.lannenia.wlreader.basecomponent.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.lannenia.wlreader.basecomponent.common.MLog;

/**
 * Shared Preference参数设置和获取类
 */
public class BookCityPreference {
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static BookCityPreference mSynPreferences = null;
    private Context context;
    private String DB_NAME;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * 构造方法
     *
     * @param ctx 上下文
     */
    private BookCityPreference(Context ctx) {
        this.DB_NAME = "book_city";
        // The application context is kept, so the instance does not hold on to the caller's
        // activity or service.
        this.context = ctx.getApplicationContext();
        this.settings = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        // One editor is made here and reused by every setter for the life of the instance.
        this.editor = settings.edit();
    }

    public static BookCityPreference getInstance(Context ctx) {
        if (mSynPreferences == null) {
            mSynPreferences = new BookCityPreference(ctx);
        }
        return mSynPreferences;
    }

    /**
     * Missing keys read as false, 0, 0L or the empty string, so a value never stored looks the
     * same as a stored default.
     */
    private boolean getItemBoolean(String key) {
        return settings.getBoolean(key, false);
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

    private String getItemString(String key) {
        return settings.getString(key, "");
    }

    private void setItemBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply queues the disk write and returns at once; below API 9 only the blocking commit is
        // used.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void setItemFloat(String key, float value) {
        editor.putFloat(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            //2.3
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
        // Logs both the key and the value through MLog before storing.
        MLog.i(key + "~~" + value);
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Book-city channels in the user's order, as JSON, kept by the older channel screen.
     */
    public String getChannelCache() {
        // Returns "" when no channel order has been saved yet.
        return settings.getString("channel_cache", "");
    }

    public void setChannelCache(String channels) {
        editor.putString("channel_cache", channels);
        // commit blocks until the write reaches disk and returns whether it succeeded; that result
        // is ignored here.
        editor.commit();
    }

    /**
     * @return baseBookBean
     */
    public String getBaseBookBeanString() {
        String key = "baseBookBean";
        return settings.getString(key, "");
    }

    /**
     * @param baseBookBean 书籍相关的本地数据
     */
    public void setBaseBookBeanString(String baseBookBean) {
        String key = "baseBookBean";
        editor.putString(key, baseBookBean);
        // Like the other string setters below, this writes synchronously instead of going through
        // setItemString, so nothing is logged.
        editor.commit();
    }

    /**
     * @return man
     */
    public String getBookCityManString() {
        String key = "bookCityMan";
        return settings.getString(key, "");
    }

    /**
     * @param bookCityMan set man
     */
    public void setBookCityManString(String bookCityMan) {
        String key = "bookCityMan";
        editor.putString(key, bookCityMan);
        editor.commit();
    }

    /**
     * @return pub
     */
    public String getBookCityPubString() {
        String key = "bookCityPub";
        return settings.getString(key, "");
    }

    /**
     * @param bookCityPub set pub
     */
    public void setBookCityPubString(String bookCityPub) {
        String key = "bookCityPub";
        editor.putString(key, bookCityPub);
        editor.commit();
    }

    /**
     * @return woman
     */
    public String getBookCityWomanString() {
        String key = "bookCityWoman";
        return settings.getString(key, "");
    }

    /**
     * @param bookCityWoman set woman
     */
    public void setBookCityWomanString(String bookCityWoman) {
        String key = "bookCityWoman";
        editor.putString(key, bookCityWoman);
        editor.commit();
    }

    /**
     * @return BookShelfHistory
     */
    public String getBookShelfHistoryString() {
        String key = "bookShelfHistory";
        return settings.getString(key, "");
    }

    /**
     * @param bookShelfHistory set BookShelfHistory
     */
    public void setBookShelfHistoryString(String bookShelfHistory) {
        String key = "bookShelfHistory";
        editor.putString(key, bookShelfHistory);
        editor.commit();
    }

    /**
     * @return Recomment
     */
    public String getBookShelfRecommentString() {
        String key = "bookShelfRecomment";
        return settings.getString(key, "");
    }

    /**
     * @param bookShelfRecomment set Recomment
     */
    public void setBookShelfRecommentString(String bookShelfRecomment) {
        String key = "bookShelfRecomment";
        editor.putString(key, bookShelfRecomment);
        editor.commit();
    }

    /**
     * @return BookShelf
     */
    public String getBookShelfString() {
        // Read as a raw string; parsing it and handling the empty default are left to the caller.
        String key = "bookShelf";
        return settings.getString(key, "");
    }

    /**
     * @param bookShelf set BookShelf
     */
    public void setBookShelfString(String bookShelf) {
        String key = "bookShelf";
        editor.putString(key, bookShelf);
        editor.commit();
    }

    /**
     * @return childBaseBookBean
     */
    public String getChildBaseBookBeanString() {
        // The child keys are separate from baseBookBean and bookShelf, so writing one data set
        // never replaces the other.
        String key = "childBaseBookBean";
        return settings.getString(key, "");
    }

    /**
     * @param childBaseBookBean set childBaseBookBean
     */
    public void setChildBaseBookBeanString(String childBaseBookBean) {
        String key = "childBaseBookBean";
        editor.putString(key, childBaseBookBean);
        editor.commit();
    }

    /**
     * @return childBookShelf
     */
    public String getChildBookShelfString() {
        String key = "childBookShelf";
        return settings.getString(key, "");
    }

    /**
     * @param childBookShelf set childBookShelf
     */
    public void setChildBookShelfString(String childBookShelf) {
        String key = "childBookShelf";
        editor.putString(key, childBookShelf);
        editor.commit();
    }
}
