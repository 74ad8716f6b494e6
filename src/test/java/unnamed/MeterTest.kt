package unnamed

import com.evtarix.base.driver.bean.ValuationParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.luaj.vm2.lib.jse.JsePlatform
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Method

/** Fare meter: Lua script, local fallback engine, restore records. */
@RunWith(RobolectricTestRunner::class)
class MeterTest {

    @Before
    fun setUp() {
        AppContext.applicationContext = RuntimeEnvironment.getApplication()
    }

    private fun params(): ValuationParams = ValuationParams(
        "2020-01-07 14:04:04", "2020-01-07 14:00:04",
        ValuationParams.CompanyCity(80.0, 90.0),
        ValuationParams.ValuationDynamic(0.0, "021", 0.0, 1.5, 1000.0),
        arrayListOf(
            ValuationParams.ValuationPeriod("021", "05:00:00", "00:00:00", "NIGHT"),
            ValuationParams.ValuationPeriod("021", "00:00:00", "05:00:00", "NORMAL")
        ),
        // per km / per minute prices in cents, long distance from 1 km
        ValuationParams.ValuationStandard(100.0, 1.0, 1000.0, 300.0, 60.0, 200.0, 50.0, 250.0, 55.0, 1000)
    )

    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)

    @Test
    fun luaScriptMetersDistanceWithSurge() {
        // luaj takes the first best-scored of a Java method's overloads, in the order the JVM lists them: put fastjson's
        // parseObject(String, Feature...) before parseObject(String), which one run in two does
        val overload = JsePlatform.standardGlobals().load("return luajava.bindClass('com.alibaba.fastjson.JSON').parseObject").call()
        @Suppress("UNCHECKED_CAST")
        (field(overload, "methods") as Array<Any>).sortBy { !(field(it, "method") as Method).isVarArgs }
        val lua = LuaMeterCalculator(object : LoadStepListener {
            override fun onSuccess() {}
            override fun onError(step: Int, msg: String?) {}
        })
        assertFalse("meter.lua must load from the assets", lua.disabled)
        val model = MeterModel()
        // a NORMAL period over the whole day: 05:00-00:00 is named NIGHT above, so use the normal one
        val p = params()
        p.valuationPeriodResponses = arrayListOf(ValuationParams.ValuationPeriod("021", "00:00:00", "00:00:00", "NORMAL"))
        lua.bindValuationParams(model, p)
        model.carLastMile = 500.0
        lua.finishDraft(model)
        assertEquals(500.0, model.totalMiles, 0.001)
        // 10.00 start + 0.5 km * 2.00 = 11.00, surge 1.5x -> 16.50
        assertEquals(100.0, model.normalMileagePrice, 0.001)
        assertEquals(1650.0, model.totalFee, 0.5)
        model.carLastMile = 1500.0
        lua.finishDraft(model)
        // the last 500 m are beyond the 1 km long-distance threshold
        assertEquals(500.0, model.longDistance, 0.001)
        assertEquals(50.0, model.longDistancePrice, 0.001)
        // a saved record restores the script's meters
        lua.bindPriceInfo(model, MeterBean("o1").apply { normalMileMiles = 2000.0; normalMileFees = 456.0; currentMiles = 2000.0 })
        model.carLastMile = 2000.0
        assertEquals(456.0, lua.finishDraft(model).normalMileagePrice, 0.001)

        // a night period over midnight (start 23:00, end 05:00) prices a 02:00 trip at the night rate
        val night = LuaMeterCalculator(lua.callback)
        val nightModel = MeterModel()
        p.serverCurrentTime = "2020-01-08 02:00:00"
        p.startValuationTime = "2020-01-08 02:00:00"
        p.valuationPeriodResponses = arrayListOf(ValuationParams.ValuationPeriod("021", "05:00:00", "23:00:00", "NIGHT"))
        night.bindValuationParams(nightModel, p)
        nightModel.carLastMile = 1000.0
        night.finishDraft(nightModel)
        assertEquals(1000.0, nightModel.nightMiles, 0.001)
        assertEquals(0.0, nightModel.normalMileage, 0.001)
    }

    @Test
    fun failedScriptFallsBackToTheLocalCalculator() {
        val meter = object : BaseMeter(MeterCallback.DEFAULT_SOURCE.FROM_GPS) {
            override fun buildRecord(): MeterBean? = null
            override fun onMeterFinished() {}
            override fun onRecordUpdated(record: MeterBean) {}
            override val tag: String get() = "test"
            override fun run() {}
        }
        // whatever the script does, startValuation must not throw and the meter must compute
        meter.startValuation("o1", params())
        meter.mMeterModel.carLastMile = 300.0
        meter.calculateFee()
        assertTrue(meter.mMeterModel.totalFee >= 1000.0)
        assertEquals(300.0, meter.mMeterModel.totalMiles, 0.001)
    }

    @Test
    fun localCalculatorRestoresFeesAsFees() {
        val calculator = MeterCalculator()
        val model = MeterModel()
        model.startPrice = 1000
        calculator.bindValuationParams(model, params())
        val record = MeterBean("o1")
        record.normalMileMiles = 2000.0
        record.normalMileFees = 400.0
        calculator.bindPriceInfo(model, record)
        assertEquals(2000.0, model.normalMileage, 0.001)
        assertEquals(400.0, model.normalMileagePrice, 0.001)
    }

    @Test
    fun clearingOneOrderKeepsTheOtherOrdersSnapshots() {
        val store = MeterRecordStore.getInstance
        store.saveRecord(MeterBean("a").apply { provider = "gps"; currentMiles = 10.0 })
        store.saveRecord(MeterBean("b").apply { provider = "gps"; currentMiles = 20.0 })
        store.clearRecords("a")
        assertEquals(null, store.getLatestRecord("a"))
        val b = store.getLatestRecord("b")
        assertNotNull(b)
        assertEquals(20.0, b!!.currentMiles, 0.001)
    }
}
