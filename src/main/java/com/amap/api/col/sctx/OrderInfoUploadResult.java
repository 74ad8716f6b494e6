/*
 * Result of an order upload. The parsed server fields are held in this class's own fields
 * (errorCode2 and the rest), not the inherited ones. Only these five fields are parcelled, so the
 * inherited error fields and data are lost after a trip through a Parcel.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoUploadResult extends BaseResult<Parcelable> implements Parcelable {
   /**
    * OrderUploadTask sets this to -1, with empty message and detail, when the response has no
    * errcode.
    */
   public int errorCode2;
   public String errorMessage2;
   public String errorDetail2;
   public String extraInfo;
   public String extraDetail;
   public static final Creator<OrderInfoUploadResult> CREATOR = new Creator() {
      public OrderInfoUploadResult createFromParcel(Parcel parcel) {
         return new OrderInfoUploadResult(parcel);
      }

      public OrderInfoUploadResult[] newArray(int size) {
         return new OrderInfoUploadResult[size];
      }
   };

   public int describeContents() {
      return 0;
   }

   /**
    * The write order must match the read order in the Parcel constructor.
    */
   public void writeToParcel(Parcel parcel, int i) {
      parcel.writeInt(this.errorCode2);
      parcel.writeString(this.errorMessage2);
      parcel.writeString(this.errorDetail2);
      parcel.writeString(this.extraInfo);
      parcel.writeString(this.extraDetail);
   }

   public OrderInfoUploadResult() {
   }

   public OrderInfoUploadResult(Parcel parcel) {
      this.errorCode2 = parcel.readInt();
      this.errorMessage2 = parcel.readString();
      this.errorDetail2 = parcel.readString();
      this.extraInfo = parcel.readString();
      this.extraDetail = parcel.readString();
   }
}
