/*
 * Callable action that asks the valuation rule activity to show its rules.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.ValutionRuleActivity

/**
 * 价格规则页操作
 */
class ValuationRuleAction(private val activity: ValutionRuleActivity) : Function0<Unit> {

    override fun invoke() {
        showRuleDetails()
    }

    fun showRuleDetails() {
        activity.showRules()
    }
}
