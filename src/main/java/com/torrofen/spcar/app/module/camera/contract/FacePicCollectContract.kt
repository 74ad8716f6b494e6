/*
 * Declares the abstract presenter type that binds an OrderRequestView to an OssConnInfoRepository
 * for face photo collection.
 */
package com.torrofen.spcar.app.module.camera.contract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.OrderRequestView
import unnamed.OssConnInfoRepository

interface FacePicCollectContract {
    abstract class Presenter(view: OrderRequestView, model: OssConnInfoRepository) : BasePresenter<OrderRequestView, OssConnInfoRepository>(view, model)
}
