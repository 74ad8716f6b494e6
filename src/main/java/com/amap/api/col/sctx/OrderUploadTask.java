/*
 * Uploads one order to the order-upload path. The API key and the order's cipher are the
 * parameters to be signed. The order JSON from OrderInfo.toString is encrypted and sent as an
 * octet-stream body. The response is read for errcode, errmsg and errdetail into an
 * OrderInfoUploadResult.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OrderUploadTask extends BaseRequest {
   public OrderUploadTask(Context context, OrderUploadParam param) {
      super(context, param);
      this.appendParamsToUrl = true;
   }

   public Map<String, String> getSecureParams() {
      HashMap headMap = new HashMap(8);
      headMap.put("key", Navigator.getApiKey(this.context));
      // Needs a non-null order info; unlike getEntityBytes, this method does not check for null.
      headMap.put("cipher", ((OrderUploadParam)this.requestParam).getOrderInfo().cipher);
      return headMap;
   }

   public byte[] getEntityBytes() {
      String bodyParams = null;
      if(((OrderUploadParam)this.requestParam).getOrderInfo() != null) {
         bodyParams = ((OrderUploadParam)this.requestParam).getOrderInfo().toString();
      }

      // With no order ID, toString returns null, so the request has no body.
      if(!TextUtils.isEmpty(bodyParams)) {
         byte[] data = null;

         byte[] encrypted;
         try {
            if(SdkLogger.debugEnabled) {
               SdkLogger.debug(this.getPath() + " bodyParams: " + bodyParams);
            }

            // The UTF-8 bytes are encrypted. If that throws, the error is logged and encryption is
            // retried with the platform default encoding, and any exception from that second try
            // propagates.
            encrypted = SctxUtil.encryptData(bodyParams.getBytes("utf-8"));
         } catch (Throwable t) {
            SdkLogger.logException(true, "", "SCTXOrderInfoUploadHandler", "getEntityBytes", "", t);
            encrypted = SctxUtil.encryptData(bodyParams.getBytes());
            return encrypted;
         }

         data = encrypted;
         return data;
      } else {
         return null;
      }
   }

   public Map<String, String> getRequestHead() {
      HashMap headMap = new HashMap(8);
      // The body is encrypted binary, so the JSON content type from the base class is replaced.
      headMap.put("Content-Type", "application/octet-stream");
      headMap.put("Accept-Encoding", "gzip");
      headMap.put("User-Agent", SdkConfig.userAgent);
      headMap.put("X-INFO", DeviceUtils.getXInfo(this.context));
      headMap.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=sctx", "3.6.0"));
      headMap.put("logversion", "2.1");
      return headMap;
   }

   public Object parseResult(String response) throws Throwable {
      return this.parseOrderResponse(response);
   }

   /**
    * Without an errcode field the code is -1 and both texts are empty; with it, the values come
    * from optInt and optString.
    */
   public OrderInfoUploadResult parseOrderResponse(String response) throws Throwable {
      JSONObject jObject = new JSONObject(response);
      int errcode = -1;
      String errmsg = "";
      String errdetail = "";
      if(jObject.has("errcode")) {
         errcode = jObject.optInt("errcode");
         errmsg = jObject.optString("errmsg");
         errdetail = jObject.optString("errdetail");
      }

      OrderInfoUploadResult response1 = new OrderInfoUploadResult();
      response1.errorCode2 = errcode;
      response1.errorMessage2 = errmsg;
      response1.errorDetail2 = errdetail;
      return response1;
   }

   public String getPath() {
      return "v1/traffic/track/uploadOrder";
   }
}
