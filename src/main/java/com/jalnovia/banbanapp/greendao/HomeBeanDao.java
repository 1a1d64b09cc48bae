/*
 * Maps HomeBean objects to the HOME_BEAN SQLite table for greenDAO, using six columns in one order
 * that Properties, CREATE TABLE, the bind positions and the cursor offsets all share. Inserts bind
 * the entity's fields and write the SQLite row id back to it, and loads rebuild a HomeBean from a
 * cursor row.
 */
package com.jalnovia.banbanapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnovia.banbanapp.bean.db.HomeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_BEAN".
 */
public class HomeBeanDao extends AbstractDao<HomeBean, Long> {

    public static final String TABLENAME = "HOME_BEAN";

    /**
     * Properties of entity HomeBean, for QueryBuilder.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, int.class, "icon", false, "ICON");
        /**
         * SQLite has no boolean column type, so the boolean home field is stored as INTEGER 1 or
         * 0.
         */
        public final static Property Home = new Property(3, boolean.class, "home", false, "HOME");
        public final static Property ClassName = new Property(4, String.class, "className", false, "CLASS_NAME");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
    }

    public HomeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME and CLASS_NAME accept NULL, while ICON, HOME and POSITION are NOT NULL because the
        // entity holds them as primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT ," +
                "\"ICON\" INTEGER NOT NULL ," +
                "\"HOME\" INTEGER NOT NULL ," +
                "\"CLASS_NAME\" TEXT ," +
                "\"POSITION\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeBean entity) {
        // Clearing first leaves any skipped parameter as NULL, because greenDAO reuses compiled
        // statements across entities.
        stmt.clearBindings();
        Long id = entity.getId();
        // When no id is bound, SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIcon());
        // true binds 1 and false binds 0; readEntity turns these back into a boolean.
        stmt.bindLong(4, entity.isHome() ? 1L : 0L);
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }
        stmt.bindLong(6, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIcon());
        stmt.bindLong(4, entity.isHome() ? 1L : 0L);
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }
        stmt.bindLong(6, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeBean readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order id, name, icon, home, className, position. The
        // HOME value is read as a short, and any non-zero value gives true, so a stored 1 yields
        // true and 0 yields false.
        return new HomeBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, HomeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeBean entity, long rowId) {
        // Storing the row id from the insert keys the entity for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HomeBean entity) {
        // Needs a non-null entity, unlike getKey; an entity without an id counts as not yet
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
