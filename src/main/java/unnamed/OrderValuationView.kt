/*
 * View contract for building a MeterModel draft, binding valuation parameters and price info to
 * it, and recording the starting miles.
 */
package unnamed

import com.evtarix.base.driver.bean.ValuationParams

interface OrderValuationView {
    fun prepareDraft(order: MeterModel): MeterModel
    fun bindValuationParams(order: MeterModel, params: ValuationParams)
    fun bindPriceInfo(order: MeterModel, info: MeterBean?)
    fun finishDraft(order: MeterModel): MeterModel
    fun setStartMiles(miles: Double)
}
