package unnamed

import com.evtarix.base.common.model.OrderFlow
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

/**
 * Queues one order-flow entry as a log line.
 */
class OrderFlowLogTask(val processId: String, val threadId: String, val orderFlow: OrderFlow) : Runnable {
    override fun run() {
        val logInfo = LogInfo()
        logInfo.type = LogInfo.TYPE_ORDER_FLOW
        logInfo.processID = processId
        logInfo.threadId = threadId
        logInfo.info = orderFlow.toString()
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
