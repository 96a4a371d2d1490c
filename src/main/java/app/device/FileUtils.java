/*
 * Resolves app storage paths, creates files and directories under them, measures and formats
 * sizes, deletes files and extracts zip archives. getStorageRootPath computes the base directory
 * and stores it in the static cacheBasePath, which getFileInCache, getDirInCache and getSdCardPath
 * all build on. On first use it needs AppInitializer to supply an application Context. Size
 * queries recurse through getDirLength into getFileLength, and formatFileSize scales the byte
 * total by powers of 1024.
 */
package app.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.activity.AppInitializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Empty until getStorageRootPath succeeds; once set it is returned unchanged, so a later
     * change in storage state does not move the root.
     */
    public static String cacheBasePath = "";

    public static String formatFileSize(long size) {
        DecimalFormat formater = FormatUtil.instance.createNumberFormat("", true);
        if (size == 0) {
            return "";
        }

        // The unit is picked by thresholds of 1024: 500 is formatted as is, 2048 as 2 in the
        // second unit, 3145728 as 3 in the third, and anything from 1073741824 up in the fourth.
        if (size < 1024) {
            return formater.format(size) + "";
        } else if (size < (1024 * 1024)) {
            double kbsize = size / 1024.0;
            return formater.format(kbsize) + "";
        } else if (size < (1024 * 1024 * 1024)) {
            double mbsize = size / 1024.0 / 1024.0;
            return formater.format(mbsize) + "";
        } else {
            double gbsize = size / 1024.0 / 1024.0 / 1024.0;
            return formater.format(gbsize) + "";
        }

    }

    /**
     * 生成缓存路径
     *
     * @param fromPath 相对路径
     * @return 文件路径
     */
    public static File getFileInCache(String fromPath) {

        // 路径中不包含点时不视为文件，返回null
        if (fromPath.indexOf(".") == -1) {
            return null;
        }
        String query;
        // A leading slash serves as the separator, so "a.txt" and "/a.txt" both map to root/a.txt
        // with exactly one separator.
        if (fromPath.startsWith("/")) {
            query = getStorageRootPath() + fromPath;
        } else {
            query = getStorageRootPath() + File.separator + fromPath;
        }

        File file = new File(query);

        // The file is created empty if missing, but its parent directory is not made here, so
        // createNewFile throws an IOException, which is only printed, when the parent is absent;
        // getDirInCache makes the parents first.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * 生成缓存目录
     *
     * @param dir 相对路径
     * @return 文件路径
     */
    public static File getDirInCache(String dir) {
        String baseUrl = getStorageRootPath();
        StringBuilder stringBuilder = new StringBuilder(baseUrl);
        // Each segment without a dot is treated as a directory and created in turn, and dotted
        // segments are skipped: for "logs/x/app.log" it makes root/logs and root/logs/x, and then
        // getFileInCache creates app.log.
        String[] split = dir.split("/");
        for (String s : split) {
            if (split.length >= 1) {
                if (s.contains(".")) {
                    continue;
                }
                stringBuilder.append(File.separator).append(s);
                File file = new File(stringBuilder.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        // Returns null when dir contains no dot, because getFileInCache only creates files; the
        // directories are still made.
        return FileUtils.getFileInCache(dir);
    }

    /**
     * 递归删除文件或者删除文件夹中的内容
     * <b>请小心使用，防止误删除文件</b>
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }

        // A non-empty directory only has its contents removed and the directory itself stays,
        // while an empty or unlistable directory is deleted.
        if (file.isFile()) {
            file.delete();
            return;
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (File subFile : files) {
                deleteRecursively(subFile);
            }
        }
    }

    public static boolean deleteFile(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            // Returns false both when the path does not exist and when the deletion fails.
            return file.delete();
        }
        return false;
    }

    /**
     * 获取一个路径转化为文件后带转化格式的大小
     */
    public static String getFormattedPathSize(String path) {
        File file = new File(path);
        long size = 0;
        try {
            // Any failure while measuring leaves size at 0, which formatFileSize then formats.
            size = file.isDirectory() ? getDirLength(file) : getFileLength(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(size);
    }

    public static String getCacheDirPath(Context context) {
        File cacheDir;
        // The external cache is used only when it exists and external storage is mounted;
        // otherwise the internal cache directory is used.
        if (context.getExternalCacheDir() != null && isExternalStorageMounted()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.toString();
    }

    /**
     * 取得文件占用空间
     */
    public static long getFileLength(File fileS) throws Exception {
        // A missing file is created empty as a side effect and counts as 0; an existing file's
        // size is taken from the stream's available count.
        long size = 0;
        if (fileS.exists()) {
            FileInputStream fis = new FileInputStream(fileS);
            size = fis.available();
            fis.close();
        } else {
            fileS.createNewFile();
        }
        return size;
    }

    /**
     * 含有子文件夹的占用存储空间计算的方法 递归调用
     */
    public static long getDirLength(File dirS) throws Exception {
        long size = 0;
        // listFiles returns null for a path that is not a readable directory, and the loop then
        // throws; getFormattedPathSize catches that and reports size 0.
        File[] array = dirS.listFiles();
        for (int i = 0; i < array.length; i++) {
            size += array[i].isDirectory() ? getDirLength(array[i]) : getFileLength(array[i]);
        }

        return size;
    }

    /**
     * 日志等文件的存储根地址（应用的外部存储目录，无需存储权限）；取不到时为空串
     */
    public static String getSdCardPath() {
        return getStorageRootPath();
    }

    /**
     * 获取存储根地址，如果配置了多个存储介质列表，则获取第一个
     */
    public static String getStorageRootPath() {
        if (!TextUtils.isEmpty(cacheBasePath)) {
            return cacheBasePath;
        }
        File path;

        // App-specific external storage is used when media is mounted or the primary storage is
        // not removable, taking the first entry of getExternalFilesDirs; otherwise the internal
        // files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File[] paths = ContextCompat.getExternalFilesDirs(AppInitializer.getAppContext(), null);
            if (paths != null && paths.length > 0) {
                path = paths[0];
            } else {
                return "";
            }

        } else {
            try {
                path = AppInitializer.getAppContext().getFilesDir();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        // Null and empty results are not cached, so the next call tries the lookup again.
        if (path == null) {
            return "";
        }
        cacheBasePath = path.toString();
        return cacheBasePath;
    }

    /**
     * 文件路径是否存在
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 是否有挂载的外部存储
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns true only if the archive opened and no entry failed or pointed outside descDir; a
     * failing entry clears the flag but extraction goes on with the next one.
     */
    public static boolean unzip(File zipFile, String descDir) {
        boolean flag = false;
        File pathFile = new File(descDir);

        if (!pathFile.exists()) {
            if (!pathFile.mkdirs()) {
                return flag;
            }
        } else {
            // A file standing where the target directory should be is deleted and replaced by a
            // directory.
            if (!pathFile.isDirectory()) {
                deleteRecursively(pathFile);
                if (!pathFile.mkdirs()) {
                    return flag;
                }
            }
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            flag = true;
        } catch (IOException e) {

        }
        if (zip == null) {
            return flag;
        }
        // One 1 MiB buffer is reused for every entry.
        byte[] buff = new byte[1048576];
        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            InputStream in = null;
            OutputStream out = null;
            String outPath = descDir + File.separator + entry.getName();
            try {
                // 判断路径是否存在,不存在则创建文件路径
                outPath = new String(outPath.getBytes("8859_1"), "");
                File file = new File(outPath);
                // Directory entries are skipped because each file's parent folders are made from
                // its own path below.
                if (entry.isDirectory()) {
                    // 不创建文件夹
                    continue;
                }
                // 条目不能写到解压目录之外
                if (!file.getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                    flag = false;
                    continue;
                }
                // 判断文件是否存在
                if (file.exists()) {
                    // An existing file is deleted and created again, so the entry fully replaces
                    // it.
                    file.delete();
                }
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // 创建文件
                file.createNewFile();

                // 写入内容
                in = zip.getInputStream(entry);
                out = new FileOutputStream(file);
                int len = 0;
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }

            } catch (IOException e) {
                flag = false;
            } finally {
                // Both streams are closed for each entry even after a failure, and a failed close
                // also clears the flag.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    flag = false;
                }
            }
        }
        try {
            // zip cannot be null here because a null zip already returned above.
            zip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }


}
