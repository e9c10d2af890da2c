/*
 * Handles push SDK callbacks. onCommandResult takes the command name from a() and the first entry
 * of b(), and after a "register" command whose c() is 0 it asks PushRegistrar to subscribe the
 * default topics and default account and then to sync the current account.
 * onNotificationMessageArrived logs after the base class has run. onNotificationMessageClicked
 * opens the message's URL in CommonWebViewActivity, either alone or on top of ReaderActivity.
 */
package com.valledor.reader.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valledor.reader.CommonWebViewActivity;
import com.valledor.reader.ReaderActivity;
import com.valledor.reader.util.DebugConfig;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReaderPushReceiver extends PushMessageReceiver {

    private static final String LOGTAG = "ReaderPushReceiver";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if(DebugConfig.isDebugEnabled()) DebugConfig.log(LOGTAG, "onCommondResult, miPushCommandMessage: " + miPushCommandMessage);

        String command = miPushCommandMessage.a();

        String resultCode = null;
        List<String> args = miPushCommandMessage.b();
        // Only the first argument is kept; a null or empty list leaves resultCode null.
        if (args != null && args.size() > 0) {
            resultCode = args.get(0);
        }

        if ("register".equals(command)) {
            // The follow-up calls run only when c() returns 0; each goes through PushRegistrar,
            // whose methods call register() before sending.
            if (miPushCommandMessage.c() == 0L) {
                PushRegistrar.getInstance(context).subscribeDefaultTopics();
                PushRegistrar.getInstance(context).subscribeDefault();
                PushRegistrar.getInstance(context).syncAccount();
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.c() == 0L) {
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.c() == 0L) {
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.c() == 0L &&
                    resultCode != null) {
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.c() == 0L &&
                    resultCode != null) {
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.c() == 0L) {
            }
        } else {
            // Any command name not listed above is logged, and only when debug output is enabled.
            if(DebugConfig.isDebugEnabled()) DebugConfig.log(LOGTAG, "error, miPushCommandMessage: " + miPushCommandMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        if(DebugConfig.isDebugEnabled()) DebugConfig.log(LOGTAG, "onNotificationMessageArrived, message: " + message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if(DebugConfig.isDebugEnabled()) DebugConfig.log(LOGTAG, "onNotificationMessageClicked, message: " + message);
        String url = message.c();
        // A message without extras opens like one with none set.
        Map<String, String> extras = message.i() != null ? message.i() : Collections.<String, String>emptyMap();
        String type = extras.get("type");
        String backToMain = extras.get("backToMain");
        // FLAG_ACTIVITY_NEW_TASK is required because this receiver's context is not an activity.
        Intent clickIntent = new Intent(context, CommonWebViewActivity.class).setData(Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // type is null when the extras lack it, and the null is stored as the extra.
        clickIntent.putExtra("type", type);
        // Only an explicit backToMain other than "true", for example "false", opens the page
        // alone; a missing value or "true" puts ReaderActivity underneath, because startActivities
        // stacks the array in order with the last intent on top.
        if (backToMain != null && !"true".equals(backToMain)) {
            context.startActivities(new Intent[]{clickIntent});
        } else {
            context.startActivities(new Intent[] {new Intent(context, ReaderActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), clickIntent});
        }
    }
}
