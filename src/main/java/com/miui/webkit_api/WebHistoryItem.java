/*
 * Wraps an object from the com.miui.webkit library and reads one page-history entry from it
 * through reflection. Each public getter builds a Prototype on first use, which looks up the
 * matching no-argument method on the wrapped object's class, then calls it on that object and
 * casts the result. A method that cannot be found, or any error from the call, reaches the caller
 * as a RuntimeException.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

public class WebHistoryItem {
    static final String CLASS_NAME = "com.miui.webkit.WebHistoryItem";

    /**
     * Built lazily by getPrototype and then reused, so the method lookups run once per wrapper.
     */
    private Prototype mPrototype;

    private Object mObject;

    WebHistoryItem(Object obj) {
        mObject = obj;
    }

    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    public Bitmap getFavicon() {
        return getPrototype().getFavicon(mObject);
    }

    @Deprecated
    public int getId() {
        return getPrototype().getId(mObject);
    }

    /**
     * Package-private access to the raw wrapped instance, for other classes in this package.
     */
    Object getObject() {
        return mObject;
    }

    public String getOriginalUrl() {
        return getPrototype().getOriginalUrl(mObject);
    }

    public String getTitle() {
        return getPrototype().getTitle(mObject);
    }

    public String getUrl() {
        return getPrototype().getUrl(mObject);
    }

    /**
     * Holds the reflected Method handles for one class; each getter takes the target instance as
     * self.
     */
    private static class Prototype {
        private Class<?> mClass;

        private Method mGetFaviconMethod;

        private Method mGetIdMethod;

        private Method mGetOriginalUrlMethod;

        private Method mGetTitleMethod;

        private Method mGetUrlMethod;

        /**
         * A non-null obj supplies its own runtime class; for null, the class named by CLASS_NAME
         * is loaded through WebViewApplication's class loader, and a failed load is rethrown
         * unchecked.
         */
        public Prototype(Object obj) {
            try {
                if (obj != null) {
                    mClass = obj.getClass();
                } else {
                    mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Each lookup has its own try, so one absent method leaves only its field null and the
            // others are still resolved; the gap surfaces only when that getter is called.
            try {
                mGetIdMethod = mClass.getMethod("getId");
            } catch (Exception e) {
                // ignore
            }
            try {
                mGetUrlMethod = mClass.getMethod("getUrl");
            } catch (Exception e) {
                // ignore
            }
            try {
                mGetOriginalUrlMethod = mClass.getMethod("getOriginalUrl");
            } catch (Exception e) {
                // ignore
            }
            try {
                mGetTitleMethod = mClass.getMethod("getTitle");
            } catch (Exception e) {
                // ignore
            }
            try {
                mGetFaviconMethod = mClass.getMethod("getFavicon");
            } catch (Exception e) {
                // ignore
            }
        }

        public Bitmap getFavicon(Object self) {
            try {
                // A null handle becomes a NoSuchMethodException, which the catch below wraps like
                // any invoke failure.
                if (mGetFaviconMethod == null) {
                    throw new NoSuchMethodException("getFavicon");
                }
                return (Bitmap) mGetFaviconMethod.invoke(self);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public int getId(Object self) {
            try {
                if (mGetIdMethod == null) {
                    throw new NoSuchMethodException("getId");
                }
                // The boxed Integer is unboxed on return, so a null result throws inside the try
                // and is also wrapped.
                return (Integer) mGetIdMethod.invoke(self);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getOriginalUrl(Object self) {
            try {
                if (mGetOriginalUrlMethod == null) {
                    throw new NoSuchMethodException("getOriginalUrl");
                }
                return (String) mGetOriginalUrlMethod.invoke(self);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getTitle(Object self) {
            try {
                if (mGetTitleMethod == null) {
                    throw new NoSuchMethodException("getTitle");
                }
                return (String) mGetTitleMethod.invoke(self);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getUrl(Object self) {
            try {
                if (mGetUrlMethod == null) {
                    throw new NoSuchMethodException("getUrl");
                }
                return (String) mGetUrlMethod.invoke(self);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
