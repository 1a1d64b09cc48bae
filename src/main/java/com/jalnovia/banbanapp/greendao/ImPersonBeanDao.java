/*
 * Maps ImPersonBean objects to the IM_PERSON_BEAN SQLite table for greenDAO, using seven columns
 * in one order that Properties, CREATE TABLE, the one-based bind positions and the cursor offsets
 * all share. Inserts bind the entity and write the SQLite row id back. readEntity builds a new
 * ImPersonBean from a cursor row through a constructor whose parameter order differs from the
 * column order.
 */
package com.jalnovia.banbanapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnovia.banbanapp.bean.db.ImPersonBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IM_PERSON_BEAN".
 */
public class ImPersonBeanDao extends AbstractDao<ImPersonBean, Long> {

    public static final String TABLENAME = "IM_PERSON_BEAN";

    /**
     * Properties of entity ImPersonBean, for QueryBuilder.
     */
    public static class Properties {
        /**
         * The ordinals give each column's place: id 0, groupId 1, time 2, currentId 3, userName 4,
         * photoUrl 5, userId 6; readEntity reads each one at offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property CurrentId = new Property(3, int.class, "currentId", false, "CURRENT_ID");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property PhotoUrl = new Property(5, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property UserId = new Property(6, long.class, "userId", false, "USER_ID");
    }

    public ImPersonBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID, USER_NAME and PHOTO_URL accept NULL, while TIME, CURRENT_ID and USER_ID are
        // NOT NULL because the entity holds them as primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_PERSON_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"GROUP_ID\" TEXT ," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"CURRENT_ID\" INTEGER NOT NULL ," +
                "\"USER_NAME\" TEXT ," +
                "\"PHOTO_URL\" TEXT ," +
                "\"USER_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_PERSON_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImPersonBean entity) {
        // Clearing first makes every parameter skipped below NULL, instead of a value left from
        // the previous entity on this reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Without a bound id, SQLite assigns the next AUTOINCREMENT row id, which
        // updateKeyAfterInsert later writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        // Column ordinal n binds at position n + 1, so TIME (ordinal 2) binds at 3 and USER_ID
        // (ordinal 6) binds at 7.
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getCurrentId());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }
        stmt.bindLong(7, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImPersonBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getCurrentId());
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }
        stmt.bindLong(7, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImPersonBean readEntity(Cursor cursor, int offset) {
        // The constructor takes its values in this order rather than column order: groupId (offset
        // 1), userName (4), photoUrl (5), time (2), userId (6), id (0), currentId (3). Reordering
        // these lines would put values into the wrong fields.
        return new ImPersonBean(
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getLong(offset + 2),
                cursor.getLong(offset + 6),
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, ImPersonBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImPersonBean entity, long rowId) {
        // Storing the SQLite row id keys the entity, so later update and delete calls by key find
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImPersonBean entity) {
        // A null entity gives a null key, whereas hasKey requires a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ImPersonBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
