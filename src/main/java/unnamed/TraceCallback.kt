/*
 * Takes route-correction results for a GpsMeterLocationTracker. On finish it stores the corrected
 * distance in the meter model and logs it. In both the finish and failure cases it notifies the
 * meter callback only when refreshOnFinish is set.
 */
package unnamed

import com.amap.api.maps.model.LatLng
import com.amap.api.trace.TraceListener

class TraceCallback(
        private val host: GpsMeterLocationTracker,
        private val refreshOnFinish: Boolean
) : TraceListener {
    override fun onRequestFailed(i: Int, s: String?) {
        if (refreshOnFinish) {
            host.notifyMeterCallback()
        }
    }

    override fun onTraceProcessing(i: Int, i1: Int, list: List<LatLng>?) {}
    override fun onFinished(i: Int, linepoints: List<LatLng>, i1: Int, i2: Int) {
        // The corrected distance replaces lbsTraceDistance before any logging or notification
        // reads it.
        host.mMeterModel.lbsTraceDistance = i1
        if (host.recording) {
            // It is written only while recording, next to totalMiles, and is skipped when
            // traceWriter is null.
            host.traceWriter?.logDistance(i1, host.mMeterModel.totalMiles)
        }
        host.logDebug("GPS定位纠偏后 距离为: $i1")
        if (refreshOnFinish) {
            host.notifyMeterCallback()
        }
    }
}
