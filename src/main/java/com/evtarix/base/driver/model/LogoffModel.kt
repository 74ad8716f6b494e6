/*
 * Empty class kept from shrinking; it carries no fields or data.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep

@Keep
class LogoffModel
