/*
 * Wraps one private SharedPreferences file, named by FILE_NAME, for storing and reading single
 * values. setParam and getParam dispatch on the simple class name of the value or the default.
 * Only String, Integer, Boolean, Float and Long are handled, and the default passed to getParam
 * also fixes the type read back. Writes use commit, which blocks until the file is written.
 */
package com.meltafen.mvplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltafen.mvplibrary.BaseApplication;

/**
 * 描述：缓存工具类
 */

public class SharedPreferencesUtils {
    private static final String FILE_NAME="app_local_date";

    /**
     * 存储数据
     * @param key
     * @param value
     */
    public static void setParam(String key,Object value){
        // A null value throws here. A value of any other type, e.g. a Double, matches no branch,
        // so the commit writes nothing for the key.
        String str=value.getClass().getSimpleName();
        SharedPreferences preferences=BaseApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        if ("String".equals(str)){
            editor.putString(key, (String) value);
        }else if("Integer".equals(str)){
            editor.putInt(key, (Integer) value);
        }else if("Boolean".equals(str)){
            editor.putBoolean(key, (Boolean) value);
        }else if("Float".equals(str)){
            editor.putFloat(key,(Float)value);
        }else if("Long".equals(str)){
            editor.putLong(key,(Long)value);
        }
        editor.commit();
    }

    /**
     * 取出数据
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getParam(String key,Object defaultObject){
        // The default must be non-null and of the stored type; reading a key saved as Integer with
        // a String default makes SharedPreferences throw ClassCastException.
        String str=defaultObject.getClass().getSimpleName();
        SharedPreferences preferences=BaseApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        if("String".equals(str)){
            return preferences.getString(key, (String) defaultObject);
        }else if("Integer".equals(str)){
            return preferences.getInt(key, (Integer) defaultObject);
        }else if("Boolean".equals(str)){
            return preferences.getBoolean(key, (Boolean) defaultObject);
        }else if("Float".equals(str)){
            return preferences.getFloat(key, (Float) defaultObject);
        }else if("Long".equals(str)){
            return preferences.getLong(key, (Long) defaultObject);
        }
        // An unsupported default type gives null, which callers such as BeanData treat as nothing
        // stored.
        return null;
    }

    /**
     * 清空所有数据
     * @param context
     */
    public static void clearAll(Context context){
        SharedPreferences preferences=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    public static void clear(String key){
        SharedPreferences preferences=BaseApplication.getContext().getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
