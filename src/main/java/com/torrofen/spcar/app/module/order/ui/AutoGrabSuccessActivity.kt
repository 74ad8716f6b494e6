/*
 * Shows the confirmation screen after an order has been grabbed automatically. The start and end
 * addresses come from an AutoGrabSuccessInfo passed in the intent, and a voice prompt is spoken.
 * When an order id is present, a five-tick countdown is handed to AutoGrabCountdownObserver and
 * the start-trip button is wired to AutoGrabSuccessClickAction. A push for the same order that
 * reassigns or cancels it closes the screen. onDestroy disposes the countdown subscription.
 */
package com.torrofen.spcar.app.module.order.ui

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.model.AutoGrabSuccessInfo
import com.evtarix.base.driver.base.BaseDriverActivity
import com.evtarix.base.driver.message.DZDriverPushModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import unnamed.AutoGrabCountdownObserver
import unnamed.AutoGrabSuccessClickAction
import unnamed.AutoGrabVoiceListener
import unnamed.IntentKeys
import unnamed.IFlytekManager
import unnamed.StatusBarHelper
import unnamed.OrderPushTypes
import unnamed.setOnSimpleClickListener

@Route(path = "/dzcxprod_app/grabsuccess")
class AutoGrabSuccessActivity : BaseDriverActivity() {

    var orderId: String? = null
    private var successInfo: AutoGrabSuccessInfo? = null
    var countDownDisposable: Disposable? = null
    /**
     * Used as the count for intervalRange, so five ticks (0 through 4) are emitted one second
     * apart.
     */
    val countDownSeconds = 5L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setLightMode(this)
        setContentView(R.layout.activity_auto_grab_success)
        val serializableExtra = intent?.getSerializableExtra(IntentKeys.AUTO_GRAB_SUCCESS_INFO)
        LogAutoHelper.onActivityCreate(this)
        // A missing extra leaves successInfo null, so orderId stays empty and the screen
        // falls through to finish().
        successInfo = serializableExtra as? AutoGrabSuccessInfo
        successInfo?.let {
            orderId = it.orderId
            findViewById<TextView>(R.id.tvStartAddr).text = it.startAddr
            findViewById<TextView>(R.id.tvEndAddr).text = it.endAddr
        }

        // 播报抢单成功
        val voiceManager = IFlytekManager.instance
        // The listener gets both the shared voice manager and this activity, before speak is
        // called.
        voiceManager.addListener(AutoGrabVoiceListener(voiceManager, this))
        val grabSuccessVoice = getString(R.string.voice_auto_grab_success)
        voiceManager.speak(grabSuccessVoice)
        // TextUtils.isEmpty treats null and "" alike, so the countdown and button are set up only
        // when the intent supplied a real order id.
        if (!TextUtils.isEmpty(orderId)) {
            startCountDown(orderId!!)
            findViewById<TextView>(R.id.tvStartTrip).setOnSimpleClickListener(block = AutoGrabSuccessClickAction(this))
        } else {
            finish()
        }
    }

    fun startCountDown(orderId: String) {
        // With start 0, count 5, initial delay 0 and period 1 s, the observer receives 0 at once
        // and 4 after four seconds, then completion, all on the main thread.
        countDownDisposable = Flowable.intervalRange(0, countDownSeconds, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(AutoGrabCountdownObserver<Long>(this, orderId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any ticks still pending from reaching the observer after the activity is
        // gone.
        countDownDisposable?.dispose()
        LogAutoHelper.onActivityDestroy(this)
    }

    override fun onPushMessage(message: DZDriverPushModel) {
        super.onPushMessage(message)
        // Pushes about any other order are ignored here; only the matching order can close this
        // screen.
        if (!TextUtils.equals(message.bizData?.orderId, orderId)) return
        when (message.bizType) {
            OrderPushTypes.REASSIGN,
            OrderPushTypes.PASSENGE_CANCELED,
            OrderPushTypes.STAFF_CANCELED -> {
                finish()
            }
        }
    }
}
