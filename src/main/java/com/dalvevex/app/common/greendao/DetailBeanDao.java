/*
 * Maps DetailBean objects to the DETAIL_BEAN table through greenDAO's AbstractDao, using the same
 * hook pattern as the other DAOs. Here the _id key is the last of five columns, not the first, so
 * the key's bind index is 5 and its cursor position is offset plus 4. Property ordinals, CREATE
 * TABLE order, bind indices and cursor offsets must all stay aligned.
 */
package com.dalvevex.app.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvevex.app.common.bean.daily.DetailBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "DETAIL_BEAN".
*/
public class DetailBeanDao extends org.greenrobot.greendao.AbstractDao<DetailBean, Long> {

    public static final String TABLENAME = "DETAIL_BEAN";

    /**
     * Properties of entity DetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Type = new Property(0, int.class, "type", false, "TYPE");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property BriedId = new Property(3, long.class, "briedId", false, "BRIED_ID");
        /**
         * Because Id has ordinal 4, key handling reads offset plus 4 and binds at index 5.
         */
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
    }


    public DetailBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DetailBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The type, userId and briedId columns are NOT NULL to match their primitive fields. Only
        // userName and _id may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAIL_BEAN\" (" +
                "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT ," + // 2: userName
                "\"BRIED_ID\" INTEGER NOT NULL ," + // 3: briedId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT);"); // 4: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, DetailBean entity) {
        // Clearing first means skipped null fields go in as SQL NULL instead of values left over
        // from earlier use of the statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getBriedId());
 
        // When the id is null, parameter 5 stays NULL, so SQLite assigns the AUTOINCREMENT key on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
        stmt.bindLong(2, entity.getUserId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        stmt.bindLong(4, entity.getBriedId());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the end of the block. For a row starting at offset 2, the key is read
        // from column 6.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    @Override
    public DetailBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order, with the id passed last.
        DetailBean entity = new DetailBean(
            cursor.getInt(offset + 0), // type
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.getLong(offset + 3), // briedId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DetailBean entity, int offset) {
        entity.setType(cursor.getInt(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBriedId(cursor.getLong(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DetailBean entity, long rowId) {
        // The generated row id is written back into the entity so that it is tracked as persisted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DetailBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DetailBean entity) {
        // The entity must not be null. A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
