/*
 * Success-or-failure callback for OKHttpHelper requests; failures carry a code and a message.
 */
package cn.brimetec.chat.kit.net;

/**
 * 网络请求回调（主线程）
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
