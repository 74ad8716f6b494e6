/*
 * Gives each driver work state its integer status code, with -1 as the default.
 */
package unnamed

enum class DriverWorkStatus(val status: Int) {
    DEFAULT(status = -1),
    WORK_OFF(0),
    WORK_ON_ING(1),
    WORK_ON_AUTO_GRAB(2),
    WORK_ON_GRAB(3),
    WORK_ON_AUTO_ING(4);
}
