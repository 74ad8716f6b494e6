/*
 * Base for HTTP requests. It builds a URL from a base address, an endpoint path and signed
 * parameters, sends it through the shared HttpManager, and parses the UTF-8 response through the
 * subclass's parseResult. execute returns null without any network call when the request parameter
 * is null; otherwise requestWithRetry sets the proxy, calls doRequest and maps failures to
 * SdkException. Subclasses supply the path and the parameters to sign, and may override the body,
 * headers and parsing. toJson describes the same request as JSON text.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public abstract class BaseRequest<T, V> extends HttpRequest {
   public Context context;
   /**
    * Number of attempts. init resets it to 1, so by default a failure is not retried.
    */
   public int retryCount = 1;
   public boolean appendParamsToUrl = true;
   /**
    * Values 1 and 2 select the two HttpManager call variants by passing false or true; any other
    * value makes doRequest return null.
    */
   public int requestType = 1;
   public boolean skipCheck = false;
   public T requestParam;

   public BaseRequest(Context context, T requestParam) {
      this.init(context, requestParam);
   }

   /**
    * Socket and connection timeouts are both 30000 ms.
    */
   private void init(Context context, T requestParam) {
      this.context = context;
      this.requestParam = requestParam;
      this.retryCount = 1;
      this.setSoTimeout(30000);
      this.setConnectionTimeout(30000);
   }

   public V execute() throws SdkException {
      return (V)(this.requestParam != null ? this.requestWithRetry() : null);
   }

   // Retries failed requests up to retryCount times, waiting one second between network retries.
   private V requestWithRetry() throws SdkException {
      Object res = null;
      int ix = 0;

      while(ix < this.retryCount) {
         HttpResponse response = null;

         try {
            HttpManager httpManager = HttpManager.getInstance(false);
            this.setProxy(ProxyUtil.getProxy(this.context));
            response = this.doRequest(this.requestType, httpManager, this);
            if(response != null) {
               res = this.parseBytes(response.data);
               // Setting ix to retryCount ends the loop after the first non-null response has been
               // parsed.
               ix = this.retryCount;
               continue;
            }

            // A null response is logged, and the loop runs again without counting an attempt.
            SdkLogger.logNetworkError(this.getPath(), "请求返回的内容为空！！！", (String)null, (HttpResponse)null);
         } catch (NetworkException e) {
            // A network failure with attempts left waits one second and tries again. With
            // retryCount 3, failures on attempts 1 and 2 each wait, and the third failure is
            // thrown.
            ++ix;
            if(ix < this.retryCount) {
               try {
                  Thread.sleep(1000L);
                  continue;
               } catch (InterruptedException interrupted) {
                  SdkLogger.logNetworkError(this.getPath(), e.getErrorMessage(), e.getErrorDetail(), response);
                  // An interrupted wait ends retrying: the three fixed connection-failure messages
                  // become one generic connection SdkException, and any other error message is
                  // rethrown as is.
                  if(!"http连接失败 - ConnectionException".equals(e.getMessage()) && !"socket 连接异常 - SocketException".equals(e.getMessage()) && !"服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                     throw new SdkException(e.getErrorMessage());
                  }

                  throw new SdkException("http或socket连接失败 - ConnectionException");
               }
            }

            // After the last network failure the error is logged and mapped as in the interrupted
            // case, except that the fixed unknown-error text is also reported as a connection
            // failure.
            SdkLogger.logNetworkError(this.getPath(), e.getErrorMessage(), e.getErrorDetail(), response);
            this.getFallbackResult();
            if(!"http连接失败 - ConnectionException".equals(e.getMessage()) && !"socket 连接异常 - SocketException".equals(e.getMessage()) && !"未知的错误".equals(e.getErrorMessage()) && !"服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
               throw new SdkException(e.getErrorMessage());
            }

            throw new SdkException("http或socket连接失败 - ConnectionException");
         } catch (SdkException e) {
            ++ix;
            if(ix >= this.retryCount) {
               throw new SdkException(e.getErrorCode(), e.getErrorMessage());
            }
         } catch (Throwable t) {
            SdkLogger.logNetworkError(this.getPath(), t.getMessage(), (String)null, response);
            throw new SdkException("未知错误");
         }
      }

      return (V)res;
   }

   private V parseBytes(byte[] data) throws SdkException {
      Object result = this.parseResponse(data);
      return (V)result;
   }

   public abstract V parseResult(String response) throws Throwable;

   /**
    * Adds "ts" and "scode" to the subclass's map in place. scode is computed from the context, the
    * timestamp and the other parameters rendered as a string, so all other parameters must already
    * be present. Both keys are skipped when either is already present, so a repeated call does not
    * sign twice. Null or empty secure parameters give null, and then no query is appended.
    */
   public Map<String, String> getParams() {
      Map params = this.getSecureParams();
      if(params != null && params.size() > 0) {
         if(!params.containsKey("ts") && !params.containsKey("scode")) {
            String signSource = ParamUtil.paramsToString(params);
            String ts = DeviceUtils.getTimestamp();
            String scode = DeviceUtils.getScode(this.context, ts, signSource);
            params.put("ts", ts);
            params.put("scode", scode);
         }

         return params;
      } else {
         return null;
      }
   }

   public abstract Map<String, String> getSecureParams();

   /**
    * The default headers declare a JSON body and accept gzip; a subclass that sends another body
    * type overrides this.
    */
   public Map<String, String> getRequestHead() {
      HashMap headMap = new HashMap(8);
      headMap.put("Content-Type", " application/json");
      headMap.put("Accept-Encoding", "gzip");
      headMap.put("User-Agent", SdkConfig.userAgent);
      headMap.put("X-INFO", DeviceUtils.getXInfo(this.context));
      headMap.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=sctx", "3.6.0"));
      headMap.put("logversion", "2.1");
      return headMap;
   }

   public abstract String getPath();

   /**
    * The path is appended directly after the base, so a custom base needs its own trailing
    * separator.
    */
   public String getURL() {
      StringBuilder url = new StringBuilder();
      if(!SdkConfig.useCustomUrl) {
         url.append("https://tsapi.amap.com/");
      } else {
         url.append(SdkConfig.customUrl);
      }

      if(!TextUtils.isEmpty(this.getPath())) {
         url.append(this.getPath());
      }

      // The query is appended only when there is no body. Pairs follow the map's iteration order,
      // for example path plus "?key=…&ts=…&scode=…".
      if(this.appendParamsToUrl) {
         byte[] bytes = this.getEntityBytes();
         Map params = this.getParams();
         if(params != null && params.size() > 0 && (bytes == null || bytes.length == 0)) {
            url.append("?");
            url.append(this.buildQuery(params));
         }
      }

      return url.toString();
   }

   /**
    * Returns null by default; subclasses may override.
    */
   public V getFallbackResult() {
      Object res = null;
      return (V)res;
   }

   public String getErrorMessage() {
      String res = null;
      return res;
   }

   public byte[] getEntityBytes() {
      return null;
   }

   /**
    * The JSON holds the query, the encoded parameters, the headers with csid added and X-INFO
    * removed, and the body bytes passed through CodecUtil.encodeBytes.
    */
   public String toJson() {
      JSONObject json = new JSONObject();

      try {
         Map params = this.getParams();
         json.put("query", this.getQuery());
         json.put("params", this.buildQuery(params));
         Map headers = this.getRequestHead();
         headers.put("csid", SctxUtil.getCsid());
         Entry entry;
         if(headers != null && headers.size() > 0) {
            headers.remove("X-INFO");
            JSONObject headerJson = new JSONObject();
            Iterator iterator = headers.entrySet().iterator();

            while(iterator.hasNext()) {
               entry = (Entry)iterator.next();
               String key = (String)entry.getKey();
               headerJson.put((String)entry.getKey(), entry.getValue());
            }

            json.put("headers", headerJson);
         }

         String body = CodecUtil.encodeBytes(this.getEntityBytes());
         json.put("body", body);
      } catch (Throwable t) {
         // On failure the stack trace is printed and whatever was built so far is returned.
         t.printStackTrace();
      }

      return json.toString();
   }

   public String getQuery() {
      String urlPath = "";
      return urlPath;
   }

   /**
    * An empty body gives null. Otherwise ResponseHandler sees the raw text before parseResult. Any
    * failure, including one in parseResult, becomes a protocol SdkException, which
    * requestWithRetry retries while attempts remain.
    */
   public V parseResponse(byte[] data) throws SdkException {
      try {
         String result = new String(data, "utf-8");
         if("".equals(result)) {
            return null;
         } else {
            if(SdkLogger.debugEnabled) {
               SdkLogger.debug(this.getPath() + " response: " + result);
            }

            ResponseHandler.onResponse(this.context, result, this.getPath());
            Object item = this.parseResult(result);
            return (V)item;
         }
      } catch (Throwable e) {
         throw new SdkException("协议解析错误 - ProtocolException");
      }
   }

   /**
    * Type 1 passes false and type 2 passes true; appendParamsToUrl chooses between
    * requestWithParams and requestWithoutParams.
    */
   public HttpResponse doRequest(int requestType, HttpManager httpManager, HttpRequest request) throws NetworkException {
      return requestType == 1?(this.appendParamsToUrl?httpManager.requestWithParams(request, false):httpManager.requestWithoutParams(request, false)):(requestType == 2?(this.appendParamsToUrl?httpManager.requestWithParams(request, true):httpManager.requestWithoutParams(request, true)):null);
   }

   /**
    * Joins pairs as key=value with "&", URL-encoding both with the platform default charset. A
    * null value becomes empty, and a null map gives null. For example, {a=1, b="x y"} gives
    * "a=1&b=x+y".
    */
   private String buildQuery(Map<String, String> requestParams) {
      String res = null;
      if(requestParams != null) {
         StringBuilder requestBuilder = new StringBuilder();
         Iterator iterator = requestParams.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if(value == null) {
               value = "";
            }

            if(requestBuilder.length() > 0) {
               requestBuilder.append("&");
            }

            requestBuilder.append(URLEncoder.encode(key));
            requestBuilder.append("=");
            requestBuilder.append(URLEncoder.encode(value));
         }

         res = requestBuilder.toString();
      }

      return res;
   }
}
