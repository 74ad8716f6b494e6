/*
 * Reads connectivity from the application's ConnectivityManager. It reports either a plain
 * available flag or a coarse state code.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkUtils {

	companion object {

		/**
		 * @return 网络有无
		 */
		@SuppressLint("MissingPermission")
		fun isNetworkAvailable(): Boolean {
			val manager = AppContext.applicationContext.getSystemService(
				Context.CONNECTIVITY_SERVICE
			) as ConnectivityManager
			val networkInfo = manager.activeNetworkInfo
			// A null activeNetworkInfo means there is no default network, which counts as
			// unavailable.
			return networkInfo != null && networkInfo.isAvailable
		}

		/**
		 * 当前网络状态
		 *
		 * @return 0 无网 1 有网 2 wifi 3 mobile
		 */
		@SuppressLint("MissingPermission")
		fun getCurrentNetworkState(): Int {
			val manager = AppContext.applicationContext.getSystemService(
				Context.CONNECTIVITY_SERVICE
			) as ConnectivityManager
			// The checks run in order and each later match overwrites type, so mobile outranks
			// wifi, which outranks plain availability. With both wifi and mobile connected, the
			// result is 3.
			var type = 0
			val networkInfo = manager.activeNetworkInfo
			if (networkInfo != null && networkInfo.isAvailable) {
				type = 1
			}
			// A missing wifi network info counts as not connected; the same holds for mobile
			// below.
			val state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				?.state
			if (NetworkInfo.State.CONNECTED == state) {
				type = 2
			}
			val mobileState = manager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE
			)?.state
			if (NetworkInfo.State.CONNECTED == mobileState) {
				type = 3
			}
			return type
		}
	}
}
