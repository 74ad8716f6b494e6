/*
 * Implements the personal-center presenter by turning each request into a repository Rx call that
 * is bound to the lifecycle and handed to its own callback. Every method casts mView to
 * UserInfoActivity, so it throws ClassCastException if the presenter is attached to any other
 * view.
 */
package com.torrofen.spcar.app.module.center.basic.presenter

import com.torrofen.spcar.app.module.center.basic.constract.UserInfoConstract
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity
import unnamed.DriverInfoCallback
import unnamed.UserInfoRepository
import unnamed.UserInfoSmsCallback
import unnamed.UserInfoUpdateCallback
import unnamed.DriverInfoView

/**
 * 个人中心
 *
 */
class UserInfoPresenter(view: DriverInfoView , model: UserInfoRepository) :
        UserInfoConstract.Presenter(view, model) {

    // 修改资料相关错误码
    companion object {
        /**
         * These profile-update error codes are declared var, so any code in the module can
         * reassign them.
         */
        internal var ERROR_UPDATEPRIFILE_40000 = "40000"
        internal var ERROR_UPDATEPRIFILE_40001 = "40001"
        internal var ERROR_UPDATEPRIFILE_40002 = "40002"
    }

    /**
     * 获取修改资料验证码
     */
    override fun getUpdateProfileCode() {
        val callback = UserInfoSmsCallback(this, mView as UserInfoActivity, true, true)
        // The SMS code is requested for the fixed purpose "UPDATE_PROFILE". If mModel is null, the
        // safe calls skip the request and no callback runs.
        mModel?.sendSmsCode("UPDATE_PROFILE")
                ?.`as`(bindLifecycle())
                ?.subscribe(callback)
    }

    /**
     * 提交修改资料验证码
     */
    fun verifyCode(vCode: String) {
        // Unlike the two fetch methods, this callback gets both boolean flags false.
        val callback = UserInfoUpdateCallback(this, mView as UserInfoActivity, false, false)
        mModel?.updateProfile(vCode)
                ?.`as`(bindLifecycle())
                ?.subscribe(callback)
    }


    /**
     * 获取司机信息
     */
    override fun getDriverInfo() {
        val callback = DriverInfoCallback(this, mView as UserInfoActivity, true, true)
        mModel?.getDriverInfo()
                ?.`as`(bindLifecycle())
                ?.subscribe(callback)
    }
}
