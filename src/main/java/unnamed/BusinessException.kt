/*
 * Runtime exception carrying a string code, an optional message and an optional attached object;
 * the code "-2" marks an expired login.
 */
package unnamed

class BusinessException: RuntimeException {

    var code:String = ""
    override var message: String? = null
    var `object`: Any? = null

    constructor(code: String, message: String) {
        this.code = code
        this.message = message
    }

    constructor(code:String, message: String, `object`: Any) : this(code, message) {
        this.`object` = `object`
    }

    fun isLoginExpired(): Boolean{
        return code.equals("-2")
    }
}
