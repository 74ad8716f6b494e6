/*
 * On each timer tick, runs one fee calculation on the meter and ignores the tick value.
 */
package unnamed

import io.reactivex.functions.Consumer

class MeterTickConsumer(private val meterBase: BaseMeter) : Consumer<Long> {

    override fun accept(t: Long?) {
        meterBase.calculateFee()
    }
}
