/*
 * Holds a message count and a list of message items. The companion's two read-status strings are
 * vars, so they can be reassigned at runtime.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep

@Keep
class MessageListModel {
    /**
     * Stored separately from messages.size; nothing here keeps the two in step.
     */
    var counts = 0
    var messages = ArrayList<MessageListItem>()

    companion object {
        var ALREADY_READ: String = "ALREADY_READ"
        var NOT_READ: String = "NOT_READ"
    }

    @Keep
    class MessageListItem {
        var driverId: Int? = null
        var messageId: Int? = null
        var readStatus: String? = null
        var title: String? = null
        var createTime: String? = null
        var content: String? = null

        constructor()

        /**
         * Sets only createTime and content; ids, readStatus and title stay null.
         */
        constructor(createTime: String? = null, content: String? = null) : this() {
            this.createTime = createTime
            this.content = content
        }
    }
}
