/*
 * Holds a static map from string keys to function IDs and a static root group of function items.
 * putFuncId creates the map on first use, and FuncGroup looks items up by list position or by ID.
 */
package com.syvitix.menu;

import java.util.ArrayList;
import java.util.HashMap;

public class FuncIdRegistry {
    //归属到首页菜单的功能项
    public static HashMap<String, Integer> mMapMainBarFuncId ;
    public  static FuncGroup rootGroup ;
    /**
     * A repeated key overwrites its earlier ID.
     */
    public static void putFuncId(String key, int funcId){
        if(mMapMainBarFuncId == null ){
            mMapMainBarFuncId = new HashMap<String, Integer>();
        }
        mMapMainBarFuncId.put(key, funcId);
    }

    //某功能的ID  ，网址，名称
    public class FuncItem  {
       public String name;
       public String mstrUrl;
       public int funcId;
    }


    //某一级菜单的下边的功能项数组，由功能ID得到功能项
    public class FuncGroup {
        public int count;
        public ArrayList<FuncItem> items;
        public int selectedIndex;

        public FuncItem getItem(int nIndex) {
            return items.get(nIndex);
        }

        /**
         * Scans the list linearly and returns the first item whose ID matches, or null when none
         * does. The count field is not consulted.
         */
        public FuncItem findItemById(int funcId) {
            int size = items.size();
            for(int i = 0 ;i<size;i++){
                if(items.get(i).funcId == funcId){
                    return items.get(i);
                }
            }
            return null;
        }
    }

}
