/*
 * Tests push registration, account sync, notification clicks and page statistics against the app
 * under Robolectric. Device.setUp runs before each test, and Device.idle runs queued main-looper
 * work so that asynchronous results land before the asserts. MiPushClient keeps the topics,
 * accounts and aliases set so far, plus a list of the command strings sent, which the tests clear
 * and compare. The click tests deliver a MiPushMessage, collect the activities it started in start
 * order, and build the opened page to read the URL its engine view shows.
 */
package com.valledor.reader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.valledor.reader.AppPreferences;
import com.valledor.reader.CommonWebViewActivity;
import com.valledor.reader.Device;
import com.valledor.reader.ReaderActivity;
import com.valledor.reader.account.AccountStore;
import com.valledor.reader.util.DeviceInfo;
import com.xiaomi.e.a.c_2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The click tests expect the opened page's engine view to show this exact string, so the
     * pushed URL reaches the page unchanged.
     */
    private static final String CLICKED_URL = "https://reader.example/News/1";

    @Before
    public void setUp() {
        Device.setUp();
    }

    private void signIn(String name) {
        // The account must carry AccountStore.ACCOUNT_TYPE, since the registrar syncs the account
        // of that type found in AccountManager.
        shadowOf(AccountManager.get(Device.app())).addAccount(new Account(name, AccountStore.ACCOUNT_TYPE));
    }

    private void syncAccount() {
        PushRegistrar.getInstance(Device.app()).syncAccount();
        // Without this idle, the commands the sync queues would not have run when the caller
        // asserts.
        Device.idle();
    }

    private String syncedAccount() {
        // This is the account the registrar last synced, stored under "key_account". It is null
        // once a sync finds no account.
        return AppPreferences.getInstance().getString("key_account", null);
    }

    @Test
    public void registerResultSubscribesTheDefaultsAndSyncsTheAccount() {
        signIn("reader@example");
        // No register call is made here. The idle lets the startup registration and its result
        // run, and that result alone subscribes the topics and syncs the signed-in account.
        Device.idle();
        assertEquals(new LinkedHashSet<>(Arrays.asList("com.valledor.reader", "com.valledor.reader.mi_market")),
                MiPushClient.getTopics());
        // Set equality ignores order: the device hash and the signed-in account must both be
        // present, with nothing else.
        assertEquals(new LinkedHashSet<>(Arrays.asList(DeviceInfo.getDeviceHash(), "reader@example")),
                MiPushClient.getAccounts());
        assertEquals(Collections.singleton("reader@example"), MiPushClient.getAliases());
        assertEquals("reader@example", syncedAccount());
    }

    @Test
    public void failedRegisterSubscribesNothing() {
        Device.idle();
        // Idling first lets startup registration finish. Clearing then leaves only commands caused
        // by the failed result below.
        MiPushClient.getCommands().clear();
        // A register result with a nonzero code and no arguments must trigger no subscription or
        // account command.
        MiPushClient.deliver(Device.app(), new MiPushCommandMessage("register", Collections.<String>emptyList(), 70000001L));
        Device.idle();
        assertTrue(MiPushClient.getCommands().isEmpty());
    }

    @Test
    public void registrationIsSentOnlyFromTheMainProcess() throws Exception {
        Device.endProcess();
        // The only running process now has this pid but a ":push" name, so the registrar sees
        // itself outside the main process and sends nothing.
        ActivityManager.RunningAppProcessInfo pushProcess = new ActivityManager.RunningAppProcessInfo(
                "com.valledor.reader:push", android.os.Process.myPid(), null);
        shadowOf(Device.app().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(pushProcess));
        PushRegistrar.getInstance(Device.app()).register();
        assertTrue(MiPushClient.getCommands().isEmpty());
    }

    @Test
    public void accountSyncFollowsSignInSwitchAndSignOut() {
        Device.idle();
        signIn("first@example");
        syncAccount();
        assertTrue(MiPushClient.getAccounts().contains("first@example"));
        assertEquals(Collections.singleton("first@example"), MiPushClient.getAliases());

        // The same account is sent again.
        MiPushClient.getCommands().clear();
        // A sync with an unchanged account is not skipped: set-account and set-alias are sent
        // again, in that order.
        syncAccount();
        assertEquals(Arrays.asList("set-account first@example", "set-alias first@example"), MiPushClient.getCommands());

        shadowOf(AccountManager.get(Device.app())).removeAllAccounts();
        signIn("second@example");
        MiPushClient.getCommands().clear();
        syncAccount();
        // When the account switches, the old account and alias are unset before the new ones are
        // set.
        assertEquals(Arrays.asList("unset-account first@example", "unset-alias first@example",
                "set-account second@example", "set-alias second@example"), MiPushClient.getCommands());
        assertEquals(Collections.singleton("second@example"), MiPushClient.getAliases());
        assertEquals("second@example", syncedAccount());

        shadowOf(AccountManager.get(Device.app())).removeAllAccounts();
        // With no account left, the sync unsets the previous account and alias and clears the
        // stored key.
        syncAccount();
        assertFalse(MiPushClient.getAccounts().contains("second@example"));
        assertTrue(MiPushClient.getAliases().isEmpty());
        assertNull(syncedAccount());
    }

    private List<Intent> click(String url, Map<String, String> extras) {
        MiPushClient.deliver(Device.app(), new MiPushMessage(url, extras));
        Device.idle();
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(Device.app()).getNextStartedActivity()) != null) {
            // Inserting each intent at index 0 reverses the order the shadow returns them in.
            // Index 0 is then the first activity started, which the reader-then-page asserts rely
            // on.
            started.add(0, next);
        }
        return started;
    }

    private static Map<String, String> extras(String... keysAndValues) {
        Map<String, String> extras = new HashMap<>();
        // Arguments are read as key, value pairs. An odd count fails: extras("a") reads index 1
        // and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    @Test
    public void notificationClickOpensThePageAboveTheReader() {
        List<Intent> started = click(CLICKED_URL, extras());
        // By default a click starts ReaderActivity first and the page second, so the page opens
        // above the reader.
        assertEquals(2, started.size());
        assertEquals(ReaderActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(CommonWebViewActivity.class.getName(), started.get(1).getComponent().getClassName());
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, started.get(1)).setup().get();
        assertEquals(CLICKED_URL, Device.engineView(page).getUrl());

        assertEquals(2, click(CLICKED_URL, extras("backToMain", "true")).size());
        // A message that carries no extras opens the same way.
        assertEquals(2, click(CLICKED_URL, null).size());
        // Only "false" for backToMain leaves out the reader. Here just the page is started.
        started = click(CLICKED_URL, extras("backToMain", "false"));
        assertEquals(1, started.size());
        assertEquals(CommonWebViewActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void intentClickTriesTheExternalActivityFirst() {
        ComponentName player = new ComponentName("video.example", "video.example.PlayerActivity");
        // The filter matches VIEW intents with the BROWSABLE category and the "video" scheme,
        // which is what the intent URL below resolves to.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("video");
        shadowOf(Device.app().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(Device.app().getPackageManager()).addIntentFilterForActivity(player, filter);
        String url = "intent://clip/9#Intent;scheme=video;end";
        // The extra "type" set to "intent" makes the page try the URL as an external activity
        // before loading it.
        List<Intent> started = click(url, extras("type", "intent", "backToMain", "false"));
        ActivityController<CommonWebViewActivity> page =
                Robolectric.buildActivity(CommonWebViewActivity.class, started.get(0)).setup();
        // The external activity took the link, so the page closes.
        assertTrue(page.get().isFinishing());

        // No activity handles the "nothing" scheme, so the page stays open and loads the intent
        // URL itself.
        started = click("intent://clip/9#Intent;scheme=nothing;end", extras("type", "intent", "backToMain", "false"));
        page = Robolectric.buildActivity(CommonWebViewActivity.class, started.get(0)).setup();
        assertFalse(page.get().isFinishing());
        assertEquals("intent://clip/9#Intent;scheme=nothing;end", Device.engineView(page.get()).getUrl());
    }

    @Test
    public void statisticsRecordEachPageStartAndEnd() {
        ActivityController<ReaderActivity> main = Robolectric.buildActivity(ReaderActivity.class).setup();
        // Pausing ends the main page's statistics record, so each name appears once in both the
        // started and ended lists.
        main.pause();
        Intent push = new Intent(Device.app(), CommonWebViewActivity.class).setData(Uri.parse(CLICKED_URL));
        Robolectric.buildActivity(CommonWebViewActivity.class, push).setup().pause();
        // c_2 keeps page names in the order the calls happened: main_page from ReaderActivity,
        // then push_page from CommonWebViewActivity.
        assertEquals(Arrays.asList("main_page", "push_page"), c_2.getStartedPages());
        assertEquals(Arrays.asList("main_page", "push_page"), c_2.getEndedPages());
    }
}
