package com.miui.webkit_api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Method;

/* package */class WebViewApplication {
    /**
     * Locates an installed browser package, loads its code into this process and hands out that
     * package's class loader.
     */
    private static final String APP_GLOBALS_CLASS_NAME = "android.app.AppGlobals";
    private static final String APPLICATION_CLASS_NAME = "android.app.Application";
    private static final String BROWSER_PACKAGE_NAME = "com.android.browser";
    private static final String MI_BROWSER_PACKAGE_NAME = "com.mi.browser";
    private static final String KERNEL_CONTEXT_SETTER_CLASS_NAME = "com.miui.webkit_api.support.KernelContextSetter";

    private static Context sContext;
    private static ClassLoader sClassLoader;

    static Class<?> getObjectClass(String className) {
        try {
            return getClassLoader().loadClass(className);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    // Only a browser that the system image ships may run its code in this process.
    private static void checkSystemPackage(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            throw new SecurityException(context.getPackageName() + " is not a system package");
        }
    }

    /**
     * Synchronized so only one thread builds the context and loader. Any failure leaves
     * sClassLoader null, and the next call starts over.
     */
    static synchronized ClassLoader getClassLoader() {
        if (sClassLoader == null) {
            try {
                // The loader of this class reaches the framework classes of the running app, on a
                // device and under a test host alike; the JVM's system loader may hold other copies.
                ClassLoader appLoader = WebViewApplication.class.getClassLoader();
                Object app = appLoader.loadClass(APP_GLOBALS_CLASS_NAME)
                        .getMethod("getInitialApplication").invoke(null);
                Class<?> appObjectClass = appLoader.loadClass(APPLICATION_CLASS_NAME);
                Method m = appObjectClass.getMethod("createPackageContext", String.class,
                        int.class);
                // The first browser package is tried first. If it is absent or fails the system
                // check, the second is used, and a failure there propagates.
                try {
                    // CONTEXT_INCLUDE_CODE gives a context whose class loader holds the package's
                    // code. CONTEXT_IGNORE_SECURITY lets it load into this process, which is why
                    // the system check follows.
                    sContext = (Context) m.invoke(app, MI_BROWSER_PACKAGE_NAME,
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    checkSystemPackage(sContext);
                } catch (Exception e) {
                    sContext = (Context) m.invoke(app, BROWSER_PACKAGE_NAME,
                            Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    checkSystemPackage(sContext);
                }
                // Kept only once the kernel has its context, so no caller gets it before that.
                ClassLoader classLoader = sContext.getClassLoader();

                Class<?> contextSetterClass = classLoader
                        .loadClass(KERNEL_CONTEXT_SETTER_CLASS_NAME);
                Method setterMethod = contextSetterClass.getDeclaredMethod("setKernelContext",
                        Context.class);
                // setKernelContext is static, so the receiver is null.
                setterMethod.invoke(null, sContext);
                sClassLoader = classLoader;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sClassLoader;
    }

}
