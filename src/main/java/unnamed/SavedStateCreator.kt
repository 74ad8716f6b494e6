/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState through its Parcel constructor.
 * It also allocates null-filled arrays of the requested size.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.evtarix.base.common.widget.PagerSlidingTabStrip

internal class `SavedStateCreator` : Parcelable.Creator<PagerSlidingTabStrip.SavedState> {
    override fun createFromParcel(`in`: Parcel): PagerSlidingTabStrip.SavedState {
        return PagerSlidingTabStrip.SavedState(`in`)
    }

    override fun newArray(size: Int): Array<PagerSlidingTabStrip.SavedState?> {
        return arrayOfNulls(size)
    }
}
