/*
 * Extracts a zip archive bundled in the app's assets into a directory on disk, creating that
 * directory first if needed. Entries are read in order from one ZipInputStream. Directory entries
 * are created, and file entries are copied through a shared 1 MiB buffer. When replace is false,
 * any entry whose target already exists is skipped, so existing files are kept.
 */
package app.device;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetUnzipper {
    /**
     * 将assets中的zip文件解压到指定目录中
     *
     * @param filename 文件名
     * @param path     目标目录路径
     * @param replace  是否强制替换文件
     * @throws IOException IO异常
     */
    public static void unzipAsset(Context context, String filename, String path,
                                  boolean replace) throws IOException {
        // 创建解压目标目录
        File file = new File(path);
        // 如果目标目录不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        // 打开压缩文件

        InputStream inputStream = context.getAssets().open(filename);
        // Closing the ZipInputStream in the finally block also closes the asset stream it wraps.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
        // 读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // 使用1Mbuffer
        byte[] buffer = new byte[1024 * 1024];
        // 解压时字节计数
        int count = 0;
        // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            // 如果是一个目录
            if (zipEntry.isDirectory()) {
                // 文件需要覆盖或者是文件不存在
                file = new File(path + File.separator + zipEntry.getName());
                // Entry names are appended to path as they are, so "a/b/" becomes a nested folder.
                // mkdir creates only the last level, so it works only when the parent already
                // exists.
                if (replace || !file.exists()) {
                    // 再创建目录
                    file.mkdir();
                }
            } else {
                // 如果是文件
                file = new File(path + File.separator + zipEntry.getName());
                // createNewFile only returns false when the file exists. When replace is true,
                // FileOutputStream then truncates the existing file before writing.
                if (replace || !file.exists()) {
                    file.createNewFile();
                    // 将压缩文件内容写入到这个文件中
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // For the current entry, read returns only that entry's bytes and ends
                        // with -1, so this loop copies exactly one file.
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                }
            }
            // 定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
        }
        } finally {
            zipInputStream.close();
        }
    }
}
