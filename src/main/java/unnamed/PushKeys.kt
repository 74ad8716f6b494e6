package unnamed

/**
 * Broadcast of a handled driver push to the screens (PendingOrder.broadcastPush); the extra holds
 * the DZDriverPushModel.
 */
object PushKeys {
    const val ACTION_DZPUSH_MESSAGE = "com.evtarix.action.broadcast.dzpush.message"
    const val KEY_PUSH_MESSAGE = "push_message"
}
