/*
 * Stand-in for the web engine's entry point: the API hands it the browser package's context.
 */
package com.miui.webkit_api.support;

import android.content.Context;

public class KernelContextSetter {
    private static Context sKernelContext;

    public static void setKernelContext(Context context) {
        sKernelContext = context;
    }
}
