package com.evtarix.base.common.base

import com.ixdevan.app.BaseFragment

/**
 * Base of the common fragments (lazy loading, root view and activity from BaseFragment).
 */
abstract class BaseCommonFragment : BaseFragment()
