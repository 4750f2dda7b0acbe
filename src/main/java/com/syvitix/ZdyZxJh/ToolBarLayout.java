/*
 * Keeps a toolbar's buttons split into a visible list and a hidden list, stored as JSON arrays
 * under the "show" and "unshow" keys of a preference store. The constructor reloads both lists.
 * loadFromXml parses an XML layout into allItems and parsedItems, then mergeParsedItems reconciles
 * that layout with the saved lists and writes the result back. swapItems only reorders visible
 * items in memory and sets dirty, so saveIfDirty must follow for the change to persist.
 */
package com.syvitix.ZdyZxJh;

import android.content.Context;
import android.util.Xml;

import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ToolBarLayout
{
	private PreferenceStore prefs;
	/**
	 * Set by swapItems and cleared by saveItems, so saveIfDirty writes only after an unsaved
	 * reorder.
	 */
	private boolean dirty = false;
	private ArrayList<MenuItem> allItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> visibleItems = new ArrayList<MenuItem>();
	private ArrayList<MenuItem> hiddenItems = new ArrayList<MenuItem>();
	/**
	 * Maps each ID read from preferences to the very object held in visibleItems or hiddenItems,
	 * so updating a cached entry updates the list in place.
	 */
	private HashMap<String, MenuItem> cachedItems = new HashMap<String, MenuItem>();
	/**
	 * Maps each ID in the last parsed XML to its item; with a duplicate ID the later Item wins
	 * here, while allItems keeps both.
	 */
	private HashMap<String, MenuItem> parsedItems = new HashMap<String, MenuItem>();

	public ToolBarLayout(Context context) {
		prefs = new PreferenceStore(context, "tdxZxJh");
		loadShown();
		loadUnshown();
	}

	public ArrayList<MenuItem> getVisibleItems() {
		return visibleItems;
	}

	protected void loadUnshown() {
		// Cleared before the early return, so a missing or empty "unshow" value leaves the hidden
		// list empty.
		hiddenItems.removeAll(hiddenItems);
		String strShowJson = prefs.getString("unshow");
		if (strShowJson == null || strShowJson.isEmpty())
			return;
		try {
			JSONArray theJsonArray = new JSONArray(strShowJson);
			for (int i = 0; i < theJsonArray.length(); ++i) {
				JSONObject theJsonObject = theJsonArray.getJSONObject(i);
				MenuItem theItemInfo = parseItem(theJsonObject);
				cachedItems.put(theItemInfo.id, theItemInfo);
				hiddenItems.add(theItemInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void loadShown() {
		visibleItems.removeAll(visibleItems);
		String strShowJson = prefs.getString("show");
		if (strShowJson == null || strShowJson.isEmpty()) {
			return;
		}
		try {
			JSONArray theJsonArray = new JSONArray(strShowJson);
			for (int i = 0; i < theJsonArray.length(); ++i) {
				JSONObject theJsonObject = theJsonArray.getJSONObject(i);
				MenuItem theItemInfo = parseItem(theJsonObject);
				cachedItems.put(theItemInfo.id, theItemInfo);
				visibleItems.add(theItemInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * org.json optString returns an empty string for a missing key, so every text field comes back
	 * non-null.
	 */
	protected MenuItem parseItem(JSONObject theJsonObject) {
		MenuItem theItemInfo = new MenuItem();
		theItemInfo.id = theJsonObject.optString("ID");
		theItemInfo.title = theJsonObject.optString("Title");
		theItemInfo.image =  theJsonObject.optString("Image");
		theItemInfo.type = theJsonObject.optString("Type");
		theItemInfo.runTag = theJsonObject.optString("RunTag");
		theItemInfo.runParam = theJsonObject.optString("RunParam");
		theItemInfo.tool = theJsonObject.optString("Tool");
		if(theItemInfo.tool!=null)
			theItemInfo.mToolBarUnit = theItemInfo.tool.split(",");
		// Splits "a;b" into the two parameters a and b; an empty RunParam leaves runParams
		// untouched.
		if (theItemInfo.runParam != null && !theItemInfo.runParam.isEmpty()) {
			theItemInfo.runParams = theItemInfo.runParam.split(";");
		}
		return theItemInfo;
	}

	/**
	 * A null field is passed to put, which in org.json drops the key, so XML attributes that were
	 * absent are not stored and read back later as empty strings.
	 */
	protected JSONObject toJson(MenuItem theItemInfo) {
		JSONObject theJsonObj = new JSONObject();
		try {
			theJsonObj.put("ID", theItemInfo.id);
			theJsonObj.put("Title", theItemInfo.title);
			theJsonObj.put("Image",  theItemInfo.image);
			theJsonObj.put("Type",  theItemInfo.type);
			theJsonObj.put("RunTag", theItemInfo.runTag);
			theJsonObj.put("RunParam", theItemInfo.runParam);
			theJsonObj.put("Tool", theItemInfo.tool);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return theJsonObj;
	}
	
	protected void loadFromXml(String szCont)
	{
		// Both collections are reset so that a reload reflects only the new XML.
		parsedItems.clear();
		allItems.removeAll(allItems);
		InputStream in = new ByteArrayInputStream(szCont.getBytes());
		int nDataLength = parseXml(in);
		// parseXml reports 0 only on a parse or IO error, so a well-formed layout with no Item
		// elements still reaches the merge and clears every button.
		if (nDataLength > 0)
		{
			//合并
			mergeParsedItems();
		}
	}
	
	public int parseXml(InputStream in)
	{
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			String strTool ="";
			////////////////////采用循环对各节点进行处理
			while (type != XmlPullParser.END_DOCUMENT) 
			{
				switch (type) 
				{
				case XmlPullParser.START_TAG:
					String szName = parser.getName();
					if(szName.equals("Items"))
					{
						// The Tool attribute of the enclosing Items element applies to each Item
						// that follows it.
						strTool = parser.getAttributeValue(null, "Tool");
					}
					else if (szName.equals("Item"))
					{
						MenuItem theItemInfo = new MenuItem();
						theItemInfo.id = parser.getAttributeValue(null, "ID");
						theItemInfo.title = parser.getAttributeValue(null, "Title");
						theItemInfo.image = parser.getAttributeValue(null, "Image");
						theItemInfo.type = parser.getAttributeValue(null, "Type");
						theItemInfo.runTag = parser.getAttributeValue(null, "RunTag");
						String szHideFlag = parser.getAttributeValue(null, "HideFlag");
						// An absent or empty HideFlag keeps the item's default flag; a non-numeric
						// value such as "x" sets the flag to 0.
						if (szHideFlag != null) {
							try{
								if (!szHideFlag.isEmpty()) {
									int nHideFlag = Integer.parseInt(szHideFlag);
									theItemInfo.setHideFlag(nHideFlag);
								}
							} catch (Exception e) {
								theItemInfo.setHideFlag(0);
							}
						}
						theItemInfo.runParam = parser.getAttributeValue(null, "RunParam");
						if (theItemInfo.runParam != null && !theItemInfo.runParam.isEmpty()) {
							theItemInfo.runParams = theItemInfo.runParam.split(";");
						}
						theItemInfo.tool = strTool;
						if(theItemInfo.tool!=null)
							theItemInfo.mToolBarUnit = theItemInfo.tool.split(",");
						parsedItems.put(theItemInfo.id, theItemInfo);
						allItems.add(theItemInfo);
					}
					break;
				case XmlPullParser.END_TAG:
					String szNameEnd = parser.getName();
					if (szNameEnd.equals("Items")) 
					{
						// do nothing
					} 
					else if (szNameEnd.equals("Item")) 
					{
						// do nothing
					} 
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	protected void mergeParsedItems() {
		// The cache is emptied first so that, after the two loads, it holds exactly the items
		// saved before this merge.
		cachedItems.clear();
		loadShown();
		loadUnshown();
		// With no parsed items, both saved lists are wiped and the empty state is persisted.
		if (allItems.size() == 0) {
			// 没有配置项，清空所有按钮
			visibleItems.removeAll(visibleItems);
			hiddenItems.removeAll(hiddenItems);
			saveItems();
		} else if (visibleItems.size() == 0 && hiddenItems.size() == 0) {
			// 之前没有用户设置，直接缓存全部数据
			for (int i = 0; i < allItems.size(); ++i) {
				MenuItem theItemInfo = allItems.get(i);
				if (theItemInfo.isHidden()) {
					hiddenItems.add(theItemInfo);
				} else {
					visibleItems.add(theItemInfo);
				}
			}
			saveItems();
		} else {
			// 删除更早之前的配置
			ArrayList<MenuItem> theTmpDeleteList = new ArrayList<MenuItem>();
			// Matches are collected first and removed afterwards, so removing does not shift the
			// indices of the loop over the list.
			for (int i = 0; i < visibleItems.size(); ++i) {
				MenuItem theItemInfo = visibleItems.get(i);
				if (!parsedItems.containsKey(theItemInfo.id)) {
					theTmpDeleteList.add(theItemInfo);
				}
			}
			for (int i = 0; i < theTmpDeleteList.size(); ++i) {
				MenuItem theItemInfo = theTmpDeleteList.get(i);
				visibleItems.remove(theItemInfo);
			}
			theTmpDeleteList.removeAll(theTmpDeleteList);
			for (int i = 0; i < hiddenItems.size(); ++i) {
				MenuItem theItemInfo = hiddenItems.get(i);
				if (!parsedItems.containsKey(theItemInfo.id)) {
					theTmpDeleteList.add(theItemInfo);
				}
			}
			for (int i = 0; i < theTmpDeleteList.size(); ++i) {
				MenuItem theItemInfo = theTmpDeleteList.get(i);
				hiddenItems.remove(theItemInfo);
			}
			// 逐个合并
			for (int i = 0; i < allItems.size(); ++i) {
				MenuItem theItemInfo = allItems.get(i);
				if (!cachedItems.containsKey(theItemInfo.id)) {
					// 新加的按钮-放到对应分区
					if (theItemInfo.isHidden()) {
						hiddenItems.add(theItemInfo);
					} else {
						visibleItems.add(theItemInfo);
					}
				} else {
					// 保留原先顺序，更新内容
					MenuItem theCacheItemInfo = cachedItems.get(theItemInfo.id);
					// copyFrom updates the saved object's content while keeping its position in
					// the user's order.
					theCacheItemInfo.copyFrom(theItemInfo);
				}
			}
			saveItems();
		}
	}

	protected void saveItems() {
		// The flag is cleared before writing, so any save, not only saveIfDirty, settles a pending
		// reorder.
		dirty = false;
		JSONArray theVisibleJsonArray = new JSONArray();
		for (int i = 0; i < visibleItems.size(); ++i) {
			MenuItem theItemInfo = visibleItems.get(i);
			// Only visible items are registered with the MenuConfigManager singleton; hidden items
			// are stored but not registered.
			MenuConfigManager.getInstance().addItemInfo(theItemInfo);
			JSONObject theJsonObj = toJson(theItemInfo);
			theVisibleJsonArray.put(theJsonObj);
		}
		prefs.setString("show", theVisibleJsonArray.toString());

		JSONArray theUnVisibleJsonArray = new JSONArray();
		for (int i = 0; i < hiddenItems.size(); i++) {
			JSONObject theJsonObj = toJson(hiddenItems.get(i));
			theUnVisibleJsonArray.put(theJsonObj);
		}
		prefs.setString("unshow", theUnVisibleJsonArray.toString());
	}


	public void swapItems(int dragPostion, int dropPostion) {
		// Positions outside the visible list are ignored without marking anything dirty.
		if (dragPostion < 0 || dropPostion < 0
				|| dragPostion >= visibleItems.size()
				|| dropPostion >= visibleItems.size())
			return;
		MenuItem theDragItemInfo = visibleItems.get(dragPostion);
		MenuItem theDropItemInfo = visibleItems.get(dropPostion);
		// Example: with [A, B, C], swapping 0 and 2 gives [C, B, A]; the items between them keep
		// their places.
		visibleItems.set(dragPostion, theDropItemInfo);
		visibleItems.set(dropPostion, theDragItemInfo);
		dirty = true;
	}

	public void saveIfDirty() {
		if (dirty) {
			saveItems();
		}
	}
}
