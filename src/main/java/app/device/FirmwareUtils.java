/*
 * Firmware file helpers: a fixed table from device number to firmware file name, plus routines to
 * copy assets, read and write whole files, and split strings into fixed-size chunks. loadFirmware
 * looks up a device number's file, reads it from app-private storage and decodes the versions from
 * its header. The table is filled once by the static initializer and is a public, mutable HashMap
 * shared by all callers.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import util.ByteUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirmwareUtils {
    /**
     * Keys are upper case; loadFirmware upper-cases its argument first, so "a101" finds the same
     * entry as "A101".
     */
    public static final Map<String, String> firmwareFileNames = new HashMap<>();

    static {
        firmwareFileNames.put("8101", "ZDXD040104.bin");
        firmwareFileNames.put("8201", "ZDXD040107.bin");
        firmwareFileNames.put("8301", "ZDXD040105.bin");
        firmwareFileNames.put("8401", "ZDXD040106.bin");
        firmwareFileNames.put("8402", "ZDXD040108.bin");
        firmwareFileNames.put("8501", "ZDFW040101.bin");
        firmwareFileNames.put("8503", "ZDFW040104.bin");
        firmwareFileNames.put("8601", "ZDFW040103.bin");
        firmwareFileNames.put("8701", "ZDKG040101.bin");
        firmwareFileNames.put("9101", "ZDBK040101.bin");
        firmwareFileNames.put("7101", "ZDKG040102.bin");

        firmwareFileNames.put("0301", "SSW.bin");
        firmwareFileNames.put("0501", "RSW01.bin");
        firmwareFileNames.put("0502", "RSW02.bin");
        firmwareFileNames.put("0503", "RSW03.bin");
        firmwareFileNames.put("A101", "LGW.bin");
    }


    public static class FirmwareInfo {
        public String hwVersion;
        public String swVersion;
        public byte[] data;
        public int size;
    }


    /**
     * byte数组写进文件
     * @param bytes 目标数据
     * @param filepath 文件路径
     */
    public static void writeBytesToFile(byte[] bytes,String filepath)
    {
        // The file is created or truncated; any failure, including a null bytes array, is printed
        // and swallowed, so callers get no signal.
        OutputStream os = null;
        try {
            File file = new File(filepath);
            os=new FileOutputStream(file);
            os.write(bytes,0,bytes.length);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
    }


    //将assets中的文件复制到指定目录
    public static void copyAssetToDir(Context context, String filename, String dir)
    {
        // Copies in 1 KB blocks to dir + "/" + filename. Every exception is dropped silently,
        // which can leave no file or a partial one; the finally block closes whatever was opened,
        // and a second close has no effect.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(filename);
            os = new FileOutputStream(new File(dir + "/" + filename));
            int count;
            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, count);
            }
            os.flush();
            is.close();
            os.close();
        } catch (Exception e) {
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }



    /**
     * 将文件转换成byte数组
     */
    public static byte[] readFileBytes(File tradeFile) {
        // Sized from File.length() before opening, so a missing file yields an empty array while
        // its FileNotFoundException is only printed.
        byte[] buffer = new byte[(int) tradeFile.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tradeFile);
            fis.read(buffer);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return buffer;
    }

    public static boolean fileExists(String path) {
        boolean flag = false;
        try {
            File dir = new File(path);
            if (dir.exists()) {
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For "abcdefg" and n = 3, length 7 leaves remainder 1, so t = 3 and the chunks are "abc",
     * "def" and "g", the last through substringSafe clamping end 9. An empty string yields an
     * empty list.
     */
    public static List<String> splitIntoChunks(String s, int n) {
        List<String> parts = new ArrayList<>();
        int length = s.length();

        int t;
        if (length % n == 0) {
            t = length / n;
        } else {
            t = length / n + 1;
        }
        for (int i = 0; i < t; i++) {
            parts.add(substringSafe(s, i * n, (i + 1) * n));
        }

        return parts;
    }


    /**
     * Returns null for an empty number, a number absent from the table, or an IOException such as
     * the file missing from app-private storage.
     */
    public static FirmwareInfo loadFirmware(String deviceNumber, Context mContext) {
        if (TextUtils.isEmpty(deviceNumber)) {
            return null;
        }
        try {
            FirmwareInfo info = new FirmwareInfo();
            String filename = firmwareFileNames.get(deviceNumber.toUpperCase());

            if (TextUtils.isEmpty(filename)) {
                return null;
            }

            InputStream freader = mContext.openFileInput(filename);

            int size;
            byte[] buffer;
            try {
                size      = freader.available();
                buffer = new byte[size];
                freader.read(buffer);
            } finally {
                freader.close();
            }

            // Each version is stored low byte first, so each pair is swapped: bytes 0x05, 0x01 at
            // offsets 4 and 5 become 01 05. Content shorter than six bytes makes arraycopy throw,
            // and that exception is not caught here.
            byte[] swbuff = new byte[2];
            byte[] hwbuff = new byte[2];
            System.arraycopy(buffer, 2, hwbuff, 0, 2);
            System.arraycopy(buffer, 4, swbuff, 0, 2);
            byte swv = swbuff[0];
            swbuff[0] = swbuff[1];
            swbuff[1] = swv;
            String swVersionHex =   ByteUtils.bytesToHex(swbuff,"");
            byte hwv = hwbuff[0];
            hwbuff[0] = hwbuff[1];
            hwbuff[1] = hwv;
            info.hwVersion = ByteUtils.bytesToHex(hwbuff,"");
            // Parsing and re-printing the hex drops leading zeros and lowers the case, so "0105"
            // becomes "105"; hwVersion keeps the hex as produced.
            info.swVersion =Integer.toHexString(Integer.parseInt(swVersionHex, 16));
            info.data = buffer;
            info.size = size;
            return info;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Clamps an end past the string: ("abc", 1, 9) gives "bc". A start equal to the length gives
     * an empty string, a start beyond it gives null, and a start above end still throws.
     */
    public static String substringSafe(String str, int start, int end) {
        if(start> str.length()){
            return null;
        }
        if(end > str.length()){
            return str.substring(start);
        }
        return str.substring(start,end);
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
