/*
 * Order-list filter choices, each carrying its Chinese display name.
 */
package unnamed

enum class OrderFilterStatus constructor(var statusName: String) {

        ALL("全部"),
        WAITPAY("待收款"),
        FINISHED("已完成"),
        CANCELED("已取消")

}
