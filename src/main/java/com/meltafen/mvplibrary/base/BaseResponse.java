/*
 * Read-only reply envelope of code, msg and untyped data; there are no setters, so the fields are
 * set reflectively, for example by Gson.
 */
package com.meltafen.mvplibrary.base;

/**
 * 服务器返回的 {code, msg, data}
 */
public class BaseResponse {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
