package com.evtarix.base.common.base

import com.ixdevan.app.BaseMVPActivity
import com.ixdevan.mvp.IPresenter

/**
 * Base of the common (non-driver) MVP screens.
 */
abstract class BaseCommonMVPActivity<P : IPresenter> : BaseMVPActivity<P>()
