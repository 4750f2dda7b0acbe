package com.syvitix.AndroidCore;

import org.json.JSONArray;
import org.json.JSONException;

public class ResultParser {
    /**
     * Array elements 0, 1 and 2 hold the header, field names and columns. Then flag row blocks
     * follow from index 3; for example, a flag of 2 reads elements 3 and 4. Any JSON error returns
     * null.
     */
    public static QueryResponse parse(String szResult)
    {
        QueryResponse response = new QueryResponse();

        try {
            JSONArray jsonResult = new JSONArray(szResult);
            response.parseHeader(jsonResult.getJSONArray(0));
            response.parseFieldNames(jsonResult.getJSONArray(1));
            response.parseColumns(jsonResult.getJSONArray(2));
            for (int i = 0; i < response.flag; ++i) {
                response.addRowBlock(jsonResult.getJSONArray(i + 3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }
}
