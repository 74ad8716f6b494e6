/*
 * Shows the remaining driving time and distance from the current location to a destination,
 * refreshed on a timer. setDestPoint must be called first, because nothing is queried without a
 * destination. startPolling runs one query right away and then starts a repeating subscription.
 * Each query goes out asynchronously, and its result comes back through onDistanceSearched, which
 * writes minutes and kilometres into the two TextViews. stopPolling drops the subscription so that
 * polling can be started again later.
 */
package com.torrofen.spcar.app.uitls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DistanceResult
import com.amap.api.services.route.DistanceSearch
import com.torrofen.spcar.app.R
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import unnamed.CarWindowRefreshObserver
import unnamed.DA
import unnamed.LocationManager
import unnamed.dB
import unnamed.vD

/**
 *      用于实时更新，车辆窗口中距离时间和距离里程数据
 */
class CarWindowView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), DistanceSearch.OnDistanceSearchListener {

    private var remainTimeView: TextView
    private var remainMileView: TextView
    /**
     * The gap, in seconds, between the timed refreshes that startPolling sets up.
     */
    private val intervalSeconds = 5L

    /**
     * Null means no subscription is active; startPolling checks this to avoid subscribing twice.
     */
    private var pollDisposable: dB? = null
    /**
     * Created lazily on the first query that has both a location and a destination, then reused
     * for every later query.
     */
    private var distanceSearch: DistanceSearch? = null
    private var destPoint: LatLonPoint? = null


    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_car_window, this,true)
        remainTimeView = rootView.findViewById(R.id.tv_car_remain_time)
        remainMileView = rootView.findViewById(R.id.tv_car_remain_mile)
    }

    fun setDestPoint(destPoint: LatLonPoint){
        this.destPoint = destPoint
    }

    fun startPolling(){
        // The immediate refresh runs on every call, even if polling is already active.
        updateDistance()

        if (pollDisposable != null) return

        // 每隔 intervalSeconds 秒重新计算一次距离
        pollDisposable = DA.a(intervalSeconds,TimeUnit.SECONDS)
            .b(vD.b())
            .a(vD.b())
            .b(CarWindowRefreshObserver(this))
    }

    fun stopPolling() {
        // Setting the field back to null lets a later startPolling create a fresh subscription.
        pollDisposable?.takeUnless { it.b() }?.c()
        pollDisposable = null
    }

    /**
     * rCode is not checked, so a failed search with empty or null results leaves the old text in
     * place. Only the first item is read, because each query has a single origin.
     */
    override fun onDistanceSearched(result: DistanceResult?, rCode: Int) {
        val distanceResults = result?.distanceResults
        if (distanceResults != null && distanceResults.size > 0){
            val decimalFormat = DecimalFormat("0")
            val mileageFormat = DecimalFormat("0.0")
            val distance = distanceResults[0]
            // Metres become kilometres with one decimal, and seconds become whole minutes. For
            // example, 12340 m and 610 s are shown as "12.3" and "10".
            val distanceKm = mileageFormat.format(distance.distance / 1000)
            val remainMin = decimalFormat.format(distance.duration / 60)
            remainTimeView.text = remainMin.toString()
            remainMileView.text = distanceKm.toString()
        }
    }

    /**
     * Returns without querying if there is no current location or no destination set yet.
     */
    private fun updateDistance() {
        val latLon = LocationManager.getInstance.getCurrentLocation()
        if (latLon != null){
            val start = LatLonPoint(latLon.latLon.latitude, latLon.latLon.longitude)
            val dest = destPoint ?: return
            // 初始化距离搜索接口
            if (distanceSearch == null){
                // The block always returns true, so the new instance is always kept, and the
                // listener is registered only once, when the instance is created.
                distanceSearch = DistanceSearch(context).takeIf {
                    it?.setDistanceSearchListener(this)
                    true
                }
            }
            //初始化距离搜索条件
            val query = DistanceSearch.DistanceQuery().apply {
                val origins = ArrayList<LatLonPoint>()
                origins.add(start)
                setOrigins(origins)
                destination = dest
                type = DistanceSearch.TYPE_DRIVING_DISTANCE
            }
            distanceSearch?.calculateRouteDistanceAsyn(query)
        }
    }

    companion object {
        
        /**
         * Gives code outside this class a way to call the private updateDistance.
         */
        @JvmStatic
        fun updateDistanceOf(carWindowView: CarWindowView) {
            carWindowView.updateDistance()
        }
    }
}
