/*
 * Wraps a back/forward history list object from the com.miui.webkit runtime and exposes its index,
 * size and items through reflection. Each public getter takes the instance lock, builds the
 * Prototype on first use and passes the wrapped object to it. The Prototype looks up the runtime
 * methods by name once, then invokes them on that object. Items come back as raw runtime objects
 * and are converted through WebTypeExtractor, with a null item passed through as null.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;

public class WebBackForwardList {
    static final String CLASS_NAME = "com.miui.webkit.WebBackForwardList";
    /**
     * Raw runtime list; when it is null, Prototype resolves the class by CLASS_NAME instead of
     * from the instance.
     */
    private Object mObject;
    /**
     * Stays null until the first getter call, so constructing a wrapper performs no reflection.
     */
    private Prototype mPrototype;

    WebBackForwardList(Object webBackForwardList) {
        this.mObject = webBackForwardList;
    }

    /**
     * Not synchronized itself, but every public caller holds the instance lock, so each wrapper
     * builds at most one Prototype.
     */
    private Prototype getPrototype() {
        if (this.mPrototype == null) {
            this.mPrototype = new Prototype(this.mObject);
        }
        return this.mPrototype;
    }

    public synchronized int getCurrentIndex() {
        return getPrototype().getCurrentIndex(this.mObject);
    }

    public synchronized WebHistoryItem getCurrentItem() {
        Object webHistoryItem = getPrototype().getCurrentItem(this.mObject);
        // A null current item is returned as null without calling the extractor.
        return webHistoryItem == null ? null : WebTypeExtractor.getWebHistoryItem(webHistoryItem);
    }

    public synchronized WebHistoryItem getItemAtIndex(int index) {
        // No range check happens here: whatever the runtime does with an out-of-range index is
        // passed through, and an exception arrives wrapped in RuntimeException.
        Object webHistoryItem = getPrototype().getItemAtIndex(this.mObject, index);
        return webHistoryItem == null ? null : WebTypeExtractor.getWebHistoryItem(webHistoryItem);
    }

    /**
     * Package-private access to the raw runtime object, unwrapped.
     */
    Object getObject() {
        return this.mObject;
    }

    public synchronized int getSize() {
        return getPrototype().getSize(this.mObject);
    }

    // Reflective access to the wrapped com.miui.webkit object; missing methods are only reported when called.
    private static class Prototype {
        private Class<?> mClass;
        private Method mGetCurrentIndexMethod;
        private Method mGetCurrentItemMethod;
        private Method mGetItemAtIndexMethod;
        private Method mGetSizeMethod;

        /**
         * Taking the class from the live object binds the methods to its actual runtime class.
         * Each lookup has its own try, so one absent method leaves only its field null and the
         * other lookups still run.
         */
        public Prototype(Object webBackForwardList) {
            try {
                if (webBackForwardList != null) {
                    this.mClass = webBackForwardList.getClass();
                } else {
                    this.mClass = WebViewApplication.getClassLoader().loadClass(WebBackForwardList.CLASS_NAME);
                }
                try {
                    this.mGetCurrentItemMethod = this.mClass.getMethod("getCurrentItem");
                } catch (Exception e) {
                }
                try {
                    this.mGetCurrentIndexMethod = this.mClass.getMethod("getCurrentIndex");
                } catch (Exception e) {
                }
                try {
                    this.mGetItemAtIndexMethod = this.mClass.getMethod("getItemAtIndex", Integer.TYPE);
                } catch (Exception e) {
                }
                try {
                    this.mGetSizeMethod = this.mClass.getMethod("getSize");
                } catch (Exception e) {
                }
            } catch (Exception e) {
                // Only a class-loading failure reaches here, because every lookup swallows its own
                // exception.
                throw new RuntimeException(e);
            }
        }

        public synchronized int getCurrentIndex(Object obj) {
            try {
                if (this.mGetCurrentIndexMethod == null) {
                    throw new NoSuchMethodException("getCurrentIndex");
                }
                // The boxed Integer is unboxed. Any failure, including an exception thrown inside
                // the runtime method and delivered as InvocationTargetException, is rethrown as
                // RuntimeException.
                return ((Integer) this.mGetCurrentIndexMethod.invoke(obj)).intValue();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized Object getCurrentItem(Object obj) {
            try {
                if (this.mGetCurrentItemMethod == null) {
                    throw new NoSuchMethodException("getCurrentItem");
                }
                return this.mGetCurrentItemMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized Object getItemAtIndex(Object obj, int index) {
            try {
                if (this.mGetItemAtIndexMethod == null) {
                    throw new NoSuchMethodException("getItemAtIndex");
                }
                // The int index is autoboxed for invoke and matched to the int parameter found in
                // the constructor.
                return this.mGetItemAtIndexMethod.invoke(obj, index);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized int getSize(Object obj) {
            try {
                if (this.mGetSizeMethod == null) {
                    throw new NoSuchMethodException("getSize");
                }
                return ((Integer) this.mGetSizeMethod.invoke(obj)).intValue();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
