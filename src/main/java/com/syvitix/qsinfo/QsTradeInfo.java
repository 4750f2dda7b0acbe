/*
 * Holds one broker trade entry as public string fields, with JSON round-tripping and an ordering.
 * toJson and fromJson use the same nine keys, which differ from the field names, so a string
 * written by one is read back by the other. compareTo sorts by index, then by shortName.
 */
package com.syvitix.qsinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class QsTradeInfo implements Comparable<Object> {

    public String index = "";
    public String mStrQsName = "";
    public String picName = "";
    public String shortName = "";
    public String res = "";
    public String qsId = "";
    public String packageName= "";
    public String activityName= "";
    public String downloadPath="";

    /**
     * 序列化
     */
    public String toJson()
    {
        // On a JSONException the empty string is returned, which fromJson rejects.
        String strInfo = "";
        try {
            JSONObject theJsonObj = new JSONObject();
            theJsonObj.put("mStrIndex", index);
            theJsonObj.put("mStrQsName", mStrQsName);
            theJsonObj.put("mStrPicName", picName);
            theJsonObj.put("mStrQsjc", shortName);
            theJsonObj.put("mStrRes", res);
            theJsonObj.put("mStrQsid",qsId);
            theJsonObj.put("mstrQsPackName", packageName);
            theJsonObj.put("mstrQsActivityName", activityName);
            theJsonObj.put("mstrDownloadPath", downloadPath);
            strInfo = theJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strInfo;
    }

    /**
     * 反序列化
     */
    public boolean fromJson(String strTradeInfo)
    {
        if(strTradeInfo == null || strTradeInfo.isEmpty())
            return false;
        try {
            JSONObject theJsonObj = new JSONObject(strTradeInfo);
            // getString throws on a missing key, so one absent field makes this return false, yet
            // fields read before it keep their new values; only mStrRes may be absent, and
            // optString turns it into an empty string.
            index = theJsonObj.getString("mStrIndex");
            mStrQsName = theJsonObj.getString("mStrQsName");
            picName = theJsonObj.getString("mStrPicName");
            shortName = theJsonObj.getString("mStrQsjc");
            res = theJsonObj.optString("mStrRes");
            qsId = theJsonObj.getString("mStrQsid");
            packageName = theJsonObj.getString("mstrQsPackName");
            activityName = theJsonObj.getString("mstrQsActivityName");
            downloadPath = theJsonObj.getString("mstrDownloadPath");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  false;
    }

    @Override
    public int compareTo(Object another) {
        QsTradeInfo itemInfo = (QsTradeInfo)another;
        // Plain string comparison, so index "10" sorts before "9"; an argument that is not a
        // QsTradeInfo throws ClassCastException.
        if(!index.equals(itemInfo.index)) {
            return index.compareTo(itemInfo.index);
        } else{
            return  shortName.compareTo(itemInfo.shortName);
        }
    }
}
