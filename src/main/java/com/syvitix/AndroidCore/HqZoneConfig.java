/*
 * Loads quote-zone definitions from an XML file under the user path into the static hqZoneMap,
 * keyed by each Zone's ID attribute, and turns a zone back into JSON on request. Constructing an
 * HqZoneConfig calls loadZoneConfig, which resolves the file, opens it and hands the stream to
 * parseZoneXml. A static flag makes later constructions skip the read once one has succeeded.
 * setZoneFileName clears the map and the flag, so the next construction reads the new file. Each
 * Zone element becomes an HqZone whose stocks and showConts lists collect the Node children of its
 * StkInfo and ShowCont sections.
 */
package com.syvitix.AndroidCore;

import android.util.Xml;

import com.syvitix.tdxUtil.MarketUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HqZoneConfig {

	/**
	 * Shared by every instance. A later Zone with the same ID replaces the earlier entry, and a
	 * Zone with no ID attribute is stored under the null key.
	 */
	public static HashMap<String, HqZone> hqZoneMap = new HashMap<String, HqZone>();
	/**
	 * Becomes true only after a parse finishes without an exception, so a missing or malformed
	 * file is tried again by the next construction.
	 */
	private static boolean mbLoadFlag = false;
	
	private static String zoneFileName = "hqzoneinfo.xml";
	
	public HqZoneConfig()
	{

		loadZoneConfig();
	}
	
	/**
	 * Null or empty names are ignored and the current map is kept. Nothing is read here; the new
	 * file is loaded by the next HqZoneConfig construction.
	 */
	public static void setZoneFileName(String szFileName) {
		if ( szFileName == null || szFileName.isEmpty() ) {
			return;
		}
		
		if ( hqZoneMap != null ) {
			hqZoneMap.clear();
		}
		
		mbLoadFlag = false;
		zoneFileName = szFileName;
	}
	
	protected void loadZoneConfig()
	{
		if ( mbLoadFlag ) {
			return;
		}
		
		String szFuncFileName = HqZoneConfig.zoneFileName;

		try
		{
			// The hqcfg subfolder wins. With the default name the code tries GetUserPath() +
			// "hqcfg/hqzoneinfo.xml", and only if that is absent GetUserPath() + "hqzoneinfo.xml".
			// If neither exists, the stream constructor throws FileNotFoundException and the flag
			// stays false.
			String szFullFileName = tdxAndroidCore.GetUserPath() + "hqcfg/" + szFuncFileName ;
			if( !MarketUtil.fileExists(szFullFileName) ) {
				szFullFileName = tdxAndroidCore.GetUserPath() + szFuncFileName ;
			}
			FileInputStream fin = new FileInputStream( szFullFileName );
			// The stream is closed even when parsing throws, and zones put into the map before the
			// error stay there.
			try {
				parseZoneXml(fin);
			} finally {
				fin.close();
			}
			
			mbLoadFlag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Makes a single pass over the pull-parser events, keeping the current zone and two section
	 * flags as state; only start and end tags are acted on.
	 */
	private void parseZoneXml(InputStream stream) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
		parser.setInput(stream, "UTF-8");           //设置输入流 编码： UTF-8 
		HqZone theHqZoneInfo = null;
		
		int type = parser.getEventType();  
		   
		boolean bParseStk = false;
		boolean bParseSowCont = false;
		while(type!=XmlPullParser.END_DOCUMENT)
		{
			switch( type )
			{
				case XmlPullParser.START_TAG:
					
					String szName = parser.getName();
					if( szName.equals("Zone"))
					{
						// The zone enters the map as soon as its start tag is read, so Nodes
						// parsed afterwards grow the same object already stored. getAttributeValue
						// returns null for an absent attribute, which overwrites the field's ""
						// default.
						theHqZoneInfo = new HqZone(); 
						theHqZoneInfo.zoneId = parser.getAttributeValue(null, "ID");
						theHqZoneInfo.zoneType = parser.getAttributeValue(null, "type");
						theHqZoneInfo.showType = parser.getAttributeValue(null, "showtype");
						theHqZoneInfo.mstrName = parser.getAttributeValue(null, "name");
						theHqZoneInfo.domain = parser.getAttributeValue(null, "Domain");
						theHqZoneInfo.subCode = parser.getAttributeValue(null, "SubCode");
						theHqZoneInfo.hostType = parser.getAttributeValue(null, "HostType");
						theHqZoneInfo.sortColId = parser.getAttributeValue(null, "SortColID");
						theHqZoneInfo.sortType = parser.getAttributeValue(null, "SortType");
						theHqZoneInfo.mask = parser.getAttributeValue(null, "Mask");
						
						theHqZoneInfo.showNum = parser.getAttributeValue(null, "shownum");
						
						theHqZoneInfo.colType = parser.getAttributeValue(null, "ColType");
						theHqZoneInfo.minute = parser.getAttributeValue(null, "Minute");
						theHqZoneInfo.blockType = parser.getAttributeValue(null, "blocktype");
						
						theHqZoneInfo.noMoreBtn = parser.getAttributeValue(null, "NoMoreBtn");
						theHqZoneInfo.noToolBar = parser.getAttributeValue(null, "NoToolBar");
						theHqZoneInfo.bottomMoreBtn = parser.getAttributeValue(null, "BottomMoreBtn");
						theHqZoneInfo.moreUiId = parser.getAttributeValue(null, "MoreUIID");
						theHqZoneInfo.closeFlag = parser.getAttributeValue(null, "CloseFlag");
						
						hqZoneMap.put(theHqZoneInfo.zoneId, theHqZoneInfo);

					} else if (szName.equals("StkInfo"))
					{
						
						// Set on the StkInfo start tag and cleared on its end tag; while it is
						// true, every Node is read as a stock.
						bParseStk = true;
					} else if (szName.equals("ShowCont"))
					{
						
						bParseSowCont = true;
					} else if (szName.equals("Node"))
					{
						// StkInfo is tested first, so a Node inside both sections becomes a stock,
						// and a Node in neither section is ignored.
						if ( bParseStk ) {
							ZoneStock theHqZoneStkInfo = new ZoneStock();
							// A Node outside any open Zone is built but attached nowhere, so it is
							// dropped.
							if ( theHqZoneInfo != null ) {
								theHqZoneInfo.stocks.add(theHqZoneStkInfo);
								
							}
							theHqZoneStkInfo.mstrCode = parser.getAttributeValue(null, "Code");
							theHqZoneStkInfo.mstrSetCode = parser.getAttributeValue(null, "SetCode");
							theHqZoneStkInfo.mstrName = parser.getAttributeValue(null, "Name");
							// Only the name gets a "" fallback; a missing Code or SetCode stays
							// null.
							if ( theHqZoneStkInfo.mstrName == null ) {
								theHqZoneStkInfo.mstrName = "";
							}
						} else if ( bParseSowCont )
						{
							ZoneShowColumn theHqZoneShowCont = new ZoneShowColumn()	;
							if ( theHqZoneInfo != null ) {
								theHqZoneInfo.showConts.add(theHqZoneShowCont);
							}
							theHqZoneShowCont.mstrName = parser.getAttributeValue(null, "Name");
							if ( theHqZoneShowCont.mstrName == null) {
								theHqZoneShowCont.mstrName = "";
							}
							theHqZoneShowCont.colId= parser.getAttributeValue(null, "ColID");
							theHqZoneShowCont.width = parser.getAttributeValue(null, "Width");
						}
					}
					break;
					
				case XmlPullParser.END_TAG:

					String szEndName = parser.getName();
					if( szEndName.equals("Zone"))
					{
						// Clearing the current zone leaves any Node after this end tag unattached.
						theHqZoneInfo = null;

					} else if (szEndName.equals("StkInfo"))
					{
						bParseStk = false;
					} else if (szEndName.equals("ShowCont"))
					{
						bParseSowCont = false;
					}
					break;
			}
			type = parser.next();
		}
	}
	
	/**
	 * This is an inner (non-static) class, so instances need an enclosing HqZoneConfig. Every
	 * field holds the raw attribute text with no numeric conversion.
	 */
	public class HqZone {
		public String zoneId = "";
		public String zoneType = "";
		public String showType = "";
		public String mstrName = "";
		public String domain = "";
		public String subCode = "";
		public String hostType = "";
		public String sortColId = "";
		public String sortType = "";
		public String mask = "";
		public String showNum = "";
		public String colType = "";
		public String minute = "";
		public String blockType = "";
		public String noMoreBtn = "";
		public String noToolBar = "";
		public String bottomMoreBtn = "";
		public String moreUiId = "";
		public String closeFlag = "";
		
		public ArrayList<ZoneStock> stocks = new ArrayList<ZoneStock>();
		public ArrayList<ZoneShowColumn> showConts = new ArrayList<ZoneShowColumn>();
		public HqZone() {
			
		}
		
		/**
		 * 将分区信息转换为json字符串，
		 * 其中aZsStkInfo为个股数组(szCode、szName、nSetCode)，
		 * aShowContInfo为显示列数组(szName、nWidth、nColId)
		 * @return json字符串，出错时返回空串
		 */
		public String toJsonString() {
			// Values go in as strings even under n-prefixed keys, so a Domain of "1" yields
			// "nDomain":"1". Putting a null removes the key, so absent attributes disappear from
			// the output. szSubCode alone passes through emptyIfNull and always appears.
			JSONObject theJson = new JSONObject();
			try {
				theJson.put("szID", zoneId);
				theJson.put("szName", mstrName);
				theJson.put("szType", zoneType);
				theJson.put("szShowType", showType);
				theJson.put("szSubCode", emptyIfNull(subCode));
				theJson.put("nDomain", domain);
				theJson.put("nHostType", hostType);
				theJson.put("nSortColID", sortColId);
				theJson.put("nSortType", sortType);
				theJson.put("dwMask", mask);
				theJson.put("nMinute", minute);
				theJson.put("nShowNum", showNum);
				theJson.put("szFlphColType", colType);
				theJson.put("nBlockType", blockType);
				theJson.put("nNoMoreBtn", noMoreBtn);
				theJson.put("nNoToolBar", noToolBar);
				theJson.put("nBottomMoreBtnFlag", bottomMoreBtn);
				theJson.put("MoreUIID", moreUiId);
				theJson.put("nCloseFlag", closeFlag);
				
				JSONArray theStkArray = new JSONArray();
				for ( int i=0; i<stocks.size(); i++ ) {
					JSONObject theJsonStk = new JSONObject();
					ZoneStock theStkInfo = stocks.get(i);
					theJsonStk.put("szCode", theStkInfo.mstrCode);
					theJsonStk.put("szName", theStkInfo.mstrName);
					theJsonStk.put("nSetCode", theStkInfo.mstrSetCode);
					theStkArray.put(theJsonStk);
				}
				theJson.put("aZsStkInfo", theStkArray);
				
				JSONArray theContArray = new JSONArray();
				for ( int i=0; i<showConts.size(); i++ ) {
					JSONObject theJsonCont = new JSONObject();
					ZoneShowColumn theSowCont = showConts.get(i);
					theJsonCont.put("szName", theSowCont.mstrName);
					theJsonCont.put("nWidth", theSowCont.width);
					theJsonCont.put("nColId", theSowCont.colId);
					theContArray.put(theJsonCont);
				}
				theJson.put("aShowContInfo", theContArray);
				return theJson.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "";
		}
	} 
	
	/**
	 * Maps null to "" and returns any other string unchanged.
	 */
	public static String emptyIfNull(String szSrc) {
		if ( szSrc == null ) {
			return "";
		}
		return szSrc;
	}
	
	/**
	 * Filled from a Node inside StkInfo.
	 */
	public class ZoneStock {
		public String mstrCode = "";
		public String mstrSetCode = "";
		public String mstrName = "";
	}
	
	/**
	 * Filled from a Node inside ShowCont; width and colId stay as text.
	 */
	public class ZoneShowColumn {
		public String mstrName = "";
		public String width = "";
		public String colId = "";
	}
	
}
