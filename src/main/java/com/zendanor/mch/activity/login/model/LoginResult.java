/*
 * Immutable pair of chat user id and token, built by AppService from a successful login reply and
 * read through its two getters.
 */
package com.zendanor.mch.activity.login.model;

/**
 * 聊天服务登录结果
 */
public class LoginResult {
    private final String userId;
    private final String token;

    public LoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
