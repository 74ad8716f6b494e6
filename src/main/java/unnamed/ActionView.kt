/*
 * Declares the view callbacks a presenter drives: counts, status, flags, request detail, messages,
 * loading and refresh state, and errors.
 */
package unnamed

interface ActionView {
  fun showCount(exNo: Int?)
  fun showStatus(title:String,status: Int)
  fun showFlag(key: String, value: Boolean)
  fun showDetail(request: JsRequest)
  fun showMessage(key: String, value: String)
  fun showLoading()
  fun hideLoading()
  fun setRefreshing(refreshing: Boolean)
  fun showError(message: String)
}
