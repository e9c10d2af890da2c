/*
 * Stand-in for the web engine's entry point: the API hands it the browser package's context, which
 * this engine, having no resources of its own, does not need.
 */
package com.miui.webkit_api.support;

import android.content.Context;

public class KernelContextSetter {
    public static void setKernelContext(Context context) {
    }
}
