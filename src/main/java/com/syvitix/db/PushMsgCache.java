/*
 * Stores push messages in one SQLite table and reads them back as PushMessage objects. The
 * constructor opens the database through TableDbHelper and then creates the table, which also sets
 * the tableName that queryPushMsgs and markRead use. queryPushMsgs lists rows newest first and
 * splits each sendTime into date fields, and markRead flags one row by its id.
 */
package com.syvitix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PushMsgCache extends TableDbHelper {

	public  PushMsgCache(Context context) {
		super(context);
		createPushMsgTable();
	}

	private void createPushMsgTable() {
		// createTable adds a prefix, so the stored table is tdxtable_tdxPushMsgTable, and "if not
		// exists" keeps existing rows when the cache is built again.
		String szPushMsgTableName = "tdxPushMsgTable";
		String szPushMsgTableType = "(MsgId INTEGER primary key autoincrement,SeqNo INT,SendId VARCHAR(20)," +
				"SendNick VARCHAR(32),SendTime VARCHAR(32),SendType INT, BroadCastType INT," +
				"MsgTitle VARCHAR(120),MSgBrief VARCHAR(120),MsgCont VARCARH(1200),ReadFlag INT)";
		createTable(szPushMsgTableName,szPushMsgTableType);
	}

	/**
	 * One table row plus the date parts taken from sendTime; as an inner class each instance is
	 * tied to a PushMsgCache.
	 */
	public class PushMessage{
		public int msgId;
		public int seqNo;
		public String sendId;
		public String sendNick;
		public String sendTime;
		public int sendType;
		public int broadCastType;
		public int reserved;
		public String msgTitle;
		public String msgBrief;
		public String msgCont;
		public int readFlag;

		public int mYear;
		public int mMon;
		public int mDay;
		public int hour;
		public int minute;
		public int second;

		public PushMessage()
		{
			msgId = -1;
			seqNo = 0;
			sendId = "";
			sendNick ="";
			sendTime="";
			sendType=0;
			broadCastType=0;
			reserved=0;
			msgTitle="";
			msgBrief="";
			msgCont="";
 			readFlag=0;
		}
	}

	/**
	 * Returns rows whose SendType is at least nSendType, highest MsgId first; if the query fails,
	 * the list collected so far is returned, possibly empty.
	 */
	public ArrayList<PushMessage> queryPushMsgs(int nSendType) {
		ArrayList<PushMessage> aList = new ArrayList<PushMessage>();
		try{
			Cursor c1;
			c1=db.rawQuery("SELECT * FROM " + tableName +" WHERE SendType >= "+ nSendType+" order by MsgId desc", null);
			while(c1.moveToNext())
			{
				// Each row has its own try, so a row that fails to read is skipped and the loop
				// goes on.
				try{
					PushMessage aPushMsg = new PushMessage();
					aPushMsg.msgId = c1.getInt(c1.getColumnIndex("MsgId"));
					aPushMsg.seqNo = c1.getInt(c1.getColumnIndex("SeqNo"));
					aPushMsg.sendId = c1.getString(c1.getColumnIndex("SendId"));
					aPushMsg.sendNick = c1.getString(c1.getColumnIndex("SendNick"));
					aPushMsg.sendTime = c1.getString(c1.getColumnIndex("SendTime"));
					aPushMsg.sendType = c1.getInt(c1.getColumnIndex("SendType"));
					aPushMsg.broadCastType = c1.getInt(c1.getColumnIndex("BroadCastType"));
					aPushMsg.msgTitle = c1.getString(c1.getColumnIndex("MsgTitle"));
					aPushMsg.msgBrief = c1.getString(c1.getColumnIndex("MSgBrief"));
					aPushMsg.msgCont = c1.getString(c1.getColumnIndex("MsgCont"));
					aPushMsg.readFlag = c1.getInt(c1.getColumnIndex("ReadFlag"));
					// sendTime is read as epoch milliseconds in decimal text, formatted in the
					// default time zone and split on colons into six parts, year first; MM makes
					// months 1-based.
					try {
						SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
						String[] TimeStrArray = localSimpleDateFormat.format(new Date(Long.parseLong(aPushMsg.sendTime))).split(":");
						aPushMsg.mYear = Integer.parseInt(TimeStrArray[0]);
						aPushMsg.mMon = Integer.parseInt(TimeStrArray[1]);
						aPushMsg.mDay = Integer.parseInt(TimeStrArray[2]);
						aPushMsg.hour = Integer.parseInt(TimeStrArray[3]);
						aPushMsg.minute = Integer.parseInt(TimeStrArray[4]);
						aPushMsg.second = Integer.parseInt(TimeStrArray[5]);
					} catch (Exception e) {}
					aList.add(aPushMsg);
				}catch (Exception e){}
			}
			c1.close();
		}
		catch (Exception e) {
		}
		return aList;
	}

	/**
	 * Sets ReadFlag for the row with this MsgId; the boolean true is bound to SQLite as 1, and the
	 * logged count is 0 when no row has that id.
	 */
	public void markRead(int nMsgId) {
		ContentValues cv = new ContentValues();
		cv.put("ReadFlag", true);
		String whereClause = "MsgId=?";
		String[] whereArgs = { nMsgId+"" };
		int nResult = db.update(tableName, cv, whereClause, whereArgs);
		Log.e("UpdatePushMsgReadFlag","affectNum:"+nResult);
	}
}
