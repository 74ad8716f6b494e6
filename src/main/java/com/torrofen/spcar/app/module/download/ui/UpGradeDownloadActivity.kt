package com.torrofen.spcar.app.module.download.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evtarix.base.common.base.BaseCommonActivity
import com.ixdevan.model.UpgradeInfoModel
import com.torrofen.spcar.app.R
import java.io.File
import unnamed.DownloadListener
import unnamed.UpgradeCloseAction
import unnamed.IntentKeys
import unnamed.SubTitleLayoutListener
import unnamed.UpgradeManager
import unnamed.setOnSimpleClickListener

/**
 * Upgrade screen: shows the new version and its description, downloads the APK through
 * UpgradeManager with a progress bar (a cached APK with the same MD5 is installed at once); a
 * forced upgrade has no close button.
 */
@Route(path = "/dzcxprod_app/upgrade")
class UpGradeDownloadActivity : BaseCommonActivity(), DownloadListener {

    private lateinit var upgradeInfo: UpgradeInfoModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_download)
        val info = intent.getSerializableExtra(IntentKeys.AUTO_UPGRADE_INFO) as? UpgradeInfoModel
        if (info == null) {
            finish()
            return
        }
        upgradeInfo = info
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.upgrade_new_version, info.version)
        val subTitle = findViewById<TextView>(R.id.tv_sub_title)
        subTitle.text = info.description
        subTitle.viewTreeObserver.addOnPreDrawListener(SubTitleLayoutListener(this))

        val close = findViewById<TextView>(R.id.tv_cancel)
        close.visibility = if (info.isForceUpGrade()) View.GONE else View.VISIBLE
        close.setOnSimpleClickListener(block = UpgradeCloseAction(this))

        findViewById<Button>(R.id.btn_download).setOnSimpleClickListener { startDownload() }
        // A download of this version already running reports to this screen too.
        UpgradeManager.getInstance.addListener(this)
    }

    private fun startDownload() {
        if (UpgradeManager.getInstance.isSameUpgrade(upgradeInfo)) {
            return
        }
        findViewById<ProgressBar>(R.id.sb_downLoad_progress).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_download).isEnabled = false
        UpgradeManager.getInstance.startTask(upgradeInfo, this)
    }

    override fun onProgress(progress: Long, total: Long, finished: Boolean) {
        if (total > 0) {
            findViewById<ProgressBar>(R.id.sb_downLoad_progress).progress = (progress * 100 / total).toInt()
        }
    }

    override fun onComplete(file: File) {
        findViewById<ProgressBar>(R.id.sb_downLoad_progress).progress = 100
        findViewById<Button>(R.id.btn_download).isEnabled = true
    }

    override fun onError(error: String) {
        findViewById<ProgressBar>(R.id.sb_downLoad_progress).visibility = View.GONE
        findViewById<Button>(R.id.btn_download).isEnabled = true
        findViewById<TextView>(R.id.tv_sub_title).text = getString(R.string.upgrade_download_failed, error)
    }

    override fun onDestroy() {
        UpgradeManager.getInstance.removeListener(this)
        super.onDestroy()
    }
}
