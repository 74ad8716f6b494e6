/*
 * Lists order states, each with an English name, a Chinese label and a numeric code, and maps
 * English status strings to display text. The helpers compare only against statusEN, so input must
 * be in that form, such as "WaitPay"; the numeric codes are not used. A null or unmatched string
 * gives false or an empty string.
 */
package unnamed

/**
 * The properties are var, so assigning one changes what the string helpers compare against for
 * every caller.
 */
enum class OrderStatus(var statusEN: String, var statusCN: String, var statusCode: Int) {
    /**
     * Codes rise by 10 through the trip flow from 10 to 110. NoDriverAvailable and the passenger,
     * driver and staff cancellations use 200 to 230, and supplier and carrier cancellations use
     * 500 and 510.
     */
    Created("Created", "已下单", 10),
    Pending("Pending", "派单中", 20),
    Accepted("Accepted", "已接单", 30),
    Reassign("Reassign", "已改派", 40),
    SetOut("SetOut", "司机出发", 50),
    Arrived("Arrived", "司机到达", 60),
    Charging("Charging", "行驶中", 70),
    TripEnd("TripEnd", "行程结束", 80),
    WaitPay("WaitPay", "待支付", 90),
    Paid("Paid", "已支付", 100),
    Finished("Finished", "已完成", 110),
    NoDriverAvailable("NoDriverAvailable", "无司机应答", 200),
    PassengerCanceled("PassengerCanceled", "乘客取消", 210),
    DriverCanceled("DriverCanceled", "司机取消", 220),
    StaffCanceled("StaffCanceled", "客服取消", 230),
    SupplierCanceled("SupplierCanceled", "供单方取消", 500),
    CarrierCanceled("CarrierCanceled", "承运方取消", 510);


    companion object {

        fun isCanceled(status: String): Boolean {
            // Only passenger, driver and staff cancellations count. SupplierCanceled,
            // CarrierCanceled and NoDriverAvailable return false.
            return status == PassengerCanceled.statusEN|| status == DriverCanceled.statusEN|| status == StaffCanceled.statusEN
        }

        fun isFinished(status: String): Boolean {
            // Paid counts as finished, just as Finished does.
            return status == Finished.statusEN || status == Paid.statusEN
        }

        fun isWaitingPay(status: String):Boolean{
            // True only for the exact, case-sensitive string "WaitPay".
            if(status==WaitPay.statusEN){
                return true
            }
            return false
        }

        fun getPickupText(status: String?): String {
            // Accepted and SetOut share one label, and Charging and TripEnd share another. Null
            // and every other state, such as Pending or WaitPay, give an empty string.
            return when (status) {
                Accepted.statusEN -> {
                    "去接乘客"
                }
                SetOut.statusEN -> {
                    "去接乘客"
                }
                Arrived.statusEN -> {
                    "等待乘客上车"
                }
                Charging.statusEN -> {
                    "行程中"
                }
                TripEnd.statusEN -> {
                    "行程中"
                }
                else -> {
                    ""
                }
            }
        }


        fun getPaymentText(status: String?): String {
            // Paid and Finished share a label, each of the three cancellation states has its own
            // label, and WaitPay has one more. Any other status gives an empty string.
            return when (status) {
                Paid.statusEN -> {
                    "乘客支付完成"
                }
                Finished.statusEN -> {
                    "乘客支付完成"
                }
                PassengerCanceled.statusEN -> {
                    "乘客已取消"
                }
                StaffCanceled.statusEN -> {
                    "人工取消"
                }
                DriverCanceled.statusEN -> {
                    "司机取消"
                }
                WaitPay.statusEN -> {
                    "等待乘客支付"
                }
                else -> {
                    ""
                }
            }
        }

        fun getProgressText(status: String?): String {
            // Every state from Accepted through TripEnd maps to the same label, so "SetOut" and
            // "TripEnd" return identical text. Paid and Finished share a label. Supplier and
            // carrier cancellations are not listed and give an empty string.
            return when (status) {
                Accepted.statusEN -> {
                    "进行中"
                }
                SetOut.statusEN -> {
                    "进行中"
                }
                Arrived.statusEN -> {
                    "进行中"
                }
                Charging.statusEN -> {
                    "进行中"
                }
                TripEnd.statusEN -> {
                    "进行中"
                }
                WaitPay.statusEN -> {
                    "待收款"
                }
                Paid.statusEN -> {
                    "已完成"
                }
                Finished.statusEN -> {
                    "已完成"
                }
                PassengerCanceled.statusEN -> {
                    "乘客取消"
                }
                DriverCanceled.statusEN -> {
                    "司机取消"
                }
                StaffCanceled.statusEN -> {
                    "人工取消"
                }
                else -> {
                    ""
                }
            }
        }
    }
}
