package com.evtarix.base.driver.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import com.evtarix.base.driver.message.DZDriverPushModel
import com.ixdevan.app.BaseMVPActivity
import com.ixdevan.mvp.IPresenter
import unnamed.ApiException
import unnamed.PushKeys

/**
 * MVP driver screen base: while created it receives the push broadcast and hands the model to onPushMessage.
 */
abstract class BaseDriverMVPActivity<P : IPresenter> : BaseMVPActivity<P>() {

    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val model = intent.getSerializableExtra(PushKeys.KEY_PUSH_MESSAGE) as? DZDriverPushModel ?: return
            onPushMessage(model)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The broadcast comes from this app only (PendingOrder.broadcastPush).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, IntentFilter(PushKeys.ACTION_DZPUSH_MESSAGE), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(pushReceiver, IntentFilter(PushKeys.ACTION_DZPUSH_MESSAGE))
        }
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
