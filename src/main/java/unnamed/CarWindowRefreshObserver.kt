/*
 * Each value the Consumer receives, null included, only triggers carWindowView.updateDistance.
 */
package unnamed

import com.torrofen.spcar.app.uitls.CarWindowView

internal class CarWindowRefreshObserver<T>(private val carWindowView: CarWindowView) :
    Consumer<Long?> {
    override fun accept(aLong: Long?) {
        carWindowView.updateDistance()
    }
}
