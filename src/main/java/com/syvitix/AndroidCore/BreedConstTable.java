/*
 * Loads a constant table from an XML file under the user path into two static maps, both keyed by
 * "ConstID+ID", and answers name and board-code lookups from an ID and a market code. The
 * constructor triggers the load. A static flag makes the file parse once per process after the
 * first success. A failed load leaves the flag clear, so the next construction tries again. Both
 * lookups return an empty string until a load has succeeded, and also when the key is absent or
 * its value is null.
 */
package com.syvitix.AndroidCore;

import android.util.Xml;

import com.syvitix.tdxUtil.MarketUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BreedConstTable {
    public BreedConstTable()
    {
        load();
    }

    /**
     * Keys have the form "<ConstID>+<ID>", and buildKey must produce the same form. These maps are
     * static, so every instance shares them.
     */
    public static HashMap<String,String> nameTable=new HashMap<String, String>();		// 符号-名称
    public static HashMap<String,String> bkCodeTable=new HashMap<String, String>();	// 符号-板块码
    /**
     * Set only after parseConstXml returns without throwing. Entries stored before an exception
     * stay in the maps even though the flag remains false.
     */
    private static boolean	mbLoadFlag= false;	// 装入标识



    /**
     * Returns at once once a load has succeeded. Otherwise it opens the file, parses it and closes
     * the stream in finally, including on a parse error. Exceptions are printed and swallowed, so
     * callers cannot tell that the load failed.
     */
    public void load()
    {
        if (mbLoadFlag)
        {
            return;
        }

        String szFileName="hqcfg/breedconst.xml";

        FileInputStream fin=null;
        try {
            fin=new FileInputStream(tdxAndroidCore.GetUserPath()+szFileName);
            parseConstXml(fin);
            mbLoadFlag=true;
        } catch (FileNotFoundException e) {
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
    }
    /**
     * Picks the ConstID prefix by market type and tests the index type first. For example, nID 7
     * gives "HKHY+7" for an index market and "MGHY+7" for a US stock market. Any other market
     * zero-pads to four digits, giving "TdxHY+T0007".
     */
    private String buildKey(int nID,int setcode)
    {
        if (MarketUtil.isIndexType(setcode))
        {
            return "HKHY+"+nID;
        }
        else if (MarketUtil.isUsStockType(setcode))
        {
            return "MGHY+"+nID;
        }
        else
        {
            return "TdxHY+"+String.format("T%04d",nID);
        }
    }
    /**
     * Resolves the key through buildKey and reads nameTable. A missing entry and a Node that had
     * no Name attribute, stored as null, both come back as "".
     */
    public String getName(int nID,int setcode)
    {
        if (!mbLoadFlag)
        {
            return "";
        }

        String szKey=buildKey(nID,setcode);
        String szValue=nameTable.get(szKey);

        if (szValue != null) {
            return szValue;
        }
        else {
            return "";
        }
    }
    /**
     * Same lookup as getName, but on bkCodeTable, so a Node without a BKCode attribute yields "".
     */
    public String getBkCode(int nID,int setcode)
    {
        if (!mbLoadFlag)
        {
            return "";
        }

        String szKey=buildKey(nID,setcode);
        String szValue=bkCodeTable.get(szKey);

        if (szValue != null) {
            return szValue;
        }
        else {
            return "";
        }
    }

    /**
     * Walks the pull events once. A ConstNodes start tag sets the current ConstID, and each Node
     * stores its Name and BKCode under "ConstID+ID". The end tag clears the ConstID again. A Node
     * outside any group gets the key "+ID". Duplicate keys overwrite earlier values, and a missing
     * ConstID becomes the text "null" through string concatenation.
     */
    private void parseConstXml(InputStream stream) throws XmlPullParserException, IOException
    {
        XmlPullParser parser= Xml.newPullParser();
        parser.setInput(stream,"UTF-8");
        int eType=parser.getEventType();

        String 				szConstID="";

        while(eType!=XmlPullParser.END_DOCUMENT)
        {
            switch(eType)
            {
                case XmlPullParser.START_TAG:
                    String szName = parser.getName();
                    if (szName.equals("ConstNodes"))
                    {
                        szConstID = parser.getAttributeValue(null, "ConstID");
                    }
                    else if (szName.equals("Node"))
                    {
                        String szKey=szConstID+"+"+parser.getAttributeValue(null, "ID");
                        String szValue=parser.getAttributeValue(null, "Name");
                        String szBkCode=parser.getAttributeValue(null, "BKCode");

                        nameTable.put(szKey,szValue);
                        bkCodeTable.put(szKey,szBkCode);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    szName=parser.getName();
                    if(szName.equals("ConstNodes")){
                        szConstID="";
                    }
                    break;
            }
            eType=parser.next();
        }
    }
}
