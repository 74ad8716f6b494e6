/*
 * Computes fares by running a Lua script from the app's assets through luaj, passing JSON strings
 * in and reading Lua tables back. Creating an instance loads the script at once and reports
 * success or a load error to the callback. If loading fails, disabled is set, and from then on
 * each call returns early or hands the model back unchanged. bindValuationParams starts the meter
 * and bindPriceInfo restores earlier totals. finishDraft and prepareDraft call the script and copy
 * the table it returns into a MeterModel through applyMeterTable.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.bean.ValuationParams
import org.luaj.vm2.Globals
import org.luaj.vm2.LuaValue
import org.luaj.vm2.lib.ResourceFinder
import org.luaj.vm2.lib.jse.JsePlatform
import java.io.InputStream

/**
 * The callback receives the load result and any later init or restore failures. Because loadScript
 * runs from init, constructing the object also loads and runs the script.
 */
class LuaMeterCalculator(var callback: LoadStepListener) : OrderValuationView, ResourceFinder {
    private var globals: Globals? = null
    /**
     * Holds the script's DZLuaJavaApi table. It stays null if loading fails, so each method checks
     * disabled before using it with !!.
     */
    private var luaApi: LuaValue? = null

    /**
     * Passes the start mileage to the script. Errors here are only printed and are not reported to
     * the callback.
     */
    override fun setStartMiles(start: Double) {
        if (disabled) return
        val api = luaApi!!
        val setStartMiles = api["setStartMiles"]
        try {
            setStartMiles.call(LuaValue.valueOf(start))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ignores filename, so every lookup through this finder opens the meter.lua asset.
     */
    override fun findResource(filename: String?): InputStream {
        return AppContext.applicationContext.assets.open("meter.lua")
    }

    fun loadScript(listener: LoadStepListener) {

        var prepare: String? = null
        var success = true
        try {
            globals = JsePlatform.standardGlobals()
            // The finder must be set before loadfile runs, so that the name is resolved through
            // findResource.
            globals!!.finder = this
            val chunck = globals!!.loadfile("meter.lua")
            // Calling the chunk runs the script's top level, which has to define DZLuaJavaApi
            // before it is read on the next line.
            chunck.call()
            luaApi = globals!!["DZLuaJavaApi"]
        } catch (e: Exception) {
            prepare = e.message
            success = false
            // From here on every public call returns early. The exception message is passed to the
            // listener with STEP_LOAD.
            disabled = true
        }

        if (success) {
            listener.onSuccess()
        } else {
            listener.onError(LoadStepListener.STEP_LOAD, prepare)
        }
    }

    /**
     * Declared above the init block so its initializer runs first. If it were declared after init,
     * it would reset a true set by a failed load back to false.
     */
    var disabled = false
        private set

    init {
        loadScript(callback)
    }

    /**
     * Sends params as a JSON object, plus the start and server times formatted with FORMAT_YMDHMS.
     * The JSON is built even when disabled, and only then does the method return. A script error
     * is reported as STEP_INIT.
     */
    override fun bindValuationParams(
        value: MeterModel,
        params: ValuationParams
    ) {
        val json = JSONObject()
        json["params"] = JSON.toJSON(params)
        json["startMeterTime"] =
            DateFormatter.formatterAuto(params.startValuationTime, DateFormatter.FORMAT_YMDHMS)
        json["serverTime"] =
            DateFormatter.formatterAuto(params.serverCurrentTime, DateFormatter.FORMAT_YMDHMS)
        if (disabled) return
        val api = luaApi!!
        val initMeter = api["initMeter"]
        try {
            initMeter.call(LuaValue.valueOf(json.toJSONString()))
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError(
                LoadStepListener.STEP_INIT,
                "初始化计价失败！"
            )
        }
    }

    override fun bindPriceInfo(
        value: MeterModel,
        mbi: MeterBean?
    ) {
        if (disabled) return
        // A null mbi means there is nothing to restore, so the script is not called.
        if (mbi != null) {
            val root = JSONObject()
            val array = JSONArray()
            // Elapsed time between the two snapshots; for example, 1000 minus 400 gives 600.
            root["internalTime"] = value.currentTime - mbi.currentTime
            root["currentDynamicPrice"] = mbi.currentDynamicPrice
            root["startMiles"] = mbi.startMiles
            root["currentMiles"] = mbi.currentMiles
            root["totalTime"] = value.totalTime
            root["calcBaseMileOverMileage"] = value.calcBaseMileOverMileage
            // Builds seven entries with meterType 1 to 7, in that order. Mileage entries send
            // allTimes as 0, and time entries send allMiles as 0.
            val normalMileage = JSONObject()
            normalMileage["meterType"] = 1
            normalMileage["allFees"] = mbi.normalMileFees
            normalMileage["allTimes"] = 0
            normalMileage["allMiles"] = mbi.normalMileMiles
            array.add(0, normalMileage)
            val peakMileage = JSONObject()
            peakMileage["meterType"] = 2
            peakMileage["allFees"] = mbi.peakMileFees
            peakMileage["allTimes"] = 0
            peakMileage["allMiles"] = mbi.peakMileMiles
            array.add(1, peakMileage)
            val normalTime = JSONObject()
            normalTime["meterType"] = 3
            normalTime["allFees"] = mbi.normalTimeFees
            normalTime["allTimes"] = mbi.normalTimeTimes
            normalTime["allMiles"] = 0
            array.add(2, normalTime)
            val peakTime = JSONObject()
            peakTime["meterType"] = 4
            peakTime["allFees"] = mbi.peakTimeFees
            peakTime["allTimes"] = mbi.peakTimeTimes
            peakTime["allMiles"] = 0
            array.add(3, peakTime)
            val excess = JSONObject()
            excess["meterType"] = 5
            excess["allFees"] = mbi.moreFees
            excess["allTimes"] = 0
            excess["allMiles"] = mbi.moreMiles
            array.add(4, excess)
            val nightMiles = JSONObject()
            nightMiles["meterType"] = 6
            nightMiles["allFees"] = mbi.nightMilesFee
            nightMiles["allTimes"] = 0
            nightMiles["allMiles"] = mbi.nightMiles
            array.add(5, nightMiles)
            val nightTime = JSONObject()
            nightTime["meterType"] = 7
            nightTime["allFees"] = mbi.nightTimesFee
            nightTime["allTimes"] = mbi.nightTimes
            nightTime["allMiles"] = 0
            array.add(6, nightTime)
            root["meters"] = array
            val api = luaApi!!
            val restoreMeterData = api["restoreMeterData"]
            try {
                restoreMeterData.call(LuaValue.valueOf(root.toJSONString()))
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onError(
                    LoadStepListener.STEP_RESTORE,
                    "恢复计价数据失败！"
                )
            }
        }
    }

    /**
     * Calls the script's calcMeter with carLastMile and copies the result into value, which is
     * changed in place and returned. When disabled, value is returned untouched; on a script error
     * the exception is only printed.
     */
    override fun finishDraft(value: MeterModel): MeterModel {
        if (disabled) return value
        val api = luaApi!!
        val calcMeter = api["calcMeter"]
        try {
            val drafter = calcMeter.call(LuaValue.valueOf(value.carLastMile))
            applyMeterTable(value, drafter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * Follows the same flow as finishDraft, but calls the script's finishMeter with no argument.
     */
    override fun prepareDraft(value: MeterModel): MeterModel {
        if (disabled) return value
        val api = luaApi!!
        val finishMeter = api["finishMeter"]
        try {
            val drafter = finishMeter.call()
            applyMeterTable(value, drafter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    fun applyMeterTable(
        model: MeterModel,
        drafter: LuaValue
    ) {
        val totalMiles = drafter["totalMiles"].todouble()
        val totalFee = drafter["totalFee"].todouble()
        val totalTime = drafter["totalTime"].tolong()
        val currentTime = drafter["currentTime"].tolong()
        val longDistance = drafter["longDistance"].todouble()
        val lpr = drafter["longDistancePrice"].todouble()
        val normalMileage = drafter["normalMileage"].todouble()
        val nmpr = drafter["normalMileagePrice"].todouble()
        val peakMileage = drafter["peakMileage"].todouble()
        val ppr = drafter["peakMileagePrice"].todouble()
        val normalTime = drafter["normalTime"].tolong()
        val ntpr = drafter["normalTimePrice"].todouble()
        val peakTime = drafter["peakTime"].tolong()
        val ptpr = drafter["peakTimePrice"].todouble()
        val nightMiles = drafter["nightMiles"].todouble()
        val nmpr2 = drafter["nightMilesPrice"].todouble()
        val nightTimes = drafter["nightTimes"].tolong()
        val ntpr2 = drafter["nightTimesPrice"].todouble()
        val dynamicPrice = drafter["dynamicPrice"].todouble()
        model.calcBaseMileOverMileage = drafter["calcBaseMileOverMileage"].toint()
        model.totalMiles = totalMiles
        model.totalFee = totalFee
        model.totalTime = totalTime
        model.currentTime = currentTime
        model.longDistance = longDistance
        model.longDistancePrice = lpr
        model.normalMileage = normalMileage
        model.normalMileagePrice = nmpr
        model.peakMileage = peakMileage
        model.peakMileagePrice = ppr
        model.normalTime = normalTime
        model.normalTimePrice = ntpr
        model.peakTime = peakTime
        model.peakTimePrice = ptpr
        model.nightMiles = nightMiles
        model.nightMilesFee = nmpr2
        model.nightTimes = nightTimes
        model.nightTimesFee = ntpr2
        model.dynamicPrice = dynamicPrice
    }

}
