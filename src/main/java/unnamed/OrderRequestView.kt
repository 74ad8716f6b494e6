/*
 * Declares the screen callbacks for loading, messages, titled errors and refreshing.
 */
package unnamed

interface OrderRequestView : BaseView {
    fun showLoading()
    fun showMessage(error: String)
    fun showError(title: String, content: String)
    fun hideLoading()
    fun refresh()
}
