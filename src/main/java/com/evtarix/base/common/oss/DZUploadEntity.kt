/*
 * Pairs a file name and path with an optional OssUploader callback.
 */
package com.evtarix.base.common.oss

import androidx.annotation.Keep

import unnamed.OssUploader

@Keep
class DZUploadEntity(var name: String, var path: String, var callBack: OssUploader?) {
}
