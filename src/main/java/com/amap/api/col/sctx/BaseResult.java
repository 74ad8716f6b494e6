/*
 * Base holder for a request's error code, message, detail and parcelable payload.
 */
package com.amap.api.col.sctx;

import android.os.Parcelable;

public abstract class BaseResult<T extends Parcelable> {
   public int errorCode;
   public String errorMessage;
   public String errorDetail;
   public T data;
}
