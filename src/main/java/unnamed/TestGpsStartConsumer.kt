package unnamed

import com.evtarix.base.driver.test.TestLocalGPSActivity
import unnamed.Consumer

class TestGpsStartConsumer(
    private val activity: TestLocalGPSActivity
) : Consumer<Long> {

    override fun accept(t: Long) {
        TestLocalGPSActivity.stepLocation(activity)
    }
}
