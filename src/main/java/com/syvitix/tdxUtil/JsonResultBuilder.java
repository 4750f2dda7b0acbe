/*
 * Builds result arrays in the layout [header, field names, field infos, row, row, ...], where the
 * header is [errCode, errInfo, count, cookie, pos] and the field-infos slot is always an empty
 * array.
 */
package com.syvitix.tdxUtil;

import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONArray;

public class JsonResultBuilder {
    private static String resultTemplate = "[[%d,\"%s\",%d,\"%s\",%d],[],[]]";
    public static String buildResult(int nErrCode, String szErrInfo, int num, String szCookie, int pos,JSONArray keyArr, JSONArray valueArr) {
        // valueArr becomes the single row after the three leading arrays.
        return buildResultWithKeys(nErrCode, szErrInfo, num, szCookie, pos,keyArr ).put(valueArr).toString();
    }

    public static JSONArray buildResultWithKeys(int nErrCode, String szErrInfo, int num, String szCookie, int pos,JSONArray keyArr) {
        JSONArray jsonArr = new JSONArray();
        jsonArr.put( buildHeader(nErrCode,szErrInfo,num,szCookie,pos) );
        jsonArr.put( keyArr );
        jsonArr.put( new JSONArray() );
        return jsonArr;
    }

    /**
     * Builds a one-column, one-row result. For example, (0, "", 1, "", 0, null, "ok") gives
     * [[0,"",1,"",0],["RESULT"],[],["ok"]].
     */
    public static String buildResultWithValue(int nErrCode, String szErrInfo, int num, String szCookie, int pos, String szKey, String szValue) {
        JSONArray jsonArr = new JSONArray();
        String s = (szKey == null || szKey.isEmpty()) ? "RESULT" : szKey;
        jsonArr.put(buildHeader(nErrCode, szErrInfo, num, szCookie, pos));
        jsonArr.put(new JSONArray().put(
                s
        ));
        jsonArr.put(new JSONArray());
        jsonArr.put(new JSONArray().put(szValue));
        return jsonArr.toString();
    }

    public static String buildErrorResult(int nErrCode, String szErrorInfo) {
        // String.valueOf turns a null message into the text "null".
        return buildResultWithKeys(nErrCode, String.valueOf(szErrorInfo), 0, "", 0, new JSONArray()).toString();
    }

    private static JSONArray buildHeader(int nErrCode, String szErrInfo, int num, String szCookie, int pos) {
        JSONArray headJson = new JSONArray();
        headJson.put(nErrCode);
        headJson.put(szErrInfo);
        headJson.put(num);
        headJson.put(szCookie);
        headJson.put(pos);
        return headJson;
    }

    /**
     * Rewinds the cursor first, then reads the field keys once. It then reads retNo rows, taking
     * each row's values before moveNext, so the first row is the one moveToFirst selected.
     */
    public static String buildResultFromJix( JIXCommon theJIXCommon ){
        theJIXCommon.moveToFirst();
        int fieldNum = theJIXCommon.getFieldNum();
        JSONArray keyJsonArray = new JSONArray();
        int i=0;
        for( i =0 ;i<fieldNum;i++ ){
            keyJsonArray.put( theJIXCommon.getFieldKeyAt(i));
        }
        int retNo = theJIXCommon.getTotalReturn();

        JSONArray resultJson = buildResultWithKeys( 0,"",retNo,"",0,keyJsonArray );
        for( i=0 ;i<retNo;i++ ){
            JSONArray valueJson = new JSONArray();
            for( int j =0 ;j<fieldNum;j++ ) {
                valueJson.put(theJIXCommon.getItemValueAt(j));
            }
            resultJson.put(valueJson);
            theJIXCommon.moveNext();
        }
        return resultJson.toString();
    }
}
