/*
 * Loads a list of securities from a JSON file in the user data directory and answers substring
 * searches over it. loadForType picks the file and the two extra column keys from trade
 * configuration for the current broker id, then parseJsonFile fills mGpdmInfos from the parsed
 * rows. The three query methods return each match as a "code|name|extra1|extra2" string. The code
 * key is always F140 and the name key F141.
 */
package com.syvitix.View;

import android.content.Context;
import android.util.Log;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxUtil.JsonTable;
import com.syvitix.tdxUtil.PinyinUtil;
import com.syvitix.tdxUtil.T2EEResultParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RzRqGpdmList {
	
	private Context mContext = null;
	private App mApp = null;

	/**
	 * Created on the first loadForType call; getAllItems dereferences it without a check, so that
	 * call has to come first.
	 */
	private ArrayList<GpdmInfo> mGpdmInfos;
	
	/**
	 * The column list read from configuration; its third and fourth entries become mExtraField1
	 * and mExtraField2.
	 */
	private String mFuncList = "";
	private String mPendingKey = "";
	private String mReserved = "";
	private String mExtraField1 = "";
	private String mExtraField2 = "";
	
	public RzRqGpdmList(Context context){
        mContext = context;
        mApp = (App)context.getApplicationContext();
	}
	
	public void loadForType(String nRqrzType){
	    Log.d("XXF","=tdxRzRqGpdmUtil=nRqrzType=="+nRqrzType);
		if (mGpdmInfos == null){
			mGpdmInfos = new ArrayList<>();
		}
    		String filePath = "";
    		String szPath = "";
    		// Only these two types set a file path. Any other type leaves filePath empty, so
    		// nothing is parsed and the previous entries stay.
    		if (nRqrzType.equals("TM_RZMR")){
    			szPath = "webApp/app/jydata/data" + GetCurJyQsID() + "/"
    						+ AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "XYRZBUYSEARPATH", "xyjyptcx.json");
    			if (!szPath.isEmpty()){
    				filePath = AppManager.getInstance().GetUserDataPath() + szPath;
    			}
    			else{
    				filePath = AppManager.getInstance().GetUserDataPath() + "user/xyjyptcx.json";
    			}
    			// The default list "F140,F141,F546,F5550" gives extra keys F546 and F5550.
    			mFuncList = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYRZBUYSEARFUNC","F140,F141,F546,F5550");
    		}
    		else if (nRqrzType.equals("TM_DBPMR")){
    			szPath = "webApp/app/jydata/data" + GetCurJyQsID() + "/"
    						+ AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(), "XYDBPBUYSEARFPATH", "xyjydbpcx.json");
    			if (!szPath.isEmpty()){
    				filePath = AppManager.getInstance().GetUserDataPath() + szPath;
    			}
    			else{
    				filePath = AppManager.getInstance().GetUserDataPath() + "user/xyjydbpcx.json";
    			}
    			mFuncList = AppManager.getInstance().getTradeStringConfig(GetCurJyQsID(),"XYDBPBUYSEARFUNC","F140,F141,F1187,F101");
    		}

    	 	// A list without a comma leaves the extra keys from the previous call.
    	 	if (mFuncList.contains(",")){
    	 		String[] func = mFuncList.split(",",-1);
    	 		mExtraField1 = func[2];
    	 		mExtraField2 = func[3];
    	 	}
    		// The file is parsed after the extra keys are set, because parseJsonFile reads those
    		// keys for each row.
    		if (filePath.length() > 0){
    			parseJsonFile(filePath);
    		}
	}

	public String[] filterByCode(String name){
		if (mGpdmInfos == null){
			return new String[0];
		}
		ArrayList<String> mGpdmInfoList = new ArrayList<>();
		
		for (int i=0;i<mGpdmInfos.size();i++){
			GpdmInfo nGpdmInfo = mGpdmInfos.get(i);
            // Matches the query anywhere in the code, so "600" matches both "600000" and "160060".
            if (nGpdmInfo.mCode.indexOf(name)!=-1){
                mGpdmInfoList.add(nGpdmInfo.mCode+"|"+nGpdmInfo.mName+"|"+nGpdmInfo.mExtra1+"|"+nGpdmInfo.mExtra2);
            }
        }
		return mGpdmInfoList.toArray(new String[mGpdmInfoList.size()]);
	}
	
	public String[] filterByName(String name){
		if (mGpdmInfos == null){
			return new String[0];
		}
        ArrayList<String> mGpdmInfoList = new ArrayList<>();
        for (int i=0;i<mGpdmInfos.size();i++){
            GpdmInfo nGpdmInfo = mGpdmInfos.get(i);
            // Names are converted to pinyin and both sides are lowercased, so "PF" and "pf" match
            // the same entries; entries whose pinyin is null never match.
            String szGpName = PinyinUtil.toPinyin(nGpdmInfo.mName);
            if (szGpName != null){
                szGpName = szGpName.toLowerCase();
            }
            if (szGpName != null && szGpName.indexOf(name.toLowerCase())!=-1){
                mGpdmInfoList.add(nGpdmInfo.mCode+"|"+nGpdmInfo.mName+"|"+nGpdmInfo.mExtra1+"|"+nGpdmInfo.mExtra2);
            }
        }
		return mGpdmInfoList.toArray(new String[mGpdmInfoList.size()]);
	}

	public String[] getAllItems(){
		ArrayList<String> mInitGpdmInfoList = new ArrayList<>();
		for (int i=0;i<mGpdmInfos.size();i++){
			GpdmInfo nGpdmInfo = mGpdmInfos.get(i);
			mInitGpdmInfoList.add(nGpdmInfo.mCode+"|"+nGpdmInfo.mName+"|"+nGpdmInfo.mExtra1+"|"+nGpdmInfo.mExtra2);
		}
		return mInitGpdmInfoList.toArray(new String[mInitGpdmInfoList.size()]);
	}
	
	class GpdmInfo {
		private String mCode = "";
		private String mName = "";
		private String mExtra1 = "";
		private String mExtra2 = "";
		
		public GpdmInfo(Context context) {
		}
	}
	private void parseJsonFile(String jsonPath) {

        try {
        	// A missing or unreadable file gives "" here, and how that is parsed is up to
        	// T2EEResultParser.
        	JsonTable result = T2EEResultParser.parseResult(ResolveTxtFile(jsonPath));
        	ArrayList<JsonTable.JsonRow> rows = result.mRows;

        	// Entries are cleared only after parsing returns, so an exception thrown by the parser
        	// keeps the old list.
        	if (mGpdmInfos != null) {
        		mGpdmInfos.clear();
        	}
        	
        	// The loop runs mTotalCount times and reads each value by column key and row index.
        	for(int i = 0; i < result.mTotalCount; i++) {
                Log.d("XXF", "==gpdminfo.mGpdm==" + result.getValue("F140", i) +"===gpdminfo.mGpName====" + result.getValue("F141", i));
        		GpdmInfo gpdminfo = new GpdmInfo(mContext);

                gpdminfo.mCode = result.getValue("F140",i);
                gpdminfo.mName = result.getValue("F141",i);
                gpdminfo.mExtra1 = result.getValue(mExtraField1,i);
                gpdminfo.mExtra2 = result.getValue(mExtraField2,i);

       		    mGpdmInfos.add(gpdminfo);
        	}
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
	/**
	 * Returns the file's UTF-8 text, or "" if it cannot be opened or read.
	 */
	public String ResolveTxtFile(String txtPath) {
		InputStream is;
		try {
			File f = new File(txtPath);
			if (f == null)
				return "";
			
			is = new FileInputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	
		BufferedReader reader;
		try {
			reader =new BufferedReader(new InputStreamReader(is, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			closeQuietly(is);
			return "";
		}
	
		StringBuffer sb = new StringBuffer("");
	
		try {
			String line;
			// readLine removes line endings, so the lines are joined with nothing between them.
			while((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Closing the reader also closes the stream it wraps.
			closeQuietly(reader);
		}
	
		return sb.toString();
	}
	private void closeQuietly(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public  int GetCurJyQsID()
	{
		// 999 is returned when there is no current trading user, so the paths above then use
		// "data999".
		int nQsID = 999;

		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(null != theV2JyUserInfo)
			nQsID = theV2JyUserInfo.mQsid;

		return nQsID;
	}

}
