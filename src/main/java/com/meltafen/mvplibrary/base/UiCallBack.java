package com.meltafen.mvplibrary.base;

import android.os.Bundle;

/**
 * 界面回调 或 与界面交互接口
 */
public interface UiCallBack {


    /**
     * 初始化界面布局
     */
    public int getLayoutId();


    /**
     * 类似 initView
     */
    public void initBeforeView(Bundle savedInstanceState);

    /**
     * 类似 initData
     */
    public void initData(Bundle savedInstanceState);
}
