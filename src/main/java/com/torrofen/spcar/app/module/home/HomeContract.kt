package com.torrofen.spcar.app.module.home

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.HomeRepository
import unnamed.HomeView

/**
 * Contract of the driver home screen.
 */
class HomeContract {

    abstract class Presenter(view: HomeView, model: HomeRepository) : BasePresenter<HomeView, HomeRepository>(view, model) {

        /** Loads the accept-order setting (auto grab) into the session. */
        abstract fun getOrderSetting()

        abstract fun getHomeInfo()

        abstract fun getDriverInfo()

        /** Loads the orders in progress shown on the home card. */
        abstract fun getHomeInTripOrder()

        /** Sets the driver's work status, "ON" or "OFF". */
        abstract fun updateWorkStatus(cid: Int, status: String)

        /** Opens auto grab from the home tip. */
        abstract fun reset()
    }
}
