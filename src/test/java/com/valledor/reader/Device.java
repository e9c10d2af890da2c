package com.valledor.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.valledor.reader.push.PushRegistrar;
import com.xiaomi.e.a.c_2;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * The device's part, for the start and the tests: the browser package that holds the web engine,
 * and the process state that a new start of the app begins without.
 */
public final class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The browser package of the system image, whose class loader holds the web engine, and the
     * phone's device id.
     */
    public static void setUp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mi.browser";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The engine's own view inside the activity's web view.
     */
    public static com.miui.webkit.WebView engineView(BaseReaderActivity activity) {
        // The content view's first child is the app's web view. Its first child is the engine's
        // view, as in the web API tests.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (com.miui.webkit.WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * Each test starts the app in a new process: Robolectric calls this before it creates the
     * application.
     */
    public static class NewProcess implements TestEnvironmentLifecyclePlugin {
        /**
         * The interface method declares no checked exceptions, so reflection failures are rethrown
         * unchecked.
         */
        @Override
        public void onSetupApplicationState() {
            try {
                endProcess();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Forgets the push and statistics state of the ended process.
     */
    public static void endProcess() throws Exception {
        // The first missing field throws, and later fields and lists are then left uncleared.
        Field instance = PushRegistrar.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field initialized = PushRegistrar.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        MiPushClient.getCommands().clear();
        MiPushClient.getTopics().clear();
        MiPushClient.getAccounts().clear();
        MiPushClient.getAliases().clear();
        c_2.getStartedPages().clear();
        c_2.getEndedPages().clear();
    }
}
