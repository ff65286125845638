/*
 * Encrypts a UTF-8 string with AES in CBC mode, using a key and IV that PSecurity.INSTANCE
 * supplies as hex strings and that hexToBytes decodes. The input is first zero-filled to a
 * multiple of 32 bytes, and then the cipher applies its own PKCS7 padding. Any error is logged and
 * the method returns null instead of throwing.
 */
package app.device;

import com.zennolor.security.PSecurity;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.AppLog;

public class AesUtil {

    private static final String TAG = "a";

    /**
     * 加密字符串
     *
     * @param code 待加密字符串
     * @return byte[] 加密后的二进制信息，失败时返回 null
     */
    public static byte[] encryptAes(String code) {
        byte[] byte_secret;
        try {
            Cipher desCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");//创建密码器
            PSecurity pSecurity = PSecurity.INSTANCE;
            SecretKeySpec keySpec = new SecretKeySpec(hexToBytes(pSecurity.getAesKey()), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(hexToBytes(pSecurity.getAesIv()));
            desCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);//用密码器的加密模式、密钥和初始向量进行初始化。
            byte[] byte_code = code.getBytes(StandardCharsets.UTF_8);
            // 补零至32字节的整数倍
            if (byte_code.length%32 >0){
                // Example: a 40-byte input gets a 64-byte buffer, because (40/32+1)*32 = 64, and
                // the trailing bytes stay zero. Since the data is now block-aligned, PKCS7 adds a
                // full 16-byte block, so the ciphertext is 80 bytes.
                byte[] byte_tmp = new byte[(byte_code.length/32+1)*32];
                System.arraycopy(byte_code, 0, byte_tmp, 0, byte_code.length);
                byte_secret = desCipher.doFinal(byte_tmp);
            } else {
                // Inputs that are already a multiple of 32 bytes pass through unchanged. An empty
                // string still encrypts to one 16-byte padding block.
                byte_secret = desCipher.doFinal(byte_code);
            }
            return byte_secret;
        } catch (Exception e) {
            // Every failure, including a null code or a bad key or IV, ends here and becomes a
            // null return, so callers must check for null.
            AppLog.errorWithThrowable(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 16进制字符串转换为字节数组
     *
     * @param hexString 16进制字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // Each pair of characters becomes one byte, high nibble first: "1F" gives (1<<4)+15 = 31.
        // An odd-length string throws on the last charAt(i + 1). Character.digit returns -1 for a
        // non-hex character, and that value is folded into the byte without any check.
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }
}
