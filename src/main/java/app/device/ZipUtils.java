/*
 * Zips a file or directory tree into one archive, and extracts an archive into a directory.
 * compressDirectory opens the output stream and hands it to the recursive addToZip; unzipFile
 * walks the entries and uses isInsideDir to refuse any entry whose resolved path leaves the
 * destination.
 */
package app.device;

import app.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * absolutePath + absoluteName is the file on disk, and absoluteName alone becomes the entry
     * name. Child calls move the folder into absolutePath and pass only the child's name, so
     * /data/logs/sub/b.txt is stored as b.txt; two same-named files in different folders make
     * ZipOutputStream throw a duplicate-entry ZipException.
     */
    private static void addToZip(String absolutePath, String absoluteName, ZipOutputStream out)
            throws IOException {
        if (out == null) {
            return;
        }
        File file = new File(absolutePath + absoluteName);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(absoluteName);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                out.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            out.closeEntry();
        } else {
            String[] fileList = file.list();
            // list() returns null for a missing or unreadable path, which lands here because
            // isFile() is false for it, so this throws NullPointerException.
            Objects.requireNonNull(fileList);
            if (fileList.length <= 0) {
                // Only an empty directory gets its own entry, named with a trailing separator.
                ZipEntry zipEntry = new ZipEntry(absoluteName + File.separator);
                out.putNextEntry(zipEntry);
                out.closeEntry();
            }
            // 如果有子目录，子目录子文件迭代添加到zip包
            for (String s : fileList) {
                addToZip(absolutePath + absoluteName + "/", s, out);
            }
        }
    }

    public static void compressDirectory(String srcPath, String zipPath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // 压缩的文件是一个目录或文件，先拿到根路径，这里拿到父目录的路径
            File srcFile = new File(srcPath);
            // Entry names start at the source's own name: srcPath /data/logs gives absolutePath
            // /data/ and a first name of logs.
            String absolutePath = srcFile.getParent() + File.separator;
            addToZip(absolutePath, srcFile.getName(), out);

            out.finish();
        } finally {
            out.close();
        }
    }

    public static void unzipFile(File zipFile, String descDir) {
        long startTime = System.currentTimeMillis();

        // A missing file is only logged; the ZipFile constructor then fails, and that error is
        // rethrown below.
        if (!zipFile.exists()) {
            AppLog.debug("ZipUtils", "所指文件不存在");
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            // 目标目录的规范路径，用于阻止条目解压到目标目录之外
            String canonicalDescDir = new File(descDir).getCanonicalPath();
            for (Enumeration entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                String zipEntryName = entry.getName();
                AppLog.debug("ZipUtils", "解压" + zipEntryName);
                if (entry.isDirectory()) {
                    // 文件夹

                    String outPath = (descDir + "/" + zipEntryName);
                    // 判断路径是否存在,不存在则创建文件路径
                    File file = new File(outPath);
                    if (!isInsideDir(file, canonicalDescDir)) {
                        throw new IOException("Zip entry is outside of the target dir: " + zipEntryName);
                    }
                    AppLog.debug("ZipUtils", "dir.mkdirs() result: " + file.mkdirs());

                    continue;
                }

                // The check runs before any file is created, so an entry such as ../x that
                // resolves outside descDir aborts the whole extraction, while entries already
                // written stay on disk.
                File targetFile = new File(descDir + "/" + zipEntryName);
                if (!isInsideDir(targetFile, canonicalDescDir)) {
                    throw new IOException("Zip entry is outside of the target dir: " + zipEntryName);
                }
                // 保证这个文件的父文件夹必须要存在
                if (!targetFile.getParentFile().exists()) {
                    AppLog.debug(
                            "ZipUtils",
                            "targetFile.getParentFile().mkdirs() result: "
                                    + targetFile.getParentFile().mkdirs());
                }
                AppLog.debug(
                        "ZipUtils", "targetFile.createNewFile() result: " + targetFile.createNewFile());

                int len;
                InputStream in = zip.getInputStream(entry);
                try {
                    // FileOutputStream truncates, so an existing file of the same name is
                    // overwritten.
                    FileOutputStream out = new FileOutputStream(targetFile);
                    try {
                        byte[] buffer = new byte[512];
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
            AppLog.debug(
                    "ZipUtils", "解压完成，耗时：" + (System.currentTimeMillis() - startTime) + " ms");
        } catch (Exception e) {
            // Every failure, including the outside-dir IOException, reaches the caller as an
            // unchecked RuntimeException.
            throw new RuntimeException("unzip error from ZipUtils", e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, so . and .. segments and symbolic links are resolved first.
     * Appending the separator keeps /out2/x from passing as inside /out, and the directory itself
     * counts as inside.
     */
    private static boolean isInsideDir(File file, String canonicalDir) throws IOException {
        String path = file.getCanonicalPath();
        return path.equals(canonicalDir) || path.startsWith(canonicalDir + File.separator);
    }
}
