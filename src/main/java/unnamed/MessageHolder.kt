/*
 * Mutable pair of an id and its text; reset sets the id to -1 and clears the text.
 */
package unnamed

internal class MessageHolder(var messageId: Int, var message: String?) {

    fun reset() {
        messageId = -1
        message = null
    }
}
