/*
 * Maps BookChapterDBBean to the SQLite table BOOK_CHAPTER_DBBEAN through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies entity fields into statement
 * parameters 1 to 9, and readEntity copies cursor columns offset+0 to offset+8 back. The Property
 * ordinals, the CREATE TABLE column order, the bind indices (ordinal + 1) and the cursor offsets
 * all follow one order, so adding or moving a field means changing all four together. The key is
 * the Long id: null means not yet inserted, and updateKeyAfterInsert fills it in.
 */
package cn.lannenia.wlreader.module.reader.model.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookChapterDBBeanDao extends AbstractDao<BookChapterDBBean, Long> {

    public static final String TABLENAME = "BOOK_CHAPTER_DBBEAN";

    /**
     * Each ordinal equals the cursor offset and is one less than the bind index. Only Id has the
     * primary-key flag, and it maps to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, String.class, "book_id", false, "BOOK_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Prev_chapter_id = new Property(3, String.class, "prev_chapter_id", false, "PREV_CHAPTER_ID");
        public final static Property Next_chapter_id = new Property(4, String.class, "next_chapter_id", false, "NEXT_CHAPTER_ID");
        public final static Property User_id = new Property(5, Long.class, "user_id", false, "USER_ID");
        public final static Property Chapter_order = new Property(6, int.class, "chapter_order", false, "CHAPTER_ORDER");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Chapter_title = new Property(8, String.class, "chapter_title", false, "CHAPTER_TITLE");
    }


    public BookChapterDBBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes its own cloned config so this DAO shares that session's
     * identity scope.
     */
    public BookChapterDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation can run again safely. With false, execSQL fails if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns (BOOK_ID, CHAPTER_ID, CHAPTER_ORDER) are the ones bindValues binds
        // without a null check. AUTOINCREMENT makes SQLite assign _id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_DBBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT NOT NULL ," + // 1: book_id
                "\"CHAPTER_ID\" TEXT NOT NULL ," + // 2: chapter_id
                "\"PREV_CHAPTER_ID\" TEXT," + // 3: prev_chapter_id
                "\"NEXT_CHAPTER_ID\" TEXT," + // 4: next_chapter_id
                "\"USER_ID\" INTEGER," + // 5: user_id
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 6: chapter_order
                "\"CONTENT\" TEXT," + // 7: content
                "\"CHAPTER_TITLE\" TEXT);"); // 8: chapter_title
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_DBBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterDBBean entity) {
        // The statement is reused across entities. Clearing first makes each null field skipped
        // below bind as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays unbound, so SQLite assigns a new row id on
            // insert.
            stmt.bindLong(1, id);
        }
        // This is bound without a null check. A null book_id or chapter_id cannot be stored,
        // because these columns are NOT NULL.
        stmt.bindString(2, entity.getBook_id());
        stmt.bindString(3, entity.getChapter_id());

        String prev_chapter_id = entity.getPrev_chapter_id();
        if (prev_chapter_id != null) {
            stmt.bindString(4, prev_chapter_id);
        }

        String next_chapter_id = entity.getNext_chapter_id();
        if (next_chapter_id != null) {
            stmt.bindString(5, next_chapter_id);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(6, user_id);
        }
        // This is always bound because the value is a primitive int.
        stmt.bindLong(7, entity.getChapter_order());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(9, chapter_title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterDBBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getBook_id());
        stmt.bindString(3, entity.getChapter_id());

        String prev_chapter_id = entity.getPrev_chapter_id();
        if (prev_chapter_id != null) {
            stmt.bindString(4, prev_chapter_id);
        }

        String next_chapter_id = entity.getNext_chapter_id();
        if (next_chapter_id != null) {
            stmt.bindString(5, next_chapter_id);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(6, user_id);
        }
        stmt.bindLong(7, entity.getChapter_order());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(9, chapter_title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read at offset+0, with SQL NULL
        // mapped to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookChapterDBBean readEntity(Cursor cursor, int offset) {
        BookChapterDBBean entity = new BookChapterDBBean();
        // Delegates to the three-argument overload so both readers share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterDBBean entity, int offset) {
        // offset is where this entity's columns start in the row. With offset 0, content comes
        // from column 7 and the title from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // There is no isNull check here because BOOK_ID and CHAPTER_ID are NOT NULL in the schema.
        entity.setBook_id(cursor.getString(offset + 1));
        entity.setChapter_id(cursor.getString(offset + 2));
        entity.setPrev_chapter_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNext_chapter_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // CHAPTER_ORDER is NOT NULL, so it is read straight into the primitive int.
        entity.setChapter_order(cursor.getInt(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapter_title(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookChapterDBBean entity, long rowId) {
        // Writes the new SQLite row id into the entity, so later updates and deletes target that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookChapterDBBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterDBBean entity) {
        // True once updateKeyAfterInsert has filled the id or the caller has set one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
