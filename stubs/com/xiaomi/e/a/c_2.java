/*
 * Stand-in for the page statistics client, under the names the app calls: a(context, appId,
 * appKey, channel) sets it up, a(int, long) the upload policy, a(boolean) exception reporting,
 * a(context, pageName) starts a page and a() ends the current one. It keeps the pages it was told.
 */
package com.xiaomi.e.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static String sAppId;
    private static String sChannel;
    private static int sUploadPolicy;
    private static long sUploadInterval;
    private static boolean sExceptionCatcher;
    private static String sCurrentPage;
    private static final List<String> sStartedPages = new ArrayList<>();
    private static final List<String> sEndedPages = new ArrayList<>();

    public static void a(Context context, String appId, String appKey, String channel) {
        sAppId = appId;
        sChannel = channel;
    }

    public static void a(int policy, long interval) {
        sUploadPolicy = policy;
        sUploadInterval = interval;
    }

    public static void a(boolean catchExceptions) {
        sExceptionCatcher = catchExceptions;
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
