package unnamed

/**
 * Local meter of the non-GPS flavour: it ticks the fare every UPDATE_UI_INTERNAL seconds from the
 * model's own mileage and keeps its snapshots in the OBD meter table. (The GPS flavour uses
 * GpsMeterLocationTracker instead; see DZMeterManager.OrderMeter.)
 */
class MeterTask : BaseMeter(MeterCallback.DEFAULT_SOURCE.FROM_LOCAL) {

    private val dao = ObdMeterDao()

    override val tag: String
        get() = "LocalMeter-->"

    override fun run() {
        startUpdateTimer()
    }

    override fun buildRecord(): MeterBean? =
        dao.queryByKey(ProdAppDBManager.instance.getDB(), mMeterModel.orderId)

    override fun onRecordUpdated(record: MeterBean) {
        dao.insert(ProdAppDBManager.instance.getDB(), record)
    }

    override fun onMeterFinished() {
        mMeterCallback?.onValueChanged(source, mMeterModel)
    }

    /** removes the saved snapshots of this order */
    fun clearPosition() {
        dao.deleteByKey(ProdAppDBManager.instance.getDB(), mMeterModel.orderId)
    }

    fun printLog(info: String) {
        logDebug(info)
    }
}
