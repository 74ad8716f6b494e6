/*
 * Proxy that gives its base ProdApplication's qualified class name.
 */
package com.torrofen.spcar.app

import com.evtarix.base.driver.BaseDriverApplicationProxy

class ProdApplicationProxy : BaseDriverApplicationProxy("com.torrofen.spcar.app.ProdApplication")
