/*
 * String extensions that reformat digit strings into space-separated groups for display, after
 * removing any spaces already present.
 */
package unnamed

/*
 * 为字符串添加空格分割
 * add paddings to string
 */

/**
 * 银行账号
 */
fun String.formatBankCard(): String {
    // The length check catches input made only of spaces, which is empty once stripped.
    if (isEmpty()) return ""
    val buffer = StringBuffer(replace(" ", ""))
    val length = buffer.length
    if (length != 0) {
        val count = length / 4
        // Inserts from the last group toward the first, so earlier split indexes stay valid. With
        // 13 characters, count is 3 and spaces go at 12, 8 and 4, giving "1234 5678 9012 3". With
        // 16 characters, the index 16 is skipped, so there is no trailing space.
        for (i in count downTo 1) {
            val splitIndex = 4 * i
            if (length > splitIndex) buffer.insert(splitIndex, " ")
        }
        return buffer.toString()
    } else {
        return ""
    }
}

/**
 * 手机号码
 */
fun String.formatEdittextPhone344(): String {
    if (isEmpty()) return ""
    val buffer = StringBuffer(replace(" ", ""))

    // Inserts at 7 before 3, so index 7 still refers to the unspaced text. "13812345678" becomes
    // "138 1234 5678", and "1381" becomes "138 1".
    if (buffer.length > 7) {
        buffer.insert(7, " ")
        buffer.insert(3, " ")
    } else if (buffer.length > 3) {
        buffer.insert(3, " ")
    }
    return buffer.toString()
}
