/*
 * Forwards web-view client callbacks from this package's wrapper types to an arbitrary object
 * through reflection, so the target needs no compile-time link to these types. Each interface
 * method unwraps its WebView and any handler or request wrapper with getObject(), then passes the
 * raw objects to a lazily built Prototype. That Prototype invokes the same-named public method
 * found on the target's class. Lookups happen once per proxy, on the first callback, and a
 * callback whose method was not found, or whose invocation fails, surfaces as a RuntimeException.
 * The two intercept methods turn a non-null raw result back into a WebResourceResponse through
 * WebTypeExtractor.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import java.lang.reflect.Method;

/**
 * Adapts any object whose public methods match the expected signatures to IWebViewClient; the
 * target's methods take the unwrapped view as a plain Object in their first parameter.
 */
class IWebViewClientProxy implements IWebViewClient {
    /**
     * Target that receives every forwarded call as the invocation receiver; it must be non-null
     * before the first callback, because getPrototype calls getClass() on it.
     */
    private Object mObject;

    /**
     * Stores the target only; no reflection happens until a callback arrives, so a target that
     * lacks methods is not detected here.
     */
    public IWebViewClientProxy(Object object) {
        this.mObject = object;
    }

    /**
     * Builds the method table on first use and reuses it for the life of this proxy; a second
     * proxy around an object of the same class builds its own table. A null mObject makes
     * getClass() throw NullPointerException here, outside any catch.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            mPrototype = new Prototype(mObject.getClass());
        }
        return mPrototype;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // A null view is passed through as null instead of calling getObject() on it, so the
        // target sees null rather than this method throwing; every wrapper argument below follows
        // the same null check.
        getPrototype().doUpdateVisitedHistory(mObject,
                view == null ? null : view.getObject(),
                url,
                isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Message arguments are not wrappers and reach the target unchanged.
        getPrototype().onFormResubmission(mObject,
                view == null ? null : view.getObject(),
                dontResend,
                resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        getPrototype().onLoadResource(mObject,
                view == null ? null : view.getObject(),
                url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        getPrototype().onPageCommitVisible(mObject,
                view == null ? null : view.getObject(),
                url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        getPrototype().onPageFinished(mObject,
                view == null ? null : view.getObject(),
                url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        getPrototype().onPageStarted(mObject,
                view == null ? null : view.getObject(),
                url,
                favicon);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The ClientCertRequest is unwrapped to its raw object, which fits the Object.class
        // parameter the Prototype looked up for this callback.
        getPrototype().onReceivedClientCertRequest(mObject,
                view == null ? null : view.getObject(),
                request == null ? null : request.getObject());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The int errorCode is boxed by Method.invoke's varargs and unboxed again to match the
        // Integer.TYPE parameter, so an errorCode of 7 reaches the target as the primitive 7.
        getPrototype().onReceivedError(mObject,
                view == null ? null : view.getObject(),
                errorCode,
                description,
                failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Both the view and the HttpAuthHandler wrapper are unwrapped, so the target's second
        // parameter receives the handler's raw object, while host and realm pass as strings.
        getPrototype().onReceivedHttpAuthRequest(mObject,
                view == null ? null : view.getObject(),
                handler == null ? null : handler.getObject(),
                host,
                realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        getPrototype().onReceivedLoginRequest(mObject,
                view == null ? null : view.getObject(),
                realm,
                account,
                args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SslError is a platform type and goes through as is; only the SslErrorHandler wrapper is
        // unwrapped.
        getPrototype().onReceivedSslError(mObject,
                view == null ? null : view.getObject(),
                handler == null ? null : handler.getObject(),
                error);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        // The float scales are boxed to Float for the call and matched against the Float.TYPE
        // parameters, so 1.0f and 1.5f reach the target as primitives 1.0 and 1.5.
        getPrototype().onScaleChanged(mObject,
                view == null ? null : view.getObject(),
                oldScale,
                newScale);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        getPrototype().onTooManyRedirects(mObject,
                view == null ? null : view.getObject(),
                cancelMsg,
                continueMsg);
    }

    @Override
    public void onUnhandledInputEvent(WebView view, InputEvent event) {
        getPrototype().onUnhandledInputEvent(mObject,
                view == null ? null : view.getObject(),
                event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        getPrototype().onUnhandledKeyEvent(mObject,
                view == null ? null : view.getObject(),
                event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The request is cast to WebResourceRequestAdapter to reach its raw object, so a non-null
        // request of any other WebResourceRequest type fails here with ClassCastException before
        // any reflection runs. The call goes to shouldInterceptRequest1, which targets the
        // (Object, Object) overload.
        Object object = getPrototype().shouldInterceptRequest1(mObject,
                view == null ? null : view.getObject(),
                request == null ? null : ((WebResourceRequestAdapter) request).getObject());
        // A null from the target is returned as null; any other result is converted by
        // WebTypeExtractor into this package's WebResourceResponse.
        return object != null ? WebTypeExtractor.getWebResourceResponse(object) : null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Routed to the URL-string handle; the raw result follows the same null-or-convert rule as
        // the request overload.
        Object object = getPrototype().shouldInterceptRequest(mObject,
                view == null ? null : view.getObject(),
                url);
        return object != null ? WebTypeExtractor.getWebResourceResponse(object) : null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // The boolean comes from the Prototype, which unboxes the target's Boolean result.
        return getPrototype().shouldOverrideKeyEvent(mObject,
                view == null ? null : view.getObject(),
                event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns the target's decision unchanged; a failed lookup or invocation propagates as
        // RuntimeException rather than falling back to a default value.
        return getPrototype().shouldOverrideUrlLoading(mObject,
                view == null ? null : view.getObject(),
                url);
    }

    /**
     * Filled by getPrototype and null until the first callback.
     */
    private Prototype mPrototype;

