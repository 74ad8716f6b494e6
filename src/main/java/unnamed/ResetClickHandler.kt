/*
 * Stateless click handler that sends the user to the home screen through RouteNavigator.
 */
package unnamed

import android.widget.TextView

object ResetClickHandler : Function1<TextView, Unit> {
    override fun invoke(btn: TextView) {
        val navigator = RouteNavigator.getInstance
        navigator.navigateToHome()

    }

}
