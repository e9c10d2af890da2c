/*
 * Stand-in for the web engine's cookie store: it hands every call on to Android's own
 * android.webkit.CookieManager, and counts flushes so that a run can see them.
 */
package com.miui.webkit;

public class CookieManager {
    private static CookieManager sInstance;
    private int mFlushCount;

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private static android.webkit.CookieManager cookies() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        cookies().setAcceptCookie(accept);
    }

    public boolean acceptCookie() {
        return cookies().acceptCookie();
    }

    public void setCookie(String url, String value) {
        cookies().setCookie(url, value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        cookies().setCookie(url, value, callback == null ? null : callback::onReceiveValue);
    }

    public String getCookie(String url) {
        return cookies().getCookie(url);
    }

    public boolean hasCookies() {
        return cookies().hasCookies();
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        cookies().removeAllCookies(callback == null ? null : callback::onReceiveValue);
    }

    public void flush() {
        cookies().flush();
        mFlushCount++;
    }

    public int getFlushCount() {
        return mFlushCount;
    }
}
