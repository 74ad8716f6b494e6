/*
 * Each emitted tick only triggers MeterUpdater's update for its owner; the value is ignored.
 */
package unnamed

import io.reactivex.functions.Consumer
class ReloadConsumer<T> constructor(private val owner: MeterUpdater): Consumer<Long> {
    override fun accept(t: Long) {
        MeterUpdater.triggerUpdate(this.owner)
    }
}
