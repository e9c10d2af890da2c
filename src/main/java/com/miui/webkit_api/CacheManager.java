/*
 * Exposes a deprecated cache API by forwarding every call through reflection to the class named by
 * CLASS_NAME, which is resolved at run time. The public static methods delegate to the nested
 * Prototype, which looks each target static method up on its first call, keeps it in a static
 * field and invokes it with a null receiver. CacheResult wraps one target object held in mObject
 * and forwards each getter and setter to its own Prototype, whose Method handles are all looked up
 * when that Prototype is built. Wrappers are unwrapped through getObject() before they are passed
 * back across the reflective boundary. Any lookup failure or exception thrown by the target
 * reaches the caller as a RuntimeException that carries the original cause.
 */
package com.miui.webkit_api;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

@Deprecated
public final class CacheManager {

    /**
     * Name handed to the reflective class lookups; every static call below resolves its target
     * method on the class found by this name.
     */
    static final String CLASS_NAME = "com.miui.webkit.CacheManager";
    /**
     * Target-side object returned by getObject(); it is stored exactly as given, with no check for
     * null or type.
     */
    private Object mObject;
    private Prototype mPrototype;
    /**
     * Package-private, so only code in this package can wrap an existing target object.
     */
    CacheManager(Object object) {
        this.mObject = object;
    }
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    /*****************************************************************************************
     * Method List
     ****************************************************************************************/
    @Deprecated
    public static boolean cacheDisabled() {
        // Each public static method forwards to the same-named static in Prototype, so a missing
        // target method or an exception thrown by it reaches the caller as an unchecked
        // RuntimeException rather than as a false or null result.
        return Prototype.cacheDisabled();
    }

    @Deprecated
    public static boolean endCacheTransaction() {
        return Prototype.endCacheTransaction();
    }

    @Deprecated
    public static CacheResult getCacheFile(String url, Map<String, String> headers) {
        Object result = Prototype.getCacheFile(url, headers);
        // A null target result is returned as null without calling the extractor; any other object
        // is handed to WebTypeExtractor.getCacheResult to be wrapped.
        return result == null ? null : WebTypeExtractor.getCacheResult(result);
    }

    @Deprecated
    public static File getCacheFileBaseDir() {
        return Prototype.getCacheFileBaseDir();
    }

    @Deprecated
    public static void saveCacheFile(String url, CacheResult cacheRet) {
        // The wrapper is unwrapped to its target object because the target method is declared with
        // the target-side parameter type, not this wrapper class; a null cacheRet is passed on as
        // null.
        Prototype.saveCacheFile(url, cacheRet == null ? null : cacheRet.getObject());
    }

    @Deprecated
    public static boolean startCacheTransaction() {
        return Prototype.startCacheTransaction();
    }

    /**
     * Lets other wrappers in the package pass the underlying object back into reflective calls.
     */
    Object getObject() {
        return mObject;
    }

    /**
     * Reflection helper whose static Method fields are shared by every caller in the process and
     * filled lazily on first use; its instance constructor only records which class an instance
     * refers to.
     */
    private static class Prototype {

        /**
         * Null until the first cacheDisabled() call; after that every call reuses this handle with
         * no further lookup.
         */
        private static Method sCacheDisabledMethod;
        private static Method sEndCacheTransactionMethod;
        private static Method sGetCacheFileMethod;
        private static Method sGetCacheFileBaseDirMethod;
        private static Method sSaveCacheFileMethod;
        private static Method sStartCacheTransactionMethod;

        /**
         * Set by the constructor; the static methods below never read it.
         */
        private Class<?> mClass;

        public Prototype(Object object) {
            try {
                // A given object supplies its runtime class, so lookups match that class exactly;
                // with null the class is loaded by CLASS_NAME through the application's class
                // loader.
                if (object != null) {
                    mClass = object.getClass();
                }
                else {
                    mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                }
            }
            catch (Exception e) {
                // A failed load, including a null class loader, is rethrown unchecked, so a
                // constructed Prototype always has a non-null mClass.
                throw new RuntimeException(e);
            }
        }

        /*****************************************************************************************
         * Static Method List
         ****************************************************************************************/
        public static boolean cacheDisabled() {
            try {
                // The lookup runs only while the cached field is null; getMethod finds public
                // methods only, so the target method must be public.
                if (sCacheDisabledMethod == null) {
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    sCacheDisabledMethod = clazz.getMethod("cacheDisabled");
                }
                if (sCacheDisabledMethod != null) {
                    // A null receiver works only because the target method is static; invoke boxes
                    // the primitive result, which is cast to Boolean and unboxed here.
                    return ((Boolean) sCacheDisabledMethod.invoke(null)).booleanValue();
                }
                throw new NoSuchMethodException("cacheDisabled");
            }
            catch (Exception e) {
                // Catches everything, including the InvocationTargetException raised when the
                // target method itself throws, and rethrows it unchecked with the original as
                // cause.
                throw new RuntimeException(e);
            }
        }

