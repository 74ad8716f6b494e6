/*
 * Manages two network channels for an order and forwards their events to subclasses and to an
 * Android Handler. The push client is built once, in the constructor, from the context; the
 * websocket client is built in setOrderProperty for each order ID. Incoming push messages are
 * parsed and passed to onPushMessage, and websocket upload results go to onPushEvent. Connect,
 * disconnect and exchange-upload outcomes reach the handler as message codes. Every post reads the
 * handler under lock, so after setHandler(null) nothing more is posted, and release closes both
 * clients and drops the context and order data.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.ApiHandler;
import unnamed.ErrorCodes;

public abstract class BaseNetManager {
   public Context context = null;
   public ApiHandler orderInfo = null;
   /**
    * Controls three things: which push messages are parsed, the mode value passed to the push
    * client and to requestData, and the message type used by sendMessage.
    */
   public boolean isTestMode = false;
   public Handler handler = null;
   /**
    * Order ID from the last setOrderProperty call that got past validation; the next call compares
    * against it to decide whether the websocket client must be rebuilt.
    */
   public String orderId;
   public SctxPushClient pushManager = null;
   public SctxWebSocketClient websocketClient = null;
   /**
    * Empty payloads are dropped, and in test mode only messages of type "0" are parsed.
    */
   public SctxPushClient.SctxPushCallback pushCallback = new SctxPushClient.SctxPushCallback() {
      @Override
      public void onMessage(String messageType, String pushMessage) {
         if(!TextUtils.isEmpty(pushMessage)) {
            if(!BaseNetManager.this.isTestMode || "0".equals(messageType)) {
               // The last argument is 1 outside test mode and 0 in test mode.
               PushMessage message = MessageParser.parseMessage(messageType, pushMessage, BaseNetManager.this.orderInfo, !BaseNetManager.this.isTestMode ? 1 : 0);
               BaseNetManager.this.onPushMessage(message);
            }
         }
      }

      @Override
      public void onConnected() {
         SdkLogger.info(BaseNetManager.this.isTestMode, BaseNetManager.this.orderId, "push连接成功");
         // Connection state reaches the handler as an empty message sent without delay: code 1000
         // on connect, 1001 on disconnect.
         BaseNetManager.this.postEmptyMessage(1000, 0L);
      }

      @Override
      public void onDisconnected() {
         SdkLogger.info(BaseNetManager.this.isTestMode, BaseNetManager.this.orderId, "push断开连接");
         BaseNetManager.this.postEmptyMessage(1001, 0L);
      }
   };
   /**
    * Passes each websocket upload result unchanged to the subclass.
    */
   public SctxWebSocketClient.UploadListener websocketCallback = new SctxWebSocketClient.UploadListener() {
      @Override
      public void onUploadResult(int seq, String messageType, String resultContent) {
         BaseNetManager.this.onPushEvent(seq, messageType, resultContent);
      }
   };
   /**
    * Guards each read and use of handler in sendResult, postMessage and postEmptyMessage.
    */
   public Object lock = new Object();

   /**
    * With a null context no push client exists, so setOrderProperty starts no push connection and
    * sendExchangeMessage does nothing.
    */
   public BaseNetManager(Context context) {
      this.context = context;
      if(context != null) {
         this.pushManager = new SctxPushClient(context, this.pushCallback);
      }

   }

   /**
    * True only when a websocket client exists and reports itself ready; sendMessage relies on this
    * check.
    */
   public boolean isConnected() {
      return this.websocketClient != null?this.websocketClient.isReady():false;
   }

   /**
    * Closes both clients before clearing the context and order data; the handler is kept.
    */
   public void release() {
      this.closeConnections();
      this.context = null;
      this.orderInfo = null;
   }

   public void setHandler(Handler handler) {
      this.handler = handler;
   }

   /**
    * A null order or an empty order ID is only logged, and no state changes. Otherwise the push
    * connection is started for that ID. The websocket client is created on the first call, or
    * released and replaced when the ID differs from the stored one; the same ID keeps the existing
    * client.
    */
   public void setOrderProperty(ApiHandler orderInfo) {
      if(orderInfo == null) {
         SdkLogger.warn(this.isTestMode, "", "NetManager 设置订单信息出错，订单信息为空！！");
      } else {
         String orderId = orderInfo.getOrderId();
         if(TextUtils.isEmpty(orderId)) {
            SdkLogger.warn(this.isTestMode, "", "NetManager 设置订单信息出错，订单ID为空！！");
         } else {
            if(this.pushManager != null) {
               SdkLogger.info(this.isTestMode, orderId, "开始建立push连接");
               this.pushManager.start(orderId, this.isTestMode?1:0);
            }

            try {
               if(this.websocketClient == null) {
                  this.websocketClient = new SctxWebSocketClient(this.context, this.websocketCallback, orderInfo, this.isTestMode);
               } else if(!this.orderId.equals(orderId)) {
                  SdkLogger.warn(this.isTestMode, orderId, "订单号由：" + this.orderId + " 改变为: " + orderId + " 重新建立websocket连接");
                  this.websocketClient.release();
                  this.websocketClient = new SctxWebSocketClient(this.context, this.websocketCallback, orderInfo, this.isTestMode);
               }
            } catch (Throwable t) {
               // Errors while building the websocket client are logged, and the new order data is
               // still stored below.
               SdkLogger.logException(this.isTestMode, orderId, "AbstractBasicNetManager", "setOrderProperty", "", t);
            }

            // Stored after the connection steps, so the comparison above sees the previous order
            // ID.
            this.orderInfo = orderInfo;
            this.orderId = orderId;
         }
      }
   }

   /**
    * Runs on the shared thread pool and does nothing when the push client is absent. An
    * SdkException becomes a PushResponse carrying its code, message and mapped error text. Any
    * other throwable is logged and leaves the response null.
    */
   public synchronized void sendExchangeMessage(final String msgExMessage) {
      if(this.pushManager != null) {
         ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
               PushResponse response = null;

               try {
                  SdkLogger.info(BaseNetManager.this.isTestMode, BaseNetManager.this.orderId, "上传exchange消息，data:" + msgExMessage);
                  // The mode argument is 0 in test mode and 1 otherwise.
                  response = BaseNetManager.getPushClient(BaseNetManager.this).requestData(msgExMessage, BaseNetManager.this.isTestMode?0:1);
               } catch (SdkException e) {
                  response = new PushResponse();
                  response.code = e.getErrorCode();
                  response.message = e.getErrorMessage();
                  response.errorInfo = ErrorCodes.getErrorMessage(e.getErrorCode());
               } catch (Throwable t) {
                  SdkLogger.warn(BaseNetManager.this.isTestMode, BaseNetManager.this.orderId, "上传exchange消息异常！！" + t.getMessage());
               } finally {
                  // Codes 0 and 10000 are not logged as failures.
                  if(response != null && response.code != 0 && response.code != 10000) {
                     SdkLogger.warn(BaseNetManager.this.isTestMode, BaseNetManager.this.orderId, "上传exchange消息失败！！错误信息:" + response.code + ", " + response.errorInfo);
                  }

                  // Outside test mode the result, which may be null, is posted as message 2004
                  // with no delay, without clearing earlier ones.
                  if(!BaseNetManager.this.isTestMode) {
                     BaseNetManager.this.sendResult(2004, response, false, 0L);
                  }

               }

            }
         });
      }
   }

   /**
    * Each client is released in its own try block, so a failure while closing the push client
    * still lets the websocket client close. A field is set to null only when its release returns
    * normally.
    */
   public void closeConnections() {
      try {
         if(this.pushManager != null) {
            this.pushManager.release();
            this.pushManager = null;
         }
      } catch (Throwable t) {
         if(SdkLogger.debugEnabled) {
            t.printStackTrace();
         }
      }

      try {
         if(this.websocketClient != null) {
            this.websocketClient.release();
            this.websocketClient = null;
         }
      } catch (Throwable t) {
         if(SdkLogger.debugEnabled) {
            t.printStackTrace();
         }
      }

   }

   /**
    * Returns false without sending when not connected; otherwise sends with message type 201 in
    * test mode or 202 otherwise and returns the client's result.
    */
   public boolean sendMessage(String jsonMessage) {
      if(this.isConnected()) {
         int pushMessageType = this.isTestMode?201:202;
         return this.websocketClient.sendMsg(pushMessageType, jsonMessage);
      } else {
         return false;
      }
   }

   /**
    * A non-null result is wrapped in a Bundle under the key "p_result". With remove set, pending
    * messages with the same code are cleared first, so only the newest stays queued.
    */
   public void sendResult(int what, Parcelable result, boolean remove, long delay) {
      synchronized(this.lock) {
         if(this.handler == null) {
            return;
         }

         Message msg = Message.obtain();
         msg.what = what;
         if(result != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("p_result", result);
            msg.setData(bundle);
         }

         if(remove) {
            this.handler.removeMessages(what);
         }

         this.postMessage(msg, delay);
      }

   }

   /**
    * A delay of zero or less sends immediately; a positive delay is in milliseconds. The lock is
    * reentrant, so the call from sendResult, which already holds it, does not block.
    */
   private void postMessage(Message msg, long delay) {
      synchronized(this.lock) {
         if(this.handler != null && msg != null) {
            if(delay > 0L) {
               this.handler.sendMessageDelayed(msg, delay);
            } else {
               this.handler.sendMessage(msg);
            }
         }

      }
   }

   /**
    * Uses the same delay rule as postMessage, for messages that carry only a code.
    */
   public void postEmptyMessage(int what, long delay) {
      synchronized(this.lock) {
         if(this.handler != null) {
            if(delay > 0L) {
               this.handler.sendEmptyMessageDelayed(what, delay);
            } else {
               this.handler.sendEmptyMessage(what);
            }
         }

      }
   }

   /**
    * Receives the websocket upload results forwarded by websocketCallback.
    */
   public abstract void onPushEvent(int seq, String messageType, String resultContent);

   /**
    * Receives each push message parsed by pushCallback.
    */
   public abstract void onPushMessage(PushMessage message);

   /**
    * Used by the upload task in sendExchangeMessage; returns null after closeConnections.
    */
   public static SctxPushClient getPushClient(BaseNetManager manager) {
      return manager.pushManager;
   }
}
