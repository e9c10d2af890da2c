/*
 * Runs the reader's main activity under Robolectric and checks, through its engine view, the
 * startup work, lifecycle forwarding, back handling, link routing and the script bridge the page
 * calls. Before each test, the device is prepared, the activity is taken to resumed, and the main
 * looper is idled. Bridge calls go through the engine's callJavascriptInterface under the app's
 * interface name, and the page's callbacks are read back from the scripts the engine records. Push
 * and statistics state is read from static lists on their clients.
 */
package com.valledor.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.miui.webkit.WebView;
import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebStorage;
import com.valledor.reader.account.AccountStore;
import com.valledor.reader.util.CacheUnpacker;
import com.valledor.reader.util.DeviceInfo;
import com.valledor.reader.web.WebController;
import com.xiaomi.e.a.c_2;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderAppTest {

    /**
     * The controller drives later lifecycle steps, and page is the engine view inside the
     * activity's web view.
     */
    private ActivityController<ReaderActivity> controller;
    private ReaderActivity activity;
    private WebView page;

    @Before
    public void startMainPage() {
        Device.setUp();
        // setup() takes the activity through create, start and resume in one call.
        controller = Robolectric.buildActivity(ReaderActivity.class).setup();
        activity = controller.get();
        page = Device.engineView(activity);
        // Runs tasks posted to the main looper during start, so each test begins after them.
        Device.idle();
    }

    /**
     * Invokes a bridge method by name with the given arguments and returns what the engine
     * reports, as the page would see it.
     */
    private Object callBridge(String method, Object... args) throws Exception {
        return page.callJavascriptInterface(WebController.JS_INTERFACE_NAME, method, args);
    }

    /**
     * Startup leaves the unpacked index file in place and the copied zip removed, prepares
     * preferences, sends the push registration first, and sets the channel. Deleting the index and
     * unpacking again must not bring the index back.
     */
    @Test
    public void startSetsUpTheAppAndUnpacksTheCacheOnce() throws Exception {
        File webViewDir = Device.app().getDir("miui_webview", 0);
        File cached = new File(webViewDir, "Application Cache/index");
        File copiedZip = new File(webViewDir, "cache.zip");
        // The start unpacks on a thread of its own, and removes the copied zip when done.
        for (int i = 0; i < 100 && !(cached.exists() && !copiedZip.exists()); i++) {
            Thread.sleep(50);
        }
        assertTrue(cached.exists());
        assertFalse(copiedZip.exists());
        assertNotNull(AppPreferences.getInstance());
        assertEquals("register YOUR_MIPUSH_APP_ID", MiPushClient.getCommands().get(0));
        assertEquals("mi_market", c_2.getChannel());

        // The folder is there, so a second unpack leaves it as it is.
        assertTrue(cached.delete());
        CacheUnpacker.unpackCache(Device.app());
        assertFalse(cached.exists());
    }

    /**
     * Pause flushes cookies exactly once and records "main_page" as ended. The engine is checked
     * as paused after stop and as running again after start. Destroy reaches the engine as well.
     */
    @Test
    public void mainPageFollowsTheActivityLifecycle() {
        assertEquals("https://reader.example/v2/", page.getUrl());
        assertFalse(page.isPaused());
        int flushes = com.miui.webkit.CookieManager.getInstance().getFlushCount();
        controller.pause();
        assertEquals(flushes + 1, com.miui.webkit.CookieManager.getInstance().getFlushCount());
        assertEquals(Arrays.asList("main_page"), c_2.getEndedPages());
        controller.stop();
        assertTrue(page.isPaused());
        controller.start();
        assertFalse(page.isPaused());
        controller.pause().stop().destroy();
        assertTrue(page.isDestroyed());
    }

    /**
     * The first back goes from the article to home inside the page and keeps the task in front.
     * With no history left, the second back moves the task back and the page stays on home.
     */
    @Test
    public void backGoesBackInThePageThenMovesTheTaskBack() {
        page.followLink("https://reader.example/v2/article/7");
        activity.onBackPressed();
        assertEquals("https://reader.example/v2/", page.getUrl());
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(shadow.isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadow.isTaskMovedToBack());
        assertEquals("https://reader.example/v2/", page.getUrl());
    }

    /**
     * Callbacks written as an anonymous class and as a method reference must both be called. No
     * quota was set in this test, so the test expects 0.
     */
    @Test
    public void webCallbacksWrittenInTheAppAreCalledBack() {
        final List<Boolean> set = new ArrayList<>();
        CookieManager.getInstance().setCookie("https://reader.example/v2/", "theme=dark", new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                set.add(value);
            }
        });
        assertEquals(Collections.singletonList(true), set);
        List<Long> quota = new ArrayList<>();
        WebStorage.getInstance().getQuotaForOrigin("https://reader.example", quota::add);
        assertEquals(Collections.singletonList(0L), quota);
    }

    private void installLinkHandler(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(Device.app().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority(packageName, null);
        shadowOf(Device.app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(Device.app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * A link on the reader's own site loads in the page. A system app's link starts its activity
     * and leaves the page as it was, but a system package named com.android.browser does not take
     * links. A handler without the system flag does not take links either. A market: link never
     * loads.
     */
    @Test
    public void linksLoadInThePageUnlessASystemAppOtherThanTheBrowserTakesThem() {
        page.followLink("https://reader.example/v2/a");
        assertEquals("https://reader.example/v2/a", page.getUrl());

        installLinkHandler("video.example", ApplicationInfo.FLAG_SYSTEM);
        page.followLink("https://video.example/1");
        assertEquals("https://reader.example/v2/a", page.getUrl());
        assertEquals("video.example", shadowOf(activity).getNextStartedActivity().getData().getHost());

        installLinkHandler("com.android.browser", ApplicationInfo.FLAG_SYSTEM);
        page.followLink("https://com.android.browser/x");
        assertEquals("https://com.android.browser/x", page.getUrl());

        installLinkHandler("shop.example", 0);
        page.followLink("https://shop.example/x");
        assertEquals("https://shop.example/x", page.getUrl());

        page.followLink("market://details?id=com.example");
        assertEquals("https://shop.example/x", page.getUrl());
    }

    @Test
    public void bridgeAnswersThePage() throws Exception {
        JSONObject info = new JSONObject((String) callBridge("getDeviceInfo"));
        assertEquals("com.valledor.reader", info.getString("package_name"));
        assertEquals("mi_market", info.getString("channel"));
        assertEquals(DeviceInfo.getDeviceHash(), info.getString("device_hash"));
        assertEquals("40bab137c0b007a222fa3fa1782c5ea7", callBridge("getImeiMD5"));
        assertEquals(true, callBridge("isInReaderApp"));

        Device.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        // Level 30 of scale 60 gives 30 / 60 = 0.5.
        assertEquals(0.5f, (Float) callBridge("getBatteryLevel"), 0.0001f);

        callBridge("hideStatusBar");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        callBridge("setIsStatusBarLightMode", true);
        callBridge("setIsStatusBarLightMode", false);
        callBridge("showStatusBar");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A page in night mode gets light status bar icons, and dark ones again by day.
        View decor = activity.getWindow().getDecorView();
        callBridge("onNightModeChanged", false);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        callBridge("onNightModeChanged", true);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Feedback opens a chooser wrapping a send intent whose text is the device info string.
        callBridge("sendFeedback");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DeviceInfo.getDeviceInfo(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * With an account present, goAccount starts no activity, adds the name to the push accounts,
     * sets it as the only alias, and calls the named page function with the name quoted.
     */
    @Test
    public void accountWithASignedInAccountSyncsAndCallsThePageBack() throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("reader@example", AccountStore.ACCOUNT_TYPE));
        callBridge("goAccount", "onAccount");
        Device.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(MiPushClient.getAccounts().contains("reader@example"));
        assertEquals(Collections.singleton("reader@example"), MiPushClient.getAliases());
        assertEquals(Arrays.asList("onAccount(\"reader@example\")"), page.getScripts());
    }

    /**
     * Without an account, goAccount asks the system to add one under request code 1 and leaves the
     * page uncalled. After RESULT_OK it syncs and calls the page back with the new name. After a
     * cancel with no account, the page gets an empty name and the earlier account leaves the push
     * accounts.
     */
    @Test
    public void accountWithoutOneAsksTheSystemThenSyncsOnTheResult() throws Exception {
        callBridge("goAccount", "onAccount");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, request.intent.getAction());
        assertEquals(1, request.requestCode);
        assertTrue(page.getScripts().isEmpty());

        shadowOf(AccountManager.get(activity)).addAccount(new Account("new@example", AccountStore.ACCOUNT_TYPE));
        // The account is added before the result arrives, so it exists when the result is handled.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Device.idle();
        assertTrue(MiPushClient.getAccounts().contains("new@example"));
        assertEquals(Arrays.asList("onAccount(\"new@example\")"), page.getScripts());

        // Cancelled without an account: the page is called back with an empty name.
        shadowOf(AccountManager.get(activity)).removeAllAccounts();
        callBridge("goAccount", "onAccount");
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Device.idle();
        // The second recorded script, at index 1, follows the callback from the accepted request.
        assertEquals("onAccount(\"\")", page.getScripts().get(1));
        assertFalse(MiPushClient.getAccounts().contains("new@example"));
    }
}
