/*
 * Clear-cache screen: after showing its layout it builds a ClearCacheTask from this activity and
 * the launching Intent's "host" extra and runs it through ExecutorHolder. The extra is required,
 * because the !! throws when it is absent.
 */
package com.torrofen.spcar.app.developer

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import unnamed.ClearCacheTask
import unnamed.ExecutorHolder

/**
 * 清除缓存
 */
@Route(path = "/dzcxprod_app/clear")
class ClearCacheActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear_cache)

        // 从Activity的Intent中获取参数
        val clearCacheUrl = intent.getStringExtra("host")!!
        // 创建清除缓存任务并提交执行
        ExecutorHolder.execute(ClearCacheTask(this, clearCacheUrl));
        LogAutoHelper.onActivityCreate(this)
    }
}
