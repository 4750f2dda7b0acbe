/*
 * Turns a result string in the layout noted below into a JsonTable, reading as many rows as
 * mTotalCount holds once the header and field arrays are applied. Any JSONException, such as fewer
 * rows than that count, returns null instead of a partial table.
 */
package com.syvitix.tdxUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class T2EEResultParser {
	// Layout: [header, field names, field infos, row 0, row 1, ...]
	public static JsonTable parseResult(String szResult) {
		JsonTable aT2EEResult = new JsonTable();
		try {
	        JSONArray aJsonResult = new JSONArray(szResult);
	        aT2EEResult.applyHeader(aJsonResult.getJSONArray(0));
	        aT2EEResult.parseFieldNames(aJsonResult.getJSONArray(1));
	        aT2EEResult.parseFieldInfos(aJsonResult.getJSONArray(2));
	        for (int i = 0; i < aT2EEResult.mTotalCount; i++) {
	            aT2EEResult.addRow(aJsonResult.getJSONArray(i + 3));
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	        aT2EEResult = null;
	    }
		return aT2EEResult;
	}
}
