package unnamed

object PhoneFormatter {

    /**
     * 默认国家代码.
     */
    var DEFAULT_COUNTRY_CODE = 86
    /**
     * Copied once at init; later changes to DEFAULT_COUNTRY_CODE do not reach it.
     */
    var CN_CODE = DEFAULT_COUNTRY_CODE
    val defaultCountryCode: String
        get() = "" + DEFAULT_COUNTRY_CODE


    /**
     * 手机号 脱敏 显示
     *
     * @param mobile 手机号码
     * @return 显示的手机号码
     */
    fun maskMobile(mobile: String): String {
        // Keeps the first 3 and last 4 digits, e.g. 13812345678 becomes 138****5678; anything
        // invalid yields an empty string.
        if (isValidMobile(mobile)) {
            val num = stripSpaces(mobile)
            val preMo = num.substring(0, 3)
            val sufMo = num.substring(7, num.length)
            return "$preMo****$sufMo"
        }
        return ""
    }

    /**
     * 1 开头的 11 位数字
     */
    private const val rule = "[1]\\d{10}"

    /**
     * 手机号校验：去掉空格后须为 1 开头的 11 位数字
     * @param number String
     * @return Boolean
     */
    fun isValidMobile(number: String): Boolean {
        if (number.isEmpty()) {
            return false
        }
        val num = number.replace(" ", "")
        return num.matches(rule.toRegex())
    }

    /**
     * 删除空白
     *
     * @param number 输入的手机号码
     * @return 无空格的手机号码
     */
    fun stripSpaces(number: String): String {
        return if (number.isEmpty()) "" else number.replace(" ", "")
    }
}
