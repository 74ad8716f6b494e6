/*
 * Filesystem helpers for making directories under external storage, deleting recursively, copying
 * a file, zipping a file or directory tree, and checking a file's MD5 against a hex string. Most
 * failures are caught, printed and turned into a false or null return rather than thrown. zipFiles
 * opens the archive and hands each top-level item to addToZip, which recurses through directories
 * to build the entry names.
 */
package unnamed

import android.os.Environment
import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtils {

    /**
     * Creates the directory and any missing parents; the mkdirs result is not checked, so the same
     * path comes back whether or not creation succeeded.
     */
    fun ensureDirectory(dir: String): String {
        val file = File(dir)
        if (!file.exists()) {
            file.mkdirs()
        }
        return dir
    }

    fun createChildDirectory(childDir: String): String {
        val childPath = getChildDirectoryPath(childDir)
        ensureDirectory(childPath)
        return childPath
    }

    fun getChildDirectoryPath(childDir: String): String {
        // Builds a path under an appfiles folder at the external storage root, e.g. child "logs"
        // gives <root>/appfiles/logs; nothing is created here.
        return Environment.getExternalStorageDirectory().path + "/appfiles/$childDir"
    }

    /**
     * delete file / directory
     * */
    fun deleteRecursively(file: File): Boolean {
        var result = false
        if (file.isFile) {
            // A regular file is first renamed to a sibling named by the current millisecond time,
            // and the renamed file is deleted; if the rename fails, dest does not exist and delete
            // returns false.
            val dest = File(file.parent + "/" + System.currentTimeMillis())
            file.renameTo(dest)
            try {
                result = dest.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        } else if (file.isDirectory) {
            val files = file.listFiles()
            // An empty or unlistable directory is renamed and deleted directly without recursing.
            if (files == null || files.size == 0) {
                var l: Long = 0
                try {
                    l = System.currentTimeMillis()
                    val dest = File(file.parent + File.separator + l)
                    file.renameTo(dest)
                    result = dest.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return result
            }
            // Children are deleted first and their results ignored, so the final delete of the
            // directory fails if any child remained.
            for (t in files) {
                deleteRecursively(t)
            }
            val dest = File(file.parent + File.separator + System.currentTimeMillis())
            file.renameTo(dest)
            try {
                result = dest.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        } else {
            return false
        }
    }

    /**
     * 拷贝文件
     */
    fun copyFile(srcFilePath: String?, destDir: String, fileName: String): String? {
        // A null srcFilePath makes File throw here, before the try, so that exception reaches the
        // caller instead of becoming a null return.
        val srcFile = File(srcFilePath)
        return if (srcFile.exists()) {
            var inputStream: FileInputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                inputStream = FileInputStream(srcFile)
                // An empty fileName keeps the source file's name; destDir must already exist,
                // since opening the output in a missing directory throws and the method returns
                // null.
                val destPath = if (TextUtils.isEmpty(fileName)) srcFile.name else fileName

                outputStream = FileOutputStream("$destDir/$destPath")
                val buffer = ByteArray(1024 * 4)
                var len: Int = -1
                // Copies in 4 KB chunks; each read count is assigned to len so the loop stops at
                // end of stream (-1).
                while(inputStream.read(buffer).also { len = it } != -1){
                    outputStream.write(buffer, 0, len)
                }
                outputStream.flush()
                "$destDir/$destPath"
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {

                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            null
        }

    }

    /**
     * 打包文件
     * @param zipPathName 要打包的文件路径
     * @param outputFilePath 打包文件路径
     */
    fun zipFiles(zipPathName: String, outputFilePath: String): Boolean {

        var zos: ZipOutputStream? = null
        var out: FileOutputStream? = null

        try {
            // Opening the output creates or truncates the archive at outputFilePath.
            val zipFile = File(outputFilePath)
            out = FileOutputStream(zipFile)
            zos = ZipOutputStream(BufferedOutputStream(out))
            val srcFile = File(zipPathName)

            // A single file becomes one top-level entry; for a directory its children are added at
            // top level, so the directory's own name is not a prefix. E.g. zipping dir a holding
            // a/b.txt and a/c/d.txt yields entries b.txt and c/d.txt.
            if (srcFile.isFile) {
                addToZip(zos, srcFile, "")
            } else {
                (srcFile.listFiles() ?: throw IOException("Cannot list $zipPathName")).forEach {
                    addToZip(zos, it, "")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                // Closing zos finishes the archive and also closes out through the buffered stream
                // it wraps.
                zos?.close()
                out?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Writes a file as one entry named basePath plus its name, or recurses into a directory with
     * basePath extended by the directory name and a slash; empty directories produce no entry. IO
     * errors are not caught here and propagate to zipFiles.
     */
    private fun addToZip(zos: ZipOutputStream, file: File, basePath: String) {
        var instream: FileInputStream? = null
        var origin: BufferedInputStream? = null
        val bufferSize = 10 * 1024

        try {

            if (file.isDirectory) {
                val parsentPath = basePath
                file.listFiles().forEach {
                    addToZip(zos, it, parsentPath + file.name + "/")
                }
            } else {
                // putNextEntry closes any previous entry, and closing the stream closes the last
                // one, so no closeEntry call is needed.
                zos.putNextEntry(ZipEntry(basePath + file.name))
                val data = ByteArray(bufferSize)
                instream = FileInputStream(file)
                origin = BufferedInputStream(instream, bufferSize)
                var count = origin.read(data, 0, bufferSize)
                while (count != -1) {
                    zos.write(data, 0, count)
                    count = origin.read(data, 0, bufferSize)
                }
            }
        } finally {
            try {
                instream?.close()
                origin?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 校验文件的MD5
     * @param file 本地文件
     * @param md5Code 服务器校验码
     * @return true 验证通过
     */
    fun verifyMd5(file: File, md5Code: String?): Boolean {
        // Missing paths and directories fail immediately.
        if (!file.isFile) {
            return false
        }
        val digestLength = 1024
        val buffer = ByteArray(digestLength)
        var len = 0
        var bigInt: BigInteger? = null
        try {
            // Reads the file in 1 KB chunks into the digest; if any caught exception occurs,
            // bigInt stays null and no digest string is formed.
            val digest = MessageDigest.getInstance("MD5")
            val fis = FileInputStream(file)
            len = fis.read(buffer, 0, digestLength)
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = fis.read(buffer, 0, digestLength)
            }

            fis.close()
            // Signum 1 treats the 16 digest bytes as a non-negative number, so the hex form has no
            // minus sign.
            bigInt = BigInteger(1, digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Zero-padded to 32 digits, as the server writes the sign.
        val ret = md5Code == bigInt?.let { String.format("%032x", it) }
        return ret
    }

}
