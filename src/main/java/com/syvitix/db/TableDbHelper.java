/*
 * Opens the writable database through tdxDyzxDataBaseHelper and lets a subclass create its table;
 * createTable prefixes the name and keeps it in tableName, which the subclass queries rely on.
 */
package com.syvitix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvitix.tdxDyzxdatabase.tdxDyzxDataBaseHelper;

public class TableDbHelper {

	protected SQLiteDatabase db;
	private tdxDyzxDataBaseHelper openHelper;
	protected String tableName;


	public  TableDbHelper(Context context) {
		openHelper = new tdxDyzxDataBaseHelper(context);
		db = openHelper.getWritableDatabase();
	}

	public void createTable(String szTableName,String szTableType) {
		tableName = "tdxtable_"+szTableName;
		String sql = "create table if not exists "+tableName+szTableType;
		db.execSQL(sql);
	}


	public void close() {
		db.close();
	}
}
