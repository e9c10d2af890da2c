/*
 * Stand-in for the web engine's cookie store: it hands every call on to Android's own
 * android.webkit.CookieManager, and counts flushes so that a run can see them. Android's has no form
 * for this engine's views, so a view's third-party cookies stay in its settings; file-scheme
 * cookies, which the test host's cookie store ignores, the stand-in keeps too.
 */
package com.miui.webkit;

public class CookieManager {
    private static CookieManager sInstance;
    private static boolean sAcceptFileSchemeCookies;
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

    public static boolean allowFileSchemeCookies() {
        return sAcceptFileSchemeCookies;
    }

    public static void setAcceptFileSchemeCookies(boolean accept) {
        sAcceptFileSchemeCookies = accept;
    }

    public void setAcceptThirdPartyCookies(WebView view, boolean accept) {
        view.getSettings().setAcceptThirdPartyCookies(accept);
    }

    public boolean acceptThirdPartyCookies(WebView view) {
        return view.getSettings().getAcceptThirdPartyCookies();
    }

    public void removeAllCookie() {
        cookies().removeAllCookie();
    }

    public void removeExpiredCookie() {
        cookies().removeExpiredCookie();
    }

    public void removeSessionCookie() {
        cookies().removeSessionCookie();
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        cookies().removeSessionCookies(callback == null ? null : callback::onReceiveValue);
    }

    public void flush() {
        cookies().flush();
        mFlushCount++;
    }

    public int getFlushCount() {
        return mFlushCount;
    }
}
