/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the digest as
 * lowercase hex, two characters per byte, 32 in all.
 */
package com.norrono.www.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String getMD5(String content) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(content.getBytes());
        return getString(digest.digest());
    }

    private static String getString(byte[] bs) {
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < bs.length; index++) {
            int bit = bs[index];
            // 负数，需要转换成正数
            if (bit < 0) {
                // For example, -1 becomes 255 and prints "ff". Values below 16 get a leading zero,
                // so 10 prints "0a" and every byte keeps two characters.
                bit = bit + 256;
            }

            if (bit < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bit));
        }
        return sb.toString();
    }
}
