package unnamed

/**
 * 错误码定义
 */
enum class ErrorCode(
    /**
     * 错误码
     */
    val code: String,
    /**
     * 错误描述
     */
    val msg: String
) {
    /**
     * 验证码过期
     */
    SCODE_EXPIRED("40000", "验证码过期"),
    /**
     * 验证码错误
     */
    SCODE_ERROR("40001", "验证码错误"),
    /**
     * 无效验证码
     */
    INVALID_SCODE("40002", "无效验证码"),

    /**
     * 参数错误
     */
    INVALID_PARAM("40010", "参数错误"),
    /**
     * 无效订单号
     */
    INVALID_ORDER_ID("40011", "无效订单号"),
    /**
     * 无效司机ID
     */
    INVALID_DRIVER_ID("40012", "无效司机ID"),
    /**
     * 无效手机号码
     */
    INVALID_PHONE("40013", "无效手机号码"),
    /**
     * 无效URL地址
     */
    INVALID_URL("40014", "无效URL地址"),
    /**
     * 订单状态有误
     */
    ORDER_STATUS_ERROR("40015", "订单状态有误"),
    /**
     * 司机状态有误
     */
    DRIVER_STATUS_ERROR("40016", "司机状态有误"),
    /**
     * 数据未找到
     */
    DATA_NOT_FOUND("40017", "数据未找到"),
    /**
     * 禁止听单
     */
    PROHIBIT("40018", "禁止听单"),
    /**
     * 抢单失败
     */
    ORDER_BID_FAILURE("40019", "抢单失败"),

    /**
     * 无身份信息
     */
    NO_TOKEN("40100", "无身份信息"),
    /**
     * 身份信息不存在
     */
    TOKEN_NOT_EXIST("40110", "身份信息不存在"),
    /**
     * 身份信息过期
     */
    TOKEN_EXPIRED("40120", "身份信息过期"),
    /**
     * 你的登录信息已失效！请重新登录！
     */
    NO_LOGIN_TOKEN("40130", "你的登录信息已失效！请重新登录！"),

    /**
     * 你的登录信息已失效！请重新登录！
     */
    LOGIN_TOKEN_NOT_EXIST("40140", "你的登录信息已失效！请重新登录！"),
    /**
     * 你的登录信息已失效！请重新登录！
     */
    LOGIN_TOKEN_EXPIRED("40150", "你的登录信息已失效！请重新登录！"),
    /**
     * 后视镜已登录，app不允许登录
     */
    LOGIN_TOKEN_OTHER_ON("40160", "后视镜已登录，app不允许登录"),
    /**
     * 后视镜已登录，app不允许登录
     */
    LOGIN_TOKEN_MIRROR_ON("40170", "后视镜已登录，app不允许登录"),

    /**
     * 建议更新
     */
    RECOMMEND_UPGRADE("40210", "建议更新"),
    /**
     * 静默升级
     */
    UNAWARE_UPGRADE("40220", "静默升级"),
    /**
     * 强制更新
     */
    FORCE_UPGRADE("40230", "强制更新"),

    /**
     * QPS超出限制
     */
    QPS_OVER_LIMIT("40300", "QPS超出限制"),
    /**
     * 取消订单次数超限
     */
    CANCEL_TIMES_OVER_LIMIT("40310", "取消订单次数超限"),
    /**
     * 获取验证码次数超限
     */
    SCODE_TIMES_OVER_LIMIT("40320", "获取验证码次数超限"),
    /**
     * 存在未完成订单
     */
    EXIST_UNFINISHED_ORDER("40330", "存在未完成订单"),
    /**
     * 无权限操作
     */
    HAVE_NO_RIGHT("40340", "无权限操作"),

    /**
     * 操作失败
     */
    OPERATE_FAILURE("50000", "操作失败"),
    /**
     * 查询数据失败
     */
    QUERY_FAILURE("50010", "查询数据失败"),
    /**
     * 插入数据失败
     */
    INSERT_FAILURE("50020", "插入数据失败"),
    /**
     * 更新数据失败
     */
    UPDATE_FAILURE("50030", "更新数据失败"),
    /**
     * 删除数据失败
     */
    DELETE_FAILURE("50040", "删除数据失败"),
    /**
     * 系统错误
     */
    SYSTEM_ERROR("50050", "系统错误"),
    /**
     * 服务不可用
     */
    SERVER_NOT_REACHABLE("50060", "服务不可用"),

    /**
     * 未知错误
     */
    UNKNOWN_ERROR("99999", "未知错误");
}
