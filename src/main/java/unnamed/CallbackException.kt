/*
 * A runtime exception that can be created with or without a message.
 */
package unnamed

class CallbackException : RuntimeException {
    constructor() : super()

    constructor(s: String?) : super(s)
}
