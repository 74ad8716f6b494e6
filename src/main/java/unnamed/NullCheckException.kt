package unnamed

/**
 * 空指针检查
 */
internal open class NullCheckException :
    NullPointerException()
