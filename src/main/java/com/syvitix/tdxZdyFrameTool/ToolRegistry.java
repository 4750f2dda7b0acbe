/*
 * Maps menu item ids to tool classes and builds tools from them by reflection. registerAll fills
 * the map with the built-in tools. createTool then looks up a MenuItem's id, calls the class's
 * public Context constructor, attaches the callback and binds the item. Until something has been
 * registered, createTool returns null.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;

import com.syvitix.menu.MenuItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 平台工具注册器
 */
public class ToolRegistry {
    /**
     * Created lazily by register; registering a key that already exists replaces the earlier
     * class.
     */
    private static HashMap<String, Class<?>> toolClasses;

    // 注册单个工具
    public static void register(String szKey, Class<?> toolClass) {
        if (toolClasses == null) toolClasses = new HashMap<>();
        toolClasses.put(szKey, toolClass);
    }

    // 批量注册所有工具
    public static void registerAll() {
        register("AddZxg2", ZxgToggleTool.class);
        register("FenShi", ZqMenuTool.class);
        register("GGMore", ShareTool.class);
        register("GGTrade", GgTradeTool.class);
        register("ToolZsxs",ZsDisplayTool.class);
    }

    /**
     * 工具创建
     * @param itemInfo 工具信息对象
     * @return 功能工具对象
     */
    public static ZdyToolBase createTool(Context context,MenuItem itemInfo, ZdyToolBase.ToolCallback callback)
    {
        if (itemInfo == null||toolClasses==null)
            return null;

        Class<?> theToolClass = toolClasses.get(itemInfo.id);
        if(theToolClass == null) return null;

        Class<?>[] parameterTypes = new Class[1];
        parameterTypes[0] = Context.class;
        ZdyToolBase theTool = null;
        try {
            // getConstructor finds only public constructors. A class without a public (Context)
            // constructor therefore fails here: the exception is printed and null is returned.
            Constructor<?> constructor = theToolClass.getConstructor(parameterTypes);
            Object[] parameters = new Object[1];
            parameters[0]=context;  //子类构造方法的参数
            theTool = (ZdyToolBase)constructor.newInstance(parameters);  //执行构造方法
            theTool.setCallback(callback);
            theTool.bind(itemInfo);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null when the id is unknown or when construction threw one of the caught exceptions.
        return theTool;
    }
}
