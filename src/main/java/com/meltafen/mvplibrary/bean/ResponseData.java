/*
 * Concrete name for BaseResponse that adds no fields or methods.
 */
package com.meltafen.mvplibrary.bean;

import com.meltafen.mvplibrary.base.BaseResponse;

public class ResponseData extends BaseResponse {
}
