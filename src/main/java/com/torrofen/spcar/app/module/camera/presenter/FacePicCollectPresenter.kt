/*
 * Runs the face photo pipeline on behalf of FacePicCollectActivity: fetch OSS connection info,
 * upload the local image, then post the driver profile with the new image URL. Each stage is
 * driven by a callback object built here that receives this presenter, so control moves from
 * uploadLocalPic to uploadFacePic to submitFacePic through those callbacks. The view is cast to
 * FacePicCollectActivity, so it only works with that activity as its view.
 */
package com.torrofen.spcar.app.module.camera.presenter

import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.evtarix.base.driver.model.DriverInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.camera.contract.FacePicCollectContract
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.ApiService
import unnamed.AvatarUploadCallback
import unnamed.FacePicCollectCallback
import unnamed.JsonConverter
import unnamed.FacePicOssConfigCallback
import unnamed.OssConnInfoRepository
import unnamed.OrderRequestView
import unnamed.RxTransformers
import unnamed.OssUploadManager
import unnamed.ServiceLocator
import unnamed.DriverSession

class FacePicCollectPresenter(view: OrderRequestView, model: OssConnInfoRepository) : FacePicCollectContract.Presenter(view, model) {
    /**
     * The callback is built even for a null path, but the OSS request only starts when picPath is
     * non-null, so a null path does nothing. The request is bound to the view lifecycle through
     * bindLifecycle.
     */
    fun uploadLocalPic(picPath: String?) {
        val faceImageCallback = FacePicOssConfigCallback(this, picPath, mView as FacePicCollectActivity, true, true)
        picPath?.let {
            mModel?.getOssConnInfo()?.`as`(bindLifecycle())?.subscribe(faceImageCallback)
        }
    }

    /**
     * hideLoading on FacePicCollectActivity shows its loading dialog. The object key is the config
     * directory, then face-image, then the current millis and the session phone. For example,
     * directory "d", millis 123 and phone "p" give "d/face-image/123-p.png". picPath!! throws if
     * the path is null.
     */
    fun uploadFacePic(response: BaseResponse<DZOssConnInfoConfig>, picPath: String?) {
        mView?.hideLoading()
        OssUploadManager.getInstance().uploadFile(
            response.data,
            "${response.data.directory}/face-image/${System.currentTimeMillis()}-${DriverSession.getInstance.phone}.png",
            picPath!!, AvatarUploadCallback(this, picPath))
    }

    /**
     * Returns without a request when driverInfo or its driverAuthImageDTO is null. The URL is
     * written into driverInfo before serializing, so the JSON body carries the new face image URL.
     * firstSubmit chooses createDriverProfile over updateDriverProfile.
     */
    fun submitFacePic(driverInfo: DriverInfoModel?, url: String, firstSubmit: Boolean) {
        driverInfo ?: return
        val photoInfo = driverInfo.driverAuthImageDTO ?: return
        photoInfo.faceImageUrl = url
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonConverter().toJson(driverInfo))
        val observable = if (firstSubmit) {
            ServiceLocator.getService(ApiService::class.java).createDriverProfile(requestBody)
        } else {
            ServiceLocator.getService(ApiService::class.java).updateDriverProfile(requestBody)
        }
        observable.compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(FacePicCollectCallback(mView as FacePicCollectActivity, true, true, this, url, driverInfo, firstSubmit))
    }
}
