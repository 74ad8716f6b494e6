package com.evtarix.base.common.developer

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixdevan.app.BaseActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import unnamed.DatabaseExportClickListener
import unnamed.DeveloperEnvClickListener
import unnamed.DeveloperModeToggleListener
import unnamed.PreferenceHelper
import unnamed.ServerConfig

/**
 * 开发者选项: switch the server host, the location mode, and export the database.
 */
class DeveloperActivity : BaseActivity() {

    /**
     * The host in use; DeveloperEnvClickListener sets it to the chosen entry.
     */
    var currentHost: String = ""

    private var locationMode = 0

    private lateinit var currentHostView: TextView
    private lateinit var locationModeButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer)
        currentHostView = findViewById(R.id.tv_currentHost)
        locationModeButton = findViewById(R.id.btn_change_location_mode)

        currentHost = ServerConfig.getServerHost()
        currentHostView.text = "当前环境是： \n$currentHost"
        locationMode = PreferenceHelper.getInt("CURRENT_LOCATION_MODE")
        refreshLocationMode(this)

        findViewById<Button>(R.id.btn_hostChange).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("切换环境")
                .setSingleChoiceItems(getHostLists(), PreferenceHelper.getInt("HOST_INDEX"), DeveloperEnvClickListener(this))
                .show()
        }
        locationModeButton.setOnClickListener(DeveloperModeToggleListener(this))
        findViewById<Button>(R.id.btnGetLog).setOnClickListener(DatabaseExportClickListener(this))
        LogAutoHelper.onActivityCreate(this)
    }

    fun getHostLists(): Array<String> = resources.getStringArray(R.array.developer_host_list)

    fun setHostIndex(index: Int) {
        PreferenceHelper.putInt("HOST_INDEX", index)
    }

    fun getCurrentHostView(): TextView = currentHostView

    override fun onDestroy() {
        super.onDestroy()
        LogAutoHelper.onActivityDestroy(this)
    }

    companion object {
        fun getLocationMode(activity: DeveloperActivity): Int = activity.locationMode

        fun setLocationMode(activity: DeveloperActivity, mode: Int) {
            activity.locationMode = mode
        }

        /**
         * Mode 1 is device sensors (GPS only); any other value is high accuracy.
         */
        fun refreshLocationMode(activity: DeveloperActivity) {
            activity.locationModeButton.text = if (activity.locationMode == 1) "定位模式：仅设备GPS" else "定位模式：高精度"
        }
    }
}
