/*
 * Describes an order for upload and for passing between Android components. toString renders it as
 * a flat JSON object and returns null when the order ID is empty. Nested positions and via points
 * are embedded in it as JSON strings. Unset fields (-1, null, empty) are left out, and timestamp
 * is always put. writeToParcel and the Parcel constructor must keep the same field order; cipher
 * is parcelled but never written to the JSON.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInfo implements Parcelable {
   public String orderId;
   /**
    * -1 means unset and is left out of the JSON; value 1 also adds carpool order IDs to via
    * points.
    */
   public int orderType = -1;
   /**
    * Only values of 0 and above are written to the JSON.
    */
   public int orderStatus = -1;
   public LatLng driverPosition = null;
   public String timestamp;
   public Poi startPosition = null;
   public Poi endPosition = null;
   public List<ViaPoint> viaPoints = null;
   /**
    * Sent by OrderUploadTask as a secure parameter, not in the JSON body.
    */
   public String cipher = "1";
   /**
    * Written to the JSON only when it is 0 or 1.
    */
   public int role = -1;
   public String pathId = null;
   public LatLng passengerPosition = null;
   /**
    * Left out of the JSON when empty or "0".
    */
   public String selectTime = null;
   public static final Creator<OrderInfo> CREATOR = new Creator() {
      public OrderInfo createFromParcel(Parcel parcel) {
         return new OrderInfo(parcel);
      }

      public OrderInfo[] newArray(int size) {
         return new OrderInfo[size];
      }
   };

   public OrderInfo() {
   }

   public String toString() {
      if(TextUtils.isEmpty(this.orderId)) {
         return null;
      } else {
         JSONObject json = new JSONObject();

         try {
            json.put("id", this.orderId);
            if(this.orderStatus >= 0) {
               json.put("orderStatus", String.valueOf(this.orderStatus));
            }

            if(this.orderType != -1) {
               json.put("orderType", String.valueOf(this.orderType));
            }

            if(this.driverPosition != null) {
               json.put("driverPosition", SctxUtil.formatLatLng(this.driverPosition));
            }

            JSONObject start;
            if(this.startPosition != null) {
               start = new JSONObject();
               // A start point without a coordinate still writes its key, with the value "{}".
               if(this.startPosition.getCoordinate() != null) {
                  if(!TextUtils.isEmpty(this.startPosition.getPoiId())) {
                     start.put("poiId", this.startPosition.getPoiId());
                  }

                  start.put("pos", SctxUtil.formatLatLng(this.startPosition.getCoordinate()));
               }

               // The nested object is stored as its string form, so the value is JSON text inside
               // the outer JSON.
               json.put("startPosition", start.toString());
            }

            // Same rule as the start point, including "{}" when there is no coordinate.
            if(this.endPosition != null) {
               start = new JSONObject();
               if(this.endPosition.getCoordinate() != null) {
                  if(!TextUtils.isEmpty(this.endPosition.getPoiId())) {
                     start.put("poiId", this.endPosition.getPoiId());
                  }

                  start.put("pos", SctxUtil.formatLatLng(this.endPosition.getCoordinate()));
               }

               json.put("endPosition", start.toString());
            }

            if(this.viaPoints != null && this.viaPoints.size() > 0) {
               JSONArray viaPointsSerialArray = new JSONArray();
               Iterator iterator = this.viaPoints.iterator();

               while(iterator.hasNext()) {
                  ViaPoint poi = (ViaPoint)iterator.next();
                  // Null entries are skipped; every other entry gets a "pos" even when it has no
                  // POI ID.
                  if(poi != null) {
                     JSONObject viaPointsSerial = new JSONObject();
                     viaPointsSerial.put("pos", SctxUtil.formatLatLng(poi.getPosition()));
                     if(!TextUtils.isEmpty(poi.getPoiId())) {
                        viaPointsSerial.put("poiId", poi.getPoiId());
                     }

                     // The carpool order ID is taken from the via point's user ID, only for order
                     // type 1.
                     if(this.orderType == 1 && !TextUtils.isEmpty(poi.getUserId())) {
                        viaPointsSerial.put("carPoolOrderId", poi.getUserId());
                     }

                     viaPointsSerialArray.put(viaPointsSerial);
                  }
               }

               json.put("viaPoints", viaPointsSerialArray.toString());
            }

            // Put even when null, unlike the other optional fields.
            json.put("timestamp", this.timestamp);
            if(!TextUtils.isEmpty(this.pathId)) {
               json.put("pathId", this.pathId);
            }

            if(this.role >= 0 && this.role < 2) {
               json.put("role", String.valueOf(this.role));
            }

            if(this.passengerPosition != null) {
               json.put("passengerPosition", SctxUtil.formatLatLng(this.passengerPosition));
            }

            if(!TextUtils.isEmpty(this.selectTime) && !"0".equals(this.selectTime)) {
               json.put("selectTime", this.selectTime);
            }
         } catch (Throwable e) {
            // On failure, the error is logged and the fields added so far are still returned.
            SdkLogger.logException(true, "", "SCTXOrderInfoUploadParams", "toString", "拼接参数出错！！" + e.getMessage(), e);
         }

         return json.toString();
      }
   }

   public int describeContents() {
      return 0;
   }

   /**
    * The write order must match the read order in the Parcel constructor; via points go as a typed
    * list.
    */
   public void writeToParcel(Parcel parcel, int i) {
      parcel.writeString(this.orderId);
      parcel.writeInt(this.orderType);
      parcel.writeInt(this.orderStatus);
      parcel.writeParcelable(this.driverPosition, i);
      parcel.writeString(this.timestamp);
      parcel.writeString(this.cipher);
      parcel.writeParcelable(this.startPosition, i);
      parcel.writeParcelable(this.endPosition, i);
      parcel.writeTypedList(this.viaPoints);
      parcel.writeInt(this.role);
      parcel.writeString(this.pathId);
      parcel.writeParcelable(this.passengerPosition, i);
      parcel.writeString(this.selectTime);
   }

   public OrderInfo(Parcel parcel) {
      this.orderId = parcel.readString();
      this.orderType = parcel.readInt();
      this.orderStatus = parcel.readInt();
      this.driverPosition = (LatLng)parcel.readParcelable(LatLng.class.getClassLoader());
      this.timestamp = parcel.readString();
      this.cipher = parcel.readString();
      this.startPosition = (Poi)parcel.readParcelable(Poi.class.getClassLoader());
      this.endPosition = (Poi)parcel.readParcelable(Poi.class.getClassLoader());
      // A null list written by writeTypedList comes back as null here.
      this.viaPoints = parcel.createTypedArrayList(ViaPoint.CREATOR);
      this.role = parcel.readInt();
      this.pathId = parcel.readString();
      this.passengerPosition = (LatLng)parcel.readParcelable(LatLng.class.getClassLoader());
      this.selectTime = parcel.readString();
   }
}
