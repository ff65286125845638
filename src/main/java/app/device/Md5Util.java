/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks and hex-encoding the
 * digest with ByteUtils. A null, missing, non-regular or unreadable file yields an empty string
 * instead of an exception.
 */
package app.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.ByteUtils;

/**
 * MD5 checksums.
 */
public class Md5Util {

    /**
     * Lower-case hex MD5 of the file's content, or "" when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        // Directories and absent paths are turned away before FileInputStream is asked to open
        // them.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return ByteUtils.bytesToHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