    /**
     * Table of reflected Method handles for one class. Each field stays null when the target class
     * has no public method with exactly the expected name and parameter types, and the matching
     * call then throws.
     */
    private static class Prototype {
        /**
         * Class whose public methods, inherited ones included, getMethod searches.
         */
        private Class<?> mClass;
        private Method mDoUpdateVisitedHistoryMethod;
        private Method mOnFormResubmissionMethod;
        private Method mOnLoadResourceMethod;
        private Method mOnPageCommitVisibleMethod;
        private Method mOnPageFinishedMethod;
        private Method mOnPageStartedMethod;
        private Method mOnReceivedClientCertRequestMethod;
        private Method mOnReceivedErrorMethod;
        private Method mOnReceivedHttpAuthRequestMethod;
        private Method mOnReceivedLoginRequestMethod;
        private Method mOnReceivedSslErrorMethod;
        private Method mOnScaleChangedMethod;
        private Method mOnTooManyRedirectsMethod;
        private Method mOnUnhandledInputEventMethod;
        private Method mOnUnhandledKeyEventMethod;
        /**
         * Handle for the URL-string shouldInterceptRequest, with parameters (Object, String).
         */
        private Method mShouldInterceptRequestMethod;
        /**
         * Handle for the request-based shouldInterceptRequest, with parameters (Object, Object);
         * it is a separate field because the second parameter type differs.
         */
        private Method mShouldInterceptRequestMethod1;
        private Method mShouldOverrideKeyEventMethod;
        private Method mShouldOverrideUrlLoadingMethod;