        public static boolean endCacheTransaction() {
            try {
                if (sEndCacheTransactionMethod == null) {
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    sEndCacheTransactionMethod = clazz.getMethod("endCacheTransaction");
                }
                if (sEndCacheTransactionMethod != null) {
                    // Same pattern as cacheDisabled: a static call with a null receiver and a
                    // boxed boolean result.
                    return ((Boolean) sEndCacheTransactionMethod.invoke(null)).booleanValue();
                }
                throw new NoSuchMethodException("endCacheTransaction");
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static Object getCacheFile(String url, Map<String, String> headers) {
            try {
                if (sGetCacheFileMethod == null) {
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    // getMethod matches declared parameter types exactly, so the target must
                    // declare (String, Map); a null url or headers is passed on unchanged.
                    sGetCacheFileMethod = clazz.getMethod("getCacheFile", String.class, Map.class);
                }
                if (sGetCacheFileMethod != null) {
                    // Returns the raw target object, possibly null; the outer getCacheFile does
                    // the wrapping.
                    return sGetCacheFileMethod.invoke(null, url, headers);
                }
                throw new NoSuchMethodException("getCacheFile");
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static File getCacheFileBaseDir() {
            try {
                if (sGetCacheFileBaseDirMethod == null) {
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    sGetCacheFileBaseDirMethod = clazz.getMethod("getCacheFileBaseDir");
                }
                if (sGetCacheFileBaseDirMethod != null) {
                    // The cast requires the target to return a java.io.File or null; any other
                    // type gives a ClassCastException, which is wrapped below.
                    return (File) sGetCacheFileBaseDirMethod.invoke(null);
                }
                throw new NoSuchMethodException("getCacheFileBaseDir");
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static void saveCacheFile(String url, Object object) {
            try {
                if (sSaveCacheFileMethod == null) {
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    // The second parameter type comes from
                    // WebPrototypeObjectExtractor.getCacheManagerCacheResultPrototypeClass();
                    // because getMethod needs the exact declared type, the object passed later
                    // must be an instance of that class or null.
                    sSaveCacheFileMethod = clazz.getMethod("saveCacheFile", String.class,
                        WebPrototypeObjectExtractor.getCacheManagerCacheResultPrototypeClass());
                }
                if (sSaveCacheFileMethod != null) {
                    // invoke rejects an argument of the wrong type with IllegalArgumentException,
                    // which is wrapped like any other failure; the target's return value is
                    // discarded.
                    sSaveCacheFileMethod.invoke(null, url, object);
                }
                else {
                    throw new NoSuchMethodException("saveCacheFile");
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static boolean startCacheTransaction() {
            try {
                if (sStartCacheTransactionMethod == null) {
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    sStartCacheTransactionMethod = clazz.getMethod("startCacheTransaction");
                }
                if (sStartCacheTransactionMethod != null) {
                    // Same lazy lookup and static invocation as the other static wrappers.
                    return ((Boolean) sStartCacheTransactionMethod.invoke(null)).booleanValue();
                }
                throw new NoSuchMethodException("startCacheTransaction");
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    } /* class Prototype */

    /**
     * Wraps one target object; each instance builds its own Prototype, so the sixteen reflective
     * lookups run once per wrapper rather than once per process.
     */
    @Deprecated
    public static class CacheResult {

        /**
         * Binary name with '$', the form ClassLoader.loadClass expects for a nested class.
         */
        static final String CLASS_NAME = "com.miui.webkit.CacheManager$CacheResult";
        private Object mObject;
        /**
         * Built by getPrototype on first use and reused for every later call on this wrapper.
         */
        private Prototype mPrototype;

        /*****************************************************************************************
         * Public Constructor List
         ****************************************************************************************/
        /**
         * Create CacheResult object
         */
        public CacheResult() {
            // mObject is still null at this point, so getPrototype loads the class by CLASS_NAME
            // and the target is created through its public no-argument constructor; without that
            // constructor this throws RuntimeException.
            mObject = getPrototype().newInstance();
        }

        /**
         * Wraps an existing target object, such as one converted from the target's getCacheFile
         * result; with null, every later accessor invokes an instance method on null and fails
         * with a wrapped NullPointerException.
         */
        CacheResult(Object object) {
            this.mObject = object;
        }

        /**
         * Lazy and unsynchronized; the Prototype is tied to mObject's class at the moment it is
         * first needed.
         */
        private Prototype getPrototype() {
            if (mPrototype == null) {
                mPrototype = new Prototype(mObject);
            }
            return mPrototype;
        }

        /*****************************************************************************************
         * Public Method List
         ****************************************************************************************/
        public String getContentDisposition() {
            // Every accessor passes mObject explicitly, because the Prototype holds Method handles
            // only and no target instance.
            return getPrototype().getContentDisposition(mObject);
        }

        public long getContentLength() {
            // The target's long result arrives boxed and is unboxed in Prototype; getExpires and
            // getHttpStatusCode follow the same path.
            return getPrototype().getContentLength(mObject);
        }

        public String getETag() {
            return getPrototype().getETag(mObject);
        }

        public String getEncoding() {
            return getPrototype().getEncoding(mObject);
        }

        public long getExpires() {
            return getPrototype().getExpires(mObject);
        }

        public String getExpiresString() {
            return getPrototype().getExpiresString(mObject);
        }

        public int getHttpStatusCode() {
            return getPrototype().getHttpStatusCode(mObject);
        }

        public InputStream getInputStream() {
            return getPrototype().getInputStream(mObject);
        }

        public String getLastModified() {
            return getPrototype().getLastModified(mObject);
        }

        public String getLocalPath() {
            return getPrototype().getLocalPath(mObject);
        }

        public String getLocation() {
            return getPrototype().getLocation(mObject);
        }

        public String getMimeType() {
            return getPrototype().getMimeType(mObject);
        }

        /**
         * Package-private unwrapping used by CacheManager.saveCacheFile.
         */
        Object getObject() {
            return mObject;
        }

        public OutputStream getOutputStream() {
            // Returns whatever stream the target hands back; this wrapper neither wraps nor closes
            // it.
            return getPrototype().getOutputStream(mObject);
        }

        public void setEncoding(String encoding) {
            getPrototype().setEncoding(mObject, encoding);
        }

        public void setInputStream(InputStream inStream) {
            getPrototype().setInputStream(mObject, inStream);
        }

        /**
         * Per-wrapper reflection table; unlike the outer Prototype, its Method fields are instance
         * fields and are all looked up in the constructor.
         */
        private static class Prototype {

            private Class<?> mClass;
            /**
             * Public no-argument constructor of the target class, or null when there is none;
             * newInstance checks it before use.
             */
            private Constructor mConstructor;
            /**
             * Each Method field stays null when the target class lacks that public method; the
             * matching accessor then throws a RuntimeException wrapping NoSuchMethodException, so
             * the absence surfaces only when that accessor is called.
             */
            private Method mGetContentDispositionMethod;
            private Method mGetContentLengthMethod;
            private Method mGetETagMethod;
            private Method mGetEncodingMethod;
            private Method mGetExpiresMethod;
            private Method mGetExpiresStringMethod;
            private Method mGetHttpStatusCodeMethod;
            private Method mGetInputStreamMethod;
            private Method mGetLastModifiedMethod;
            private Method mGetLocalPathMethod;
            private Method mGetLocationMethod;
            private Method mGetMimeTypeMethod;
            private Method mGetOutputStreamMethod;
            private Method mSetEncodingMethod;
            private Method mSetInputStreamMethod;

            public Prototype(Object object) {
                try {
                    if (object != null) {
                        mClass = object.getClass();
                    }
                    else {
                        mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                    }
                }
                catch (Exception e) {
                    // Failure to resolve the class is fatal here, unlike the member lookups below,
                    // which are allowed to fail.
                    throw new RuntimeException(e);
                }
                try {
                    // Each lookup has its own try, so one missing member leaves only its own field
                    // null and does not stop the lookups after it.
                    mConstructor = mClass.getConstructor();
                }
                catch (Exception ignored) {
                }

                try {
                    mGetHttpStatusCodeMethod = mClass.getMethod("getHttpStatusCode");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetContentLengthMethod = mClass.getMethod("getContentLength");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetLocalPathMethod = mClass.getMethod("getLocalPath");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetExpiresMethod = mClass.getMethod("getExpires");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetExpiresStringMethod = mClass.getMethod("getExpiresString");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetLastModifiedMethod = mClass.getMethod("getLastModified");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetETagMethod = mClass.getMethod("getETag");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetMimeTypeMethod = mClass.getMethod("getMimeType");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetLocationMethod = mClass.getMethod("getLocation");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetEncodingMethod = mClass.getMethod("getEncoding");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetContentDispositionMethod = mClass.getMethod("getContentDisposition");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetInputStreamMethod = mClass.getMethod("getInputStream");
                }
                catch (Exception ignored) {
                }
                try {
                    mGetOutputStreamMethod = mClass.getMethod("getOutputStream");
                }
                catch (Exception ignored) {
                }
                try {
                    // Parameter types are exact: the target must declare
                    // setInputStream(InputStream) and setEncoding(String) for these lookups to
                    // succeed.
                    mSetInputStreamMethod = mClass.getMethod("setInputStream", InputStream.class);
                }
                catch (Exception ignored) {
                }
                try {
                    mSetEncodingMethod = mClass.getMethod("setEncoding", String.class);
                }
                catch (Exception ignored) {
                }
            }

            /*****************************************************************************************
             * Method List
             ****************************************************************************************/
            public String getContentDisposition(Object object) {
                try {
                    if (mGetContentDispositionMethod != null) {
                        return (String) mGetContentDispositionMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getContentDisposition");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public long getContentLength(Object object) {
                try {
                    if (mGetContentLengthMethod != null) {
                        // The Long cast holds for a target declared to return long, because invoke
                        // boxes it; any other return type gives a ClassCastException, which is
                        // wrapped below.
                        return ((Long) mGetContentLengthMethod.invoke(object)).longValue();
                    }
                    throw new NoSuchMethodException("getContentLength");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getETag(Object object) {
                try {
                    if (mGetETagMethod != null) {
                        return (String) mGetETagMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getETag");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getEncoding(Object object) {
                try {
                    if (mGetEncodingMethod != null) {
                        return (String) mGetEncodingMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getEncoding");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public long getExpires(Object object) {
                try {
                    if (mGetExpiresMethod != null) {
                        return ((Long) mGetExpiresMethod.invoke(object)).longValue();
                    }
                    throw new NoSuchMethodException("getExpires");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getExpiresString(Object object) {
                try {
                    if (mGetExpiresStringMethod != null) {
                        return (String) mGetExpiresStringMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getExpiresString");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public int getHttpStatusCode(Object object) {
                try {
                    if (mGetHttpStatusCodeMethod != null) {
                        // Same boxing path as getContentLength, with an int result boxed as
                        // Integer.
                        return ((Integer) mGetHttpStatusCodeMethod.invoke(object)).intValue();
                    }
                    throw new NoSuchMethodException("getHttpStatusCode");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public InputStream getInputStream(Object object) {
                try {
                    if (mGetInputStreamMethod != null) {
                        return (InputStream) mGetInputStreamMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getInputStream");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getLastModified(Object object) {
                try {
                    if (mGetLastModifiedMethod != null) {
                        return (String) mGetLastModifiedMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getLastModified");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getLocalPath(Object object) {
                try {
                    if (mGetLocalPathMethod != null) {
                        return (String) mGetLocalPathMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getLocalPath");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getLocation(Object object) {
                try {
                    if (mGetLocationMethod != null) {
                        return (String) mGetLocationMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getLocation");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public String getMimeType(Object object) {
                try {
                    if (mGetMimeTypeMethod != null) {
                        return (String) mGetMimeTypeMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getMimeType");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public OutputStream getOutputStream(Object object) {
                try {
                    if (mGetOutputStreamMethod != null) {
                        return (OutputStream) mGetOutputStreamMethod.invoke(object);
                    }
                    throw new NoSuchMethodException("getOutputStream");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public Object newInstance() {
                try {
                    if (mConstructor != null) {
                        // Exceptions thrown by the target constructor arrive as
                        // InvocationTargetException and are rethrown unchecked by the catch below.
                        return mConstructor.newInstance();
                    }
                    throw new NoSuchMethodException("CacheResult");
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public void setEncoding(Object object, String encoding) {
                try {
                    if (mSetEncodingMethod != null) {
                        // The target's return value, if any, is discarded.
                        mSetEncodingMethod.invoke(object, encoding);
                    }
                    else {
                        throw new NoSuchMethodException("setEncoding");
                    }
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public void setInputStream(Object object, InputStream fis) {
                try {
                    if (mSetInputStreamMethod != null) {
                        // The stream is passed to the target unchanged; this method neither reads
                        // nor closes it.
                        mSetInputStreamMethod.invoke(object, fis);
                    }
                    else {
                        throw new NoSuchMethodException("setInputStream");
                    }
                }
                catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        } /* class Prototype */
    } /* class CacheResult */

}
