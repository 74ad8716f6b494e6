/*
 * Holds the type strings used for order and system push messages as constants.
 */
package unnamed

object OrderPushTypes {
    val NEW_ORDER = "NewOrder"
    val ACCEPTED = "Accepted"
    val REASSIGN = "Reassign"
    val PRICE_CHANGE = "PriceChange"
    /**
     * PAID holds the string "Finished", not "Paid".
     */
    val PAID = "Finished"
    val PASSENGE_CANCELED = "PassengerCanceled"
    val STAFF_CANCELED = "StaffCanceled"
    val WORK_OFF = "WorkOff"
    val NEW_SYS_MSG = "NewSysMsg"
}
