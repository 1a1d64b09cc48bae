/*
 * Maps OpenDoorLog objects to the OPEN_DOOR_LOG table with a Long key. It creates and drops the
 * table, binds entity fields into statements, and rebuilds entities from cursor rows. Column order
 * is fixed in four places: the Properties ordinals, the createTable SQL, the bind indexes and the
 * cursor offsets, and all four must agree. SQLite assigns the key on insert, and the DAO writes it
 * back into the entity.
 */
package com.dalvevex.app.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvevex.app.common.bean.log.OpenDoorLog;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "OPEN_DOOR_LOG".
*/
public class OpenDoorLogDao extends org.greenrobot.greendao.AbstractDao<OpenDoorLog, Long> {

    public static final String TABLENAME = "OPEN_DOOR_LOG";

    /**
     * Properties of entity OpenDoorLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BluetoothCode = new Property(1, String.class, "bluetoothCode", false, "BLUETOOTH_CODE");
        /**
         * Typed int.class, so doorId is never null and is bound on every write; the column is NOT
         * NULL to match.
         */
        public final static Property DoorId = new Property(2, int.class, "doorId", false, "DOOR_ID");
        public final static Property OpenTime = new Property(3, String.class, "openTime", false, "OPEN_TIME");
    }


    public OpenDoorLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public OpenDoorLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so creating into a database that already has the table
        // does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPEN_DOOR_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLUETOOTH_CODE\" TEXT," + // 1: bluetoothCode
                "\"DOOR_ID\" INTEGER NOT NULL ," + // 2: doorId
                "\"OPEN_TIME\" TEXT);"); // 3: openTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPEN_DOOR_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, OpenDoorLog entity) {
        // Clearing first makes any field skipped below bind as NULL instead of keeping a value
        // from the previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves column 1 NULL, so SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bluetoothCode = entity.getBluetoothCode();
        if (bluetoothCode != null) {
            stmt.bindString(2, bluetoothCode);
        }
        // Bind indexes are the ordinal plus one, e.g. doorId with ordinal 2 binds at index 3.
        stmt.bindLong(3, entity.getDoorId());
 
        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(4, openTime);
        }
    }

    /**
     * Binds the same values for the raw Android statement; keep it in step with the method above
     * whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OpenDoorLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bluetoothCode = entity.getBluetoothCode();
        if (bluetoothCode != null) {
            stmt.bindString(2, bluetoothCode);
        }
        stmt.bindLong(3, entity.getDoorId());
 
        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(4, openTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OpenDoorLog readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 through offset+3 in Properties order, e.g. offset 4 reads
        // openTime from column 7. Nullable columns map to null, and doorId is read directly
        // because its column cannot be NULL.
        OpenDoorLog entity = new OpenDoorLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bluetoothCode
            cursor.getInt(offset + 2), // doorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // openTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenDoorLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBluetoothCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoorId(cursor.getInt(offset + 2));
        entity.setOpenTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OpenDoorLog entity, long rowId) {
        // Copies the SQLite row id into the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OpenDoorLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OpenDoorLog entity) {
        // Expects a non-null entity, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
