/*
 * Opens the database with the version-12 schema and creates the tables on first open through
 * OpenHelper.onCreate. On a version change it hands the three tables to MigrationHelper instead of
 * dropping them as DevOpenHelper does.
 */
package com.dalvevex.app.common.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("jdoe", "onUpgrade=====" + oldVersion + "=====" + newVersion);
        com.github.yuweiguocn.library.greendao.MigrationHelper.migrate(db, BlueBeanDao.class, DetailBeanDao.class, OpenDoorLogDao.class);
    }
}
