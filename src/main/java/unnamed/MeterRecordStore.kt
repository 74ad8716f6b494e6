package unnamed

/**
 * Saved GPS meter snapshots (table t_gps_meter of the app database), used to restore a meter after
 * the process was killed.
 */
class MeterRecordStore private constructor() {

    private val dao = MeterGpsDao()

    companion object {
        val getInstance: MeterRecordStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MeterRecordStore() }
    }

    /** newest snapshot of the order, or null */
    fun getLatestRecord(orderId: String): MeterBean? =
        dao.queryByKey(ProdAppDBManager.instance.getDB(), orderId)

    /** all snapshots of the order, newest first, or null when there are none */
    fun getRecords(orderId: String): java.util.ArrayList<MeterBean>? =
        dao.queryAllBy(ProdAppDBManager.instance.getDB(), orderId)

    fun saveRecord(record: MeterBean) {
        dao.insert(ProdAppDBManager.instance.getDB(), record)
    }

    fun clearRecords(orderId: String) {
        dao.deleteByKey(ProdAppDBManager.instance.getDB(), orderId)
    }
}
