/*
 * Checks that the engine is not loaded from a browser package that lacks system flags:
 * WebViewApplication.getClassLoader must throw and must leave its cached class loader unset.
 */
package com.miui.webkit_api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.valledor.reader.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BrowserPackageTest {

    @Test
    public void engineLoadsOnlyFromABrowserOfTheSystemImage() throws Exception {
        // A new process: no engine loaded yet.
        Field loader = WebViewApplication.class.getDeclaredField("sClassLoader");
        // The static cache is private, so reflection opens it and clears it; otherwise a loader
        // left by an earlier test could decide the result.
        loader.setAccessible(true);
        loader.set(null, null);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.mi.browser";
        // A new ApplicationInfo has no flags set, so the package is installed as an ordinary app,
        // not a system one.
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(Device.app().getPackageManager()).installPackage(installed);
        try {
            WebViewApplication.getClassLoader();
            fail();
        } catch (RuntimeException e) {
            assertNull(loader.get(null));
        }
    }
}
