/*
 * Replays recorded GPS points from an asset file into a GpsMeterLocationTracker as a meter test.
 * startMeterWithFile parses "<orderId>.txt" into data, resets the index i and replaces
 * gpsMeterTask with a fresh tracker given fixed valuation params and a GpsMeterListener. It then
 * submits the tracker to ExecutorHolder and starts a one-second interval on the io scheduler.
 * replayNextLocation turns the point at i into an AMapLocation for the tracker and advances i, and
 * once the points run out it disposes the timer and finishes the meter. i, data, gpsMeterTask and
 * mTimerDisposable are shared between the main thread and the io thread.
 */
package com.evtarix.base.driver.test

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.evtarix.base.driver.bean.ValuationParams
import com.ixdevan.log.LogAutoHelper

import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import unnamed.ExecutorHolder
import unnamed.GpsMeterListener
import unnamed.GpsMeterLocationTracker
import com.torrofen.spcar.app.R.layout as LayoutIds
import unnamed.ListDataHolder
import unnamed.LocalGpsClickListener
import unnamed.TestGpsClickListener
import unnamed.TestGpsStartConsumer
import unnamed.TestLocalGPSClickListener
import io.reactivex.disposables.Disposable
import com.torrofen.spcar.app.R.id as ViewIds2
import unnamed.showDzShortToast

class TestLocalGPSActivity : AppCompatActivity() {
    /**
     * Subscription of the current interval; startTimer replaces it, while stopTimer and the
     * end-of-data branch dispose it.
     */
    var mTimerDisposable: Disposable? = null
    /**
     * i is the index of the next point to replay; it is reset on every startMeterWithFile call.
     */
    var i = 0
    /**
     * Stays null until a non-empty path is loaded; an empty path leaves the previous run's data in
     * place.
     */
    var data: ListDataHolder? = null

    private fun stopTimer() {
        this.mTimerDisposable?.dispose()
    }

    val meterId1 = "201911280000575580000025"
    val meterId2 = "201911281309574030058346"
    val meterId3 = "201911281307571360058217"

    var gpsMeterTask: GpsMeterLocationTracker = GpsMeterLocationTracker()

    private fun initButtons() {
        val button1 = findViewById<Button>(ViewIds2.btnMeter1)
        button1.text = "开始计价id: $meterId1"
        val button2 = findViewById<Button>(ViewIds2.btnMeter2)
        button2.text = "开始计价id: $meterId2"
        val button3 = findViewById<Button>(ViewIds2.btnMeter3)
        button3.text = "开始计价id: $meterId3"

        findViewById<Button>(ViewIds2.btnMeter1).setOnClickListener(TestGpsClickListener(this@TestLocalGPSActivity))
        findViewById<Button>(ViewIds2.btnMeter2).setOnClickListener(LocalGpsClickListener(this@TestLocalGPSActivity))
        findViewById<Button>(ViewIds2.btnMeter3).setOnClickListener(TestLocalGPSClickListener(this@TestLocalGPSActivity))
    }

    /**
     * An empty path shows a toast and returns with data unchanged; startMeterWithFile goes on
     * after this call either way.
     */
    fun loadGpsFile(thePath: String) {
        if (TextUtils.isEmpty(thePath)) {
            this@TestLocalGPSActivity.showDzShortToast("请指定gps文件")
            return
        }

        // The path is an asset name without extension, e.g. "abc" opens asset "abc.txt".
        this.data = readLocationAsset("$thePath.txt")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_test_local_gps_meter)
        this.initButtons()
        LogAutoHelper.onActivityCreate(this@TestLocalGPSActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer here ends point replay once the screen is destroyed.
        stopTimer()
        LogAutoHelper.onActivityDestroy(this@TestLocalGPSActivity)
    }

