package unnamed

class ApiException : Exception {
    var serverStatus: String = ""
    var errorCode: String = ""
    var serverData: Any? = null
    override var message: String? = null

    /**
     * Status and data are copied only from a BusinessException; other causes leave status empty and
     * data null.
     */
    constructor(error: Throwable, errorCode: String) : super(error) {
        this.errorCode = errorCode
        if (error is BusinessException) {
            serverData = error.`object`
            serverStatus = error.code
        }
    }

    /**
     * Message stays null unless this constructor supplies it.
     */
    constructor(error: Throwable, errorCode: String, errorMsg: String) : this(error, errorCode) {
        message = errorMsg
    }

    override fun toString(): String {
        return "ApiException(serverStatus='$serverStatus', serverData=$serverData, errorCode='$errorCode', message=$message)"
    }
}
