/*
 * Enum of five trip stages, with _DEFAULT first at ordinal 0.
 */
package unnamed

enum class TripStage {
    _DEFAULT,

    CAR,

    START,

    END,

    ME;

    /**
     * ME 返回 1，其余返回 0
     */
    fun toFlag() = when (this) {
        ME -> 1
        else -> 0
    }
}
