/*
 * Draws the given hot map items as polygons on the activity when run, so the drawing can be posted
 * as a Runnable.
 */
package unnamed

import com.evtarix.base.driver.base.BaseHotmapActivity
import com.evtarix.base.driver.bean.HotMapItemBean

class HotmapListRunnable(
    val baseHotmapActivity: BaseHotmapActivity<*>,
    val list: List<HotMapItemBean>
) : Runnable {
    override fun run() {
        this.baseHotmapActivity.drawHotMapPolygons(this.list)
    }
}
