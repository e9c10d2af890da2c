/*
 * Tests MiuiVersion and VersionTriple, which parse the ROM's incremental build string, keep the
 * parsed value in a static cachedVersion field, and compare versions part by part. setIncremental
 * changes the build string and clears that cache so that current() parses again. When no version
 * can be parsed, isCurrentOlderThan returns its second argument.
 */
package com.xiaomi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RomVersionTest {

    /** Sets the ROM's incremental version and forgets the one a class parsed before. */
    private static void setIncremental(Class<?> versionClass, String incremental) throws Exception {
        ShadowBuild.setVersionIncremental(incremental);
        Field cached = versionClass.getDeclaredField("cachedVersion");
        cached.setAccessible(true);
        // Setting the static field to null makes the next current() call parse the new string.
        // Otherwise it would return the value from an earlier step.
        cached.set(null, null);
    }

    @Test
    public void miuiVersionParsesTheRomAndCompares() throws Exception {
        setIncremental(MiuiVersion.class, "V7.5.1.0.ABCDEFG");
        // Only the first two numbers of "V7.5.1.0.ABCDEFG" are kept, giving 7.5.
        assertEquals(new MiuiVersion(7, 5), MiuiVersion.current());
        assertTrue(MiuiVersion.isCurrentOlderThan(new MiuiVersion(8, 0), false));
        // An equal version does not count as older, whatever the fallback argument says.
        assertFalse(MiuiVersion.isCurrentOlderThan(new MiuiVersion(7, 5), true));
        assertTrue(new MiuiVersion(7, 9).compareTo(new MiuiVersion(8, 0)) < 0);
        try {
            // A null version to compare against is rejected rather than answered with the
            // fallback.
            MiuiVersion.isCurrentOlderThan(null, true);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        setIncremental(MiuiVersion.class, "V7.5.1.0.abcdefg");
        // The lowercase suffix makes parsing fail, so current() is null and the two calls below
        // return their fallback argument.
        assertNull(MiuiVersion.current());
        assertTrue(MiuiVersion.isCurrentOlderThan(new MiuiVersion(1, 0), true));
        assertFalse(MiuiVersion.isCurrentOlderThan(new MiuiVersion(1, 0), false));
    }

    @Test
    public void versionTripleParsesTheRomAndCompares() throws Exception {
        setIncremental(VersionTriple.class, "8.12.3");
        assertEquals(new VersionTriple(8, 12, 3), VersionTriple.current());
        // Parts compare as numbers: 3 is less than 10, so 8.12.3 is older than 8.12.10.
        assertTrue(VersionTriple.isCurrentOlderThan(new VersionTriple(8, 12, 10), false));
        // 12 is greater than 2 in the middle part, so 8.12.3 is not older than 8.2.30 despite the
        // 30.
        assertFalse(VersionTriple.isCurrentOlderThan(new VersionTriple(8, 2, 30), true));
        assertEquals(0, new VersionTriple(1, 2, 3).compareTo(new VersionTriple(1, 2, 3)));

        setIncremental(VersionTriple.class, "10.1.1");
        // "10.1.1" gives no version, so the call below returns its fallback argument.
        assertNull(VersionTriple.current());
        assertTrue(VersionTriple.isCurrentOlderThan(new VersionTriple(1, 0, 0), true));
    }

    @Test
    public void buildFlagsFallBackToTheDefaultWithoutTheRom() {
        // With no ROM build properties set, each flag returns the default passed to it.
        assertTrue(MiuiBuildFlags.isAlphaBuild(true));
        assertFalse(MiuiBuildFlags.isStableVersion(false));
        assertFalse(MiuiBuildFlags.isDevelopmentNotAlpha(false));
        assertTrue(MiuiBuildFlags.isDevelopmentNotAlpha(true));
    }
}
