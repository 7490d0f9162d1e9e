/*
 * Builds the target file from path plus suffix, passes its folder and name to saveBitmapToPath,
 * and returns that file.
 */
package image.util

import android.graphics.Bitmap
import com.app.util.saveBitmapToPath
import java.io.File

/**
 * Bitmap helpers of the ID-card photo upload of BankRealNameActivity.
 */
object BitmapUtils {

    /** Saves [bitmap] again (JPEG) at [path] with [suffix] added to its name, and returns that file. */
    @JvmStatic
    fun saveBitmapToFile(bitmap: Bitmap, path: String, suffix: String): File {
        val file = File(path + suffix)
        // A file name with no folder part has no parent, so "." is used.
        saveBitmapToPath(bitmap, file.parent ?: ".", file.name)
        return file
    }
}
