/*
 * Reads syscfg/pyxg_tjxg.xml under the user path with a pull parser. Each item element becomes a
 * TjxgItem or an LccpItem, depending on which section tag, tjxgitems or lccpitems, was opened
 * last. The two lists are filled only by loadConfig, called either from the constructor or later,
 * and are read through the count and index getters. File and parse errors are printed and
 * swallowed, which keeps whatever items were read before the error.
 */
package com.syvitix.DialogView;

import android.content.Context;
import android.util.Xml;

import com.syvitix.AndroidCore.tdxAndroidCore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PyxgConfigLoader {
    protected Context mContext;   //应用关联上下文
    protected ArrayList<TjxgItem> mTjxgItems;
    protected ArrayList<LccpItem> mLccpItems;

    /**
     * No shown code changes this, so getShowCount returns 4.
     */
    protected int mShowCount = 4; //默认显示个数

    public PyxgConfigLoader(Context context,boolean bLoadFile) {
        this.mContext = context;
        this.mTjxgItems = new ArrayList<TjxgItem>();
        this.mLccpItems = new ArrayList<LccpItem>();
        if (bLoadFile) {
            loadConfig();
        }
    }

    public int getShowCount() {
        return mShowCount;
    }

    //tjxgitems 下的项目
    public class TjxgItem {
        public String mszName = "";
        public String domain = "6";
        public String hostType = "0";
        public String sortColId = "0";//排序列
        public String sortType = "1"; //排序类型
        public String mask = "0";
        public String showNum = "10"; //显示个数
    }

    //lccpitems 下的项目
    public class LccpItem {
        public String mszName = ""; //标题
        public String date = "";    //日期
        public String mszUrl = "";
    }

    public int getTjxgCount() {
        return this.mTjxgItems.size();
    }

    public TjxgItem getTjxgItem(int nNo) {
        // Out-of-range indexes, including negative ones, return null instead of throwing.
        if (nNo >= 0 && nNo < this.mTjxgItems.size()) {
            return this.mTjxgItems.get(nNo);
        }
        return null;
    }

    public int getLccpCount() {
        return this.mLccpItems.size();
    }

    public LccpItem getLccpItem(int nNo) {
        if (nNo >= 0 && nNo < this.mLccpItems.size()) {
            return this.mLccpItems.get(nNo);
        }
        return null;
    }

    /**
     * The lists are not cleared first, so each extra call appends another copy of every item.
     */
    public void loadConfig() {
        String szFileName = "syscfg/pyxg_tjxg.xml";
        try {
            // The relative name is joined to GetUserPath without a separator, so that path must
            // already end with one. A missing file throws before the inner try, so there is no
            // stream to close.
            FileInputStream fin = new FileInputStream(tdxAndroidCore.GetUserPath() + szFileName);
            try {
                parseConfig(fin);
            } finally {
                // The stream is closed even when parsing throws; that exception then reaches the
                // catches below.
                fin.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //解析流程
    private void parseConfig(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");
        int eventType = parser.getEventType();

        TjxgItem theTjxgInfo = null;
        LccpItem theLccpInfo = null;
        // An item inside tjxgitems becomes a TjxgItem, an item inside lccpitems becomes an
        // LccpItem, and items that come before either section tag are skipped.
        int nTypeFlag = 0; //0 - 无效 , 1 - tjxgitems 2 - lccpitems

        while (true) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String szName = parser.getName();
                    if (szName.equals("tjxgitems")) {
                        // The flag is never reset on end tags, so an item placed after a section's
                        // closing tag still goes to that section's list until the other section
                        // tag appears.
                        nTypeFlag = 1;
                    } else if (szName.equals("lccpitems")) {
                        nTypeFlag = 2;
                    } else if (szName.equals("item")) {
                        if (nTypeFlag == 1) {
                            theTjxgInfo = new TjxgItem();
                            theTjxgInfo.mszName = parser.getAttributeValue(null, "Name");
                            theTjxgInfo.domain = parser.getAttributeValue(null, "Domain");
                            theTjxgInfo.hostType = parser.getAttributeValue(null, "HostType");
                            theTjxgInfo.sortColId = parser.getAttributeValue(null, "SortColID");
                            theTjxgInfo.sortType = parser.getAttributeValue(null, "SortType");
                            theTjxgInfo.mask = parser.getAttributeValue(null, "Mask");
                            theTjxgInfo.showNum = parser.getAttributeValue(null, "ShowNum");
                            this.mTjxgItems.add(theTjxgInfo);
                        } else if (nTypeFlag == 2) {
                            theLccpInfo = new LccpItem();
                            theLccpInfo.mszName = parser.getAttributeValue(null, "Name");
                            theLccpInfo.date = parser.getAttributeValue(null, "Date");
                            theLccpInfo.mszUrl = parser.getAttributeValue(null, "Url");
                            this.mLccpItems.add(theLccpInfo);
                        }
                    }
                    break;
            }
            // Only start tags are handled; text, end tags and all other events are passed over by
            // advancing here.
            eventType = parser.next();
        }
    }
}
