/*
 * View contract for the withdrawal screen that its presenter drives to show withdrawal info,
 * loading and submit state, error messages and failures, and to close the page.
 */
package unnamed

import com.evtarix.base.driver.bean.WithDrawalInfoBean

interface WithdrawView : BaseView {
    fun showWithdrawalInfo(info: WithDrawalInfoBean)
    fun setLoadingVisible(visible: Boolean)
    fun showErrorMessage(message: String)
    fun setSubmitEnabled(enabled: Boolean)

    fun showSysError()

    fun showWithdrawFailed()

    /**
     * 隐藏进度框
     */
    fun hideLoading()
    /**
     * 结束当前页面
     */
    fun finishPage()

}
