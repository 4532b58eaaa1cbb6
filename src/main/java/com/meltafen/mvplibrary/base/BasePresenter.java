/*
 * Presenter base that holds its view through a weak reference, so the view can be collected once
 * nothing else holds it. getView returns null before attach, after detach, or after collection.
 */
package com.meltafen.mvplibrary.base;

import java.lang.ref.WeakReference;

/**
 * MVP中的P
 *
 * @param <V> 对应的View的协议接口
 */
public class BasePresenter<V extends BaseView> {
    private WeakReference<V> mWeakReference;
    /**
     * 绑定V层（弱引用持有）
     */
    public void attach(V view){
        mWeakReference= new WeakReference<V>(view);
    }


    /**
     * 解绑V层
     */
    public void detach(V view){
        // The argument is ignored; whichever view is attached gets cleared.
        if(mWeakReference!=null){
            mWeakReference.clear();
            mWeakReference=null;
        }
    }

    /**
     * 获取V层，未绑定时返回null
     */
    public V getView(){
        if(mWeakReference!=null){
            return mWeakReference.get();
        }
        return null;
    }
}
