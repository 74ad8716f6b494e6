/*
 * Hands each finished recording's file path and order ID to submitZipTask.
 */
package unnamed

class OrderCallbackForwarder(private val handler: MediaRecordHelper): MediaRecordHelper.RecordCallback {
   override fun onRecordFinished(filePath: String?, orderId: String) {
       this.handler.submitZipTask(filePath, orderId)
   }
}
