/*
 * Logs each received Long tick through the MeterTask's printLog, embedding the value in a fixed
 * message.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class CountdownConsumer<T>(private val countdownView: MeterTask) : Consumer<Long> {
    override fun accept(time: Long) {
        countdownView.printLog("\u5012\u8ba1\u65f6 \uff1a $time \u79d2\u540e\uff0c\u56de\u8c03\u7ed3\u675f\u8ba1\u4ef7")
    }

}
