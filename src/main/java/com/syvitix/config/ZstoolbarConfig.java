/*
 * Reads toolbar item groups from hqcfg/zstoolbar.xml under the user path and serves each group's
 * items as a JSON array. load opens the file and hands it to parseTypeXml. The parser clears the
 * list and builds one TypeInfo per NodesLx element, adding each Item's attributes as a JSON object
 * to the open group. getItemsByType then looks a group up by its ID.
 */
package com.syvitix.config;

import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZstoolbarConfig {

    /**
     * Groups in file order; duplicate IDs are kept, but getItemsByType only ever returns the
     * first.
     */
    private ArrayList<TypeInfo> mTypeInfoList = null;

    /**
     * 默认构造函数
     */
    public ZstoolbarConfig(){
        mTypeInfoList = new ArrayList<TypeInfo>(0);
    }

    /**
     * Returns the stored items array of the first group whose ID matches exactly, case included,
     * so changes to it alter the loaded config; a null or unmatched ID yields a new empty array.
     */
    public JSONArray getItemsByType(String szTypeId){

        JSONArray zsJsArr = new JSONArray();
        if(szTypeId != null && mTypeInfoList != null){
            for(int i = 0; i < mTypeInfoList.size(); ++i){
                TypeInfo typeInfo = mTypeInfoList.get(i);
                if(typeInfo != null && typeInfo.typeId.contentEquals(szTypeId)){
                    zsJsArr = typeInfo.items;
                    break;
                }
            }
        }

        return zsJsArr;
    }

    /**
     * Returns true only when parsing finishes. A missing file leaves the previous groups
     * untouched, while an error during parsing leaves the list cleared or partly refilled.
     */
    public boolean load(){
        String szFileName = tdxAndroidCore.GetUserPath() + "hqcfg/zstoolbar.xml";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(szFileName);
            parseTypeXml(fin);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (XmlPullParserException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed parse.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private void parseTypeXml(InputStream stream) throws XmlPullParserException, IOException{

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        mTypeInfoList.clear();
        TypeInfo typeInfo = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String szName = parser.getName();
                    // Tag names here are compared case-sensitively; a NodesLx without an ID keeps
                    // typeId as the empty string because setTypeId ignores null.
                    if (szName.equals("NodesLx")) {
                        String strID = parser.getAttributeValue(null, "ID");
                        typeInfo = new TypeInfo();
                        typeInfo.setTypeId(strID);

                    } else if (szName.equals("Item")) {
                        String szCode = parser.getAttributeValue(null, "Code");
                        String szZqmc = parser.getAttributeValue(null, "Name");
                        String szJc = parser.getAttributeValue(null, "Jc");
                        String szSetCode = parser.getAttributeValue(null, "SetCode");
                        // Items outside a NodesLx element have no open group and are dropped.
                        if(typeInfo != null) {
                            typeInfo.addItem(szSetCode, szCode, szZqmc, szJc);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("NodesLx")) {
                        if(mTypeInfoList != null && typeInfo != null ) {
                            mTypeInfoList.add(typeInfo);
                            typeInfo = null;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
    }
    public static class TypeInfo
    {
        public String typeId = "";
        public JSONArray items = new JSONArray();

        public void setTypeId(String szID){
            if(szID != null)
                typeId = szID;
        }
        /**
         * setcode is written first as 0 and overwritten last, so a missing SetCode gives 0. A
         * non-numeric SetCode makes parseInt throw inside the try, which keeps the fields already
         * set and setcode 0; e.g. SetCode A with Code X gives an object with setcode 0 and code X.
         */
        public void addItem(String setcode, String code, String name, String szJc){
            JSONObject obj = new JSONObject();
            try {
                obj.put("setcode", 0);
                if (code != null) {
                    obj.put("code", code);
                }
                if (name != null) {
                    obj.put("name", name);
                }
                if (szJc != null) {
                    obj.put("jc", szJc);
                }
                if (setcode != null) {
                    obj.put("setcode", Integer.parseInt(setcode));
                }
            }
            catch (Exception e)
            {

            }
            addItemObject(obj);
        }
        public void addItemObject(JSONObject obj) {

            // A null object is ignored rather than appended.
            if( obj == null)
                return ;
            items.put(obj);
        }
    }//class TypeInfo
}
