/*
 * Reads saved login records from user/user.xml under the core user path into a list of UserRecord
 * objects, which can then be filtered by qsId and host type. loadRecords opens the file and passes
 * the stream to parseRecords, which replaces the list contents; getRecordList and findRecords then
 * read that list. File and XML errors are printed and swallowed.
 */
package com.syvitix.jyuser;

import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserRecordStore {
    /**
     * Count taken from the Nodes element's recored attribute. It stays unchanged when the
     * attribute is absent or not a number, and it is never compared with the number of records
     * read.
     */
    private int recordCount=0;
    private ArrayList<UserRecord> mUserRecoredList=null;
    public UserRecordStore(){
        mUserRecoredList=new ArrayList<>(0);
    }
    public ArrayList<UserRecord> getRecordList(){
        return mUserRecoredList;
    }
    /**
     * Returns the records matching both hostType and qsId in file order, or null instead of an
     * empty list when none match.
     */
    public ArrayList<UserRecord> findRecords(int nQsId, int nHostType){
        if(mUserRecoredList==null){
            return null;
        }
        ArrayList<UserRecord> userRecoredList =new ArrayList<>(0);
        for(int i=0;i<mUserRecoredList.size();i++){
            if(nHostType!=mUserRecoredList.get(i).hostType){
                continue;
            }
            if(nQsId!=mUserRecoredList.get(i).qsId){
                continue;
            }
            userRecoredList.add(mUserRecoredList.get(i));
        }
        if(userRecoredList.size()==0){
            userRecoredList=null;
        }
        return userRecoredList;
    }

    /**
     * Holds one Node element; numeric fields default to 0 and strings to "" until they are parsed.
     */
    public static class UserRecord{
        public int yybId=0;
        public int qsId=0;
        public int hostType=0;
        public int loginType=0;
        public int safeType=0;
        public int useLevel2=0;
        public String loginAccount="";
        public String customerNo="";
    }

    /**
     * Returns false whether or not parsing succeeded, so callers must inspect getRecordList
     * instead. A missing file or bad XML is printed, and the stream is closed in every case. If
     * parsing fails part-way, the records added before the error stay in the list.
     */
    public boolean loadRecords(){
        String szFileName= tdxAndroidCore.GetUserPath()+"user/"+"user.xml";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(szFileName);
            parseRecords(fin);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

    private void parseRecords(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream,"UTF-8");
        int type;
        // The list is cleared only after setInput succeeds, so a stream that fails there leaves
        // the previous records in place.
        mUserRecoredList.clear();
        for (type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            switch (type) {
                case XmlPullParser.START_TAG:
                    String szName = parser.getName();
                    if (szName.equals("Nodes")) {
                        String strRecored=parser.getAttributeValue(null,"recored");
                        if(strRecored!=null){
                            try{
                                recordCount=Integer.parseInt(strRecored);
                            }catch (Exception e){

                            }
                        }
                    } else if (szName.equals("Node")) {
                        UserRecord tdxUserInfo=new UserRecord();
                        String szDllx=parser.getAttributeValue(null,"dllx");
                        String szDlfs=parser.getAttributeValue(null,"dlfs");
                        String szQsid=parser.getAttributeValue(null,"qsid");
                        String szAqfs=parser.getAttributeValue(null,"aqfs");
                        String strDlyybid=parser.getAttributeValue(null,"dlyybid");
                        String strUselevel2=parser.getAttributeValue(null,"uselevel2");
                        // All fields are parsed in order inside one try, so the first missing or
                        // non-numeric attribute skips the rest. For example, with dllx="1" and no
                        // dlfs, loginType is 1 and the later numbers stay 0. The record is still
                        // added.
                        try {
                            tdxUserInfo.loginType=Integer.parseInt(szDllx);
                            tdxUserInfo.hostType=Integer.parseInt(szDlfs);
                            tdxUserInfo.qsId=Integer.parseInt(szQsid);
                            tdxUserInfo.safeType=Integer.parseInt(szAqfs);
                            tdxUserInfo.yybId=Integer.parseInt(strDlyybid);
                            tdxUserInfo.useLevel2=Integer.parseInt(strUselevel2);
                        }catch (Exception e){

                        }
                        // XmlPullParser returns null for an absent attribute, which replaces the
                        // "" default with null.
                        tdxUserInfo.loginAccount=parser.getAttributeValue(null,"dlzh");
                        tdxUserInfo.customerNo=parser.getAttributeValue(null,"khh");
                        mUserRecoredList.add(tdxUserInfo);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String szendname = parser.getName();
                    if (szendname.equals("Nodes")) {

                    }
                    break;
            }
        }
    }

    /**
     * Returns a fresh record with all fields at their defaults.
     */
    public static  UserRecord createRecord(){
        return new UserRecord();
    }
}
