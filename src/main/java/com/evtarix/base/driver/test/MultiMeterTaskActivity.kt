/*
 * Sets up one simulated meter run. startMeterTask stamps a new order serial from the clock and
 * builds a fixed valuation rule set. It then starts a GpsMeterLocationTracker created with 100f,
 * which records and values under that serial, takes a MultiMeterCallback built from this activity
 * and the same params, and is then submitted to ExecutorHolder. onCreate wires the layout, the
 * rule text and two button listeners, and labels the view to match the 100f tracker.
 * stopMeterTask, also called from onDestroy, ends the tracker, and showResult moves a MeterModel
 * and its view onto the UI thread.
 */
package com.evtarix.base.driver.test

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.evtarix.base.driver.bean.ValuationParams
import com.evtarix.base.driver.test.widget.MultiMeterView
import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper

import unnamed.DateFormatter
import unnamed.ExecutorHolder
import unnamed.GpsMeterLocationTracker
import com.torrofen.spcar.app.R.layout as LayoutIds
import unnamed.MeterModel
import unnamed.MeterStartClickListener
import unnamed.MeterToggleListener
import unnamed.MultiMeterCallback
import unnamed.MeterUpdateTask as ShowResultTask
import unnamed.ValuationCalculatorHolder as TravelCost
import com.torrofen.spcar.app.R.id as ViewIds2

/**
 * 多种计价方式模拟Activity
 */
class MultiMeterTaskActivity : BaseActivity() {

    /**
     * 页面显示界面
     */
    lateinit var meterGps100: MultiMeterView

    /**
     * 计价控件
     */
    lateinit var btnMeter: Button

    /**
     * 计价状态，true：正在计价，false：未开始计价
     */
    var meterRunning = false

    /**
     * Meter任务
     */
    private var meterTask: GpsMeterLocationTracker? = null

    /**
     * 计价方案
     */
    lateinit var mTravelCost: TravelCost

    /**
     * 当前计价的Sn号
     */
    private var orderSn = ""

    /**
     * 初始化Meter计价
     */
    fun startMeterTask() {
        // The serial comes from the current time in FORMAT_FULL_SN, so each call starts a new
        // order; the same value is later passed to both startRecording and startValuation, so
        // recording and valuation share one order.
        this@MultiMeterTaskActivity.orderSn = DateFormatter.format(
            System.currentTimeMillis(),
            DateFormatter.FORMAT_FULL_SN
        )

        val dynamic = ValuationParams.ValuationDynamic(
            50.0,
            "021",
            50.0,
            1.5,
            10000.0
        )

        val standard = ValuationParams.ValuationStandard(
            100.0,
            6.0,
            0.0,
            100.0,
            100.0,
            100.0,
            100.0,
            100.0,
            100.0,
            2000
        )

        val city = ValuationParams.CompanyCity(
            50.0,
            50.0
        )

        // Seven periods, all for code "021": each entry's second time equals the previous entry's
        // first time (00:00:00 to 05:00:00 NIGHT, 05:00:00 to 07:00:00 NORMAL, and so on up to
        // 23:59:00 to 00:00:00 NIGHT), so together they chain around the whole day.
        val periods = arrayListOf<ValuationParams.ValuationPeriod>()
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "05:00:00",
                "00:00:00",
                "NIGHT"
            )
        )
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "07:00:00",
                "05:00:00",
                "NORMAL"
            )
        )
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "10:00:00",
                "07:00:00",
                "PEAK"
            )
        )
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "18:00:00",
                "10:00:00",
                "NORMAL"
            )
        )
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "20:00:00",
                "18:00:00",
                "PEAK"
            )
        )
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "23:59:00",
                "20:00:00",
                "NIGHT"
            )
        )
        periods.add(
            ValuationParams.ValuationPeriod(
                "021",
                "00:00:00",
                "23:59:00",
                "NIGHT"
            )
        )

        // Both time fields of the params get this same current timestamp in FORMAT_YMDHMS form.
        val formate = DateFormatter.format(
            System.currentTimeMillis(),
            DateFormatter.FORMAT_YMDHMS
        )

        val params = ValuationParams(
            formate,
            formate,
            city,
            dynamic,
            periods,
            standard
        )

        // mTravelCost is lateinit and is set only here, so reading it before the first
        // startMeterTask throws UninitializedPropertyAccessException.
        this.mTravelCost = TravelCost()
        this.mTravelCost.setValuationParams(params)

        this.meterTask = GpsMeterLocationTracker(100f)
        this.meterTask?.startRecording(true, this@MultiMeterTaskActivity.orderSn)
        // Inside run, this is the tracker, so the callback is attached before
        // ExecutorHolder.execute receives the tracker itself and is in place before it runs on the
        // pool.
        this.meterTask?.run {
            this.startValuation(this@MultiMeterTaskActivity.orderSn, params)
            this.setMeterCallback(MultiMeterCallback(
                this@MultiMeterTaskActivity,
                params
            ))
            //提交到计价线程池中
            ExecutorHolder.execute(this)
        }
    }

    /**
     * 关闭计价
     */
    fun stopMeterTask() {
        // The safe call makes this a no-op when startMeterTask has never run, as in an onDestroy
        // without a started meter.
        this.meterTask?.finishMeter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_multi_meter_task)

        // meterGps100 is lateinit and must be assigned here before setMeterType is called on it
        // below.
        this@MultiMeterTaskActivity.meterGps100 = findViewById(ViewIds2.meterGps100)

        val ruleView = findViewById<TextView>(ViewIds2.tvRules)
        ruleView.text =
            "计价规则如下：\n1.所有里程费用和时长费用均为1元，起步价为20元\n2.溢价倍数为1.5，行程和溢价分成比例均为50%\n3.远程里程为6公里"

        val resetButton = findViewById<Button>(ViewIds2.btnReset)
        resetButton.setOnClickListener(
            MeterStartClickListener(
                this@MultiMeterTaskActivity
            )
        )

        meterGps100.setMeterType("GPS定位精度100")
        this@MultiMeterTaskActivity.btnMeter = findViewById(ViewIds2.btnMeter)
        this@MultiMeterTaskActivity.btnMeter.setOnClickListener(
            MeterToggleListener(
                this@MultiMeterTaskActivity
            )
        )

        LogAutoHelper.onActivityCreate(this@MultiMeterTaskActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        this@MultiMeterTaskActivity.stopMeterTask()

        LogAutoHelper.onActivityDestroy(this@MultiMeterTaskActivity)
    }

    fun showResult(view: MultiMeterView, model: MeterModel) {
        //线程切换显示界面
        runOnUiThread(ShowResultTask(this@MultiMeterTaskActivity, model, view))
    }
}
