package unnamed

/**
 * Local check of a bank card number (spaces already removed) before it is sent: 16 to 19 digits.
 */
object CardValidator {
    fun validate(cardNumber: String): Boolean {
        return cardNumber.length in 16..19 && cardNumber.all { it in '0'..'9' }
    }
}
