/*
 * Holds the server's upgrade details (description, hash, policy, download address and version) as
 * a serializable record, and maps the policy string to silent, recommended and forced upgrade
 * checks.
 */
package com.ixdevan.model

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 版本升级实体类
 */
@Keep
data class UpgradeInfoModel(
    var description: String?,//更新描述
    var sign: String?,//hash值
    var upgradePolicy: String,// 更新策略
    var url: String, //下载地址
    var version: String, //更新版本
) : Serializable {
    /**
     * Policy values compared with TextUtils.equals. UNAWARE makes both isSilentUpgrade and
     * isForceUpGrade true. A policy matching none of these makes all three checks false.
     */
    companion object {
        val FORCE = "FORCE"
        val NORMAL_USE = "NORMAL_USE"
        val RECOMMEND = "RECOMMEND"
        val UNAWARE = "UNAWARE"
    }

    /**
     * 默默更新
     */
    fun isSilentUpgrade() = TextUtils.equals(upgradePolicy, UNAWARE)

    /**
     * 建议更新
     */
    fun isRecUpgrade() = TextUtils.equals(upgradePolicy, RECOMMEND)

    /**
     * 强制更新
     */
    fun isForceUpGrade() = TextUtils.equals(upgradePolicy, UNAWARE) || TextUtils.equals(upgradePolicy, FORCE)

}
