/*
 * Each timer tick advances the test screen's location replay by one point; the tick value itself
 * is unused.
 */
package unnamed

import com.evtarix.base.driver.test.TestLocalGPSActivity
import io.reactivex.functions.Consumer

class TestGpsStartConsumer(
    private val activity: TestLocalGPSActivity
) : Consumer<Long> {

    override fun accept(t: Long) {
        activity.replayNextLocation()
    }
}
