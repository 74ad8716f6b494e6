package com.evtarix.base.driver

import com.tencent.tinker.loader.TinkerLoader
import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

/**
 * The manifest's application: Tinker's proxy, which loads any patch and then creates the
 * application-like named by delegateClassName and forwards the lifecycle to it.
 */
abstract class BaseDriverApplicationProxy(delegateClassName: String) : TinkerApplication(
    ShareConstants.TINKER_ENABLE_ALL, delegateClassName, TinkerLoader::class.java.name, false
)
