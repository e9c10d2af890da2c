/*
 * Stand-in for the page statistics client, under the names the app calls: a(context, appId,
 * appKey, channel) sets it up, a(int, long) the upload policy, a(boolean) exception reporting,
 * a(context, pageName) starts a page and a() ends the current one. It keeps the channel and the
 * pages it was told; it uploads nothing, so the upload and reporting settings have no effect.
 */
package com.xiaomi.e.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static String sChannel;
    private static String sCurrentPage;
    private static final List<String> sStartedPages = new ArrayList<>();
    private static final List<String> sEndedPages = new ArrayList<>();

    public static void a(Context context, String appId, String appKey, String channel) {
        sChannel = channel;
    }

    public static void a(int policy, long interval) {
    }

    public static void a(boolean catchExceptions) {
    }

    public static void a(Context context, String pageName) {
        sCurrentPage = pageName;
        sStartedPages.add(pageName);
    }

    public static void a() {
        if (sCurrentPage != null) {
            sEndedPages.add(sCurrentPage);
            sCurrentPage = null;
        }
    }

    public static String getChannel() {
        return sChannel;
    }

    public static List<String> getStartedPages() {
        return sStartedPages;
    }

    public static List<String> getEndedPages() {
        return sEndedPages;
    }
}
