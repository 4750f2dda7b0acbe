/*
 * Keeps a most-recent-first list of looked-up securities in a named SharedPreferences file. The
 * list is stored as one concatenated string under RECORD_TXT, with a count under RECORD_NUM.
 * addRecord formats an entry and saveRecord moves it to the front, dropping the last entry when
 * the count or text-length limit is exceeded. GetJavaViewInfo reads either key back as a string.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;
import com.syvitix.AndroidCore.RootView;

public class SearchHistory {

	private Context mContext = null;
	private String recordDbName = "SEARCH_RECORD"; 			//本地存储数据库名称
	private int maxRecordCount = 8;							//最大记录数量
	private int recordCount = 0;
	
	public SearchHistory(Context context){
		mContext = context;
		
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				recordDbName, Context.MODE_PRIVATE);
		String szNum = ""+sharedPrefs.getInt("RECORD_NUM", 0);
		try { recordCount = Integer.parseInt(szNum); }
		catch (Exception e) {
			recordCount = 0;
		}		
	}
	
	public SearchHistory(Context context, String dbName){
		mContext = context;
		this.recordDbName = dbName;
	}
	
	public void setMaxRecordCount(int nNum){
		maxRecordCount = nNum;
	}
	
	//记录存储格式为：";市场代码;股票代码;股票名称"
	public void addRecord(int nSetCode, String szCode, String szName){
		if(szCode == null || szCode.isEmpty()){
			return;
		}
		if(szName == null || szName.isEmpty()){
			szName = " ";
		}
		String szRecordInfo = String.format(";%d;%s;%s", nSetCode, szCode, szName);
		
		saveRecord(szRecordInfo);
	}
	
	protected void saveRecord(String szRecord){
		if(szRecord == null || szRecord.isEmpty()){
			return;
		}
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				recordDbName, Context.MODE_PRIVATE);
		String oldTXTArr = sharedPrefs.getString("RECORD_TXT", "");
		String newTXTArr = null;
		// The count is reread from storage on every save, so this method does not depend on a
		// constructor having loaded it; the dbName constructor loads none.
		recordCount = sharedPrefs.getInt("RECORD_NUM", 0);
		// Appending ; to both sides makes the match end on a field boundary, so ;0;123;X does not
		// match inside ;0;123;XY.
		int nValue = (oldTXTArr + ";").lastIndexOf(szRecord + ";");
		//把该条信息 追加到字符串头部
		SharedPreferences.Editor editor = sharedPrefs.edit();
		if(nValue == -1){
			recordCount++;
			newTXTArr = szRecord + oldTXTArr;
		}
		else{
			String szData = szRecord.replaceAll("\\(", "<");
			szData = szData.replaceAll("\\)", ">");
			
			String szTXT = oldTXTArr.replaceAll("\\(", "<");
			szTXT = szTXT.replaceAll("\\)", ">");
			// Removes every exact copy of the entry and then drops the appended ;. Example: old
			// ;1;A;a;0;B;b with entry ;0;B;b leaves ;1;A;a, and the new text becomes ;0;B;b;1;A;a
			// with the count unchanged.
			szTXT = (szTXT + ";").replace(szData + ";", ";");
			szTXT = szTXT.substring(0, szTXT.length() - 1);
			newTXTArr = szData + szTXT;
			
			newTXTArr = newTXTArr.replaceAll("<", "\\(");
			newTXTArr = newTXTArr.replaceAll(">", "\\)");
		}
		//若超过记录数量或长度，则删除末尾一条记录（3个字段）
		if((maxRecordCount < recordCount) || (1024 < newTXTArr.length())){
			String strTemp = newTXTArr;
			for(int i=0; i<3; i++){
				int nMark = strTemp.lastIndexOf(";");
				if(nMark != -1){
					strTemp = strTemp.substring(0, nMark);
				}
			}
			newTXTArr = strTemp;
			recordCount--;
		}
		editor.putInt("RECORD_NUM", recordCount);
		editor.putString("RECORD_TXT", newTXTArr);
		editor.commit();
	}

	public String GetJavaViewInfo(int nInfoType){
		String szTXT = "";
		// Any other nInfoType returns the empty string.
		switch(nInfoType){
			case RootView.MSG_SEARCHRECORDNUM://保存个数
				SharedPreferences sharedPrefs = mContext.getSharedPreferences(
						recordDbName, Context.MODE_PRIVATE);
				szTXT = ""+sharedPrefs.getInt("RECORD_NUM", 0);
				break;
			case RootView.MSG_SEARCHRECORDTXT://保存记录
				SharedPreferences sharedPrefs1 = mContext.getSharedPreferences(recordDbName, Context.MODE_PRIVATE);
				szTXT = sharedPrefs1.getString("RECORD_TXT", "");
		}
		return szTXT;
	}
}
