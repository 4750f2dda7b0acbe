/*
 * Stores subscription messages in a per-user SQLite table and reads them back as DyzxInfo lists.
 * The constructor opens the database and makes sure the base table exists. tableExists or
 * createTable then switch tableName by appending a user id. insert, deleteByType and queryMsgs all
 * act on whichever table tableName names at the moment of the call, and they filter rows by their
 * type column.
 */
package com.syvitix.tdxDyzxdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DyzxMsgDao
{
    private tdxDyzxDataBaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Current table name; every statement splices it into the SQL text, since a table name cannot
     * be bound as a parameter.
     */
    private String tableName = "tdxSubscribmsgtable";

    /**
     * Opens the database for writing at construction, so this may touch disk. Until tableExists
     * or createTable picks a user's table, the store is the table of no user (before a login).
     */
    public DyzxMsgDao(Context context)
    {
        dbHelper = new tdxDyzxDataBaseHelper(context);
        database = dbHelper.getWritableDatabase();
        createTable("");
    }

    // 表是否存在
    public boolean tableExists(String tabName)
    {
        // A null id reports false and leaves the selected table unchanged.
        if (tabName == null)
            return false;
        boolean result = false;
        // The candidate name is the current name plus the id: from the base name with id "123" it
        // checks tdxSubscribmsgtable123.
        String nTabName = tableName + tabName;
        try
        {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            Cursor cursor= database.rawQuery(sql,new String[] { nTabName.trim() });
            if(cursor.moveToNext())
            {
                int count = cursor.getInt(0);
                if(count>0)
                {
                    result = true;
                }
            }
            cursor.close();
        }catch(Exception e)
        {

        }
        // Only a table found in sqlite_master becomes the current one; a failed query is swallowed
        // and counts as not found.
        if (result)
        {
            tableName = nTabName;
        }
        return result;
    }

    public void createTable(String szTdxId)
    {
        // The suffix is appended before the statement runs, so tableName switches even if the
        // create fails; "if not exists" keeps an existing table and its rows.
        tableName = tableName + szTdxId;
        // 建表
        String sql = "create table if not exists "+ tableName +"(id integer primary key autoincrement,time varchar(50),column varchar(50), title text, abstract text,source text,sign varchar(50),content text,category varchar(20),keyboarder varchar(20),type varchar(20),other text,bread varchar(20),imglistpath text,attachpath text,validtime text,invalidtime text)";
        try {
            database.execSQL(sql);
        }catch(Exception e)
        {
        }
    }

    public void insert(DyzxInfo info)
    {
        if(info == null)
        {
            return;
        }
        // Messages of any other type, including the default "0", are dropped without error.
        if(!(info.type.equals("1") || info.type.equals("2") || info.type.equals("3")))
        {
            return;
        }
        database.beginTransaction();
        try
        {
            // NULL lets the autoincrement id choose the key; the 16 bound values must stay in the
            // column order of the create statement.
            database.execSQL(
                    "INSERT INTO "+ tableName + " VALUES(NULL,?,?, ?, ?,?, ?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]
                            { info.localTime, info.column, info.title,
                                    info.abstractText, info.source, info.sign, info.content, info.category, info.keyboarder, info.type, info.other, info.bread, info.imgListPath, info.attachPath,  info.validTime,info.invalidTime});
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }

    public void deleteByType(String szmType)
    {
        if(tableName == null)
        {
            return;
        }
        String whereClause = "type=?";
        String[] whereArgs = {szmType};
        // Removes every row of that type from the current table only; the returned row count is
        // discarded.
        database.delete(tableName, whereClause, whereArgs);
    }

    public List<DyzxInfo> queryMsgs(String szDyzxInfoType,int szCursorType,int szPos)
    {
        ArrayList<DyzxInfo> msgs = new ArrayList<DyzxInfo>();
        Cursor c = queryCursor(szDyzxInfoType,szCursorType,szPos);
        while (c.moveToNext())
        {
            DyzxInfo info = new DyzxInfo();
            // Columns are looked up by name, so the order of SELECT * does not matter; a NULL
            // column yields null and replaces the field's default.
            info.column = c.getString(c.getColumnIndex("column"));
            info.title = c.getString(c.getColumnIndex("title"));
            info.abstractText =  c.getString(c.getColumnIndex("abstract"));
            info.source = c.getString(c.getColumnIndex("source"));
            info.sign = c.getString(c.getColumnIndex("sign"));
            info.content = c.getString(c.getColumnIndex("content"));
            info.category = c.getString(c.getColumnIndex("category"));
            info.keyboarder = c.getString(c.getColumnIndex("keyboarder"));
            info.type = c.getString(c.getColumnIndex("type"));
            info.other = c.getString(c.getColumnIndex("other"));
            info.bread = c.getString(c.getColumnIndex("bread"));
            info.imgListPath = c.getString(c.getColumnIndex("imglistpath"));
            info.attachPath = c.getString(c.getColumnIndex("attachpath"));
            info.validTime = c.getString(c.getColumnIndex("validtime"));
            info.invalidTime = c.getString(c.getColumnIndex("invalidtime"));
            info.localTime = c.getString(c.getColumnIndex("time"));
            msgs.add(info);
        }
        c.close();
        return msgs;
    }

    private Cursor queryCursor(String szDyzxInfoType,int szCursorType,int szPos)
    {
        Cursor c;
        // 10 returns all rows of the type in table order, 11 the ten with the greatest time, 12 a
        // page of ten starting at offset szPos, and any other code acts like 10.
        switch(szCursorType)
        {
            case 10:
            {
                //查询全部
                c = database.rawQuery("SELECT * FROM " + tableName +" WHERE type = ?", new String[] { szDyzxInfoType });
            }
                break;
            case 11:
            {
                //查询前10条
                c = database.rawQuery("SELECT * FROM " + tableName +" WHERE type = ? ORDER BY time desc LIMIT 10", new String[] { szDyzxInfoType });
            }
                break;
            case 12:
            {
                //从szPos起查询10条
                c = database.rawQuery("SELECT * FROM " + tableName +" WHERE type = ? ORDER BY time desc LIMIT ?,10", new String[] { szDyzxInfoType,String.valueOf(szPos)});
            }
                break;
            default:
            {
                c = database.rawQuery("SELECT * FROM " + tableName +" WHERE type = ?", new String[] { szDyzxInfoType });
            }
        }
        return c;
    }
}