        /**
         * Looks up each callback in its own try block, so one missing method leaves only its field
         * null and does not stop the later lookups. Lookup exceptions are swallowed here and show
         * up only when that callback is invoked.
         */
        public Prototype(Class<?> clazz) {
            mClass = clazz;
            try {
                // The first parameter of every lookup is Object.class for the unwrapped view, and
                // primitive parameters use their primitive class, as boolean.class does here.
                mDoUpdateVisitedHistoryMethod = mClass.getMethod("doUpdateVisitedHistory", Object.class, String.class, boolean.class);
            } catch (Exception e) {
            }
            try {
                mOnFormResubmissionMethod = mClass.getMethod("onFormResubmission", Object.class, Message.class, Message.class);
            } catch (Exception e) {
            }
            try {
                mOnLoadResourceMethod = mClass.getMethod("onLoadResource", Object.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnPageCommitVisibleMethod = mClass.getMethod("onPageCommitVisible", Object.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnPageFinishedMethod = mClass.getMethod("onPageFinished", Object.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnPageStartedMethod = mClass.getMethod("onPageStarted", Object.class, String.class, Bitmap.class);
            } catch (Exception e) {
            }
            try {
                // Looked up with an Object second parameter because the proxy passes the raw
                // request object, not the ClientCertRequest wrapper.
                mOnReceivedClientCertRequestMethod = mClass.getMethod("onReceivedClientCertRequest", Object.class, Object.class);
            } catch (Exception e) {
            }
            try {
                // Integer.TYPE is the primitive int class, so a target that declares an Integer
                // parameter instead of int would not be found.
                mOnReceivedErrorMethod = mClass.getMethod("onReceivedError", Object.class, Integer.TYPE, String.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnReceivedHttpAuthRequestMethod = mClass.getMethod("onReceivedHttpAuthRequest", Object.class, Object.class, String.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnReceivedLoginRequestMethod = mClass.getMethod("onReceivedLoginRequest", Object.class, String.class, String.class, String.class);
            } catch (Exception e) {
            }
            try {
                mOnReceivedSslErrorMethod = mClass.getMethod("onReceivedSslError", Object.class, Object.class, SslError.class);
            } catch (Exception e) {
            }
            try {
                mOnScaleChangedMethod = mClass.getMethod("onScaleChanged", Object.class, Float.TYPE, Float.TYPE);
            } catch (Exception e) {
            }
            try {
                mOnTooManyRedirectsMethod = mClass.getMethod("onTooManyRedirects", Object.class, Message.class, Message.class);
            } catch (Exception e) {
            }
            try {
                mOnUnhandledInputEventMethod = mClass.getMethod("onUnhandledInputEvent", Object.class, InputEvent.class);
            } catch (Exception e) {
            }
            try {
                mOnUnhandledKeyEventMethod = mClass.getMethod("onUnhandledKeyEvent", Object.class, KeyEvent.class);
            } catch (Exception e) {
            }
            try {
                // getMethod matches parameter types exactly, so this (Object, String) lookup never
                // returns the (Object, Object) overload, and the reverse holds for the lookup
                // below.
                mShouldInterceptRequestMethod = mClass.getMethod("shouldInterceptRequest", Object.class, String.class);
            } catch (Exception e) {
            }
            try {
                mShouldInterceptRequestMethod1 = mClass.getMethod("shouldInterceptRequest", Object.class, Object.class);
            } catch (Exception e) {
            }
            try {
                mShouldOverrideKeyEventMethod = mClass.getMethod("shouldOverrideKeyEvent", Object.class, KeyEvent.class);
            } catch (Exception e) {
            }
            try {
                mShouldOverrideUrlLoadingMethod = mClass.getMethod("shouldOverrideUrlLoading", Object.class, String.class);
            } catch (Exception e) {
            }
        }

        /**
         * Every forwarding method has one shape: invoke the cached handle on thiz, or throw
         * NoSuchMethodException naming the callback, and wrap whatever was thrown in
         * RuntimeException. An exception thrown by the target arrives wrapped twice, as
         * InvocationTargetException inside RuntimeException.
         */
        public void doUpdateVisitedHistory(Object thiz, Object view, String url, boolean isReload) {
            try {
                if(mDoUpdateVisitedHistoryMethod != null) {
                    mDoUpdateVisitedHistoryMethod.invoke(thiz, view, url, isReload);
                } else {
                    // Thrown inside the try so the catch below rewraps it; callers get a
                    // RuntimeException whose cause names the missing callback.
                    throw new NoSuchMethodException("doUpdateVisitedHistory");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onFormResubmission(Object thiz, Object view, Message dontResend, Message resend) {
            try {
                if(mOnFormResubmissionMethod != null) {
                    mOnFormResubmissionMethod.invoke(thiz, view, dontResend, resend);
                } else {
                    throw new NoSuchMethodException("onFormResubmission");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onLoadResource(Object thiz, Object view, String url) {
            try {
                if(mOnLoadResourceMethod != null) {
                    mOnLoadResourceMethod.invoke(thiz, view, url);
                } else {
                    throw new NoSuchMethodException("onLoadResource");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onPageCommitVisible(Object thiz, Object view, String url) {
            try {
                if(mOnPageCommitVisibleMethod != null) {
                    mOnPageCommitVisibleMethod.invoke(thiz, view, url);
                } else {
                    throw new NoSuchMethodException("onPageCommitVisible");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onPageFinished(Object thiz, Object view, String url) {
            try {
                if(mOnPageFinishedMethod != null) {
                    mOnPageFinishedMethod.invoke(thiz, view, url);
                } else {
                    throw new NoSuchMethodException("onPageFinished");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onPageStarted(Object thiz, Object view, String url, Bitmap favicon) {
            try {
                if(mOnPageStartedMethod != null) {
                    mOnPageStartedMethod.invoke(thiz, view, url, favicon);
                } else {
                    throw new NoSuchMethodException("onPageStarted");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReceivedClientCertRequest(Object thiz, Object view, Object request) {
            try {
                if(mOnReceivedClientCertRequestMethod != null) {
                    mOnReceivedClientCertRequestMethod.invoke(thiz, view, request);
                } else {
                    throw new NoSuchMethodException("onReceivedClientCertRequest");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReceivedError(Object thiz, Object view, int errorCode, String description, String failingUrl) {
            try {
                if(mOnReceivedErrorMethod != null) {
                    mOnReceivedErrorMethod.invoke(thiz, view, errorCode, description, failingUrl);
                } else {
                    throw new NoSuchMethodException("onReceivedError");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReceivedHttpAuthRequest(Object thiz, Object view, Object handler, String host, String realm) {
            try {
                if(mOnReceivedHttpAuthRequestMethod != null) {
                    mOnReceivedHttpAuthRequestMethod.invoke(thiz, view, handler, host, realm);
                } else {
                    throw new NoSuchMethodException("onReceivedHttpAuthRequest");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReceivedLoginRequest(Object thiz, Object view, String realm, String account, String args) {
            try {
                if(mOnReceivedLoginRequestMethod != null) {
                    mOnReceivedLoginRequestMethod.invoke(thiz, view, realm, account, args);
                } else {
                    throw new NoSuchMethodException("onReceivedLoginRequest");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onReceivedSslError(Object thiz, Object view, Object handler, SslError error) {
            try {
                if(mOnReceivedSslErrorMethod != null) {
                    mOnReceivedSslErrorMethod.invoke(thiz, view, handler, error);
                } else {
                    throw new NoSuchMethodException("onReceivedSslError");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onScaleChanged(Object thiz, Object view, float oldScale, float newScale) {
            try {
                if(mOnScaleChangedMethod != null) {
                    mOnScaleChangedMethod.invoke(thiz, view, oldScale, newScale);
                } else {
                    throw new NoSuchMethodException("onScaleChanged");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onTooManyRedirects(Object thiz, Object view, Message cancelMsg, Message continueMsg) {
            try {
                if(mOnTooManyRedirectsMethod != null) {
                    mOnTooManyRedirectsMethod.invoke(thiz, view, cancelMsg, continueMsg);
                } else {
                    throw new NoSuchMethodException("onTooManyRedirects");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onUnhandledInputEvent(Object thiz, Object view, InputEvent event) {
            try {
                if(mOnUnhandledInputEventMethod != null) {
                    mOnUnhandledInputEventMethod.invoke(thiz, view, event);
                } else {
                    throw new NoSuchMethodException("onUnhandledInputEvent");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onUnhandledKeyEvent(Object thiz, Object view, KeyEvent event) {
            try {
                if(mOnUnhandledKeyEventMethod != null) {
                    mOnUnhandledKeyEventMethod.invoke(thiz, view, event);
                } else {
                    throw new NoSuchMethodException("onUnhandledKeyEvent");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the target's raw result unchanged, which may be null; conversion to
         * WebResourceResponse happens in the proxy.
         */
        public Object shouldInterceptRequest(Object webViewClient, Object view, String url) {
            try {
                if(mShouldInterceptRequestMethod != null) {
                    return mShouldInterceptRequestMethod.invoke(webViewClient, view, url);
                } else {
                    throw new NoSuchMethodException("shouldInterceptRequest");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public Object shouldInterceptRequest1(Object webViewClient, Object view, Object request) {
            try {
                if(mShouldInterceptRequestMethod1 != null) {
                    return mShouldInterceptRequestMethod1.invoke(webViewClient, view, request);
                } else {
                    // Uses the same name as the URL overload, so the message alone does not tell
                    // which of the two overloads was missing.
                    throw new NoSuchMethodException("shouldInterceptRequest");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean shouldOverrideKeyEvent(Object thiz, Object view, KeyEvent event) {
            try {
                if(mShouldOverrideKeyEventMethod != null) {
                    // The result is cast to Boolean and unboxed inside the try, so a null return
                    // from the target raises NullPointerException, which ends up wrapped in
                    // RuntimeException; the same holds for shouldOverrideUrlLoading.
                    return (Boolean) mShouldOverrideKeyEventMethod.invoke(thiz, view, event);
                } else {
                    throw new NoSuchMethodException("shouldOverrideKeyEvent");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean shouldOverrideUrlLoading(Object thiz, Object view, String url) {
            try {
                if(mShouldOverrideUrlLoadingMethod != null) {
                    return (Boolean) mShouldOverrideUrlLoadingMethod.invoke(thiz, view, url);
                } else {
                    throw new NoSuchMethodException("shouldOverrideUrlLoading");
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
