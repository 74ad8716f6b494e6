/*
 * Forwards meter status and value changes to the test GPS activity's UI thread. It posts a
 * MeterMileageRefresher or MileageDisplayRunnable built from this listener and the meter model.
 */
package unnamed

import com.evtarix.base.driver.test.TestLocalGPSActivity

class `GpsMeterListener`(val activity: TestLocalGPSActivity) : MeterCallback<MeterModel> {
  override fun onStatusChanged(status: Int, meterModel: MeterModel) {
    activity.runOnUiThread(MeterMileageRefresher(this, meterModel))
  }

  override fun onValueChanged(value: Int, meterModel: MeterModel) {
    activity.runOnUiThread(MileageDisplayRunnable(this, meterModel))
  }
}
