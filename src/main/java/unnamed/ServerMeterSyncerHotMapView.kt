/*
 * Map view contract extended to display a HotMapBean heat map and report ApiException errors.
 */
package unnamed

import com.evtarix.base.driver.bean.HotMapBean

interface HotMapView : MapPresenterView {

    /**
     * 展示热力图
     */
    fun showHotMap(hotmapModel: HotMapBean)

    /**
     * 展示错误
     */
    fun showError(error: ApiException)

}
