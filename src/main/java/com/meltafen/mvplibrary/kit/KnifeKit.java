/*
 * Binds ButterKnife views from an Activity, Dialog or View, picking the overload by the runtime
 * type. Any other type gives Unbinder.EMPTY, so callers always get a non-null Unbinder, and unbind
 * skips that EMPTY sentinel so it can be passed back without effect.
 */
package com.meltafen.mvplibrary.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 描述：ButterKnife工具类
 */

public class KnifeKit {

    public static Unbinder bind(@NonNull Object target){
        if(target instanceof Activity)
            return ButterKnife.bind((Activity)target);
        else if(target instanceof Dialog)
            return ButterKnife.bind((Dialog)target);
        else if(target instanceof View)
            return ButterKnife.bind((View)target);
        return Unbinder.EMPTY;
    }

    /**
     * Here target receives the bindings while source supplies the views to search; only the
     * source's type selects the overload.
     */
    public static Unbinder bind(@NonNull Object target,@NonNull Object source){
        if(source instanceof Activity)
            return ButterKnife.bind(target,(Activity)source);
        else if(source instanceof Dialog)
            return ButterKnife.bind(target,(Dialog) source);
        else if(source instanceof View)
            return ButterKnife.bind(target,(View) source);
        return Unbinder.EMPTY;
    }

    public static void unbind(Unbinder unbinder){
        if(unbinder!=Unbinder.EMPTY){
            unbinder.unbind();
        }
    }

}
