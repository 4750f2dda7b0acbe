/*
 * Tracks logged-in trading sessions. Users are stored by session key in userMap and in insertion
 * order in userList, and slotsByType keeps one chosen user per host type. currentSession and
 * lastSession are keys into userMap; the switch methods move currentSession between keys or type
 * slots and keep the previous key as lastSession. Removing or clearing sessions also quits them
 * through SessionHolder's protocol and frees their type slots. The same state is used to build
 * request parameters for a session and a JSON list of accounts.
 */
package com.syvitix.jyuser;

import android.content.Context;
import android.util.SparseArray;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.JyUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    /**
     * Key into userMap of the active session, or "" for none. It can name a key absent from the
     * map, because switchSession sets it without checking.
     */
    protected String currentSession = "";
    /**
     * Key of the session that was active before the latest switch; getActiveSession falls back to
     * it.
     */
    protected String lastSession = "";
    protected OrderTypeConfig  config=null;
    /**
     * Users by session key; userList holds the same objects in the order addUser received them.
     */
    protected HashMap<String, JyUserInfo> userMap=null;
    protected ArrayList<JyUserInfo> userList=null;
    /**
     * One user per host type, keyed by that type; filled by switchSession and refreshTypeSlots and
     * emptied when its user is removed or cleared.
     */
    protected SparseArray<JyUserInfo> slotsByType = null;
    /**
     * Trade-type label, set by the switchTo methods or by setCurTradeTypeName.
     */
    protected String jyTypeName="";
    public SessionManager(Context context) {
        config=new OrderTypeConfig(context);
        userMap=new HashMap<>();
        userList=new ArrayList<>();
        slotsByType=new SparseArray<>();
    }

    /**
     * Quits every stored session through the protocol, drops the slot each one held, then empties
     * both map and list. currentSession is reset when it matches a stored name case-insensitively,
     * while lastSession is left unchanged.
     */
    public void clearSessions(){
        if(!userMap.isEmpty()){
            Iterator<Map.Entry<String, JyUserInfo>> iter = userMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, JyUserInfo>  entry = iter.next();
                Object val = entry.getValue();
                if (val instanceof JyUserInfo) {
                    JyUserInfo theUserInfo=(JyUserInfo)val;
                    if(theUserInfo!=null){
                        SessionHolder.instance.getProtocol().QuiteSession(theUserInfo.sessionName);
                        if(theUserInfo.sessionName.equalsIgnoreCase(currentSession)){
                            currentSession="";
                        }
                        // SparseArray.indexOfValue compares by identity, so only the slot holding
                        // this exact object is removed.
                        int nIndex = slotsByType.indexOfValue(theUserInfo);
                        if(nIndex >= 0){
                            slotsByType.removeAt(nIndex);
                        }
                    }
                }
            }
            userMap.clear();
            userList.removeAll(userList);
        }
    }

    /**
     * Returns null when currentSession is "" or is not a stored key.
     */
    public JyUserInfo getCurrentUser() { return userMap.get(currentSession);}

    public JyUserInfo getLastUser() { return userMap.get(lastSession);}

    // Account the watchlist syncs under: the current user's client id, "" when nobody is logged in
    public String getZxgSyncAccount() {
        JyUserInfo theUserInfo = getCurrentUser();
        return theUserInfo != null ? theUserInfo.clientId : "";
    }

    public String getLastSession() { return lastSession; }

    /**
     * Returns the session name of the user holding the slot for nType, or "" when that slot is
     * empty.
     */
    public String getSessionIdByType(int nType) {
        int nIndex = slotsByType.indexOfKey(nType);
        if (nIndex < 0) {
            return "";
        }
        JyUserInfo theUserInfo=slotsByType.get(nType);
        return theUserInfo.sessionName;
    }

    /**
     * Returns "1" or "0". Type -1 asks whether any session is current, types 0 to 4 and 99 ask
     * whether their slot is filled, and any other type always yields "0".
     */
    public String getStatusByType(int nType) {
        String strStatus = "0";
        switch (nType) {
            case-1:
                if (currentSession != null && !currentSession.isEmpty()) {
                    strStatus = "1";
                }else{
                    strStatus = "0";
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 99:
                int nIndex = slotsByType.indexOfKey(nType);
                strStatus = nIndex < 0 ? "0" : "1";
                break;
        }
        return strStatus;
    }

    /**
     * Builds a new list: -1 selects every user, and any other value selects only users whose
     * mHostType equals it. The order follows HashMap iteration, not login order.
     */
    public  ArrayList<JyUserInfo>  getUsersByType(int nType) {
        ArrayList<JyUserInfo> theList = new ArrayList<>();
        for (Map.Entry<String, JyUserInfo> entry : userMap.entrySet()) {
            String key = entry.getKey();
            JyUserInfo theUserInfo=entry.getValue();
            if (nType == -1) {
                theList.add(theUserInfo);
            } else {
                if ( theUserInfo.mHostType == nType) {
                    theList.add(theUserInfo);
                }
            }
        }
        return theList;
    }

    /**
     * Returns 0 when there is no current user.
     */
    public int getCurrentQsId(){
        JyUserInfo theV2JyUserInfo= getCurrentUser();
        if(theV2JyUserInfo != null){
            return theV2JyUserInfo.getQsid();
        }
        return 0;
    }

    public OrderTypeConfig getConfig(){
        return config;
    }

    public String getCurrentSession(){
        return currentSession;
    }

    /**
     * Joins the parts with underscores and leaves out the name when it is null: ("abc", 10, 3, 0)
     * gives "abc_10_3_0", and (null, 10, 3, 0) gives "10_3_0".
     */
    public String buildSessionKey(String strYhm, int nQsid, int nYybid, int nHostType) {
        if (strYhm != null) {
            return strYhm + "_" + nQsid + "_" + nYybid + "_" + nHostType;
        } else {
            return nQsid + "_" + nYybid + "_" + nHostType;

        }
    }

    /**
     * Null or empty names are ignored. The old key becomes lastSession only if it is stored, so
     * switching away from an unknown key keeps the earlier lastSession. A stored target also takes
     * over the slot for its host type and sets the config's compete types from its sessionTag. An
     * unknown target still becomes current.
     */
    public void switchSession(String strSessionName) {
        if ((strSessionName != null) &&(!strSessionName.isEmpty())) {
            if (userMap.containsKey(currentSession)) {
                lastSession = currentSession;
            }
            JyUserInfo theCurJyUserInfo=userMap.get(strSessionName);
            if(theCurJyUserInfo != null){
                slotsByType.put(theCurJyUserInfo.mHostType, theCurJyUserInfo);
                config.setCompeteTypes(theCurJyUserInfo.sessionTag);
            }
            currentSession = strSessionName;
        }
    }
    public String getJyTypeName(){ return jyTypeName; }
    public void setCurTradeTypeName(String szName){ jyTypeName = szName; }

    /**
     * Unlike the other switchTo methods, this one overwrites lastSession even when currentSession
     * is not a stored key, and it is the only one that updates the config's compete types. An
     * empty slot 0 leaves currentSession as "".
     */
    public void switchToSecurities() {
        lastSession = currentSession;
        JyUserInfo theCurJyUserInfo=slotsByType.get(0);
        if(null!=theCurJyUserInfo){
            currentSession=theCurJyUserInfo.sessionName;
            config.setCompeteTypes(theCurJyUserInfo.sessionTag);
        }else{
            currentSession="";
        }
        jyTypeName="股票交易";
    }
    /**
     * Makes the slot-1 user current, or sets currentSession to "" when slot 1 is empty, then sets
     * the trade-type label.
     */
    public void switchToCredit() {
        if (userMap.containsKey(currentSession)) {
            lastSession = currentSession;
        }
        JyUserInfo theCurJyUserInfo = slotsByType.get(1);
        if(null!=theCurJyUserInfo){
            currentSession = theCurJyUserInfo.sessionName;
        } else{
            currentSession = "";
        }
        jyTypeName="信用交易";
    }
    /**
     * Same pattern, using slot 2.
     */
    public void switchToFutures() {
        if(userMap.containsKey(currentSession)) {
            lastSession=currentSession;
        }
        JyUserInfo theCurJyUserInfo=slotsByType.get(2);
        if(null!=theCurJyUserInfo) {
            currentSession=theCurJyUserInfo.sessionName;
        }else{
            currentSession="";
        }
        jyTypeName="期货交易";
    }
    /**
     * Same pattern, using slot 4.
     */
    public void switchToOptions() {
        if (userMap.containsKey(currentSession)) {
            lastSession = currentSession;
        }
        JyUserInfo theCurJyUserInfo = slotsByType.get(4);
        if(null!=theCurJyUserInfo) {
            currentSession=theCurJyUserInfo.sessionName;
        }else{
            currentSession="";
        }
        jyTypeName="期权交易";
    }

    /**
     * Same pattern, using slot 99.
     */
    public void switchToSimulation() {
        if (userMap.containsKey(currentSession)) {
            lastSession = currentSession;
        }
        JyUserInfo theCurJyUserInfo = slotsByType.get(99);
        if(null!=theCurJyUserInfo) {
            currentSession=theCurJyUserInfo.sessionName;
        }else{
            currentSession="";
        }
        jyTypeName="模拟交易";
    }

    /**
     * Falls back to lastSession when currentSession is not stored. The fallback can itself be ""
     * or a key that discardSession has already dropped.
     */
    public String getActiveSession() {
        if (userMap.containsKey(currentSession)) {
            return currentSession;
        } else {
            return lastSession;
        }
    }

    /**
     * Null or unknown names are ignored. currentSession is compared case-insensitively, but
     * lastSession is compared exactly.
     */
    public void removeSession(String strSessionName){
        if (strSessionName != null) {
           JyUserInfo theQuitJyUserInfo=userMap.get(strSessionName);
            if (null!=theQuitJyUserInfo) {
                userMap.remove(strSessionName);
                userList.remove(theQuitJyUserInfo);
                SessionHolder.instance.getProtocol().QuiteSession(strSessionName);
                if(strSessionName.equalsIgnoreCase(currentSession)){
                    currentSession="";
                }
                int nIndex = slotsByType.indexOfValue(theQuitJyUserInfo);
                if(nIndex >= 0) {
                    slotsByType.removeAt(nIndex);
                }
                if (strSessionName.equals(lastSession)) {
                    lastSession = "";
                }
                // Runs after the slot is freed, so another stored user of host type 0 or 1 can
                // take it.
                refreshTypeSlots();
            }
        }
    }
    // Fills empty slots of host type 0 and 1 from the remaining sessions
    protected void refreshTypeSlots(){
        // When several users share host type 0 or 1, HashMap iteration order decides which one
        // fills the slot.
        for (Map.Entry<String, JyUserInfo> entry : userMap.entrySet()) {
            String key = entry.getKey();
            JyUserInfo theUserInfo=entry.getValue();
            JyUserInfo theTypeSlot=slotsByType.get(0);
            if ((theTypeSlot == null) && (theUserInfo.mHostType == 0)) {
                slotsByType.put(0, theUserInfo);
                continue;
            }
            theTypeSlot=slotsByType.get(1);
            if ((theTypeSlot == null) && (theUserInfo.mHostType == 1)) {
                slotsByType.put(1, theUserInfo);
                continue;
            }
        }
    }
    /**
     * Null or empty keys and null users are ignored. Reusing a key replaces the map entry but
     * appends to userList again, so the list can still hold the replaced object.
     */
    public void addUser(String szKey,JyUserInfo theV2JyUserInfo){
        if(szKey != null && !szKey.isEmpty() && theV2JyUserInfo != null){
            userMap.put(szKey, theV2JyUserInfo);
            userList.add(theV2JyUserInfo);
        }
    }

    /**
     * Drops the entry from map and list only. Unlike removeSession, it does not quit the session
     * through the protocol, change the type slots, or reset currentSession and lastSession.
     */
    public void discardSession(String szKey){
        if (szKey == null || szKey.isEmpty()) {
            return;
        }
        JyUserInfo theV2JyUserInfo=userMap.get(szKey);
        if(null!=theV2JyUserInfo){
            userList.remove(theV2JyUserInfo);
        }
        userMap.remove(szKey);
    }

    /**
     * Returns the live list, so changes made by callers alter this manager's state.
     */
    public ArrayList<JyUserInfo>  getUserList(){
        return userList;
    }
    public HashMap<String, JyUserInfo> getUserMap(){return userMap;}

    public JyUserInfo findUser(final String szSession){
        return userMap.get(szSession);
    }

    // Builds the request parameters (numeric field ids) for the given session
    public RequestParams buildReqParam(final String szSessionName, final Context context,final UIViewBase theView){
        // Looks the user up through the static ServiceLocator instance rather than this object, so
        // ServiceLocator.initInstances must already have run. An unknown session returns null.
        final JyUserInfo theV2JyUserInfo=ServiceLocator.sessionManager.findUser(szSessionName);
        if(theV2JyUserInfo==null){
            return null;
        }
        RequestParams reqParam=new RequestParams();
        reqParam.put(120, theV2JyUserInfo.clientId);
        reqParam.put(134, theV2JyUserInfo.getPassword(context));
        // Field 121 falls back to clientId when there is no current Zjzh or when its account is
        // null or empty.
        if(theV2JyUserInfo.currentZjzh!=null && theV2JyUserInfo.currentZjzh.zjzhAccount!=null && theV2JyUserInfo.currentZjzh.zjzhAccount.length()>0) {
            reqParam.put(121, theV2JyUserInfo.currentZjzh.zjzhAccount);
        }else{
            reqParam.put(121, theV2JyUserInfo.clientId);
        }
        // Without mGdInfo, fields 125 and 123 are sent as empty strings instead of being left out.
        if(theV2JyUserInfo.mGdInfo!=null) {
            reqParam.put(125, theV2JyUserInfo.mGdInfo.domain);
            reqParam.put(123, theV2JyUserInfo.mGdInfo.gdAccount);
        }else{
            reqParam.put(125, "");
            reqParam.put(123, "");
        }
        reqParam.put(110, "64");
        // Field 362 is added only when a view with base item info is passed in.
        if (theView != null && theView.GetBaseItemInfo() != null) {
            reqParam.put(362, theView.GetBaseItemInfo().getPageId());
        }
        return reqParam;
    }

    public RequestParams buildCurrentReqParam(final Context context,final UIViewBase theView){
        return  buildReqParam(ServiceLocator.sessionManager.getCurrentSession(),context,theView);
    }
    /**
     * Produces a JSON array in which each element is a user object already turned into a string.
     * The current user comes first, then each slot holder whose host type differs from the current
     * user's, then every user whose type has a slot but who does not hold it. For example, with
     * current A (type 0, holding slot 0), B holding slot 1 and C of type 0, the result is A, B, C.
     * Users of a host type with no slot are not listed, and an empty map gives "[]".
     */
    public String toAccountsJson() {
        String strRet = "";
        int nNum = userMap.size();
        if (nNum == 0) {
            strRet = "[]";
        } else {
            JSONArray theAccInfo = new JSONArray();
            JyUserInfo theCurUserInfo = userMap.get(currentSession);
            if (theCurUserInfo != null) {
                theAccInfo.put(toUserJson(theCurUserInfo).toString());
            }
            for (int i = 0; i < slotsByType.size(); ++i) {
                if (theCurUserInfo != null) {
                    if (slotsByType.valueAt(i).mHostType != theCurUserInfo.mHostType) {
                        theAccInfo.put(toUserJson(slotsByType.valueAt(i)).toString());
                    }
                } else {
                    theAccInfo.put(toUserJson(slotsByType.valueAt(i)).toString());
                }
            }
            for (Map.Entry<String, JyUserInfo> entry : userMap.entrySet()) {
                JyUserInfo theUserInfo = entry.getValue();
                JyUserInfo curUserInfoByType = slotsByType.get(theUserInfo.mHostType);
                if ((curUserInfoByType != null) && !(theUserInfo.sessionName.equals(curUserInfoByType.sessionName))) {
                    theAccInfo.put(toUserJson(theUserInfo).toString());
                }
            }
            strRet = theAccInfo.toString();
        }
        return strRet;
    }


    /**
     * Maps user fields to fixed JSON keys, with ZJZH and GDINFO holding nested arrays serialized
     * as strings. A JSONException is printed and the partly filled object is returned.
     */
    private JSONObject toUserJson(JyUserInfo theUserInfo) {
        JSONObject theV2UserInfoJson = new JSONObject();
        try {
            theV2UserInfoJson.put("KHH", theUserInfo.clientId);
            theV2UserInfoJson.put("Name", theUserInfo.operatorNo);
            theV2UserInfoJson.put("KHType", theUserInfo.userFlag);
            theV2UserInfoJson.put("YYB", theUserInfo.loginState);
            theV2UserInfoJson.put("AccountData", theUserInfo.tradeToken);
            theV2UserInfoJson.put("DFFZDM", theUserInfo.accountPassword);
            theV2UserInfoJson.put("DFKHDM", theUserInfo.extraInfo);
            // The current account comes first and the others follow without it. With no current
            // Zjzh the loop adds nothing, so ZJZH is "[]".
            JSONArray theZjjhInfo = new JSONArray();
            JyUserInfo.ZjzhInfo curZjzhInfo = theUserInfo.currentZjzh;
            if (curZjzhInfo != null) {
                theZjjhInfo.put(curZjzhInfo.zjzhAccount);
            }
            for (int j = 0; j < theUserInfo.zjzhList.size(); ++j) {
                if ((curZjzhInfo != null) && !(curZjzhInfo.zjzhAccount.equals(theUserInfo.zjzhList.get(j).zjzhAccount))) {
                    theZjjhInfo.put(theUserInfo.zjzhList.get(j).zjzhAccount);
                }
            }
            theV2UserInfoJson.put("ZJZH", theZjjhInfo.toString());
            // GDINFO is left out entirely when gdInfoList is null.
            if (theUserInfo.gdInfoList != null) {
                JSONArray theGdInfoArray = new JSONArray();
                for (int k = 0; k < theUserInfo.gdInfoList.size(); ++k) {
                    JSONObject theGdInfo = new JSONObject();
                    theGdInfo.put("GDDM", theUserInfo.gdInfoList.get(k).gdAccount);
                    theGdInfo.put("ZHLB", theUserInfo.gdInfoList.get(k).domain);
                    theGdInfoArray.put(theGdInfo.toString());
                }
                theV2UserInfoJson.put("GDINFO", theGdInfoArray.toString());
            }
            theV2UserInfoJson.put("HostType", theUserInfo.mHostType);
            theV2UserInfoJson.put("SessionID", theUserInfo.sessionName);
            // QSID is sent as a string, while HostType is sent as a number.
            theV2UserInfoJson.put("QSID", theUserInfo.getQsid() + "");
            theV2UserInfoJson.put("RETINFO", theUserInfo.tradeNote);
            theV2UserInfoJson.put("WTFS", theUserInfo.tradeAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return theV2UserInfoJson;
    }
    /**
     * Trade-type string kept for callers; nothing else in this class reads it.
     */
    protected String jylx="";
    public void setJylx(String curJylxStr){
        jylx=curJylxStr;
    }
    public String getJylx(){
        return jylx;
    }
}
