/*
 * Implements the settings presenter. Each method takes the view's context as an Activity and
 * builds a callback subclass bound to this presenter. It then asks the model for the matching
 * request, wraps it with bindLifecycle and subscribes the callback. Results return only through
 * view callbacks: the loaded settings, or the new assign-mode or degrade value on success, and the
 * ApiException when one of the two toggle requests fails. The load request overrides only
 * onSuccess, so its errors are left to the callback base class.
 */
package com.torrofen.spcar.app.module.home.presenter

import android.app.Activity
import com.evtarix.base.driver.bean.OrderSettingBean
import com.torrofen.spcar.app.module.home.contract.OrderSettingContract
import unnamed.ApiException
import com.ixdevan.app.BaseResponse
import unnamed.AssignModeCallback
import unnamed.DegradeSettingCallback
import unnamed.AcceptOrderSettingCallback
import unnamed.OrderSettingApi
import unnamed.OrderSettingView

class OrderSettingPresenter(view: OrderSettingView, model: OrderSettingApi) : OrderSettingContract.Presenter(view, model) {


    override fun getAcceptOrderSetting() {
        val tag = mView?.context as Activity

        val handler = object : AcceptOrderSettingCallback(this@OrderSettingPresenter, tag, true, true) {
            override fun onSuccess(response: BaseResponse<OrderSettingBean>) {
                // A null or mistyped data payload is dropped without notice, so the view is not
                // told and keeps its previous state.
                val orderSettingBean = response.data as? OrderSettingBean
                orderSettingBean?.let {orderSetting ->
                    mView?.onOrderSettingLoaded(orderSetting)
                }

            }
        }
        val call = mModel?.getAcceptOrderSetting()

        val subscriber = call?.`as`(bindLifecycle<BaseResponse<OrderSettingBean>>())
        subscriber?.subscribe(handler)
    }

    fun requestAssignMode(action: String) {
        val tag = mView?.context as Activity

        val handler = object : AssignModeCallback(this@OrderSettingPresenter,action, tag, true, true) {
            // The response body is not read; the view is given the action string that was sent,
            // which it then treats as the new mode.
            override fun onSuccess(response: BaseResponse<Any>) {

                action.let {action ->
                    val modeStr = action
                    mView?.onAssignModeChanged(modeStr)
                }
            }

            override fun onError(apiException: ApiException) {

                mView?.onAssignModeRequestFailed(apiException)
            }
        }
        val call = mModel?.sendAction(action)

        val subscriber = call?.`as`(bindLifecycle<BaseResponse<Any>>())
        subscriber?.subscribe(handler)
    }

    fun requestDegradeSetting(action: String) {
        val tag = mView?.context as Activity

        val handler = object : DegradeSettingCallback(this@OrderSettingPresenter,action, tag, true, true) {
            override fun onSuccess(response: BaseResponse<Any>) {

                action.let { action ->
                    mView?.onDegradeSettingChanged(action)
                }
            }

            override fun onError(apiException: ApiException) {

                mView?.onDegradeRequestFailed(apiException)
            }


        }
        // The degrade toggle goes through removeAction, with the same Open or Close string the
        // activity passes in.
        val call = mModel?.removeAction(action)

        val subscriber = call?.`as`(bindLifecycle<BaseResponse<Any>>())
        subscriber?.subscribe(handler)
    }
}
