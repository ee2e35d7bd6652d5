/*
 * Small string helpers: an empty check, an MD5 hex digest, a six-digit random code, and an upload
 * token built from a policy signed with HMAC-SHA1.
 */
package c.dianshang.com.myapplication.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {
    //七牛上传的空间和密钥(占位的设置，不是真实的)
    private static final String BUCKET = "dianshang";
    private static final String ACCESS_KEY = "access-key-placeholder";
    private static final String SECRET_KEY = "secret-key-placeholder";

    public static boolean isEmpty(String str) {
        // Only null or zero length counts as empty; a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    //小写十六进制的MD5
    public static String getMD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps each byte unsigned, so byte -1 prints as ff; the 16
                // digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //6位随机验证码
    public static String rodom() {
        Random random = new SecureRandom();
        String result = "";
        for (int i = 0; i < 6; i++) {
            // Appending each digit to a String keeps leading zeros: the digits 0,4,2,9,1,7 give
            // 042917.
            result += random.nextInt(10);
        }
        return result;
    }

    //上传凭证：AccessKey:签名:上传策略
    public static String getToken() {
        try {
            // The deadline is one hour ahead, in seconds: at 1000 s it becomes 4600.
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline + "}";
            String encodedPolicy = urlSafeBase64(policy.getBytes("UTF-8"));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
            // The HMAC covers the encoded policy text rather than the raw JSON, so the signed
            // bytes match the third part of the returned token exactly.
            String sign = urlSafeBase64(mac.doFinal(encodedPolicy.getBytes("UTF-8")));
            return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String urlSafeBase64(byte[] data) {
        // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the output on one line; padding is
        // kept.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
