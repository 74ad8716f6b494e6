/*
 * Cost entry with a type code, an integer price and an optional label.
 */
package unnamed

class CostItem(var costType: Int, var costPrice: Int, var labelValue: String? = null) {
    companion object {

        val TYPE_TRIP: Int = 3

        val TYPE_TOLL: Int = 4

        val TYPE_PARKING: Int = 5

    }
}
