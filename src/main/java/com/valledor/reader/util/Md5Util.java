/*
 * Hashes a string or byte array with MD5 and returns 32 lowercase hex characters. Null or empty
 * input, or a missing MD5 provider, gives null.
 */
package com.valledor.reader.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static String byteToHex(byte value) {
        // Turns the signed byte into 0 to 255: -1 gives 0x7F plus 0x80, 255, written ff; 10 gives
        // a, padded to 0a.
        int abs = (value & 0x7F) + (value < 0 ? 0x80 : 0x00);
        return ((abs < 0x10) ? "0" : "") + Integer.toHexString(abs).toLowerCase();
    }

    public static String md5(String value) {
        // getBytes uses the platform default charset, and an empty string gives an empty array, so
        // md5("") also returns null.
        return value == null ? null : md5(value.getBytes());
    }

    public static String md5(byte[] bytes) {
        if ((bytes == null) || (bytes.length == 0)) {
            return null;
        }
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes, 0, bytes.length);
            byte[] encryptResult = digest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < encryptResult.length; i++) {
                buffer.append(byteToHex(encryptResult[i]));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }
}
