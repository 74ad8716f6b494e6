/*
 * Steps a WheelPicker scroll animation. While the scroller still moves, it copies currY into the
 * picker's offset, redraws and reposts itself about every 16 ms. Once the scroller stops, it turns
 * the offset into an item index and, only if that index changed, stores it and notifies the
 * item-selected listener.
 */
package unnamed

import com.torrofen.spcar.app.view.datepicker.wheel.WheelPicker

class WheelScrollTask(private val picker: WheelPicker) : Runnable {

    override fun run() {
        if (WheelPicker.getScroller(picker) == null) {
            return
        }

        if (WheelPicker.getScroller(picker)!!.computeScrollOffset()) { // scrolling now...

            WheelPicker.setScrollOffsetY(picker, WheelPicker.getScroller(picker)!!.currY) // update current scrolled position
            picker.postInvalidate() // update UI
            WheelPicker.getScrollHandler(picker).postDelayed(this, 16) // continue next step...
        }

        // && binds tighter than ||, so this holds when the scroller is finished or has reached
        // both its final x and final y.
        if (WheelPicker.getScroller(picker)!!.isFinished || WheelPicker.getScroller(picker)!!
                .finalY == WheelPicker.getScroller(picker)!!.currY && WheelPicker.getScroller(picker)!!.finalX == WheelPicker.getScroller(picker)!!.currX
        ) {

            // scrolling already finished

            if (WheelPicker.getItemHeight(picker) == 0) {
                return  // prevent divide by zero
            }

            // For example, offset -240 with item height 80 gives 3, and -250 also gives 3 because
            // integer division truncates.
            val positionY = -WheelPicker.getScrollOffsetY(picker) / WheelPicker.getItemHeight(picker)  // final position (Y)

            val position =
                WheelPicker.computePosition(picker, positionY)   // final position (item index)

            if (WheelPicker.getCurrentPosition(picker) != position) {  //如果当前选中项已更改，则通知新数据

                // The new position is stored even when no listener is set.
                WheelPicker.setCurrentPosition(picker, position)     // update current position

                if (WheelPicker.getOnItemSelectedListener(picker) == null) {
                    return
                }
                if (WheelPicker.getOnItemSelectedListener(picker) != null) {
                    WheelPicker.getOnItemSelectedListener(picker)!!.onItemSelected(WheelPicker.getDataList(picker)[position], position)
                }
            }
        }


    }
}
