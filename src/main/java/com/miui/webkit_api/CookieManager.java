/*
 * Exposes a cookie store held in a runtime-loaded class by forwarding every call through
 * reflection. Static calls resolve their Method on first use from the class named by CLASS_NAME
 * and keep it in static fields for later calls. Instance calls go through a per-wrapper Prototype,
 * built lazily, which looks up all instance methods at once and keeps null for any not found.
 * Wrapper arguments are converted first: a WebView becomes its underlying object and a
 * ValueCallback is adapted to the runtime's callback type. Every failure reaches the caller as a
 * RuntimeException.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;

public class CookieManager {
    static final String CLASS_NAME = "com.miui.webkit.CookieManager";

    /**
     * Underlying cookie manager object, used as the receiver of every instance call.
     */
    private Object mObject;

    private Prototype mPrototype;

    CookieManager(Object obj) {
        mObject = obj;
    }

    public static boolean allowFileSchemeCookies() {
        return Prototype.allowFileSchemeCookies();
    }

    /**
     * Returns null only when the runtime getInstance itself returned null; otherwise the object
     * goes to WebTypeExtractor to get a CookieManager for it. A failed lookup or invocation throws
     * instead of returning null.
     */
    public static synchronized CookieManager getInstance() {
        Object obj = Prototype.getInstance();
        return obj != null ? WebTypeExtractor.getCookieManager(obj) : null;
    }

    /**
     * Built once per wrapper, so each CookieManager instance repeats the instance method lookups
     * for its own object's class.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }

        return mPrototype;
    }

    public static void setAcceptFileSchemeCookies(boolean accept) {
        Prototype.setAcceptFileSchemeCookies(accept);
    }

    /**
     * Synchronized on this wrapper, as are hasCookies and setAcceptCookie; the other instance
     * calls take no lock at this level.
     */
    public synchronized boolean acceptCookie() {
        return getPrototype().acceptCookie(mObject);
    }

    public boolean acceptThirdPartyCookies(WebView webview) {
        // A null WebView stays null; otherwise its underlying object is passed, because the
        // reflected method was looked up with the runtime WebView class as its parameter type, not
        // this wrapper class.
        return getPrototype().acceptThirdPartyCookies(mObject, webview == null ? null : webview.getObject());
    }

    public void flush() {
        getPrototype().flush(mObject);
    }

    public String getCookie(String url) {
        return getPrototype().getCookie(mObject, url);
    }

    Object getObject() {
        return mObject;
    }

    public synchronized boolean hasCookies() {
        return getPrototype().hasCookies(mObject);
    }

    @Deprecated
    public void removeAllCookie() {
        getPrototype().removeAllCookie(mObject);
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        // The user callback is wrapped in a ValueCallbackAdapter and converted by
        // getValueCallbackSupportProxyObject, because the reflected method was looked up with the
        // runtime ValueCallback class as its parameter type; a null callback is passed as null.
        getPrototype().removeAllCookies(mObject, callback == null ? null : WebPrototypeObjectExtractor
                .getValueCallbackSupportProxyObject(new ValueCallbackAdapter<Boolean>(callback)));
    }

    @Deprecated
    public void removeExpiredCookie() {
        getPrototype().removeExpiredCookie(mObject);
    }

    public void removeSessionCookie() {
        getPrototype().removeSessionCookie(mObject);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        // Same callback conversion as removeAllCookies, with null passed through unchanged.
        getPrototype().removeSessionCookies(mObject, callback == null ? null : WebPrototypeObjectExtractor
                .getValueCallbackSupportProxyObject(new ValueCallbackAdapter<Boolean>(callback)));
    }

    public synchronized void setAcceptCookie(boolean accept) {
        getPrototype().setAcceptCookie(mObject, accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        getPrototype().setAcceptThirdPartyCookies(mObject, webView == null ? null : webView.getObject(), accept);
    }

    public void setCookie(String url, String value) {
        getPrototype().setCookie(mObject, url, value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        // Goes to setCookie1, the Prototype handle for the three-argument overload, which is kept
        // apart from the two-argument setCookie above.
        getPrototype().setCookie1(mObject, url, value, callback == null ? null : WebPrototypeObjectExtractor
                .getValueCallbackSupportProxyObject(new ValueCallbackAdapter<Boolean>(callback)));
    }

    /**
     * The static Method fields are shared by all instances and filled lazily by the static calls;
     * the instance fields are filled once, in the constructor, from one target class.
     */
    private static class Prototype {
        private static Method sAllowFileSchemeCookiesMethod;
        private static Method sGetInstanceMethod;
        private static Method sSetAcceptFileSchemeCookiesMethod;

        private Class<?> mClass;
        private Method mSetAcceptCookieMethod;
        private Method mAcceptCookieMethod;
        private Method mSetAcceptThirdPartyCookiesMethod;
        private Method mAcceptThirdPartyCookiesMethod;
        private Method mSetCookieMethod;
        private Method mSetCookieMethod1;
        private Method mGetCookieMethod;
        private Method mRemoveSessionCookieMethod;
        private Method mRemoveSessionCookiesMethod;
        private Method mRemoveAllCookieMethod;
        private Method mRemoveAllCookiesMethod;
        private Method mHasCookiesMethod;
        private Method mRemoveExpiredCookieMethod;
        private Method mFlushMethod;

        /**
         * Resolves the class through WebViewApplication.getObjectClass rather than the class
         * loader the constructor uses, and invokes with a null receiver, which needs the target
         * method to be static.
         */
        public static boolean allowFileSchemeCookies() {
            try {
                if (sAllowFileSchemeCookiesMethod == null) {
                    sAllowFileSchemeCookiesMethod = WebViewApplication
                            .getObjectClass(CookieManager.CLASS_NAME).getMethod("allowFileSchemeCookies");
                }

                if (sAllowFileSchemeCookiesMethod == null) {
                    throw new NoSuchMethodException("allowFileSchemeCookies");
                }

                // The Boolean result is unboxed here; a null result would throw inside the try and
                // come out wrapped.
                return (Boolean) sAllowFileSchemeCookiesMethod.invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Static synchronized, so it locks Prototype.class and concurrent first calls fill
         * sGetInstanceMethod one at a time; the outer getInstance also locks, on
         * CookieManager.class.
         */
        public static synchronized Object getInstance() {
            try {
                if (sGetInstanceMethod == null) {
                    sGetInstanceMethod = WebViewApplication
                            .getObjectClass(CLASS_NAME).getMethod("getInstance");
                }

                if (sGetInstanceMethod == null) {
                    throw new NoSuchMethodException("getInstance");
                }

                return sGetInstanceMethod.invoke(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * invoke autoboxes accept, and the boxed value matches the primitive boolean parameter
         * used in the lookup.
         */
        public static void setAcceptFileSchemeCookies(boolean accept) {
            try {
                if (sSetAcceptFileSchemeCookiesMethod == null) {
                    sSetAcceptFileSchemeCookiesMethod = WebViewApplication
                            .getObjectClass(CLASS_NAME).getMethod("setAcceptFileSchemeCookies", boolean.class);
                }

                if (sSetAcceptFileSchemeCookiesMethod == null) {
                    throw new NoSuchMethodException("setAcceptFileSchemeCookies");
                }

                sSetAcceptFileSchemeCookiesMethod.invoke(null, accept);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * A class that fails to load aborts construction, but each failed method lookup is
         * swallowed, so the wrapper still serves whichever methods the runtime class has; a
         * missing one fails only when it is called.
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

            try {
                mSetAcceptCookieMethod = mClass.getMethod("setAcceptCookie", boolean.class);
            } catch (Exception e) {
                // do nothing
            }

            try {
                mAcceptCookieMethod = mClass.getMethod("acceptCookie");
            } catch (Exception e) {
                // do nothing
            }

            try {
                // The parameter type comes from WebPrototypeObjectExtractor, and any exception
                // from getWebViewPrototypeClass lands in the same catch and leaves this field
                // null.
                mSetAcceptThirdPartyCookiesMethod = mClass.getMethod("setAcceptThirdPartyCookies", WebPrototypeObjectExtractor
                        .getWebViewPrototypeClass(), boolean.class);
            } catch (Exception e) {
                // do nothing
            }

            try {
                mAcceptThirdPartyCookiesMethod = mClass.getMethod("acceptThirdPartyCookies", WebPrototypeObjectExtractor
                        .getWebViewPrototypeClass());
            } catch (Exception e) {
                // do nothing
            }

            try {
                mSetCookieMethod = mClass.getMethod("setCookie", String.class, String.class);
            } catch (Exception e) {
                // do nothing
            }

            try {
                // Second setCookie overload, told apart from the two-argument one by the runtime
                // ValueCallback class as its third parameter type, and kept in its own field.
                mSetCookieMethod1 = mClass.getMethod("setCookie", String.class, String.class,
                        WebPrototypeObjectExtractor.getValueCallbackPrototypeClass());
            } catch (Exception e) {
                // do nothing
            }

            try {
                mGetCookieMethod = mClass.getMethod("getCookie", String.class);
            } catch (Exception e) {
                // do nothing
            }

            try {
                mRemoveSessionCookieMethod = mClass.getMethod("removeSessionCookie");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mRemoveSessionCookiesMethod = mClass.getMethod("removeSessionCookies", WebPrototypeObjectExtractor
                        .getValueCallbackPrototypeClass());
            } catch (Exception e) {
                // do nothing
            }

            try {
                mRemoveAllCookieMethod = mClass.getMethod("removeAllCookie");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mRemoveAllCookiesMethod = mClass.getMethod("removeAllCookies", WebPrototypeObjectExtractor
                        .getValueCallbackPrototypeClass());
            } catch (Exception e) {
                // do nothing
            }

            try {
                mHasCookiesMethod = mClass.getMethod("hasCookies");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mRemoveExpiredCookieMethod = mClass.getMethod("removeExpiredCookie");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mFlushMethod = mClass.getMethod("flush");
            } catch (Exception e) {
                // do nothing
            }
        }

        /**
         * Synchronized on this Prototype, on top of the lock the outer acceptCookie holds on the
         * wrapper.
         */
        public synchronized boolean acceptCookie(Object obj) {
            try {
                if (mAcceptCookieMethod == null) {
                    throw new NoSuchMethodException("acceptCookie");
                }

                return (Boolean) mAcceptCookieMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean acceptThirdPartyCookies(Object obj, Object webView) {
            try {
                if (mAcceptThirdPartyCookiesMethod == null) {
                    throw new NoSuchMethodException("acceptThirdPartyCookies");
                }

                // invoke returns a boxed Boolean that is unboxed here; a null result would throw
                // inside the try and come out wrapped.
                return (Boolean) mAcceptThirdPartyCookiesMethod.invoke(obj, webView);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void flush(Object obj) {
            try {
                if (mFlushMethod == null) {
                    throw new NoSuchMethodException("flush");
                }

                mFlushMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getCookie(Object obj, String url) {
            try {
                if (mGetCookieMethod == null) {
                    throw new NoSuchMethodException("getCookie");
                }

                return (String) mGetCookieMethod.invoke(obj, url);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean hasCookies(Object obj) {
            try {
                if (mHasCookiesMethod == null) {
                    throw new NoSuchMethodException("hasCookies");
                }

                return (Boolean) mHasCookiesMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void removeAllCookie(Object obj) {
            try {
                if (mRemoveAllCookieMethod == null) {
                    throw new NoSuchMethodException("removeAllCookie");
                }

                mRemoveAllCookieMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * callback is already the converted runtime callback object or null; no conversion happens
         * at this level.
         */
        public void removeAllCookies(Object obj, Object callback) {
            try {
                if (mRemoveAllCookiesMethod == null) {
                    throw new NoSuchMethodException("removeAllCookies");
                }

                mRemoveAllCookiesMethod.invoke(obj, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void removeExpiredCookie(Object obj) {
            try {
                if (mRemoveExpiredCookieMethod == null) {
                    throw new NoSuchMethodException("removeExpiredCookie");
                }

                mRemoveExpiredCookieMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void removeSessionCookie(Object obj) {
            try {
                if (mRemoveSessionCookieMethod == null) {
                    throw new NoSuchMethodException("removeSessionCookie");
                }

                mRemoveSessionCookieMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void removeSessionCookies(Object obj, Object callback) {
            try {
                if (mRemoveSessionCookiesMethod == null) {
                    throw new NoSuchMethodException("removeSessionCookies");
                }

                mRemoveSessionCookiesMethod.invoke(obj, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setAcceptCookie(Object obj, boolean accept) {
            try {
                if (mSetAcceptCookieMethod == null) {
                    throw new NoSuchMethodException("setAcceptCookie");
                }

                mSetAcceptCookieMethod.invoke(obj, accept);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Argument order follows the lookup: the target receiver, then the runtime WebView object,
         * then the boolean, which invoke autoboxes.
         */
        public void setAcceptThirdPartyCookies(Object obj, Object webView, boolean accept) {
            try {
                if (mSetAcceptThirdPartyCookiesMethod == null) {
                    throw new NoSuchMethodException("setAcceptThirdPartyCookies");
                }

                mSetAcceptThirdPartyCookiesMethod.invoke(obj, webView, accept);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setCookie(Object obj, String url, String value) {
            try {
                if (mSetCookieMethod == null) {
                    throw new NoSuchMethodException("setCookie");
                }

                mSetCookieMethod.invoke(obj, url, value);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The NoSuchMethodException names setCookie for both overloads, so the message alone does
         * not show which overload was missing.
         */
        public void setCookie1(Object obj, String url, String value, Object callback) {
            try {
                if (mSetCookieMethod1 == null) {
                    throw new NoSuchMethodException("setCookie");
                }

                mSetCookieMethod1.invoke(obj, url, value, callback);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
