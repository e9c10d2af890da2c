/*
 * Checks that Md5Utils and Md5Util both give the MD5 of "abc" as 32 hex digits, that null or empty
 * input gives null, and that toHex keeps two digits per byte.
 */
package com.xiaomi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valledor.reader.util.Md5Util;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class Md5UtilsTest {

    /**
     * The lowercase hex MD5 of the three bytes "abc".
     */
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

    @Test
    public void digestsAreHexAndEmptyInputHasNone() {
        assertEquals(ABC_MD5, Md5Utils.md5("abc".getBytes(StandardCharsets.UTF_8)));
        // hashString returns the same digest in uppercase.
        assertEquals(ABC_MD5.toUpperCase(), Md5Utils.hashString("abc"));
        assertEquals(ABC_MD5, Md5Util.md5("abc"));
        assertEquals(ABC_MD5, Md5Util.md5("abc".getBytes(StandardCharsets.UTF_8)));
        assertNull(Md5Utils.md5(null));
        assertNull(Md5Utils.md5(new byte[0]));
        assertNull(Md5Utils.hashString(null));
        assertNull(Md5Utils.hashString(""));
        assertNull(Md5Util.md5((String) null));
        assertNull(Md5Util.md5(""));
    }

    @Test
    public void toHexKeepsLeadingZerosAndNegativeBytes() {
        // Each byte gives two lowercase digits with its sign bit ignored: 0x00 gives "00", 0x0f
        // gives "0f", and the negative 0x80 and 0xff give "80" and "ff".
        assertEquals("000fab80ff", Md5Utils.toHex(new byte[]{0x00, 0x0f, (byte) 0xab, (byte) 0x80, (byte) 0xff}));
    }
}
