/*
 * Opens the tdxdyzxmgs.db SQLite file for DyzxMsgDao. onCreate and onUpgrade do nothing, so tables
 * come only from DyzxMsgDao.createTable.
 */
package com.syvitix.tdxDyzxdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tdxDyzxDataBaseHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "tdxdyzxmgs.db";
    /**
     * onUpgrade runs only when this number is raised above the version stored in an existing file.
     */
    private static final int DATABASE_VERSION = 1;
    private final String createTableSql = "create table if not exists msg_record(id integer primary key autoincrement,time varchar(50),column varchar(50), title text, abstract text,source text,sign varchar(50),content text,category varchar(20),keyboarder varchar(20),type varchar(20),other text,bread varchar(20),imglistpath text,attachpath text,validtime text,invalidtime text)";

    public tdxDyzxDataBaseHelper(Context context)
    {
        // The file is created or opened lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

	public static void main(String[] args) {

	}

}
