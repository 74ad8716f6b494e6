package unnamed

import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.common.model.OrderPreviewBean
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.driver.bean.AccountInfoBean
import com.evtarix.base.driver.bean.BillListBean
import com.evtarix.base.driver.bean.CancelCountsBean
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.bean.HotMapBean
import com.evtarix.base.driver.bean.OrderCheckBean
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.bean.OrderSettingBean
import com.evtarix.base.driver.bean.QueryBankcardBean
import com.evtarix.base.driver.bean.ServerMeter
import com.evtarix.base.driver.bean.ValuationParams
import com.evtarix.base.driver.bean.WithDrawalInfoBean
import com.evtarix.base.driver.model.BindVehicleModel
import com.evtarix.base.driver.model.DriverInfoModel
import com.evtarix.base.driver.model.FeedbackModel
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.model.LogoffModel
import com.evtarix.base.driver.model.LogoutModel
import com.evtarix.base.driver.model.MessageListModel
import com.evtarix.base.driver.model.NoticeListModel
import com.evtarix.base.driver.model.OrderList
import com.evtarix.base.driver.model.SmsCodeModel
import com.evtarix.base.driver.model.SysDataModel
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import com.ixdevan.model.UpgradeInfoModel
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface. Every path is relative with no leading slash, so it resolves against the
 * base URL, including any path the base URL has. Endpoints under order/ and valuation/ are
 * resolved against that same base URL as the v1/ ones. Every call is declared to return Flowable except
 * loginWithToken, which returns Call. It posts to the same auto-login endpoint as autoLogin, but
 * only autoLogin lets the caller leave out imei. Null query values, such as year, month and day in
 * getBillList and getOrders, are left out of the URL. List parameters such as billTypes and status
 * are sent as one repeated key per element, e.g. status=A&status=B, so an empty list sends no key
 * at all. The three form-encoded calls also set the Content-type header explicitly with a UTF-8
 * charset. Endpoints taking a raw RequestBody leave serialization to the caller;
 * PendingOrder.toRequestBody is one way such a body is built, as JSON.
 */
interface ApiService {
    // 登录授权
    @POST("v1/security/login")
    fun login(@Body requestBody: RequestBody): Flowable<BaseResponse<UserInfoModel>>

    // 验证码获取
    @GET("v1/security/login-code")
    fun getLoginCode(@Query("phone") phone: String): Flowable<BaseResponse<SmsCodeModel>>

    /**
     * Bare GET with no query or body, so anything the server needs beyond the path must come from
     * how the client is configured.
     */
    @GET("v1/sys-data")
    fun getSysData(): Flowable<BaseResponse<SysDataModel>>

    // 获取升级信息
    @GET("v1/upgrade-info")
    fun getUpgradeInfo(): Flowable<BaseResponse<UpgradeInfoModel>>

    //获取首页信息
    @GET("v1/driver/index")
    fun getHomeInfo(): Flowable<BaseResponse<HomeInfoModel>>

    //自动登录
    @POST("v1/security/auto-login")
    fun autoLogin(@Query("loginToken") loginToken: String, @Query("imei") imei: String=""): Flowable<BaseResponse<UserInfoModel>>

    //获取司机信息
    @GET("v1/driver/profile")
    fun getDriverInfo(): Flowable<BaseResponse<DriverInfoModel>>

