/*
 * Driver-side network calls for an order: uploading route tracks, driver location, order info and
 * vehicle track points, fetching the passenger location and the route for an order, and turning
 * server push messages into callbacks. Each request wraps its parameters in a task object whose
 * request() does the network work. Outcomes, including failures converted into result objects, are
 * passed to the inherited notifyResult with a numeric type code. Route-track and driver-location
 * uploads run on the caller's thread, while order upload, passenger location, route query and
 * vehicle track upload are posted to the shared ThreadPool.
 */
package com.amap.api.col.sctx;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.CarInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DriverNetManager extends BaseNetManager{
	
	public DriverNetManager(Context context) {
		super(context);
		// Marks the inherited state as driver side; the flag is passed to the log calls below.
		this.isDriver = true;
	}
	/**
	 * 司机端上传路线轨迹信息
	 */
	public boolean uploadRouteTrackSync(RouteUploadParam param) {
		// Callback type for notifyResult: stays 3002 unless the upload data carries tracks (3003)
		// or, lacking tracks, a traffic status (3004).
		int errorCode = 3002;
		ApiResult result = null;
		String tip = "";
		// Starts as a non-zero value so an unexpected Throwable, which leaves result null, still
		// makes the method return false; only a result code of 0 counts as success.
		int resultCode = 1000;
		try{
			if(param == null){
				throw new AMapException2("无效的参数 - IllegalArgumentException");
			} else if(param.getUploadData().tracks != null && param.getUploadData().tracks.size() > 0){
				tip = "上传轨迹数据";
				errorCode = 3003;
			} else if(param.getUploadData().trafficStatus != null){
				tip = "上传路况数据";
				errorCode = 3004;
			}
			// tip stays empty when the data has neither tracks nor traffic status, so nothing is
			// logged at info level then.
			if(!TextUtils.isEmpty(tip)) LogUtil.info(isDriver, orderId, tip);
			RouteUploadTask task = new RouteUploadTask(this.context, param);
			result = (ApiResult) task.request();
		} catch(AMapException2 e){
			result = new ApiResult();
			// Task errors are reported with code 1000 rather than the exception's own code, which
			// is only logged.
			result.code = 1000;
			result.message = e.getErrorMessage();
			LogUtil.error(isDriver, orderId, tip + "失败！错误码：" + e.getErrorCode());
		} catch(Throwable e){
			ErrorReporter.reportException(e, "DriverNetManager", "uploadRouteTrackSync");
		} finally{
			// Runs on every path, so listeners are notified even when result is null after an
			// unexpected Throwable.
			this.notifyResult(errorCode, result, false, 0);
			if (result != null) {
				resultCode = result.code;
			}
		}
		if (resultCode == 0) {
			return true;
		} else {
			LogUtil.error(true, orderId, tip + "失败！错误码：" + resultCode);
			return false;
		}
		
	}
	/**
	 * 异步线程中上传订单信息
	 */
	public void uploadOrderInfo(final OrderInfo info){
		try{
			// Runs the upload on a pool thread; the caller gets no result, and failures are only
			// logged, with no notifyResult call.
			ThreadPool.getInstance().execute(new Runnable(){
				@Override
				public void run() {
					try {
						LogUtil.info(true, orderId, "司机端，上传订单信息");
						if (LogUtil.debugEnabled) {
							LogUtil.debug("司机端，上传订单信息， params:" + info.toString());
						}
						OrderUploadParam param = new OrderUploadParam(info);
						OrderUploadTask task = new OrderUploadTask(context, param);
						task.request();
					} catch (AMapException2 e) {
						LogUtil.exception(isDriver, orderId, "DriverNetManager", "uploadOrderInfo", "司机端，上传订单信息, 失败！！", e);
					} catch (Throwable e) {
						LogUtil.exception(isDriver, orderId, "DriverNetManager", "uploadOrderInfo", "司机端，上传订单信息, 出现异常！！", e);
					}
				}
			});
		} catch(Throwable e){
			LogUtil.exception(isDriver, orderId, "DriverNetManager", "uploadOrderInfo", "", e);
		}
	}
	/**
	 * 异步线程中获取乘客位置信息
	 * @param query：查询条件
	 */
	public void requestPassengerLocation(final OrderQuery query){
		try{
			ThreadPool.getInstance().execute(new Runnable(){
				@Override
				public void run() {
					// Stays null if an error other than AMapException2 is thrown, in which case
					// listeners receive a null result under type 3000.
					OrderResultParcel resultParcel = null;
					try {
						if (LogUtil.debugEnabled) {
							LogUtil.debug("司机端，请求乘客位置", isDriver);
						}
						PassengerLocationTask task = new PassengerLocationTask(context, query);
						resultParcel = (OrderResultParcel)task.request();
						
					} catch (AMapException2 e) {
						resultParcel = new OrderResultParcel();
						resultParcel.code = e.getErrorCode();
						resultParcel.message = e.getErrorMessage();
						LogUtil.error(isDriver, orderId, "司机端，请求乘客位置失败，错误码：" + e.getErrorCode());
					} catch (Throwable error) {
						LogUtil.error(isDriver, orderId, "司机端，请求乘客位置失败，" + " 异常信息：" + error.getMessage());
					} finally {
						notifyResult(3000, resultParcel, false, 0);
					}					
				}
				
			});
		} catch(Throwable e){
			LogUtil.exception(isDriver, orderId, "DriverNetManager", "uploadOrderInfo", "", e);
		}
	}
	
	/**
	 * 根据订单号作路线查询
	 * @param request：路线查询的参数
	 */
	public void queryRouteByOrderId(final RouteQueryRequest request){
		try {
			ThreadPool.getInstance().execute(new Runnable(){
				@Override
				public void run() {
					// Same pattern as the passenger-location request, reported under type 3001;
					// listeners get a null result after an unexpected error.
					RouteQueryResult resultParcel = null;
					try {
						LogUtil.info(isDriver, orderId, "司机端，根据订单号查询路线");
						RouteQueryRequest2 request2 = new RouteQueryRequest2(context, request);
						resultParcel = (RouteQueryResult)request2.request();
					} catch (AMapException2 e) {
						resultParcel = new RouteQueryResult();
						resultParcel.code = e.getErrorCode();
						resultParcel.message = e.getErrorMessage();
						LogUtil.error(isDriver, orderId, "司机端，根据订单号查询路线失败，错误码：" + e.getErrorCode());
					} catch (Throwable error) {
						LogUtil.error(isDriver, orderId, "司机端，根据订单号查询路线失败，异常信息：" + error.getMessage());
					} finally {
						notifyResult(3001, resultParcel, false, 0);
					}					
				}
			});
		} catch (Throwable e) {
			ErrorReporter.reportException(e, "DriverNetManager", "queryRouteBinByOrderId");
		}
	}
	
	/**
	 * 上传司机位置
	 * @param param：上传信息
	 */
	public void uploadDriverLocation(final RouteUploadParam param){
		// A null parameter returns quietly, without notifying listeners.
		if (param == null) {
			return;
		}
		ApiResult result = null;
		BaseRequest request = new RouteUploadTask(this.context, param);
		//通过长链接上传司机位置
		if(this.isLongConnectionAvailable()){
			if(LogUtil.debugEnabled){
				LogUtil.debug("通过长链接上传司机位置", isDriver);
			}
			request.useLongConnection = true;
			// If the long-connection send succeeds the method returns here with no notifyResult
			// call; if it fails, the same request is retried over the regular request path below.
			if(this.sendByLongConnection(request.getLongConnectionData())){
				return;
			}
		}
		int errorCode = 1000;
		try{
			if(LogUtil.debugEnabled){
				LogUtil.debug("上传司机位置", isDriver);
			}
			// Reset because the flag may have been set to true above before the long-connection
			// send failed.
			request.useLongConnection = false;
			result = (ApiResult)request.request();
		} catch(AMapException2 e){
			result = new ApiResult();
			result.code = 1000;
			result.message = e.getErrorMessage();
			LogUtil.error(isDriver, orderId, "上传司机位置，失败！错误码：" + e.getErrorCode());
		} catch(Throwable e){
			ErrorReporter.reportException(e, "DriverNetManager", "uploadRouteTrackSync");
		} finally{
			this.notifyResult(3002, result, false, 0);
			if(result != null){
				errorCode = result.code;
			}
		}
		// Logs only; listeners already got the result in the finally block.
		if (errorCode != 0) {
			LogUtil.error(true, orderId, "上传司机位置，失败！错误码："  + errorCode);
		}
	}

	/**
	 * Builds a one-point vehicle track request from a location fix and the order's car info, then
	 * sends it synchronously. It needs the location, order id, car info and vehicle id; if any is
	 * missing it logs and returns without sending.
	 */
	private void uploadVehicleTrack(Location location) {
		CarInfo carInfo = this.options.getCarInfo();
		if (location == null || TextUtils.isEmpty(this.options.getOrderId()) ||
				carInfo == null || TextUtils.isEmpty(carInfo.getVehicleID())) {
			LogUtil.error(true, this.options.getOrderId(), "doVehicleInfoUpload 上传车辆轨迹信息， 关键信息为空，无法进行上传");
			return;
		}

		LogUtil.info(true, this.options.getOrderId(), "doVehicleInfoUpload 上传车辆轨迹信息");
		TrackUploadRequest request = new TrackUploadRequest();
		request.deviceId = DeviceUtil.getDeviceId(this.context);
		request.requestId = UUID.randomUUID().toString();
		request.timestamp = System.currentTimeMillis();
		request.type = "vehicles";

		List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
		TrackPoint trackPoint = new TrackPoint();
		trackPoint.cityCode = TextUtils.isEmpty(carInfo.getCity()) ? "010" : carInfo.getCity();
		trackPoint.vehicleId = carInfo.getVehicleID();
		// The int cast truncates toward zero at six decimal places, e.g. 39.90876549 becomes
		// 39.908765; degrees times 1e6 stays within int range, since 180e6 < 2^31.
		double latDouble = ((int) (location.getLatitude() * 1e6)) / 1e6;
		double lonDouble = ((int) (location.getLongitude() * 1e6)) / 1e6;
		trackPoint.position = new LatLng(latDouble, lonDouble);
		trackPoint.orderId = this.options.getOrderId();
		trackPoint.accuracy = location.getAccuracy();
		trackPoint.speed = location.getSpeed();
		trackPoint.bearing = location.getBearing();
		trackPoint.locationType = 1;
		trackPoint.locationTime = location.getTime();
		trackPoint.vehicleType = carInfo.getVehicleType();
		trackPoints.add(trackPoint);
		request.points = trackPoints;

		TrackUploadParam param = new TrackUploadParam(request);
		try {
			// AMapException2 from the send is dropped; other throwables propagate to the runnable
			// in uploadLocationAsync, which prints them.
			sendVehicleTrack(param);
		} catch (AMapException2 ignored) {
		}
	}

	public void uploadLocationAsync(final Location location) {
		try {
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// options is checked on the worker thread, just before uploadVehicleTrack
						// dereferences it.
						if (DriverNetManager.this.options == null) {
							return;
						}
						DriverNetManager.this.uploadVehicleTrack(location);
					} catch(Throwable error){
						error.printStackTrace();
					}				
				}
			});
		}catch(Throwable error){
			error.printStackTrace();
		}
	}
	
	/**
	 * 上传司机位置
	 * @param param：上传信息
	 */
	private TrackUploadResult sendVehicleTrack(TrackUploadParam param) throws AMapException2 {
		// Thrown as AMapException2, so uploadVehicleTrack swallows it the same way as a failed
		// request.
		if(param == null){
			throw new AMapException2("无效的参数 - IllegalArgumentException");
		}
		TrackUploadResult result = null;
		VehicleTrackTask task = new VehicleTrackTask(this.context, param);
		result = (TrackUploadResult)task.request();
		return result;
	}
	@Override
	public void onPushMessage(PushMessage msg) {
		if(msg == null){
			return;
		}
		String dataType = msg.getDataType();
		// Unrecognized data types leave -1 and the message is ignored.
		int pushType = -1;
		if("0_0".equals(dataType)){
			//途经点Push消息
			LogUtil.info(isDriver, orderId, "司机端，收到途经点push消息");
			pushType = 1100;
		}else if("dt_selectpath".equals(dataType)){
			//选路Push消息
			LogUtil.info(isDriver, orderId, "司机端，收到选路push消息");
			pushType = 1101;
		}else if("0_3".equals(dataType)){
			//乘客信息推送
			LogUtil.info(isDriver, orderId, "司机端，收到push的UserInfo消息");
			pushType = 1102;
		}
		if(pushType != -1){
			// Way-point pushes are delivered twice, first with the flag false and then true; the
			// other two types go out only with true.
			if(pushType == 1100){
				//处理途径点push消息
				this.notifyResult(pushType, msg.getPayload(), false, 100);
			}
			this.notifyResult(pushType, msg.getPayload(), true, 100);
		}
	}
	@Override
	public void sendErrorMessage(int errorType, String errorCode, String errorDescribe) {
		// Packs the error into an ApiResult and reports it under 3002, the same type used for
		// driver location uploads and the default of uploadRouteTrackSync.
		ApiResult result = new ApiResult();
		result.code = errorType;
		result.message = errorCode;
		result.detail = errorDescribe;
		this.notifyResult(3002, result, false, 0);
	}

}
