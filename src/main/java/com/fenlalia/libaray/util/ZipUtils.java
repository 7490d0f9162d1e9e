/*
 * Extracts zip archives and writes bitmaps as PNG files. unzip walks each entry, making folders
 * for directory entries and copying file entries to a path from resolveEntryFile. resolveEntryFile
 * rebuilds the name segment by segment, reinterpreting each as GB2312, and creates missing parent
 * folders. isInsideDir compares canonical paths so that extraction creates nothing outside the
 * target, and unzip aborts on a file entry that would leave it. saveResourceAsPng decodes a
 * drawable resource and hands it to saveBitmapAsPng.
 */
package com.fenlalia.libaray.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Utility class for Zip files.
 * <ul>
 * 	<li>{@link #unzip(File, String)}: extract *.zip to a given source directory</li>
 * </ul>
 */
@NBSInstrumented
public class ZipUtils {

    /**
     * Decompress source zip file to the target directory. Always returns 0.
     */
    public int unzip(File src, String tarDir) throws ZipException, IOException {
        Enumeration<?> entries;
        ZipFile zipFile;
        zipFile = new ZipFile(src);

        entries = zipFile.entries();
        // One 1 KB buffer is reused for every entry.
        byte[] buffer = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();

            if (entry.isDirectory()) {// directory
                Log.d("upZipFile", "ze.getName() = " + entry.getName());
                // tarDir is joined with no separator, so directory entries land inside it only
                // when tarDir ends with one; otherwise the check below skips them.
                String str = tarDir + entry.getName();
                // Reads the name's characters as ISO-8859-1 bytes and decodes those bytes as
                // GB2312.
                String decodeResult = new String(str.getBytes("8859_1"),
                        "GB2312"); // 解决中文文件夹乱码
                Log.d("upZipFile", "str = " + decodeResult);
                File dir = new File(decodeResult);
                // Directories that resolve outside the target are skipped silently, unlike files.
                if (isInsideDir(tarDir, dir)) {
                    // mkdir creates only the last level; missing parents are created later by
                    // resolveEntryFile.
                    dir.mkdir();// create directory
                }
                continue;
            }

            Log.d("upZipFile", "ze.getName() = " + entry.getName());
            File outFile = resolveEntryFile(tarDir, entry.getName());
            if (!isInsideDir(tarDir, outFile)) {
                zipFile.close();
                // The archive is closed before throwing; files already extracted stay on disk.
                throw new ZipException("Entry outside target directory: " + entry.getName());
            }
            OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
            InputStream is = new BufferedInputStream(
                    zipFile.getInputStream(entry));
            int readLen = 0;
            // Copies in chunks of up to 1024 bytes until the end of the stream.
            while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                os.write(buffer, 0, readLen);
            }
            is.close();
            os.close();
        }

        zipFile.close();
        return 0;
    }

    public static File resolveEntryFile(String tarDir, String target) {
        File file = new File(tarDir);
        // E.g. "a/b/c.txt" creates the folders tarDir/a/b and returns tarDir/a/b/c.txt; a name
        // that splits to nothing, such as "/", returns tarDir itself.
        String[] tmp = target.split("/");
        if (tmp.length > 0) {
            for (int i = 0; i < tmp.length - 1; i++) {
                String str = tmp[i];
                try {
                    str = new String(str.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                file = new File(file, str);
            }
            Log.d("upZipFile", "1ret = " + file);

            // Parents are created only when they resolve inside tarDir, so a ".." segment cannot
            // make folders outside it.
            if (!file.exists() && isInsideDir(tarDir, file)) {
                file.mkdirs();
            }

            String str = tmp[tmp.length - 1];
            try {
                str = new String(str.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "substr = " + str);
            } catch (UnsupportedEncodingException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            // The last segment is the file name; the file itself is not created here.
            file = new File(file, str);
            Log.d("upZipFile", "2ret = " + file);
        }

        return file;
    }

    private static boolean isInsideDir(String tarDir, File file) {
        try {
            String base = new File(tarDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/outx from passing as inside
            // /data/out.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    public static void saveResourceAsPng(Context context, int res, String tarDir, String fileName) throws IOException {
        Bitmap tmpBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), res);
        saveBitmapAsPng(tmpBitmap, tarDir, fileName);
    }

    public static void saveBitmapAsPng(Bitmap bitmap, String tarDir, String fileName) throws IOException {
        File file = new File(tarDir);
        if (!file.exists()) {
            // Creates only the last folder level; if a parent is missing, the FileOutputStream
            // below throws.
            file.mkdir(); // create directory
        }

        file = new File(tarDir + File.separator + fileName);
        // PNG is lossless, so the quality of 80 passed to compress is ignored.
        BufferedOutputStream buffOut = new BufferedOutputStream(
                new FileOutputStream(file));
        // 把数据写入文件
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, buffOut);
        buffOut.flush();
        buffOut.close();
    }
}
