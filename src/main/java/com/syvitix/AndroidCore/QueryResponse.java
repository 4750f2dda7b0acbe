/*
 * Holds one query result parsed from JSON arrays: header fields, column descriptions keyed by
 * name, ordered field names, and rows of string values. Callers feed each part through
 * parseHeader, parseColumns, parseFieldNames and addRowBlock. Parse failures are printed and
 * skipped, leaving defaults or partial data rather than throwing.
 */
package com.syvitix.AndroidCore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryResponse {

	public class ColumnInfo {
		public int columnId;
		public String columnName;
		public String title;
		public int dataType;
		public int precision;
		public int mWidth;
		public int fixed;
		public int visible;
		
		/**
		 * Reads eight positional entries, index 0 to 7. A short or mistyped array throws, and
		 * parseColumns then skips that column.
		 */
		public ColumnInfo(JSONArray aJsonArray) throws JSONException {
			columnId = 0;
			columnName = "";
			title = "";
			dataType = 0;
			precision = 0;
			mWidth = 0;
			fixed = 0;
			visible = 0;
			
			columnId = aJsonArray.getInt(0);
			columnName = aJsonArray.getString(1);
			title = aJsonArray.getString(2);
			dataType = aJsonArray.getInt(3);
			precision = aJsonArray.getInt(4);
			mWidth = aJsonArray.getInt(5);
			fixed = aJsonArray.getInt(6);
			visible = aJsonArray.getInt(7);
		}
	}	
	
	public class RowValues {
		private ArrayList<String> values;
		
		public RowValues(JSONArray aJsonArray) throws JSONException {
			values = new ArrayList<String>();
			
			parseValues(aJsonArray);
		}
		
		/**
		 * Fills only while empty, so a second call on the same row is ignored.
		 */
		public void parseValues(JSONArray aJsonArray) throws JSONException {
			if(values.size() <= 0) {
				int nNum = aJsonArray.length();
				for (int i = 0; i < nNum; i++) {
					values.add(aJsonArray.getString(i) );
				}
			}
		}
	}
	
	public int mErrorCode;
	public String message;
	public int flag;
	public String detail;
	
	public HashMap<String, ColumnInfo> columns;
	public ArrayList<String> fieldNames;
	public ArrayList<RowValues> rowBlocks;
	
	public QueryResponse() {
		mErrorCode = -1;
		message = "";
		flag = 0;
		detail = "";
		
		columns = new HashMap<String, ColumnInfo>();
		fieldNames = new ArrayList<String>();
		
		rowBlocks = new ArrayList<RowValues>();
	}
	
	/**
	 * Fields are read in order. If entry 2 fails, the error code and message keep their parsed
	 * values while flag and detail keep their defaults, with an error code of -1 when nothing
	 * parsed.
	 */
	public void parseHeader(JSONArray aJsonArray) {
		try {
			mErrorCode = aJsonArray.getInt(0);
			message = aJsonArray.getString(1);
			flag = aJsonArray.getInt(2);
			detail = aJsonArray.getString(3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parseColumns(JSONArray aJsonArray) {
		int nInfoNum = aJsonArray.length();
		for(int i=0; i<nInfoNum; ++i) { 
			try {
				JSONArray aJsonFieldInfo = aJsonArray.getJSONArray(i);
				ColumnInfo aFileInfo = new ColumnInfo(aJsonFieldInfo);
				// Keyed by column name, so a repeated name replaces the earlier ColumnInfo.
				columns.put(aFileInfo.columnName, aFileInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseFieldNames(JSONArray aJsonArray) {
		// Calls are ignored once the list holds any name. An unreadable entry is skipped, so later
		// names shift down one position.
		if(fieldNames.size() <= 0) {
			int nNum = aJsonArray.length();
			for (int i = 0; i < nNum; i++) {
				try {
					fieldNames.add(aJsonArray.getString(i) );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void addRowBlock(JSONArray aJsonArray) {
		try {
			// Appends rows in call order; a row whose values fail to parse is dropped entirely.
			rowBlocks.add(new RowValues(aJsonArray));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
