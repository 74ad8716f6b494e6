package com.evtarix.base.common.base

import com.ixdevan.app.BaseActivity

/**
 * Base of the common (non-driver) screens.
 */
open class BaseCommonActivity : BaseActivity()
