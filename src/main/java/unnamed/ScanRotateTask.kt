/*
 * Spins the scan view while it reports scanning. Every 10 ms it rotates the view's matrix by its
 * angle step around its centre and posts a redraw; an interrupt only prints and the loop
 * continues.
 */
package unnamed

import com.ixdevan.views.ScanView

class ScanRotateTask(val view: ScanView) : Runnable {

    override fun run() {
        while (ScanView.isScanning(view)) {
            ScanView.getRotateMatrix(view).postRotate(
                ScanView.getAngleStep(view).toFloat(),
                ScanView.getCenterX(view),
                ScanView.getCenterY(view)
            )

            view.postInvalidate()

            try {
                Thread.sleep(10)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

}
