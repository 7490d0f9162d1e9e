/*
 * Deletes app storage areas on Android, and measures and formats folder sizes. The clear...
 * methods each resolve one directory from the Context (cache, external cache, files, and the
 * databases and shared_prefs folders beside the cache directory) and pass it to
 * deleteFileRecursively, which also removes that directory itself. clearAll runs those five in a
 * fixed order, then empties each extra path through deletePath and deleteContents, which keep the
 * top folder. calculateSize sums the file lengths under a folder, and formatSize turns a byte
 * count into text with two decimals; getFormattedSize chains the two.
 */
package com.fennoria.p2p.tnp2p.util.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清除
 *
 */
public class CacheCleaner {


    /**
     * 清除缓存目录下所有文件
     */
    public static void clearAppCache(Context context) {
        deleteFileRecursively(context.getCacheDir());
    }

    /**
     * 清除/data/data/com.xxx.xxx/databases下的所有数据库
     */
    public static void clearDatabases(Context context) {
        // The path is built from the cache directory's parent, so a cache dir of
        // /data/data/pkg/cache gives /data/data/pkg/databases; this holds only while the cache dir
        // sits directly under the app data folder.
        deleteFileRecursively(new File(context.getCacheDir().getParent()+ "/databases"));
    }

    /**
     * 清除/data/data/com.xxx.xxx/shared_prefs下所有SP
     */
    public static void clearSharedPrefs(Context context) {
        deleteFileRecursively(new File(context.getCacheDir().getParent() + "/shared_prefs"));
    }

    /**
     * 移除数据库
     */
    public static void removeDatabase(Context context, String dbName) {
        // Uses the framework call rather than deleteFileRecursively, so only the named database is
        // removed.
        context.deleteDatabase(dbName);
    }

    /**
     * 清除 context.getFilesDir()
     */
    public static void clearFilesDir(Context context) {
        deleteFileRecursively(context.getFilesDir());
    }

    /**
     * 删除方法 这里只会删除/sdcard/Android/data/<application package>/cache/下的内容
     */
    public static void clearExternalCache(Context context) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null, and deleteFileRecursively treats null as
            // already deleted and returns true.
            deleteFileRecursively(context.getExternalCacheDir());
        }

    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     */
    public static void deletePath(String filePath) {
        deleteContents(filePath,false);
    }

    /**
     * 清除所有目录
     */
    public static void clearAll(Context context, String... filePaths) {
        clearAppCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // A null varargs array is skipped, and a null or empty element is ignored by the
        // TextUtils.isEmpty check in deleteContents.
        if (filePaths != null) {
            for (String dir:filePaths){
                deletePath(dir);
            }
        }
    }

    /**
     * 删除文件或目录（递归删除目录内容）
     */
    private static boolean deleteFileRecursively(File file) {
        if (file == null) {
            return true;
        }
        // Children are deleted before their directory because File.delete fails on a non-empty
        // directory. The first child that fails stops the walk with false, which leaves later
        // siblings and the parent in place; the public callers ignore this result.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                boolean success = deleteFileRecursively(new File(file, child));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 计算文件夹大小
     */
    public static long calculateSize(File file) throws Exception {
        long size = 0;
        try {
            // Only the lengths of regular files are added, with recursion into subfolders, and
            // folder entries themselves add nothing. If an exception occurs, its stack trace is
            // printed and the total reached so far is returned instead of being thrown.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + calculateSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return size;
    }

    /**
     * 删除文件夹下内容
     * @param isDeleteSelf 是否删除自身
     */
    public static void deleteContents(String dirPath,boolean isDeleteSelf){
        if(!TextUtils.isEmpty(dirPath)){
            try{
                File dir = new File(dirPath);
                // Each entry is recursed with isDeleteSelf true, so files and emptied subfolders
                // go, while the folder named by dirPath stays unless this call's isDeleteSelf is
                // true.
                if(dir.isDirectory()){// 判断是否是文件夹
                    File [] files= dir.listFiles();
                    for (File file : files){
                        deleteContents(file.getAbsolutePath(),true);
                    }
                }
                if(isDeleteSelf){
                    if(!dir.isDirectory()){  // 判断是否是文件
                        dir.delete();  // 删除文件
                    }else if(dir.listFiles().length == 0){   // 判断目录下是否有文件
                        dir.delete();  // 删除所给文件夹
                    }
                }
            }catch(Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        }
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and returns at the first unit that is below 1. For example,
        // 1536 gives kiloByte 1.5 with megaByte under 1, hence "1.50KB"; below 1024 the raw double
        // is printed, so 512 gives "512.0Byte".
        double kiloByte = size/1024;

        if(kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte/1024;

        if(megaByte < 1) {
            // Double.toString gives the short decimal form before rounding half-up to two places,
            // so 1.005 becomes 1.01 rather than being rounded from its binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2  = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Here the BigDecimal is built from the double directly, so its exact binary value is what
        // gets rounded.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * 格式化信息
     */
    public static String getFormattedSize(File file)throws Exception{
        // The whole tree is sized first and then formatted, so a walk that stops on an exception
        // formats the partial total.
        return formatSize(calculateSize(file));
    }
}
