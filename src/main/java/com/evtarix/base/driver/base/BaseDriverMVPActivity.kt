package com.evtarix.base.driver.base

import android.os.Bundle
import com.evtarix.base.driver.message.DZDriverPushModel
import com.ixdevan.app.BaseMVPActivity
import com.ixdevan.mvp.IPresenter
import unnamed.ApiException

/**
 * MVP driver screen base: while created it receives the push broadcast and hands the model to onPushMessage.
 */
abstract class BaseDriverMVPActivity<P : IPresenter> : BaseMVPActivity<P>() {

    private val pushReceiver = DriverPushReceiver { onPushMessage(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pushReceiver.register(this)
    }

    override fun onDestroy() {
        unregisterReceiver(pushReceiver)
        super.onDestroy()
    }

    open fun onPushMessage(message: DZDriverPushModel) {
    }

    open fun onApiError(apiException: ApiException) {
    }

    open fun onApiFailure(apiException: ApiException) {
    }
}
