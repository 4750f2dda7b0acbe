/*
 * Parses per-breed label menu files (hqcfg/breedlable_<type>.xml) into LabelConfig trees and
 * caches them in static maps keyed by file path. A tree holds MenuNode pages, each with MenuItem
 * entries and at most one level of SecMenu children. Each fresh load appends the custom-period
 * chart menus from ZdyFxtSettings to the first node. It records the concatenated names of those
 * menus, so a later call parses the file again when the settings change. Lookups search top-level
 * items first and then their children. The showType filters treat 0 and 3 as matching any
 * requested type.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BreedLabelManager {
    private Context 				mContext=null;									// 安卓上下文对象
    /**
     * Maps a file path to the concatenated names of the custom-period menus appended when that
     * config was cached. loadBreedLabelConfig compares it with buildNewestFlag to decide whether
     * the cache entry is stale.
     */
    public  static  HashMap<String, String> breedLabelFlags=new HashMap<String, String>();
    public  static  HashMap<String,LabelConfig>	breedLabelCache=new HashMap<String,LabelConfig>();			// 板块标签配置信息

    /**
     * An inner, non-static class, so it is created only through a manager instance, as
     * parseLabelConfig does. Its fields are overwritten from XML attributes, and a missing text
     * attribute leaves the field null.
     */
    public class MenuItem{
        public String				name="";			// 菜单名称
        public String				action="";		// 动作类型
        public String                oemAction="";
        public int					showType=0;		// 显示类型,0和3为通用
        public int 					typeId = 0;
        public int 					zjlx = 0;
        public int                 reqNum=20;       // 请求数据个数,默认20
        public String               webpage="";      // 行情网页
        /**
         * Stays null until the first SecMenu under this item, so readers must check for null
         * first.
         */
        public ArrayList<MenuItem>  subMenus;           // 二级菜单

        public MenuItem(String szMenuName){
            name=szMenuName;
        }
        /**
         * Returns a new, possibly empty list and keeps document order. For example, with nType 1
         * and children of showType 1, 2 and 0, it returns the first and third names.
         */
        public ArrayList<String> getNamesByShowType(int nType)	// 获取指定showtype的菜单名称
        {
            ArrayList<String> theListItemName=null;
            theListItemName=new ArrayList<String>();

            if (subMenus == null)
            {
                return theListItemName;
            }

            int nItemNum=subMenus.size();
            for(int i=0;i<nItemNum;i++)
            {
                if(subMenus.get(i).showType==nType || subMenus.get(i).showType==0 || subMenus.get(i).showType==3)
                {
                    theListItemName.add(subMenus.get(i).name);
                }
            }
            return theListItemName;
        }
    }
    /**
     * One top-level page of a LabelConfig. nodeName is the XML tag that opened it, such as
     * "FxNodes".
     */
    public class MenuNode{		// 标签分页节点
        public String               nodeName="";	// 节点名称
        public ArrayList<MenuItem> 	menus=null;

        public MenuNode(String szNodeName){
            nodeName=szNodeName;
            menus=new ArrayList<MenuItem>();
        }

        /**
         * Looks only at top-level items and skips their subMenus. It uses the same showType rule
         * as getNamesByShowType, so the result lines up index by index with that method's names
         * for the same nType.
         */
        public ArrayList<String> getActionsByShowType(int nType)	// 获取指定showtype的菜单动作
        {
            ArrayList<String> theListItemAction=null;
            theListItemAction=new ArrayList<String>();

            int nItemNum=menus.size();
            for(int i=0;i<nItemNum;i++)
            {
                if(menus.get(i).showType==nType || menus.get(i).showType==0 || menus.get(i).showType==3)
                {
                    theListItemAction.add(menus.get(i).action);
                }
            }
            return theListItemAction;
        }

        public ArrayList<String> getNamesByShowType(int nType)	// 获取指定showtype的菜单名称
        {
            ArrayList<String> theListItemName=null;
            theListItemName=new ArrayList<String>();

            int nItemNum=menus.size();
            for(int i=0;i<nItemNum;i++)
            {
                if(menus.get(i).showType==nType || menus.get(i).showType==0 || menus.get(i).showType==3)
                {
                    theListItemName.add(menus.get(i).name);
                }
            }
            return theListItemName;
        }

        /**
         * Unlike getNamesByShowType, items of showType 0 or 3 are left out unless nType itself is
         * 0 or 3.
         */
        public ArrayList<String> getNamesByExactShowType(int nType)	// 获取showtype完全一致的菜单名称
        {
            ArrayList<String> theListItemName=null;
            theListItemName=new ArrayList<String>();

            int nItemNum=menus.size();
            for(int i=0;i<nItemNum;i++)
            {
                if(menus.get(i).showType==nType)
                {
                    theListItemName.add(menus.get(i).name);
                }
            }
            return theListItemName;
        }

        /**
         * Searches in document order and checks each top-level item before its own children. The
         * first match wins, and the search goes only two levels deep. It returns null when nothing
         * matches.
         */
        public MenuItem findMenuByName(String szMenuName)
        {
            int nMenuNum=menus.size();
            for(int i=0;i<nMenuNum;i++)
            {
                MenuItem theMenu=menus.get(i);
                if(theMenu.name.equals(szMenuName))
                {
                    return theMenu;
                }
                else if (theMenu.subMenus != null)
                {
                    for (int j = 0; j < theMenu.subMenus.size(); j++)
                    {
                        MenuItem theSecMenu = theMenu.subMenus.get(j);
                        if (theSecMenu.name.equals(szMenuName))
                        {
                            return theSecMenu;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Uses the same two-level, first-match search as findMenuByName, but compares action.
         * Custom-period items carry actions such as "LAB_FXT_DAYN_5", so searching for the bare
         * "LAB_FXT_DAYN" does not find them.
         */
        public MenuItem findMenuByAction(String szAction)
        {
            int nMenuNum=menus.size();
            for(int i=0;i<nMenuNum;i++)
            {
                MenuItem theMenu=menus.get(i);
                if(theMenu.action.equals(szAction))
                {
                    return theMenu;
                }
                else if (theMenu.subMenus != null)
                {
                    for (int j = 0; j < theMenu.subMenus.size(); j++)
                    {
                        MenuItem theSecMenu = theMenu.subMenus.get(j);
                        if (theSecMenu.action.equals(szAction))
                        {
                            return theSecMenu;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Returns null both when no item matches and when the matching item had no Action
         * attribute.
         */
        public String getActionByName(String szMenuName)
        {
            int nMenuNum=menus.size();
            for(int i=0;i<nMenuNum;i++)
            {
                MenuItem theMenu=menus.get(i);
                if(theMenu.name.equals(szMenuName))
                {
                    return theMenu.action;
                }
                else if (theMenu.subMenus != null)
                {
                    for (int j = 0; j < theMenu.subMenus.size(); j++)
                    {
                        MenuItem theSecMenu = theMenu.subMenus.get(j);
                        if (theSecMenu.name.equals(szMenuName))
                        {
                            return theSecMenu.action;
                        }
                    }
                }
            }
            return null;
        }
    };

    /**
     * f10Mode becomes true only when the Nodes tag carries F10Mode="1". nodes keeps the page order
     * of the file.
     */
    public class LabelConfig
    {
        public boolean 					f10Mode;
        public ArrayList<MenuNode> nodes=null;

        public LabelConfig(){
            f10Mode=false;
            nodes=new ArrayList<MenuNode>();
        }

        /**
         * Returns the first page whose tag name equals szNodeName, or null.
         */
        public MenuNode findNode(String szNodeName){
            int nNodeNum=nodes.size();
            for(int i=0;i<nNodeNum;i++){
                MenuNode theNode=nodes.get(i);
                if(theNode.nodeName.equals(szNodeName)){
                    return theNode;
                }
            }
            return null;
        }

        public MenuItem findMenuByName(String szNodeName,String szMenuName)
        {
            MenuNode theNode = findNode(szNodeName);
            if (theNode != null)
            {
                return theNode.findMenuByName(szMenuName);
            }
            return null;
        }

        public MenuItem findMenuByAction(String szNodeName,String szAction)
        {
            MenuNode theNode = findNode(szNodeName);
            if (theNode != null)
            {
                return theNode.findMenuByAction(szAction);
            }
            return null;
        }
    }

    public BreedLabelManager(Context tContext) {
        mContext = tContext;
    }
    /**
     * Accepts a settings slot only when its value is positive, its action and name are non-empty,
     * and its action is exactly one of the two chart action strings.
     */
    private boolean isZdyFxtItem(int nValue,String szAction,String szName)
    {
        if (nValue>0
                && szAction!=null
                && szAction.length()>=1
                && szName!=null
                && szName.length()>=1)
        {
            if (szAction.contentEquals("LAB_FXT_DAYN") ||
                    szAction.contentEquals("LAB_FXT_MINN"))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Concatenates the names of the valid slots 0 to 3 in order. For example, if only slots 0 and
     * 2 are valid and are named "A" and "B", the result is "AB". It must use the same test and
     * order as appendZdyFxtMenus, or an unchanged cache would always look stale.
     */
    private String buildNewestFlag()
    {
        String szAddZqFlag="";
        for(int i=0;i<4;i++)
        {
            int	nValue =ZdyFxtSettings.getInstance().getZdyzqValue(i);
            String szAction=ZdyFxtSettings.getInstance().getZdyzqAction(i);
            String szName=ZdyFxtSettings.getInstance().getZdyzqName(i);

            if (isZdyFxtItem(nValue,szAction,szName))
            {
                szAddZqFlag=szAddZqFlag+szName;
            }
        }
        return szAddZqFlag;
    }

    /**
     * Requires at least one node, because nodes.get(0) throws on an empty config. Each valid slot
     * becomes a showType 2 menu whose action gets the value as a suffix. For example,
     * "LAB_FXT_DAYN" with value 5 becomes "LAB_FXT_DAYN_5". It returns the same flag string as
     * buildNewestFlag for the same settings, or "" for a null config.
     */
    private String appendZdyFxtMenus(LabelConfig theBdLbCfg)
    {
        String szAddZqFlag="";
        if (theBdLbCfg != null)
        {
            ArrayList<MenuItem> zdyFxtZqLbMenuList=theBdLbCfg.nodes.get(0).menus; // 自定义周期菜单加入第一个节点

            for(int i=0;i<4;i++)
            {
                int	nValue =ZdyFxtSettings.getInstance().getZdyzqValue(i);
                String szAction=ZdyFxtSettings.getInstance().getZdyzqAction(i);
                String szName=ZdyFxtSettings.getInstance().getZdyzqName(i);

                if (isZdyFxtItem(nValue,szAction,szName))
                {
                    MenuItem tempLbMenu = new MenuItem(szName);
                    tempLbMenu.action=szAction+"_"+nValue;
                    tempLbMenu.showType=2;
                    zdyFxtZqLbMenuList.add(tempLbMenu);
                    szAddZqFlag=szAddZqFlag+szName;
                }
            }
        }
        return szAddZqFlag;
    }

    private String getBreedLabelPath(String strBreedType){
        String szRet="";
        final String szCfgPath="hqcfg/breedlable_";
        szRet=szCfgPath+strBreedType+".xml";

        return szRet;
    }
    /**
     * 获取板块标签数据
     */
    public LabelConfig loadBreedLabelConfig(String strBreedType){
        LabelConfig theBreedLabelCfg=null;
        String szFileName=getBreedLabelPath(strBreedType);
        // 1.查找缓存
        String szAddZqFlag=breedLabelFlags.get(szFileName); // 已加入的自定义周期标识
        String szNewestFlag=buildNewestFlag();

        // This assignment also serves as the fallback. If the reload below fails, the method
        // returns this stale cached object, or null when nothing was cached.
        theBreedLabelCfg=breedLabelCache.get(szFileName);
        // A cache entry without a flag counts as stale. So does a flag that differs, because a
        // custom period was added, removed or renamed.
        if(theBreedLabelCfg!=null && szAddZqFlag!=null && szAddZqFlag.contentEquals(szNewestFlag))
        {// 已经存在
            return theBreedLabelCfg;
        }

        // 2.不存在或者自定义周期已变
        try {
            // A reload builds a new LabelConfig. Callers holding the earlier object keep seeing
            // the old menus.
            FileInputStream fin=new FileInputStream(tdxAndroidCore.GetUserPath()+szFileName);
            try {
                theBreedLabelCfg=parseLabelConfig(fin);
            } finally {
                try { fin.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            //2.1 ADD zdy zqMenu
            String	szTheFlag=appendZdyFxtMenus(theBreedLabelCfg);

            // The flag is stored together with the config, so the next call finds the two
            // consistent.
            breedLabelFlags.put(szFileName,szTheFlag);
            breedLabelCache.put(szFileName,theBreedLabelCfg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return theBreedLabelCfg;
    }
    /**
     * Builds the tree in one pass over the pull events. A level-one tag opens a MenuNode that
     * receives the following Menu tags until its end tag. A SecMenu is added to the most recent
     * Menu of the open node. Unknown tags are ignored.
     */
    public LabelConfig parseLabelConfig(InputStream stream) throws XmlPullParserException, IOException
    {
        XmlPullParser parser= Xml.newPullParser();
        parser.setInput(stream,"UTF-8");
        int eType=parser.getEventType();

        LabelConfig theBeedLabelCfg=null;
        MenuNode theNodes=null;

        while(eType!= XmlPullParser.END_DOCUMENT)
        {
            switch(eType)
            {
                case XmlPullParser.START_DOCUMENT:
                    // START_DOCUMENT is the first event that getEventType reports, so the config
                    // exists before any tag is handled.
                    theBeedLabelCfg = new LabelConfig();
                    break;
                case XmlPullParser.START_TAG:
                    String szName = parser.getName();
                    if (szName.equals("Nodes"))
                    {
                        String szF10Mode = parser.getAttributeValue(null, "F10Mode");
                        if (null != szF10Mode && szF10Mode.equals("1"))
                        {
                            theBeedLabelCfg.f10Mode = true;
                        }
                    }
                    else if (szName.equals("FxNodes") ||
                            szName.equals("Cw1Nodes") ||
                            szName.equals("Cw2Nodes") ||
                            szName.equals("Cw3Nodes") ||
                            szName.equals("Cw4Nodes") ||
                            szName.equals("Cw5Nodes"))
                    {// 一级节点
                        // Only these six tag names open a page. A Menu must sit inside one of
                        // them, because theNodes is null outside them.
                        theNodes = new MenuNode(szName);
                        theBeedLabelCfg.nodes.add(theNodes);
                    }
                    else if (szName.equals("Menu"))
                    {
                        // The constructor argument is the tag name "Menu", and the attribute below
                        // replaces it at once. It ends up null if the Name attribute is absent.
                        MenuItem theMenu = new MenuItem(szName);
                        theNodes.menus.add(theMenu);

                        theMenu.name=parser.getAttributeValue(null, "Name");
                        theMenu.action = parser.getAttributeValue(null, "Action");
                        theMenu.oemAction=parser.getAttributeValue(null, "OemAction");
                        // ReqNum
                        try
                        {
                            // A missing or non-numeric ReqNum makes parseInt throw, including on
                            // null, so the value falls back to 20. The three integer attributes
                            // below fall back to 0 the same way.
                            theMenu.reqNum = Integer.parseInt(parser.getAttributeValue(null, "ReqNum"));
                        } catch (Exception e)
                        {
                            theMenu.reqNum = 20;
                        }

                        // ShowType
                        try
                        {
                            theMenu.showType = Integer.parseInt(parser.getAttributeValue(null, "ShowType"));
                        } catch (Exception e)
                        {
                            theMenu.showType = 0;
                        }

                        // TypeID
                        try
                        {
                            theMenu.typeId = Integer.parseInt(parser.getAttributeValue(null, "TypeID"));
                        } catch (Exception e)
                        {
                            theMenu.typeId = 0;
                        }

                        // ZJLX
                        try
                        {
                            theMenu.zjlx = Integer.parseInt(parser.getAttributeValue(null, "ZJLX"));
                        } catch (Exception e)
                        {
                            theMenu.zjlx = 0;
                        }

                        theMenu.webpage = parser.getAttributeValue(null, "Webpage");
                    }
                    else if (szName.equals("SecMenu"))
                    {// 二级菜单
                        // A SecMenu that comes before any Menu in the current page, or outside a
                        // page, is dropped without notice.
                        if (theNodes != null && theNodes.menus.size() > 0)
                        {
                            // Children always attach to the last Menu read so far. This relies on
                            // each SecMenu following its parent in the file.
                            MenuItem theMenu = theNodes.menus.get(theNodes.menus.size()-1);	// 最后一个一级菜单
                            if (theMenu.subMenus == null)
                            {
                                theMenu.subMenus = new ArrayList<MenuItem>();
                            }

                            MenuItem theSecMenu = new MenuItem(szName);
                            theSecMenu.name = parser.getAttributeValue(null, "Name");
                            theSecMenu.action = parser.getAttributeValue(null, "Action");
                            theSecMenu.oemAction=parser.getAttributeValue(null, "OemAction");
                            // ReqNum
                            try
                            {
                                theSecMenu.reqNum = Integer.parseInt(parser.getAttributeValue(null, "ReqNum"));
                            } catch (Exception e)
                            {
                                theSecMenu.reqNum = 20;
                            }

                            // ShowType
                            try
                            {
                                theSecMenu.showType = Integer.parseInt(parser.getAttributeValue(null, "ShowType"));
                            } catch (Exception e)
                            {
                                theSecMenu.showType = 0;
                            }

                            // TypeID
                            try
                            {
                                theSecMenu.typeId = Integer.parseInt(parser.getAttributeValue(null, "TypeID"));
                            } catch (Exception e)
                            {
                                theSecMenu.typeId = 0;
                            }

                            // ZJLX
                            try
                            {
                                theSecMenu.zjlx = Integer.parseInt(parser.getAttributeValue(null, "ZJLX"));
                            } catch (Exception e)
                            {
                                theSecMenu.zjlx = 0;
                            }

                            theSecMenu.webpage = parser.getAttributeValue(null, "Webpage");
                            theMenu.subMenus.add(theSecMenu);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    szName=parser.getName();
                    if(szName.equals("FxNodes") ||
                            szName.equals("Cw1Nodes") ||
                            szName.equals("Cw2Nodes") ||
                            szName.equals("Cw3Nodes") ||
                            szName.equals("Cw4Nodes") ||
                            szName.equals("Cw5Nodes")){
                        // Clearing the open page here is what makes a Menu outside any page fail,
                        // rather than attach to the previous page.
                        theNodes=null;
                    }
                    break;
            }
            eType=parser.next();
        }
        return theBeedLabelCfg;
    }
}
