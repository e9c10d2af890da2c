/*
 * Stand-in for the push client's logging setup, under the name the app calls: b.a(context, logger)
 * gives the push client its logger.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.b.a.c.a_2;

public class b {
    private static a_2 sLogger;

    public static void a(Context context, a_2 logger) {
        sLogger = logger;
    }

    static void log(String message) {
        if (sLogger != null) {
            sLogger.a(message);
        }
    }
}
