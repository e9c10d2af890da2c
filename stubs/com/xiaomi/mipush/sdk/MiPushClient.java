/*
 * Stand-in for the push service's client, under the names the app calls: a registers, f subscribes
 * a topic, b and c set and unset an account, d and e set and unset an alias. It keeps the commands
 * sent and what is set, and answers each command as the service does: a command result (code 0)
 * delivered as a broadcast to the app's receiver that the manifest declares. deliver() is the
 * service's part for anything else it sends, such as a notification click.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    static final String ACTION_MESSAGE = "com.xiaomi.mipush.sdk.MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    private static final List<String> sCommands = new ArrayList<>();
    private static final Set<String> sTopics = new LinkedHashSet<>();
    private static final Set<String> sAccounts = new LinkedHashSet<>();
    private static final Set<String> sAliases = new LinkedHashSet<>();

    public static void a(Context context, String appId, String appKey) {
        answer(context, "register", appId);
    }

    public static void f(Context context, String topic, String category) {
        sTopics.add(topic);
        answer(context, "subscribe-topic", topic);
    }

    public static void b(Context context, String account, String category) {
        sAccounts.add(account);
        answer(context, "set-account", account);
    }

    public static void c(Context context, String account, String category) {
        sAccounts.remove(account);
        answer(context, "unset-account", account);
    }

    public static void d(Context context, String alias, String category) {
        sAliases.add(alias);
        answer(context, "set-alias", alias);
    }

    public static void e(Context context, String alias, String category) {
        sAliases.remove(alias);
        answer(context, "unset-alias", alias);
    }

    private static void answer(Context context, String command, String argument) {
        b.log("push command " + command + " " + argument);
        sCommands.add(command + " " + argument);
        deliver(context, new MiPushCommandMessage(command, Arrays.asList(argument), 0L));
    }

    /**
     * Sends a message of the service to the app's push receiver.
     */
    public static void deliver(Context context, Serializable message) {
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }

    /**
     * Each command sent, as "command argument", in order.
     */
    public static List<String> getCommands() {
        return sCommands;
    }

    public static Set<String> getTopics() {
        return sTopics;
    }

    public static Set<String> getAccounts() {
        return sAccounts;
    }

    public static Set<String> getAliases() {
        return sAliases;
    }
}
