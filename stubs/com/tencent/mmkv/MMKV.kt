// Stand-in for Tencent MMKV (com.tencent:mmkv): the real library needs its native libmmkv.so,
// which the JVM cannot load. A small key-value store kept in memory and written through to one
// file per id under <filesDir>/mmkv (java.util.Properties). Only the members the app calls.
// The crypt key is accepted and not used (files stay in the app's private directory).
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File?) {

    private val values = Properties()

    init {
        if (file != null && file.exists()) {
            file.inputStream().use { values.load(it) }
        }
    }

    @Synchronized
    private fun read(key: String): String? = values.getProperty(key)

    @Synchronized
    private fun write(key: String, value: String): Boolean {
        values.setProperty(key, value)
        return save()
    }

    private fun save(): Boolean {
        if (file == null) return true
        return try {
            file.parentFile?.mkdirs()
            file.outputStream().use { values.store(it, null) }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun decodeString(key: String, defaultValue: String?): String? {
        val v = read(key) ?: return defaultValue
        return if (v.startsWith("s:")) v.substring(2) else defaultValue
    }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean {
        val v = read(key) ?: return defaultValue
        return if (v.startsWith("b:")) v.substring(2).toBoolean() else defaultValue
    }

    fun decodeInt(key: String, defaultValue: Int): Int {
        val v = read(key) ?: return defaultValue
        return if (v.startsWith("i:")) v.substring(2).toIntOrNull() ?: defaultValue else defaultValue
    }

    fun encode(key: String, value: String?): Boolean =
        if (value == null) { removeValueForKey(key); true } else write(key, "s:$value")

    fun encode(key: String, value: Boolean): Boolean = write(key, "b:$value")

    fun encode(key: String, value: Int): Boolean = write(key, "i:$value")

    @Synchronized
    fun removeValueForKey(key: String) {
        values.remove(key)
        save()
    }

    @Synchronized
    fun clearAll() {
        values.clear()
        save()
    }

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2

        private var rootDir: String? = null
        private val instances = HashMap<String, MMKV>()

        /** Sets the root directory (<filesDir>/mmkv) and returns it. */
        @JvmStatic
        @Synchronized
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            dir.mkdirs()
            rootDir = dir.absolutePath
            return rootDir!!
        }

        @JvmStatic
        @Synchronized
        fun mmkvWithID(mmapID: String, mode: Int, cryptKey: String?): MMKV {
            val root = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            val file = File(root, mmapID)
            return instances.getOrPut(file.absolutePath) { MMKV(file) }
        }
    }
}