    //注册
    @PUT("v1/driver/new-profile")
    fun createDriverProfile(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    //注销
    @POST("v1/security/logoff")
    fun logoff(): Flowable<BaseResponse<LogoffModel>>

    //登出
    @POST("v1/security/logout")
    fun logout(): Flowable<BaseResponse<LogoutModel>>

    //获取账户信息
    @GET("v1/account-info")
    fun getAccountInfo(): Flowable<BaseResponse<AccountInfoBean>>

    //绑定银行卡
    @FormUrlEncoded
    @POST("v1/bankcard")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    fun bindBankcard(@Field("action") action: String, @Field("cardNumber") cardNumber: String): Flowable<BaseResponse<Any>>

    //提现验证码
    @GET("v1/withdrawal-code")
    fun requestWithdrawalCode(@Query("amount") amount: Int): Flowable<BaseResponse<Any>>

    //提现
    @FormUrlEncoded
    @POST("v1/withdrawal")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    fun withdraw(@Field("amount") amount: Int, @Field("code") code: String): Flowable<BaseResponse<Any>>

    //降级状态设置与取消
    @PUT("v1/settings/degrade-status")
    fun setDegradeStatus(@Query("action") action: String): Flowable<BaseResponse<Any>>

    //反馈
    @FormUrlEncoded
    @POST("v1/feedback")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    fun submitFeedback(@Field("content") content: String): Flowable<BaseResponse<FeedbackModel>>

    //分派订单设置
    @GET("v1/settings")
    fun getAcceptOrderSetting(): Flowable<BaseResponse<OrderSettingBean>>

    //设置分单模式
    @PUT("v1/settings/assign-mode")
    fun setAssignMode(@Query("action") mode: String): Flowable<BaseResponse<Any>>

    //获取银行卡
    @GET("v1/bankcard")
    fun getBankcard(@Query("cardNumber") cardNumber: String): Flowable<BaseResponse<QueryBankcardBean>>

    //删除银行卡
    @DELETE("v1/bankcard")
    fun unbindBankcard(): Flowable<BaseResponse<Any>>

    //账单
    @GET("v1/bills")
    fun getBillList(@Query("tradeStatus") tradeStatus: String?, @Query("billTypes") billTypes: ArrayList<String>?,
                 @Query("year") year: Int?, @Query("month") month: Int?, @Query("day") day: Int?,
                 @Query("offset") offset: Int, @Query("limit") limit: Int, @Query("recent") recent: Boolean = false): Flowable<BaseResponse<BillListBean>>

    //获取通知
    @GET("v1/notice")
    fun getNotices(@Query("notRead") notRead: Boolean, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Flowable<BaseResponse<NoticeListModel>>

    //获取私信
    @GET("v1/message")
    fun getMessages(@Query("notRead") notRead: Boolean, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Flowable<BaseResponse<MessageListModel>>

    //删除通知
    @DELETE("v1/notice/{noticeId}")
    fun deleteNotice(@Path("noticeId") noticeId: Int): Flowable<BaseResponse<Any>>

    //订单列表
    @GET("order/v1/orders")
    fun getOrders(@Query("status") status: ArrayList<String>?, @Query("year") year: Int?, @Query("month") month: Int?,
                  @Query("limit") limit: Int, @Query("offset") offset: Int): Flowable<BaseResponse<OrderList>>

    //查询订单详情
    @GET("order/v1/detail")
    fun getOrderDetail(@Query("orderId") orderId: String): Flowable<BaseResponse<OrderInfoBean>>

    //设置司机状态，收车，开始拉单
    @PUT("v1/driver/workStatus")
    fun setWorkStatus(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    //完善资料
    @PUT("v1/driver/profile")
    fun updateDriverProfile(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 上传文件
    @PUT("v1/cacheUpload/uploadFile")
    fun uploadFile(@Body requestBody: RequestBody): Flowable<BaseResponse<Int>>

    // 设置自动抢单
    @POST("order/v1/auto-grab")
    fun setAutoGrab(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 上传录音
    @PUT("order/sound-record")
    fun uploadSoundRecord(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 抢单
    @POST("order/v1/grab")
    fun grabOrder(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 拒绝
    @POST("order/v1/reject")
    fun rejectOrder(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 取消
    @POST("order/v1/cancel")
    fun cancelOrder(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 上报计费参数
    @POST("order/v1/uploadCharges")
    fun uploadCharges(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 到达起点
    @POST("order/v1/arriveStartPlace")
    fun arriveAtStartPlace(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 订单预览
    @GET("order/v1/preview")
    fun getOrderPreview(@Query("orderId") orderId: String): Flowable<BaseResponse<OrderPreviewBean>>

    // 上传设备信息
    @POST("v1/driver/device-info")
    fun uploadDeviceInfo(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 订单检查
    @GET("order/v1/check")
    fun getOrderCheck(@Query("orderId") orderId: String): Flowable<BaseResponse<OrderCheckBean>>

    // 热图
    @POST("v1/hotMap/hotAreas")
    fun fetchHotAreas(@Body requestBody: RequestBody): Flowable<BaseResponse<HotMapBean>>

    // 校验验证码
    @POST("v1/security/validate-code")
    fun validateCode(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 结束行程并上报计费参数
    @POST("order/v1/endTripWithCharges")
    fun endTripWithCharges(@Body requestBody: RequestBody): Flowable<BaseResponse<Any>>

    // 获取trip订单计价参数
    @GET("valuation/v1/valuation")
    fun getValuationParams(@Query("orderId") orderId: String): Flowable<BaseResponse<ValuationParams>>

    // 获取trip订单计价参数
    @GET("order/v1/pricing")
    fun getPricing(@Query("orderId") orderId: String): Flowable<BaseResponse<ServerMeter>>

    // 启动计价服务
    @POST("order/v1/startValuation")
    fun startValuation(@Body requestBody: RequestBody): Flowable<BaseResponse<ValuationParams>>

    //获取取消原因
    @GET("order/v1/cancelReasons")
    fun getCancelReasons(): Flowable<BaseResponse<ArrayList<CancelReasonBean>>>

    //查询司机取消订单次数
    @GET("v1/driver/cancel-count")
    fun getOrderCancelCounts(): Flowable<BaseResponse<CancelCountsBean>>

    //查询当前设备绑定的镜像车
    @GET("v1/device-binding-mirror-vehicle")
    fun getBindVehicle(@Query("imei") imei: String): Flowable<BaseResponse<BindVehicleModel>>

    //查询MQTT连接信息
    @GET("v1/mqtt-conn-info")
    fun getMqttConfig(@Query("cityCode") cityCode: String): Flowable<BaseResponse<DZMqttConfig>>

    //查询后端OSS信息
    @GET("v1/oss-conn-info")
    fun getOssConnInfo(@Query("cityCode") cityCode: String): Flowable<BaseResponse<DZOssConnInfoConfig>>

    //查询可提现信息
    @GET("v1/available-withdrawal-info")
    fun getWithDrawalInfo(): Flowable<BaseResponse<WithDrawalInfoBean>>

    //自动登录
    @POST("v1/security/auto-login")
    fun loginWithToken(@Query("loginToken") loginToken: String, @Query("imei") imei: String): Call<BaseResponse<UserInfoModel>>

    //单独获取验证码
    @GET("v1/security/validate-code")
    fun sendValidateCode(@Query("useCodeMethod") useCodeMethod: String): Flowable<BaseResponse<SmsCodeModel>>
}
