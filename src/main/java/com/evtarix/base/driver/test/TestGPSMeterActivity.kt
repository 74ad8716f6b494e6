package com.evtarix.base.driver.test

import androidx.appcompat.app.AppCompatActivity

/**
 * 测试正常Gps计价
 */
class TestGPSMeterActivity : AppCompatActivity()
