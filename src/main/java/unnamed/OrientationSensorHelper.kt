/*
 * Listens to the device orientation sensor and reports a heading angle, adjusted for display
 * rotation, to a single OnAngleListener. Callers pair register with unregister. The registered
 * flag keeps repeated calls from registering twice, and both calls return early when no
 * orientation sensor was found. Events arriving within 100 ms of the last reported change are
 * dropped, and so are changes under 3 degrees.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager

class OrientationSensorHelper(private val mContext: Context) : SensorEventListener {
    private val sensorManager: SensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var sensor: Sensor? = null
    private var angle: Float = 0.toFloat()
    private var angleListener: OnAngleListener? = null
    /**
     * Minimum gap in milliseconds between reported angle changes.
     */
    private val minIntervalMillis = 100
    /**
     * Starts at construction time, so events during the first 100 ms are dropped too.
     */
    private var lastUpdateTime = System.currentTimeMillis()
    /**
     * 是否已注册传感器
     */
    private var registered = false

    init {
        try {
            // If there is no default orientation sensor, or the lookup throws, sensor stays null
            // and register and unregister do nothing.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        } catch (e: Exception) {
            SdkLogger.logWithTag("SensorEventHelper", "设备不支持方向传感器")
        }

    }

    fun register() {
        if (sensor == null) {
            return
        }
        if (!registered) {
            registered = true
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregister() {
        if (sensor == null) {
            return
        }
        if (registered) {
            sensorManager.unregisterListener(this, sensor)
            registered = false
        }

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        val time = System.currentTimeMillis() - lastUpdateTime
        if (time < minIntervalMillis) {
            return
        }
        val sensor = event.sensor
        if (sensor.type == Sensor.TYPE_ORIENTATION) {
            // Adds the display rotation to the azimuth and folds the sum toward the range
            // -180..180. The Kotlin % operator keeps the dividend's sign. For example, azimuth 300
            // with rotation 90 gives 390 % 360 = 30, and azimuth 250 with rotation 0 gives 250,
            // folded to -110.
            var degree = (event.values[SensorManager.DATA_X] + getDisplayRotation(mContext)) % 360
            if (degree > 180f) {
                degree -= 360f
            } else if (degree < -180f) {
                degree += 360f
            }
            // 避免微小抖动
            if (Math.abs(degree - 180 - angle) < 3) {
                return
            }
            // The stored angle is degree minus 180, so degree -110 becomes -290. The jitter check
            // above compares against this shifted value, and a dropped small change does not reset
            // lastUpdateTime.
            angle = degree - 180
            if (angleListener != null) {
                angleListener!!.onAngleChanged(angle)
            }
            // Only a reported change restarts the 100 ms throttle window.
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnSensorAngleListener(sensorAngleListener: OnAngleListener) {
        this.angleListener = sensorAngleListener
    }

    interface OnAngleListener {
        fun onAngleChanged(angle: Float)
    }

    /**
     * Returns the rotation in degrees that is added to the sensor azimuth, with 0 for unknown
     * values. ROTATION_270 maps to -90, which gives the same folded angle as 270. For example,
     * azimuth 0 yields -90 either way.
     */
    fun getDisplayRotation(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation
        return when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> -90
            else -> 0
        }
    }
}
