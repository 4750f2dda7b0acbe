/*
 * Looks up Android resource ids by name and type through Resources.getIdentifier. Every method
 * searches the package in resPackageName when that value is non-null and non-empty, and the
 * calling context's own package otherwise, so one static setting redirects all lookups.
 */
package com.syvitix.AndroidCore;

import android.content.Context;

public class ResourceIdHelper {

    /**
     * This is shared static state, so changing it affects every later lookup from any caller.
     */
    public static String resPackageName = ""; // 控件布局的包名，若引用的是本地布局文件，则直接为""

    /**
     * 用来获取控件的布局文件id
     */
    public static int getLayoutId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0 before using the id.
        if (resPackageName != null && !resPackageName.isEmpty()) {
            return context.getResources().getIdentifier(name, "layout", resPackageName);
        }
        
        // A null value is treated the same as an empty one and falls back to the application's own
        // package.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * 用来获取控件的特定文字描述
     */
    public static int getStringId(Context context, String name) {
        if (resPackageName != null && !resPackageName.isEmpty()) {
            return context.getResources().getIdentifier(name, "string", resPackageName);
        }
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 用来获取控件的特定drawable资源
     */
    public static int getDrawableId(Context context, String name) {
        if (resPackageName != null && !resPackageName.isEmpty()) {
            return context.getResources().getIdentifier(name, "drawable", resPackageName);
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 用来获取控件的整个样式文件
     */
    public static int getStyleId(Context context, String name) {
        if (resPackageName != null && !resPackageName.isEmpty()) {
            return context.getResources().getIdentifier(name, "style", resPackageName);
        }
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    /**
     * 用来获取控件的id
     */
    public static int getViewId(Context context, String name) {
    	// Uses the same package choice as the other lookups, here for ids declared with the id
    	// type.
    	if(resPackageName != null && !resPackageName.isEmpty())
    		return context.getResources().getIdentifier(name, "id", resPackageName);
    			return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * 用来获取控件的动画特效
     */
    public static int getAnimId(Context context, String name) {
    	if(resPackageName != null && !resPackageName.isEmpty())
    		return context.getResources().getIdentifier(name, "anim", resPackageName);
    	return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
