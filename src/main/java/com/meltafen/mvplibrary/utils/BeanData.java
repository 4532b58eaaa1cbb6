/*
 * Reads the user-info JSON string stored under USER_INFO and parses it into a UserInfo, returning
 * null when nothing is stored.
 */
package com.meltafen.mvplibrary.utils;

import com.meltafen.mvplibrary.bean.UserInfo;
import com.google.gson.Gson;

public class BeanData {
    public static UserInfo getUserInfo(){
        Object object=SharedPreferencesUtils.getParam(Contents.USER_INFO,"");
        if(object==null||object==""){
            return null;
        }else{
            return new Gson().fromJson(object.toString(), UserInfo.class);
        }
    }
}
