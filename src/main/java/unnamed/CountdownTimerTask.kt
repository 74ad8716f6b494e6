/*
 * When the countdown ends, re-initializes the MQTT client and then connects it, giving a delayed
 * connection; ticks do nothing.
 */
package unnamed

import android.os.CountDownTimer

class CountdownTimerTask(val mqttManager : MqttManager ,millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        // 倒计时结束时，执行相应的操作
        mqttManager.initClient()
        mqttManager.connect()
    }

}
