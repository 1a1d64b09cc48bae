/*
 * Maps BlueBean objects to rows of the BLUE_BEAN SQLite table through greenDAO's AbstractDao,
 * which calls the hooks defined here when it inserts, updates, loads and refreshes entities. One
 * column layout ties everything together: the Property ordinals, the CREATE TABLE column order,
 * the bind indices (ordinal plus one) and the cursor offsets (row offset plus ordinal) all have to
 * stay in the same order. The _id key is generated by SQLite on insert and then written back into
 * the entity.
 */
package com.dalvevex.app.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvevex.app.common.bean.bluetooth.BlueBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "BLUE_BEAN".
*/
public class BlueBeanDao extends org.greenrobot.greendao.AbstractDao<BlueBean, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "BLUE_BEAN";

    /**
     * Properties of entity BlueBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position. Cursor reads use offset plus ordinal, and statement
         * binds use ordinal plus one, so Id binds at 1 and SaveTime at 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BluetoothCode = new Property(1, String.class, "bluetoothCode", false, "BLUETOOTH_CODE");
        /**
         * Properties with primitive int or long types map to NOT NULL columns and are always
         * bound, even when the value is 0.
         */
        public final static Property DoorId = new Property(2, int.class, "doorId", false, "DOOR_ID");
        public final static Property DoorName = new Property(3, String.class, "doorName", false, "DOOR_NAME");
        public final static Property ProjectName = new Property(4, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property ProjectId = new Property(7, int.class, "projectId", false, "PROJECT_ID");
        public final static Property AppKey = new Property(8, String.class, "appKey", false, "APP_KEY");
        public final static Property SaveTime = new Property(9, long.class, "saveTime", false, "SAVE_TIME");
    }


    public BlueBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * The session variant lets greenDAO link this DAO to its AbstractDaoSession.
     */
    public BlueBeanDao(org.greenrobot.greendao.internal.DaoConfig config, org.greenrobot.greendao.AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the layout that readEntity and bindValues depend on. Adding a
        // column means updating Properties, both bindValues overloads and both readEntity methods
        // together.
        db.execSQL("CREATE TABLE " + constraint + "\"BLUE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLUETOOTH_CODE\" TEXT ," + // 1: bluetoothCode
                "\"DOOR_ID\" INTEGER NOT NULL ," + // 2: doorId
                "\"DOOR_NAME\" TEXT ," + // 3: doorName
                "\"PROJECT_NAME\" TEXT ," + // 4: projectName
                "\"END_TIME\" TEXT ," + // 5: endTime
                "\"START_TIME\" TEXT ," + // 6: startTime
                "\"PROJECT_ID\" INTEGER NOT NULL ," + // 7: projectId
                "\"APP_KEY\" TEXT ," + // 8: appKey
                "\"SAVE_TIME\" INTEGER NOT NULL);"); // 9: saveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLUE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, BlueBean entity) {
        // The statement may be reused, so old bindings are cleared first. A null field that is
        // skipped below then goes in as SQL NULL instead of keeping a value from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite AUTOINCREMENT picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bluetoothCode = entity.getBluetoothCode();
        if (bluetoothCode != null) {
            stmt.bindString(2, bluetoothCode);
        }
        // doorId is a primitive and is bound unconditionally, which matches its NOT NULL column.
        stmt.bindLong(3, entity.getDoorId());
 
        String doorName = entity.getDoorName();
        if (doorName != null) {
            stmt.bindString(4, doorName);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(5, projectName);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        stmt.bindLong(8, entity.getProjectId());
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(9, appKey);
        }
        stmt.bindLong(10, entity.getSaveTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must bind the same
     * indices in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BlueBean entity) {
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
 
        String doorName = entity.getDoorName();
        if (doorName != null) {
            stmt.bindString(4, doorName);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(5, projectName);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        stmt.bindLong(8, entity.getProjectId());
 
        String appKey = entity.getAppKey();
        if (appKey != null) {
            stmt.bindString(9, appKey);
        }
        stmt.bindLong(10, entity.getSaveTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so a row starting at offset 3 reads
        // its key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BlueBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from ten consecutive columns. For example, with offset 3 the id
        // comes from column 3 and saveTime from column 12. Nullable columns are checked with
        // isNull so a missing value becomes null.
        BlueBean entity = new BlueBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bluetoothCode
            cursor.getInt(offset + 2), // doorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // doorName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projectName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.getInt(offset + 7), // projectId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appKey
            cursor.getLong(offset + 9) // saveTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlueBean entity, int offset) {
        // Overwrites every field of an existing instance in place, reading columns in the same
        // order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBluetoothCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDoorId(cursor.getInt(offset + 2));
        entity.setDoorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProjectId(cursor.getInt(offset + 7));
        entity.setAppKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSaveTime(cursor.getLong(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(BlueBean entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlueBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlueBean entity) {
        // Unlike getKey, this dereferences the entity directly, so the caller must pass a non-null
        // one. A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows and refresh loaded entities through
        // readEntity.
        return true;
    }

}
