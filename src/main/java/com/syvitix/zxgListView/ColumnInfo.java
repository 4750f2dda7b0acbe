/*
 * Fills one column's name, id, width and show flag from either a JSON object or a three-element
 * JSON array. Both parsers return false for null or empty text, for a JSON error, and for a column
 * whose id is 1.
 */
package com.syvitix.zxgListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 单列信息对象
 */
public class ColumnInfo
{
	public String name;         //列的名称
	public int colId;           //列的ID
	public int width;           //列的宽度
	public boolean showFlag;    //列的开关

	/**
	 * 构造函数
	 */
	public ColumnInfo()
	{
		name = "";
		colId = 0;
		showFlag = true;
	}
	
	/**
	 * 解析JSONObject的列信息
	 * @return  是否可用
	 */
	public boolean parseObject(String szColInfo, int nColWidth)
	{
		// Name, ColId and Width are required: a missing key throws, and fields assigned before the
		// throw keep their new values.
		if (szColInfo == null || szColInfo.isEmpty())
			return false;
		
		try
		{
			JSONObject theJson = new JSONObject(szColInfo);
			name = theJson.getString("Name");
			colId = theJson.getInt("ColId");
			width = theJson.getInt("Width");
			showFlag = theJson.optBoolean("ShowFlag", true);
			// A nonzero nColWidth overrides the width from the JSON; passing 0 keeps it.
			if (nColWidth != 0)
				width = nColWidth;

			// Column id 1 is parsed in full but still reported as unusable.
			if (colId != 1)
				return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 解析JSONArray的列信息
	 * @return  是否可用
	 */
	public boolean parseArray(String szColInfo, int nColWidth)
	{
		if (szColInfo == null || szColInfo.isEmpty())
			return false;

		try
		{
			JSONArray theJsonArray = new JSONArray(szColInfo);
			// The array order is name, id, width. showFlag is not touched here, so it keeps its
			// earlier value, which is true after construction.
			name = theJsonArray.getString(0);
			colId = theJsonArray.getInt(1);
			width = theJsonArray.getInt(2);
			if (nColWidth != 0)
				width = nColWidth;
			if (colId != 1)
				return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return false;
	}
	
}
