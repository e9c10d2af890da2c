package com.valledor.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Starts the app here as a device would: Robolectric creates ReaderApplication from the manifest,
 * then this opens the launcher activity, or with -Durl=URL delivers that URL as a push
 * notification click. It prints what the app shows and did. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.setUp();
        Device.idle();
        // Without -Durl the property is empty, which takes the launcher path.
        String url = System.getProperty("url", "");
        if (url.isEmpty()) {
            Intent launch = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
            open(launch);
            System.out.println("push topics: " + MiPushClient.getTopics());
            System.out.println("push accounts: " + MiPushClient.getAccounts());
            System.out.println("push aliases: " + MiPushClient.getAliases());
        } else {
            // This stands in for a notification click. PushTest shows that empty extras start
            // ReaderActivity and then the page above it.
            MiPushClient.deliver(Device.app(), new MiPushMessage(url, new HashMap<String, String>()));
            Device.idle();
            // The latest started comes first here, so the list is turned to the order they started.
            LinkedList<Intent> started = new LinkedList<>();
            Intent next;
            while ((next = shadowOf(Device.app()).getNextStartedActivity()) != null) {
                started.addFirst(next);
            }
            for (Intent intent : started) {
                open(intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws Exception {
        // The intent must name an explicit component, otherwise getComponent() is null and this
        // throws.
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Every opened activity must extend BaseReaderActivity, otherwise the cast throws.
        BaseReaderActivity activity = (BaseReaderActivity) Robolectric.buildActivity(activityClass, intent).setup().get();
        Device.idle();
        System.out.println(activityClass.getSimpleName() + " shows " + Device.engineView(activity).getUrl());
    }
}
