/*
 * Base URL of the asset web app; callers append a hash route.
 */
package com.zendanor.mch.utils;

public class Content {
    public static final String WEB_URL = "file:android_asset/index.html" + "#";

}
