/*
 * Maps ChatMessage objects to rows of the CHAT_MESSAGE SQLite table for greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the statement bind positions and the cursor offsets all
 * follow one order of eight columns, with id first. On insert, bindValues fills a statement from
 * the entity, SQLite assigns a row id when the entity has none, and updateKeyAfterInsert writes
 * that id back. On load, readKey and readEntity rebuild values from a cursor row.
 */
package com.jalnovia.banbanapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalnovia.banbanapp.bean.db.ChatMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE".
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage, for QueryBuilder.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which is also the cursor
         * offset that readEntity adds; the true flag marks id as the primary key mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg = new Property(1, String.class, "msg", false, "MSG");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property CurrentId = new Property(7, int.class, "currentId", false, "CURRENT_ID");
    }

    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The string columns accept NULL, while the three numeric columns are NOT NULL because the
        // entity holds them as primitives. With ifNotExists false, the statement fails if the
        // table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MSG\" TEXT ," +
                "\"GROUP_ID\" TEXT ," +
                "\"NAME\" TEXT ," +
                "\"URL\" TEXT ," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"MSG_TYPE\" INTEGER NOT NULL ," +
                "\"CURRENT_ID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // Bindings are cleared first because greenDAO reuses compiled statements, so any parameter
        // skipped below, such as a null id or null text, is NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no id bound, the _id parameter stays NULL and SQLite picks the next AUTOINCREMENT
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getMsg());
        bindText(stmt, 3, entity.getGroupId());
        bindText(stmt, 4, entity.getName());
        bindText(stmt, 5, entity.getUrl());
        // Bind positions are one-based, so column ordinal n binds at n + 1; for example, TIME has
        // ordinal 5 and binds at 6.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getCurrentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getMsg());
        bindText(stmt, 3, entity.getGroupId());
        bindText(stmt, 4, entity.getName());
        bindText(stmt, 5, entity.getUrl());
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getCurrentId());
    }

    /**
     * Binds the value only when it is non-null; a null string leaves the cleared parameter as
     * NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that they come back as null; the NOT NULL
        // columns at offsets 5 to 7 are read directly.
        return new ChatMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getLong(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
        entity.setCurrentId(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it keys the entity, so later
        // update or delete calls find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
