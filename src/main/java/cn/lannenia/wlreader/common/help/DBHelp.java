/*
 * Keeps one lazily created DaoMaster and DaoSession over the wlnovle.db database. The database is
 * opened writable the first time getInstance runs, on the calling thread.
 */
package cn.lannenia.wlreader.common.help;

import android.database.sqlite.SQLiteOpenHelper;

import cn.lannenia.wlreader.ApplicationManager;
import cn.lannenia.wlreader.module.reader.model.bean.DaoMaster;
import cn.lannenia.wlreader.module.reader.model.bean.DaoSession;

public class DBHelp {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DBHelp mInstance;

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * Called only from getInstance while mInstance is still null, so the guard always passes and
     * the database is opened here.
     */
    private DBHelp() {
        if ( mInstance == null ) {
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper ( ApplicationManager.getInstance (), "wlnovle.db" );
            mDaoMaster = new DaoMaster ( helper.getWritableDatabase () );
            mDaoSession = mDaoMaster.newSession ();
        }
    }
    public static DBHelp getInstance() {
        if ( mInstance == null ) {
            synchronized ( DBHelp.class ) {
                if ( mInstance == null ) {
                    mInstance = new DBHelp ();
                }
            }
        }
        return mInstance;
    }
    public DaoMaster getMaster() {
        return mDaoMaster;
    }
    public DaoSession getSession() {
        return mDaoSession;
    }
    /**
     * Replaces the stored session, so later getSession calls return the new one. The master and
     * its database stay the same.
     */
    public DaoSession getNewSession() {
        mDaoSession = mDaoMaster.newSession ();
        return mDaoSession;
    }
}
