/*
 * Keeps String, int and boolean values under string keys in one named SharedPreferences file,
 * using a default name or one given to the constructor. Each call looks the file up again by the
 * stored name. Setters return false without writing when the name or key is null or empty. Getters
 * return a fallback in that case: "" for strings, -1 for getInt, or the caller's default.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: 基本数据的SharedPreferences存储类
 */
public class PreferenceStore {
    private Context mContext;
    /**
     * Used unless the two-argument constructor replaces it. A null or empty name turns every
     * setter into a no-op returning false and every getter into a fallback return.
     */
    private String mstrName = "tdxSharedData";

    public PreferenceStore(Context context){
        this.mContext = context ;
    }

    /*
    * szName:存储 SharedPreferences 的名称
    * */
    public PreferenceStore(Context context,String szName){
        this.mContext = context ;
        this.mstrName = szName ;
    }

    /*
     * 存储键值对为 String 类型
     * */
    public boolean setString(String szKey, String szValue) {
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return false ;
        }
        // A null value is stored as "", so getString cannot tell a stored null or empty string
        // from an absent key.
        if( null==szValue ) {
            szValue = "" ;
        }
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(szKey, szValue);
        // commit() writes synchronously, unlike apply(), so the value is stored before true is
        // returned.
        editor.commit();
        return true ;
    }

    /*
     * 取出键对应的 String 类型值
     * */
    public String getString(String szKey) {
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return "" ;
        }

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        // Missing keys also yield "", so callers cannot tell an absent key from a stored empty
        // string.
        return sharedPrefs.getString(szKey, "");
    }

    /*
     * 取出键对应的 Int 类型值
     * */
    public int getInt(String szKey) {
        // -1 is returned for a bad name or key and for an absent key, so a stored -1 looks the
        // same as "missing". Use getIntOrDefault when -1 is a valid value.
        int nValue = -1 ;
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return nValue;
        }

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        // If the key holds a non-int value, SharedPreferences.getInt throws ClassCastException
        // rather than returning the fallback.
        return sharedPrefs.getInt(szKey, nValue);
    }

    /*
     * 设置 键值-整形数字
     * */
    public boolean setInt(String szKey, int nValue) {
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return false ;
        }

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(szKey, nValue);
        editor.commit();
        return true ;
    }
    /*
     * 取出键对应的 Int 类型值
     * */
    public int getIntOrDefault(String szKey, int nDefaultValue) {
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return nDefaultValue;
        }

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        return sharedPrefs.getInt(szKey, nDefaultValue);
    }

    /*
     * 设置 键值-Boolean
     * */
    public boolean setBoolean(String szKey, boolean bValue) {
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return false ;
        }

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(szKey, bValue);
        editor.commit();
        return true ;
    }

    /*
     * 获取 键值-Boolean
     * */
    public boolean getBooleanOrDefault(String szKey, boolean bDefaultValue) {
        if( null==mstrName || mstrName.isEmpty() || null==szKey || szKey.isEmpty()){
            return bDefaultValue;
        }

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mstrName, mContext.MODE_PRIVATE);
        // As with getInt, a key holding a non-boolean value makes getBoolean throw
        // ClassCastException.
        return sharedPrefs.getBoolean(szKey, bDefaultValue);
    }
}
