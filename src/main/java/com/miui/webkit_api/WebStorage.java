/*
 * Gives apps a WebStorage whose calls are forwarded by reflection to an object from the browser
 * kernel, loaded through WebViewApplication's class loader. Each wrapper holds the kernel object
 * and, on its first call, builds a Prototype that looks up the kernel methods once on that
 * object's class; later calls reuse those Method handles. Per-origin data is read through Origin,
 * and the deprecated quota hook through QuotaUpdaterAdapter, both built the same way. Asynchronous
 * queries hand the kernel a proxy of the caller's ValueCallback, and any lookup or call failure
 * reaches the caller as an unchecked RuntimeException.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;
import java.util.Map;

public class WebStorage {
    static final String CLASS_NAME = "com.miui.webkit.WebStorage";
    /**
     * Built lazily by getPrototype and kept per wrapper, so the method lookup runs once per
     * WebStorage instance rather than once per call.
     */
    private Prototype mPrototype;
    /**
     * The kernel-side object that every public method is invoked on; getObject hands it back to
     * package code.
     */
    private Object mObject;

    /**
     * Read-only view of one origin's storage; each getter reflects into the matching no-argument
     * kernel getter on the wrapped object.
     */
    public static class Origin {
        static final String CLASS_NAME = "com.miui.webkit.WebStorage$Origin";
        private Prototype mPrototype;
        private Object mObject;

        Origin(Object object) {
            mObject = object;
        }

        private Prototype getPrototype() {
            if (mPrototype == null) {
                mPrototype = new Prototype(mObject);
            }
            return mPrototype;
        }

        Object getObject() {
            return mObject;
        }

        public String getOrigin() {
            return getPrototype().getOrigin(mObject);
        }

        public long getQuota() {
            return getPrototype().getQuota(mObject);
        }

        public long getUsage() {
            return getPrototype().getUsage(mObject);
        }

        private static class Prototype {
            private Class<?> mClass;
            private Method mGetOriginMethod;
            private Method mGetQuotaMethod;
            private Method mGetUsageMethod;

            /**
             * A non-null object fixes the class to its runtime type, which may be a subclass; with
             * null the kernel class is loaded by name, and a failure to load it is fatal here.
             */
            public Prototype(Object object) {
                try {
                    if (object != null) {
                        mClass = object.getClass();
                    } else {
                        mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Missing methods are tolerated here and reported when called.
                try {
                    mGetOriginMethod = mClass.getMethod("getOrigin");
                } catch (Exception e) {

                }
                try {
                    mGetQuotaMethod = mClass.getMethod("getQuota");
                } catch (Exception e) {

                }
                try {
                    mGetUsageMethod = mClass.getMethod("getUsage");
                } catch (Exception e) {

                }
            }

            public String getOrigin(Object object) {
                try {
                    // The exception thrown here is caught just below, so the caller gets a
                    // RuntimeException whose cause names the absent method.
                    if (mGetOriginMethod == null) {
                        throw new NoSuchMethodException("getOrigin");
                    }
                    return (String) mGetOriginMethod.invoke(object);
                } catch (Exception e) {
                    // This also wraps InvocationTargetException, so an exception raised inside the
                    // kernel method arrives as the cause of that cause, two levels down.
                    throw new RuntimeException(e);
                }
            }

            public long getQuota(Object object) {
                try {
                    if (mGetQuotaMethod == null) {
                        throw new NoSuchMethodException("getQuota");
                    }
                    // Method.invoke boxes a primitive long result as Long; the cast and the
                    // unboxing for the return both run inside the try, so a null or differently
                    // typed result also surfaces as RuntimeException.
                    return (Long) mGetQuotaMethod.invoke(object);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public long getUsage(Object object) {
                try {
                    if (mGetUsageMethod == null) {
                        throw new NoSuchMethodException("getUsage");
                    }
                    return (Long) mGetUsageMethod.invoke(object);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Deprecated
    public static interface QuotaUpdater {
        public void updateQuota(long quota);
    }

    @Deprecated
    static class QuotaUpdaterAdapter implements QuotaUpdater {
        private Object mObject;
        private Prototype mPrototype;

        QuotaUpdaterAdapter(Object object) {
            mObject = object;
        }

        private Prototype getPrototype() {
            if (mPrototype == null) {
                // Unlike the other prototypes this reads mObject.getClass() directly and never
                // loads the class by name, so the wrapped object must be non-null by the first
                // updateQuota call.
                mPrototype = new Prototype(mObject.getClass());
            }
            return mPrototype;
        }

        Object getObject() {
            return mObject;
        }

        @Override
        public void updateQuota(long quota) {
            getPrototype().updateQuota(mObject, quota);
        }

        private static class Prototype {
            private Class<?> mClass;
            private Method mUpdateQuotaMethod;

            public Prototype(Class<?> clazz) {
                mClass = clazz;
                try {
                    // Matched on a primitive long parameter, so only a kernel method declared with
                    // long is found; invoke autoboxes quota on the way in.
                    mUpdateQuotaMethod = mClass.getMethod("updateQuota", long.class);
                } catch (Exception e) {

                }
            }

            public void updateQuota(Object object, long quota) {
                try {
                    if (mUpdateQuotaMethod == null) {
                        throw new NoSuchMethodException("updateQuota");
                    }
                    mUpdateQuotaMethod.invoke(object, quota);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    WebStorage(Object object) {
        mObject = object;
    }

    /**
     * Invokes the kernel's static getInstance on each call and wraps the result in a new
     * WebStorage, so two calls give two distinct wrappers; a null kernel result yields null
     * instead of a wrapper. The first call may also run WebViewApplication's class loader setup
     * through getObjectClass.
     */
    public static WebStorage getInstance() {
        Object object = Prototype.getInstance();
        return object == null ? null : WebTypeExtractor.getWebStorage(object);
    }

    /**
     * Deferred to first use so that constructing a wrapper does no reflection.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    public void deleteAllData() {
        getPrototype().deleteAllData(mObject);
    }

    public void deleteOrigin(String origin) {
        getPrototype().deleteOrigin(mObject, origin);
    }

    Object getObject() {
        return mObject;
    }

    /**
     * The user callback is wrapped in a ValueCallbackAdapter and then turned into a proxy of the
     * kernel's callback type, which has to be an instance of the parameter type Prototype looked
     * up or invoke fails; a null callback reaches the kernel as null.
     */
    public void getOrigins(ValueCallback<Map> callback) {
        getPrototype().getOrigins(mObject, callback == null ? null : WebPrototypeObjectExtractor
                .getValueCallbackSupportProxyObject(new ValueCallbackAdapter<Map>(callback)));
    }

    /**
     * Same callback bridging as getOrigins, with the origin string passed through unchanged, null
     * included.
     */
    public void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
        getPrototype().getQuotaForOrigin(mObject, origin, callback == null ? null
                : WebPrototypeObjectExtractor
                .getValueCallbackSupportProxyObject(new ValueCallbackAdapter<Long>(callback)));
    }

    public void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
        getPrototype().getUsageForOrigin(mObject, origin, callback == null ? null
                : WebPrototypeObjectExtractor
                .getValueCallbackSupportProxyObject(new ValueCallbackAdapter<Long>(callback)));
    }

    @Deprecated
    public void setQuotaForOrigin(String origin, long quota) {
        getPrototype().setQuotaForOrigin(mObject, origin, quota);
    }

    private static class Prototype {
        /**
         * Static and shared by all instances, since getInstance runs before any wrapper object
         * exists; looked up once, then reused.
         */
        private static Method sGetInstanceMethod;
        private Class<?> mClass;
        private Method mGetOriginsMethod;
        private Method mGetUsageForOriginMethod;
        private Method mGetQuotaForOriginMethod;
        private Method mSetQuotaForOriginMethod;
        private Method mDeleteOriginMethod;
        private Method mDeleteAllDataMethod;

        /**
         * Callback-taking methods are matched on the class returned by
         * WebPrototypeObjectExtractor.getValueCallbackPrototypeClass(); if that call throws, the
         * affected lookup is simply left null.
         */
        public Prototype(Object object) {
            try {
                if (object != null) {
                    mClass = object.getClass();
                } else {
                    mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Missing methods are tolerated here and reported when called.
            try {
                mGetOriginsMethod = mClass.getMethod("getOrigins",
                        WebPrototypeObjectExtractor.getValueCallbackPrototypeClass());
            } catch (Exception e) {
            }
            try {
                mGetUsageForOriginMethod = mClass.getMethod("getUsageForOrigin", String.class,
                        WebPrototypeObjectExtractor.getValueCallbackPrototypeClass());
            } catch (Exception e) {
            }
            try {
                mGetQuotaForOriginMethod = mClass.getMethod("getQuotaForOrigin", String.class,
                        WebPrototypeObjectExtractor.getValueCallbackPrototypeClass());
            } catch (Exception e) {
            }
            try {
                mSetQuotaForOriginMethod = mClass.getMethod("setQuotaForOrigin", String.class,
                        long.class);
            } catch (Exception e) {
            }
            try {
                mDeleteOriginMethod = mClass.getMethod("deleteOrigin", String.class);
            } catch (Exception e) {
            }
            try {
                mDeleteAllDataMethod = mClass.getMethod("deleteAllData");
            } catch (Exception e) {
            }
        }

        public static Object getInstance() {
            try {
                if (sGetInstanceMethod == null) {
                    sGetInstanceMethod = WebViewApplication.getObjectClass(CLASS_NAME).getMethod(
                            "getInstance");
                }
                if (sGetInstanceMethod == null) {
                    throw new NoSuchMethodException("getInstance");
                }
                // A null receiver is passed because getInstance is looked up as a static method; a
                // non-static match would make invoke throw NullPointerException, which is wrapped
                // below.
                return sGetInstanceMethod.invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void deleteAllData(Object object) {
            try {
                if (mDeleteAllDataMethod == null) {
                    throw new NoSuchMethodException("deleteAllData");
                }
                mDeleteAllDataMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void deleteOrigin(Object object, String origin) {
            try {
                if (mDeleteOriginMethod == null) {
                    throw new NoSuchMethodException("deleteOrigin");
                }
                mDeleteOriginMethod.invoke(object, origin);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void getOrigins(Object object, Object callback) {
            try {
                if (mGetOriginsMethod == null) {
                    throw new NoSuchMethodException("getOrigins");
                }
                mGetOriginsMethod.invoke(object, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void getQuotaForOrigin(Object object, String origin, Object callback) {
            try {
                if (mGetQuotaForOriginMethod == null) {
                    throw new NoSuchMethodException("getQuotaForOrigin");
                }
                mGetQuotaForOriginMethod.invoke(object, origin, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void getUsageForOrigin(Object object, String origin, Object callback) {
            try {
                if (mGetUsageForOriginMethod == null) {
                    throw new NoSuchMethodException("getUsageForOrigin");
                }
                mGetUsageForOriginMethod.invoke(object, origin, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setQuotaForOrigin(Object object, String origin, long quota) {
            try {
                if (mSetQuotaForOriginMethod == null) {
                    throw new NoSuchMethodException("setQuotaForOrigin");
                }
                // quota is autoboxed to Long for invoke, and reflection unboxes it again to match
                // the long parameter.
                mSetQuotaForOriginMethod.invoke(object, origin, quota);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
