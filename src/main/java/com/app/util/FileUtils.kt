/*
 * Top-level helpers for file and content I/O. They write a bitmap as a JPEG into a directory,
 * resolve a content Uri to a filesystem path through the _data column, read a text file line by
 * line, append text entries separated by a dashed divider, and launch the package installer for an
 * APK file. The functions share no state and can be called in any order.
 */
package com.app.util

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.nostra13.universalimageloader.utils.IoUtils
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter

@Throws(Exception::class)
fun saveBitmapToPath(bitmap: Bitmap, path: String, fileName: String) {
    val dir = File(path)
    // Only the last path segment is created by mkdir, so the parent directories must already exist
    // or opening the output stream below throws.
    if (!dir.exists()) {
        dir.mkdir()
    }
    val file = File(path + File.separator + fileName)
    val out = BufferedOutputStream(FileOutputStream(file))
    // Quality 80 on the 0–100 JPEG scale; FileOutputStream opens without append, so an existing
    // file with the same name is overwritten.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
    out.flush()
    out.close()
}

fun getPath(context: Context, uri: Uri): String? {
    val projection = arrayOf("_data")
    var cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
    if (cursor != null) {
        val column_index = cursor.getColumnIndexOrThrow("_data")
        // Only the value from the first row of the result is returned.
        cursor.moveToFirst()
        val ret = cursor.getString(column_index)
        cursor.close()
        return ret
    }
    return null
}

/**
 * 从File中读取字符串
 */
fun getTxtFromFile(file: File): String {
    val sb = StringBuilder()
    var br: BufferedReader? = null
    try {
        br = BufferedReader(FileReader(file))
        var line: String? = br!!.readLine()
        while (line != null) {
            // Every line gets a trailing newline, so the result ends with one even if the file did
            // not; on IOException the text read so far is returned.
            sb.append(line).append("\n")
            line = br.readLine()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        IoUtils.closeSilently(br)
    }
    return sb.toString()
}

/**
 * 保存文本到文件
 */
fun saveTextToFile(error: String, file: File?) {
    if (file != null) {
        var writer: PrintWriter? = null
        try {
            // FileWriter opens with append set to true, so each call adds an entry and divider at
            // the end of the file; any failure is swallowed.
            writer = PrintWriter(FileWriter(file, true))
            writer.print(error)
            writer.print("\n\n---------------------------------------------------------------------------\n\n")
        } catch (ignore: Throwable) {
        } finally {
            IoUtils.closeSilently(writer)
        }
    }
}

fun installApk(context: Context, file: File) {
    val intent = Intent(Intent.ACTION_VIEW)
    // 由于没有在Activity环境下启动Activity,设置下面的标签
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared in the manifest.
        val apkUri = FileProvider.getUriForFile(context,
                context.packageName + ".fileprovider", file)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
    } else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
    }
    context.startActivity(intent)
}
