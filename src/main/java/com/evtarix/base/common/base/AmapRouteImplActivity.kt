package com.evtarix.base.common.base

import com.amap.api.navi.AmapRouteActivity

/**
 * The app's AMap route and navigation page (opened by AmapNaviPage.showRouteActivity); it is the
 * SDK page as it is, declared under the app's own name.
 */
open class AmapRouteImplActivity : AmapRouteActivity()
