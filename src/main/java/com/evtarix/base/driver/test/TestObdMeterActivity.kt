package com.evtarix.base.driver.test

import androidx.appcompat.app.AppCompatActivity

/**
 * 测试Obd计价类
 */
class TestObdMeterActivity : AppCompatActivity()
