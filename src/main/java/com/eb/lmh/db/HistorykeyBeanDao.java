/*
 * Maps search history rows to HistorykeyBean objects for greenDAO. The Properties ordinals match
 * the column order, bindValues fills insert and update statements in that same order, and both
 * readEntity variants read a cursor back at the same offsets. After an insert, greenDAO calls
 * updateKeyAfterInsert so the bean receives its new row id, which getKey and hasKey then report.
 */
package com.eb.lmh.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.eb.lmh.bean.HistorykeyBean;

/**
 * DAO for table "HISTORYKEY_BEAN".
 */
public class HistorykeyBeanDao extends AbstractDao<HistorykeyBean, Long> {

    public static final String TABLENAME = "HISTORYKEY_BEAN";

    /**
     * Properties of entity HistorykeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 are the cursor offsets used below, so they must stay in step with
         * the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        /**
         * Time is a primitive long, so its column is NOT NULL and is always bound; id and text may
         * be null.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public HistorykeyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HistorykeyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a row inserted with a NULL id receives a new rowid that SQLite
        // never reuses.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORYKEY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEXT\" TEXT," + // 1: text
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORYKEY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistorykeyBean entity) {
        // The statement is reused across entities, so clearing first makes every skipped slot NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite assigns the key; a set id makes insertOrReplace
        // overwrite the row with that id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        stmt.bindLong(3, entity.getTime());
    }

    /**
     * Mirrors the DatabaseStatement version for the platform statement type; the two must be
     * changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistorykeyBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HistorykeyBean readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns start in the cursor. id and text
        // turn SQL NULL into null, while time is read directly because its column is NOT NULL.
        HistorykeyBean entity = new HistorykeyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistorykeyBean entity, int offset) {
        // Refills an existing object in place, using the same offsets and null handling as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HistorykeyBean entity, long rowId) {
        // For example, the first insert into an empty table returns rowId 1, which is written into
        // the bean so a later update or delete finds that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistorykeyBean entity) {
        // A null entity yields null here rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistorykeyBean entity) {
        // Expects a non-null entity; passing null throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO's update calls to write changed beans back by id.
        return true;
    }
    
}
