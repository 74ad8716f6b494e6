/*
 * Wraps one OrderInfo as the request parameter of OrderUploadTask and parcels it as a nested
 * parcelable.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderUploadParam implements Parcelable, Cloneable {
   public OrderInfo orderInfo;
   public static final Creator<OrderUploadParam> CREATOR = new Creator() {
      public OrderUploadParam createFromParcel(Parcel parcel) {
         return new OrderUploadParam(parcel);
      }

      public OrderUploadParam[] newArray(int size) {
         return new OrderUploadParam[size];
      }
   };

   public OrderUploadParam(OrderInfo orderInfo) {
      this.orderInfo = orderInfo;
   }

   public OrderInfo getOrderInfo() {
      return this.orderInfo;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int i) {
      parcel.writeParcelable(this.orderInfo, i);
   }

   public OrderUploadParam(Parcel parcel) {
      // A null order info written with writeParcelable reads back as null.
      this.orderInfo = (OrderInfo)parcel.readParcelable(OrderInfo.class.getClassLoader());
   }
}
