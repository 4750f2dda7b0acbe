/*
 * Holds one security's code, name, set code, extra value and source. It is built from either of
 * two JSON key schemes and written back out in the lowercase one.
 */
package com.syvitix.AndroidCore;

import org.json.JSONException;
import org.json.JSONObject;

public class StockInfo {

	/*
	 * 股票代码
	 */
	public String mszZqdm = "" ;
	
	/*
	 * 股票名称
	 */
	public String mszZqmc = "" ;
	
	/*
	 * 股票市场的setcode
	 */
	public int mSetCode = 0 ;
	
	/*
	 * 附加数据
	 */
	public int mTarget = 0 ;
	
	/*
	 * 来源
	 */
	public String beFrom = "";
	
	public String extInfo = "";
	public String extParam = "";
	public String extData = "";

	/*
	 * 顶栏显示的行情字段: Now, Qrsd, Zaf
	 */
	public String zjcj = "";
	public String qrsd = "";
	public String zaf = "";
	
	public StockInfo() {
	}
	
	/**
	 * The raw text, not a parsed key, decides the scheme: if "ZQCODE" appears anywhere, the
	 * uppercase keys are read, otherwise zqdm, setcode and target. ZQNAME and BEFROM are read in
	 * both cases. Missing keys give "" or 0, and malformed JSON leaves every default in place.
	 */
	public StockInfo(String JsonGgxx) {
		
		try {
			JSONObject theJson = new JSONObject(JsonGgxx);
			if( JsonGgxx.contains("ZQCODE")){
				mszZqdm = theJson.optString("ZQCODE", "");	
				mszZqmc = theJson.optString("ZQNAME", "");	
				mSetCode = theJson.optInt("ZQSETCODE");
				mTarget = theJson.optInt("TARGET");
				beFrom = theJson.optString("BEFROM", "");
			}else{
				mszZqdm = theJson.optString("zqdm", "");	
				mszZqmc = theJson.optString("ZQNAME", "");	
				mSetCode = theJson.optInt("setcode");
				mTarget = theJson.optInt("target");
				beFrom = theJson.optString("BEFROM", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * beFrom and the ext and quote fields are not written, and the output is read back through the
	 * constructor's lowercase branch.
	 */
	public String toJsonString() {	//返回值是json字符串，key为zqdm,ZQNAME,setcode,target
		
		JSONObject theJson = new JSONObject();
		try {
			theJson.put("zqdm", this.mszZqdm);
			theJson.put("ZQNAME", this.mszZqmc);
			theJson.put("setcode",this.mSetCode);
			theJson.put("target",this.mTarget);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theJson.toString();
	}
}
