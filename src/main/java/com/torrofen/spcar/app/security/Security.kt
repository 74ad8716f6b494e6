package com.torrofen.spcar.app.security

import android.content.pm.PackageManager
import unnamed.AppContext
import java.security.MessageDigest

/**
 * Integrity check run by the splash: the app must be signed with the release certificate.
 */
object Security {

    /**
     * SHA-256 of the release signing certificate. This source does not hold it, so no
     * certificate matches and verify() refuses.
     */
    private const val RELEASE_CERT_SHA256 = ""

    /**
     * True only when one of the app's signing certificates has the expected SHA-256; false on any
     * error.
     */
    @JvmStatic
    fun verify(): Boolean {
        if (RELEASE_CERT_SHA256.isEmpty()) {
            return false
        }
        return try {
            val context = AppContext.applicationContext
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            val signatures = info.signatures ?: return false
            signatures.any { signature ->
                val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                digest.joinToString("") { "%02x".format(it) }.equals(RELEASE_CERT_SHA256, ignoreCase = true)
            }
        } catch (e: Exception) {
            false
        }
    }
}
