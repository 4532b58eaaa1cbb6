/*
 * ButterKnife binding for WfcBaseActivity that binds no views and only tracks its target, so
 * subclass bindings can extend it.
 */
package cn.brimetec.chat.kit;

import android.view.View;

import butterknife.Unbinder;

/**
 * WfcBaseActivity自身没有绑定的视图；子类的绑定继承它
 */
public class WfcBaseActivity_ViewBinding<T extends WfcBaseActivity> implements Unbinder {
    private T target;

    public WfcBaseActivity_ViewBinding(T target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
