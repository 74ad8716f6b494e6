/*
 * Handles loading the Lua-based fare service for a meter view. Whatever step failed, the meter
 * falls back to a local MeterCalculator, and the step decides which state is bound into it.
 */
package unnamed

class LuaValuationCallback(private val meterView: BaseMeter) : LoadStepListener {

    override fun onError(step: Int, msg: String?) {
        meterView.logDebug("加载Lua版本的计价服务失败，错误信息是：$msg      ,采用本地计价服务.....")
        // The swap happens before the step check, so a step other than init or restore still gets
        // the local calculator, but with nothing bound.
        meterView.mDZMeterApi = MeterCalculator()
        when (step) {
            LoadStepListener.STEP_INIT -> {
                // At init, valuationParams must be set or the !! throws. Price info is bound after
                // the valuation parameters.
                meterView.mDZMeterApi.bindValuationParams(
                    meterView.mMeterModel,
                    meterView.valuationParams!!)
                meterView.mDZMeterApi.bindPriceInfo(meterView.mMeterModel, meterView.buildRecord())
            }

            // A restore only needs the price record rebuilt from the meter.
            LoadStepListener.STEP_RESTORE -> // 恢复计价状态
                meterView.mDZMeterApi.bindPriceInfo(meterView.mMeterModel, meterView.buildRecord())

        }
    }

    override fun onSuccess() {
        meterView.logDebug("加载Lua版本的计价服务成功.....")
    }
}
