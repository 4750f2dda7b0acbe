/*
 * Loads a list of callable functions from syscfg/api.js under the user path into WebCallItem
 * objects and keeps the list's JSON text for getApiJson. init must run before getInstance returns
 * anything but null. load then reads and parses the file once, and tries again on a later call if
 * the file was missing or failed to parse.
 */
package com.syvitix.Control;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCallRegistry {

	private ArrayList<WebCallItem> items; 
	/**
	 * Holds the raw file text while loading, then only the text of the list array; empty means
	 * nothing is loaded yet.
	 */
	private String apiJson="";
	private Context mContext;
	
	private static WebCallRegistry instance;

	public static WebCallRegistry getInstance() {
		return instance;
	}
	
	public static void init(Context context) {
		// Only the first call creates the instance; contexts passed later are ignored.
		if(instance == null) instance = new WebCallRegistry(context);
	}
	
	public WebCallRegistry(Context context) {
		mContext = context;
		items = new ArrayList<WebCallItem>();
	}
	
	public void load() {
		// Runs only while apiJson is empty. Once the file has been parsed, later calls do
		// nothing.
		if(apiJson != null && apiJson.isEmpty()) {
			String szFileName = "syscfg/api.js";
			File f = new File(tdxAndroidCore.GetUserPath()+szFileName);
			if(f.exists()) {
				
				//根据文件名读取文件内容并生成字符串形式返回
				FileInputStream fin;
				try {
					fin = new FileInputStream(tdxAndroidCore.GetUserPath()+szFileName);
					
					//获取文件的字节数
					int length = fin.available();
					
					//创建byte数组
					byte [] buffer = new byte[length];
					//将文件中的数据读取到byte数组中
					fin.read(buffer);
					
					//将文件中的数据放到字符串中
					apiJson = EncodingUtils.getString(buffer, "UTF-8");
					fin.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(apiJson != null && !apiJson.isEmpty()) {
					// Items are cleared before parsing. A JSON error clears them again and empties
					// apiJson, so a later call reads the file again.
					items.clear();
					try {
						//开始解析JSON数据
						String theJsonStr = apiJson.substring("export default".length());
						JSONObject jsonInfo = new JSONObject(theJsonStr);
						JSONArray theWebCallInfoArray = jsonInfo.getJSONArray("list");
						// From here getApiJson returns only the array, such as [{"FuncName":...}],
						// not the whole file.
						apiJson = theWebCallInfoArray.toString();
						
						int nNum = theWebCallInfoArray.length();
						for (int i = 0; i < nNum; i++) {
							JSONObject theWebCallItemJson = theWebCallInfoArray.getJSONObject(i);

							WebCallItem theWebCallItem = new WebCallItem(theWebCallItemJson);
							
							items.add(theWebCallItem);
						}						
																		
					} catch (JSONException e) {
						e.printStackTrace();
						items.clear();
						apiJson = "";
					}
				}
			}
		}
	}

	public String getApiJson() {
		return apiJson;
	}
	
	public class WebCallItem {
		
		//方法名
		public String mstrName = "";
		//方法参数描述
		public String paramDesc = "";
		//方法ID
		public String funcId = "";
		//方法参数示例
		public String paramDemo = "" ;

		public WebCallItem(JSONObject theJsonInfo) {
			// optString gives an empty string for any missing key, so absent fields stay empty
			// instead of throwing.
			mstrName =  theJsonInfo.optString("FuncName");
			paramDesc = theJsonInfo.optString("ParamDes");
			funcId = theJsonInfo.optString("FuncID");
			paramDemo = theJsonInfo.optString("ParamDemo");
		}
		
	}
}
