/*
 * Declares the abstract presenter contract for the personal-center screen. Any presenter built on
 * a DriverInfoView and a UserInfoRepository must provide a request for a profile-edit verification
 * code and a request for driver info.
 */
package com.torrofen.spcar.app.module.center.basic.constract

import com.ixdevan.mvp.impl.BasePresenter
import unnamed.UserInfoRepository
import unnamed.DriverInfoView

/**
 * 个人中心
 *
 */
class UserInfoConstract {

    abstract class Presenter(view: DriverInfoView , model: UserInfoRepository) : BasePresenter<DriverInfoView, UserInfoRepository>(view, model) {
        /**
         * 获取修改资料验证码
         */
        abstract fun getUpdateProfileCode()


        /**
         * 获取个人资料
         *
         */
        abstract fun getDriverInfo()
    }
}
