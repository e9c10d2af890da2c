package com.xiaomi.util;

import android.util.Log;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * This method hashes a {@code String} by MD5.
     * Returns the hashed {@code String} of the given {@code String} in {@link #md5(byte[])} in upper case.
     * Returns {@code null} if pass in {@code null}.
     *
     * @param target the String to hash
     * @return the hashed String or {@code null} if pass in {@code null}
     */
    public static String hashString(final String target) {
        String hashedString = null;
        if (target != null) {
            // Uses the platform default charset, so the same text can hash differently on devices
            // with other defaults.
            final String md5Result = md5(target.getBytes());
            if (md5Result != null) {
                // An empty string yields an empty byte array, for which md5 returns null, so the
                // result is null too.
                hashedString = md5Result.toUpperCase();
            }
        }
        return hashedString;
    }

    /**
     * This method hashes a byte array by MD5.
     *
     * @param bytes the byte array to hash
     * @return the hashed result of the byte array,
     * or {@code null} if pass in an empty or {@code null} array
     */
    public static String md5(final byte[] bytes) {
        String hashString = null;
        // Empty input is treated like null and gives null rather than the digest of zero bytes.
        if (bytes != null && bytes.length != 0) {
            try {
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(bytes);
                hashString = Md5Utils.toHex(md5.digest());
            } catch (final Exception e) {
                Log.e("AccountCoder", "getDataMd5Digest", e);
            }
        }
        return hashString;
    }

    /**
     * Returns the corresponding {@link java.lang.String hexadecimal string} of
     * the given {@code byte} array.
     *
     * @param bytes the byte array to convert into a hexadecimal string
     * @return the corresponding hexadecimal string
     */
    public static String toHex(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 0xf after the shift drops the sign bits of negative bytes, so each
            // nibble is always 0 to 15; for example 0xAB gives "ab".
            final byte high = (byte) ((bytes[i] >> 4) & 0xf);
            if (high >= 0 && high <= 9) {
                builder.append((char) ('0' + high));
            } else {
                builder.append((char) ('a' + high - 10));
            }
            final byte low = (byte) (bytes[i] & 0xf);
            if (low >= 0 && low <= 9) {
                builder.append((char) ('0' + low));
            } else {
                builder.append((char) ('a' + low - 10));
            }
        }
        return builder.toString();
    }

}
