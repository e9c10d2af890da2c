/*
 * Wraps a client certificate request object from a runtime-loaded class and forwards each public
 * call to it through reflection. The outer class holds the target object and builds a Prototype on
 * first use. The Prototype resolves the target's Class and looks up every method once, keeping
 * null for any that isn't found. Each call then passes the target object to the matching Prototype
 * method, which invokes the cached Method and rethrows any failure as an unchecked
 * RuntimeException, a missing method included.
 */
package com.miui.webkit_api;

import java.lang.reflect.Method;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class ClientCertRequest {
    static final String CLASS_NAME = "com.miui.webkit.ClientCertRequest";

    /**
     * Receiver of every forwarded call; if it is null, the Prototype loads the class named by
     * CLASS_NAME instead of asking the object.
     */
    private Object mObject;

    private Prototype mPrototype;

    /**
     * Package-private, so instances are made only by code in this package.
     */
    ClientCertRequest(Object obj) {
        mObject = obj;
    }

    /**
     * Built on the first forwarded call and reused afterwards, so the reflective lookups run once
     * per wrapper rather than once per call.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject);
        }

        return mPrototype;
    }

    public void cancel() {
        getPrototype().cancel(mObject);
    }

    public String getHost() {
        return getPrototype().getHost(mObject);
    }

    public String[] getKeyTypes() {
        return getPrototype().getKeyTypes(mObject);
    }

    /**
     * Package-private accessor that returns the wrapped object unchanged for other code in this
     * package.
     */
    Object getObject() {
        return mObject;
    }

    /**
     * The target's boxed Integer result is unboxed inside Prototype.getPort before it reaches
     * here.
     */
    public int getPort() {
        return getPrototype().getPort(mObject);
    }

    public Principal[] getPrincipals() {
        return getPrototype().getPrincipals(mObject);
    }

    public void ignore() {
        getPrototype().ignore(mObject);
    }

    /**
     * key and chain are handed to the target unchanged as the two reflective arguments.
     */
    public void proceed(PrivateKey key, X509Certificate[] chain) {
        getPrototype().proceed(mObject, key, chain);
    }

    /**
     * Holds the Method handles for one target class; a field left null means that method was not
     * found, and calling it fails.
     */
    private static class Prototype {
        private Class<?> mClass;
        private Method mCancelMethod;
        private Method mGetHostMethod;
        private Method mGetKeyTypesMethod;
        private Method mGetPortMethod;
        private Method mGetPrincipalsMethod;
        private Method mIgnoreMethod;
        private Method mProceedMethod;

        /**
         * A class that can't be resolved fails construction at once, but a missing method fails
         * only when it is called, so a target class that lacks some methods still serves the rest.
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
                mGetKeyTypesMethod = mClass.getMethod("getKeyTypes");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mGetPrincipalsMethod = mClass.getMethod("getPrincipals");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mGetHostMethod = mClass.getMethod("getHost");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mGetPortMethod = mClass.getMethod("getPort");
            } catch (Exception e) {
                // do nothing
            }

            try {
                // The lookup needs the exact parameter types PrivateKey and X509Certificate[]; a
                // proceed with other parameter types leaves this field null.
                mProceedMethod = mClass.getMethod("proceed", PrivateKey.class, X509Certificate[].class);
            } catch (Exception e) {
                // do nothing
            }

            try {
                mIgnoreMethod = mClass.getMethod("ignore");
            } catch (Exception e) {
                // do nothing
            }

            try {
                mCancelMethod = mClass.getMethod("cancel");
            } catch (Exception e) {
                // do nothing
            }
        }

        public void cancel(Object obj) {
            try {
                // Throwing NoSuchMethodException here lets the shared catch wrap it like any
                // reflective failure, so callers see one RuntimeException type for missing
                // methods, access errors and exceptions thrown by the target.
                if (mCancelMethod == null) {
                    throw new NoSuchMethodException("cancel");
                }

                mCancelMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String getHost(Object obj) {
            try {
                if (mGetHostMethod == null) {
                    throw new NoSuchMethodException("getHost");
                }

                return (String) mGetHostMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public String[] getKeyTypes(Object obj) {
            try {
                if (mGetKeyTypesMethod == null) {
                    throw new NoSuchMethodException("getKeyTypes");
                }

                return (String[]) mGetKeyTypesMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public int getPort(Object obj) {
            try {
                if (mGetPortMethod == null) {
                    throw new NoSuchMethodException("getPort");
                }

                // invoke returns a boxed Integer; a null result would fail on unboxing inside the
                // try and come out wrapped like any other error.
                return (Integer) mGetPortMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public Principal[] getPrincipals(Object obj) {
            try {
                if (mGetPrincipalsMethod == null) {
                    throw new NoSuchMethodException("getPrincipals");
                }

                return (Principal[]) mGetPrincipalsMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void ignore(Object obj) {
            try {
                if (mIgnoreMethod == null) {
                    throw new NoSuchMethodException("ignore");
                }

                mIgnoreMethod.invoke(obj);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void proceed(Object obj, PrivateKey key, X509Certificate[] chain) {
            try {
                if (mProceedMethod == null) {
                    throw new NoSuchMethodException("proceed");
                }

                mProceedMethod.invoke(obj, key, chain);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