    /**
     * 开始计价
     */
    fun startMeterWithFile(orderId: String) {
        loadGpsFile(orderId)
        this@TestLocalGPSActivity.i = 0

        this@TestLocalGPSActivity.gpsMeterTask = GpsMeterLocationTracker()
        val dynamic = ValuationParams.ValuationDynamic(0.0, "021", 100.0, 1.1, 5000.0)
        val standard = ValuationParams.ValuationStandard(
            100.0,
            15000.0,
            2000.0,
            100.0,
            100.0,
            100.0,
            100.0,
            100.0,
            100.0,
            2000
        )
        val city = ValuationParams.CompanyCity(0.1, 0.1)
        val periods = arrayListOf<ValuationParams.ValuationPeriod>()
        periods.add(ValuationParams.ValuationPeriod("021", "05:00:00", "00:00:00", "NIGHT"))
        periods.add(ValuationParams.ValuationPeriod("021", "07:00:00", "05:00:00", "NORMAL"))
        periods.add(ValuationParams.ValuationPeriod("021", "10:00:00", "07:00:00", "PEAK"))
        periods.add(ValuationParams.ValuationPeriod("021", "18:00:00", "10:00:00", "NORMAL"))
        periods.add(ValuationParams.ValuationPeriod("021", "20:00:00", "18:00:00", "PEAK"))
        periods.add(ValuationParams.ValuationPeriod("021", "23:59:00", "20:00:00", "NIGHT"))
        periods.add(ValuationParams.ValuationPeriod("021", "00:00:00", "23:59:00", "NIGHT"))

        // A fixed timestamp fills both time fields, so the params are identical on every run.
        val formate
                = "2020-01-07 14:04:04"

        val params = ValuationParams(
            formate,
            formate,
            city,
            dynamic,
            periods,
            standard
        )
        this@TestLocalGPSActivity.gpsMeterTask.startValuation(orderId, params)

        // The callback is attached before the tracker reaches the pool, and startTimer runs last,
        // so no point is fed before the tracker is submitted.
        this@TestLocalGPSActivity.gpsMeterTask.startRecording(false, orderId)
        this@TestLocalGPSActivity.gpsMeterTask.setMeterCallback(GpsMeterListener(this@TestLocalGPSActivity))

        //提交到计价线程池中
        ExecutorHolder.execute(this@TestLocalGPSActivity.gpsMeterTask)

        this@TestLocalGPSActivity.startTimer()
    }

    fun logMessage(content: String) {
        Log.e("Mock_GPS", content)
    }

    /**
     * Reads the asset in 1024-byte chunks, appending each decoded chunk until read returns -1; a
     * missing or unreadable file is only logged and leaves result empty.
     */
    fun readLocationAsset(path: String): ListDataHolder {
        val result = StringBuffer()
        try {
            val buffer = ByteArray(1024)
            //获取assets资源管理器
            val assetManager = assets
            //通过管理器打开文件并读取
            val stream = assetManager.open(path)
            var length = 0
            while (length != -1) {
                length = stream.read(buffer)
                if (length == -1) {
                    break
                }
                result.append(String(buffer, 0, length, Charsets.UTF_8))
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        logMessage("read result string = $result")

        // When the file is missing or unreadable, result stays empty and an empty object is
        // parsed instead.
        val text = if (result.isEmpty()) "{}" else result.toString()
        return JSON.parseObject(text, ListDataHolder::class.java)
    }

    fun replayNextLocation() {
        this.data?.run {
            // Inside run, this is the ListDataHolder, so this.data is its point list; i at or past
            // its size (0 for a null list) ends the replay. With 3 points, calls at i = 0, 1 and 2
            // feed points and the fourth call stops.
            if (this@TestLocalGPSActivity.i >= (this.data?.size ?: 0)) {
                logMessage("GPSMeter---> 当前计价信息---> 数据跑完了 ------ over ---------")
                val disposable = this@TestLocalGPSActivity.mTimerDisposable
                // The meter is finished only while the timer is still live, so calls arriving
                // after disposal return without finishing it again.
                if (disposable?.isDisposed == false) {
                    disposable.dispose()
                    logMessage(" GPSMeter---> 当前计价信息---> ------ 定时器 over ---------")
                    this@TestLocalGPSActivity.gpsMeterTask.finishMeter()
                }
                return
            }
            // The !! cannot fail here: a null list gives size 0, which always takes the return
            // above.
            val point = this.data!![this@TestLocalGPSActivity.i]
            val locationHol = AMapLocation("GPS")
            locationHol.latitude = point.y
            locationHol.longitude = point.x
            locationHol.speed = point.sp
            locationHol.accuracy = point.accuracy
            // Each point is stamped with the current time rather than a recorded one; x maps to
            // longitude and y to latitude.
            locationHol.time = System.currentTimeMillis()
            this@TestLocalGPSActivity.gpsMeterTask.onAMapLocation(locationHol)
            this@TestLocalGPSActivity.i++
        }
    }

    fun startTimer() {
        // Disposing first keeps at most one interval subscribed when startMeterWithFile runs
        // again.
        stopTimer()

        // The interval first emits one second after subscription and then every second, and the
        // consumer runs on an io thread, not the main thread.
        Flowable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(TestGpsStartConsumer(this))
            .run {
                this@TestLocalGPSActivity.mTimerDisposable = this
            }
    }
}
