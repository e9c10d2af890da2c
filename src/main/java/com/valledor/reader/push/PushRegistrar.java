/*
 * Keeps one registrar per process that starts push registration and forwards topic, account and
 * alias requests to MiPushClient. getInstance stores the application context, and register() calls
 * MiPushClient.a at most once per process, and only when the current process's name equals the
 * package name. Every public request returns early on empty input, calls register() and then hands
 * its value to a private send helper. syncAccount compares the account name from AccountStore with
 * the one saved under "key_account", drops the saved one, adds the current one and saves it.
 */
package com.valledor.reader.push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.valledor.reader.AppPreferences;
import com.valledor.reader.account.AccountStore;
import com.valledor.reader.util.AppInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushRegistrar {

    /**
     * Created once under the class lock; a context passed to any later getInstance call is
     * ignored.
     */
    private static PushRegistrar instance;
    /**
     * Static and set only after MiPushClient.a has been called, so register() does nothing once it
     * is true.
     */
    private static boolean initialized = false;
    private Context appContext;

    private PushRegistrar(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an activity
        // that was passed in.
        appContext = context.getApplicationContext();
    }

    public static synchronized PushRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new PushRegistrar(context);
        }
        return instance;
    }

    private void sendSubscribeTopic(Context appContext, String topic) {
        // Each send helper skips a null context and a null or empty value, then passes the value
        // to a MiPushClient call with null as the last argument.
        if (appContext != null && !TextUtils.isEmpty(topic)) {
            MiPushClient.f(appContext, topic, null);
        }
    }

    private void sendSubscribeAccount(Context appContext, String account) {
        if (appContext != null && !TextUtils.isEmpty(account)) {
            MiPushClient.b(appContext, account, null);
        }
    }

    private void sendUnsubscribeAccount(Context appContext, String account) {
        if (appContext != null && !TextUtils.isEmpty(account)) {
            MiPushClient.c(appContext, account, null);
        }
    }

    private void sendSetAlias(Context appContext, String alias) {
        if (appContext != null && !TextUtils.isEmpty(alias)) {
            MiPushClient.d(appContext, alias, null);
        }
    }

    private void sendUnsetAlias(Context appContext, String alias) {
        if (appContext != null && !TextUtils.isEmpty(alias)) {
            MiPushClient.e(appContext, alias, null);
        }
    }

    /**
     * True only when a running-process entry has this process's pid and a name equal to the
     * package name; a missing ActivityManager or process list counts as false, as does a secondary
     * process such as "com.valledor.reader:push".
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        String packageName = appContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && TextUtils.equals(packageName, info.processName)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void register() {
        // Outside the main process initialized stays false, so the process check is repeated on
        // every later call.
        if (!initialized && isMainProcess()) {
            MiPushClient.a(appContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            initialized = true;
        }
    }

    public void subscribeTopic(String topic) {
        if (TextUtils.isEmpty(topic) || appContext == null) return;
        // register() may skip initialization outside the main process; the send below runs either
        // way.
        register();
        sendSubscribeTopic(appContext, topic);
    }

    public void subscribeDefaultTopics() {
        if (appContext == null) return;
        register();
        subscribeTopic("com.valledor.reader");
        // Two topics are sent: the plain package name, and the package name with a variant suffix,
        // for example "com.valledor.reader.beta" when the suffix is "beta".
        subscribeTopic("com.valledor.reader." + AppInfo.getTopicSuffix());
    }

    public void subscribeAccount(String account) {
        if (TextUtils.isEmpty(account) || appContext == null) return;
        register();
        sendSubscribeAccount(appContext, account);
    }

    public void subscribeDefault() {
        if (appContext == null) return;
        register();
        // If AppInfo.getDefaultAccount() returns null or empty, subscribeAccount returns without
        // sending anything.
        subscribeAccount(AppInfo.getDefaultAccount());
    }

    public void unsubscribeAccount(String account) {
        if (TextUtils.isEmpty(account) || appContext == null) return;
        register();
        sendUnsubscribeAccount(appContext, account);
    }

    public void syncAccount() {
        if (appContext == null) return;
        String account = AccountStore.getInstance().getAccountName(appContext);
        String syncedAccount = AppPreferences.getInstance().getString("key_account", null);
        // Example: saved "acct-old" and current "acct-new" unsubscribe and unset the alias for
        // "acct-old", then subscribe and set the alias for "acct-new"; with no current account,
        // only the saved one is dropped.
        if (account == null || !TextUtils.equals(account, syncedAccount)) {
            if (syncedAccount != null) {
                PushRegistrar.getInstance(appContext).unsubscribeAccount(syncedAccount);
                PushRegistrar.getInstance(appContext).unsetAlias(syncedAccount);
            }
        }
        // Runs even when the account is unchanged, so the subscription and alias are sent again on
        // every sync.
        if (account != null) {
            subscribeAccount(account);
            setAlias(account);
        }
        // Saved last, null included, so the next sync compares against the account handled here.
        AppPreferences.getInstance().putString("key_account", account);
    }

    public void setAlias(String alias) {
        if (TextUtils.isEmpty(alias) || appContext == null) return;
        register();
        sendSetAlias(appContext, alias);
    }

    public void unsetAlias(String alias) {
        if (TextUtils.isEmpty(alias) || appContext == null) return;
        register();
        sendUnsetAlias(appContext, alias);
    }
}
