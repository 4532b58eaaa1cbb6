package com.meltafen.mvplibrary.base;

/**
 * MVP中的V
 */
public interface BaseView {

}
