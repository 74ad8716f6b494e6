package unnamed

/**
 * Broadcast actions and extra names shared by the OBD box (sender) and ObdReceiverManager
 * (receiver), and the default of OBDMessage.dataValid.
 */
object ObdConstants {

    /** Default of OBDMessage.dataValid: every data bit valid. */
    val DATA_VALID = "1"

    object ObdActions {
        val ACTION_WARIN = "com.evtarix.obd.action.WARN"
        val ACTION_QUERY_CAR_NUM = "com.evtarix.obd.action.QUERY_CAR_NUM"
        val ACTION_QUERY_CAR_STATUS = "com.evtarix.obd.action.QUERY_CAR_STATUS"
        val ACTION_VIN = "com.evtarix.obd.action.VIN"
        val ACTION_CAR_STATUS = "com.evtarix.obd.action.CAR_STATUS"
        val ACTION_AIR_BAG = "com.evtarix.obd.action.AIR_BAG"
        val ACTION_ERROR_CODE = "com.evtarix.obd.action.ERROR_CODE"

        val EXTRA_ID = "id"
        val EXTRA_VIN = "vin"
        val EXTRA_AIR_BAG = "airbag"
        val EXTRA_ERROR_CODE = "errorCode"

        /** Extra holding the car status JSON, and the keys inside it. */
        val EXTRA_CAR_STATUS_TYPE = "carStatus"
        val EXTRA_CAR_STATUS_MILE = "mile"
        val EXTRA_CAR_STATUS_SPEED = "speed"
        val EXTRA_CAR_STATUS_OIL = "oil"
        val EXTRA_GEARPOSITION = "gearposition"
        val EXTRA_BRAKEPEDAL = "brakepedal"
        val DATA_VALID = "dataValid"
    }

    object RequestConstants {
        val ACTION = "com.evtarix.obd.action.REQUEST"
        val EXTRA_NAME = "request"
    }
}
