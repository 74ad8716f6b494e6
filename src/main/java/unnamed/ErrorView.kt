package unnamed

interface ErrorView : OrderListener {
    /**
     * Show error message
     *
     * @param msg the message to show
     */
    fun showError(msg: String)

    /**
     * Lets an error path end any loading indicator before or after showing the message.
     */
    fun hideLoading()
}
