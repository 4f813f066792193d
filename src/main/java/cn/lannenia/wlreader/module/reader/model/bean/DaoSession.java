/*
 * Owns the one BookChapterDBBeanDao for a database. The constructor clones that DAO's shared
 * config, gives the clone an identity scope of the requested type, builds the DAO with it and
 * registers it for BookChapterDBBean. clear() empties that scope.
 */
package cn.lannenia.wlreader.module.reader.model.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookChapterDBBeanDaoConfig;

    private final BookChapterDBBeanDao bookChapterDBBeanDao;

    /**
     * 构造函数
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps the identity scope private to this session. daoConfigMap must contain an
        // entry for BookChapterDBBeanDao, or get returns null and clone() throws
        // NullPointerException.
        bookChapterDBBeanDaoConfig = daoConfigMap.get(BookChapterDBBeanDao.class).clone();
        bookChapterDBBeanDaoConfig.initIdentityScope(type);

        bookChapterDBBeanDao = new BookChapterDBBeanDao(bookChapterDBBeanDaoConfig, this);

        registerDao(BookChapterDBBean.class, bookChapterDBBeanDao);
    }

    /**
     * 清空缓存
     */
    public void clear() {
        // Drops cached entities, so later loads read rows from the database again.
        bookChapterDBBeanDaoConfig.clearIdentityScope();
    }

    public BookChapterDBBeanDao getBookChapterDBBeanDao() {
        return bookChapterDBBeanDao;
    }

}
