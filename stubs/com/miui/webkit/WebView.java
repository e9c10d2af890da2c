/*
 * Stand-in for the web engine's view, which the browser package ships on a device. It renders
 * nothing: it keeps the loaded URLs as its back/forward history and calls the page callbacks on its
 * clients as a page loads. What a page itself would do (follow a link, raise a dialog, call a
 * JavaScript interface, ask for a permission, open a file input, show a video full screen, outgrow
 * its database quota) and what a server would do (fail a certificate, ask for a client
 * certificate) a run does through this view's methods of those names, each of which returns or
 * keeps the client's answer. Every load shows the navigation client its request first.
 */
package com.miui.webkit;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebView extends FrameLayout {
    private static final String JAVASCRIPT_SCHEME = "javascript:";

    private final WebSettings mSettings;
    private final List<WebHistoryItem> mHistory = new ArrayList<>();
    private int mCurrentIndex = -1;
    private final List<String> mScripts = new ArrayList<>();
    private final Map<String, Object> mJavascriptInterfaces = new HashMap<>();
    private WebViewClient mWebViewClient = new WebViewClient();
    private WebChromeClient mWebChromeClient = new WebChromeClient();
    private boolean mPaused;
    private boolean mDestroyed;
    private View mCustomView;

    public WebView(Context context) {
        super(context);
        mSettings = new WebSettings(context);
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client != null ? client : new WebViewClient();
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client != null ? client : new WebChromeClient();
    }

    public void addJavascriptInterface(Object object, String name) {
        mJavascriptInterfaces.put(name, object);
    }

    /**
     * A javascript: URL is a script for the current page and is kept in getScripts(); any other
     * URL becomes a new history entry, dropping the entries ahead of the current one.
     */
    public void loadUrl(String url) {
        loadUrl(url, false);
    }

    private void loadUrl(String url, boolean hasGesture) {
        if (url.startsWith(JAVASCRIPT_SCHEME)) {
            mScripts.add(url.substring(JAVASCRIPT_SCHEME.length()));
            return;
        }
        mHistory.subList(mCurrentIndex + 1, mHistory.size()).clear();
        mHistory.add(new WebHistoryItem(url));
        mCurrentIndex++;
        load(url, hasGesture);
    }

    /**
     * The client sees the request first; this engine fetches nothing, so the page loads whatever it
     * answers.
     */
    private void load(String url, boolean hasGesture) {
        mWebViewClient.shouldInterceptRequest(this, new LoadRequest(Uri.parse(url), hasGesture));
        mWebViewClient.onPageStarted(this, url, null);
        mWebChromeClient.onProgressChanged(this, 100);
        mWebViewClient.onPageFinished(this, url);
    }

    public boolean canGoBack() {
        return mCurrentIndex > 0;
    }

    public void goBack() {
        if (canGoBack()) {
            mCurrentIndex--;
            load(mHistory.get(mCurrentIndex).getUrl(), false);
        }
    }

    public String getUrl() {
        return mCurrentIndex < 0 ? null : mHistory.get(mCurrentIndex).getUrl();
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(mHistory, mCurrentIndex);
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void destroy() {
        mDestroyed = true;
        mHistory.clear();
        mCurrentIndex = -1;
        mJavascriptInterfaces.clear();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public List<String> getScripts() {
        return mScripts;
    }

    /**
     * The page follows a link: the client may take it over, otherwise it loads here.
     */
    public void followLink(String url) {
        if (!mWebViewClient.shouldOverrideUrlLoading(this, url)) {
            loadUrl(url, true);
        }
    }

    /**
     * The page raises an alert; the returned result tells whether it was confirmed or cancelled.
     */
    public JsResult alert(String message) {
        JsResult result = new JsResult();
        mWebChromeClient.onJsAlert(this, getUrl(), message, result);
        return result;
    }

    /**
     * The page asks to confirm a message; the returned result tells whether it was confirmed.
     */
    public JsResult confirm(String message) {
        JsResult result = new JsResult();
        mWebChromeClient.onJsConfirm(this, getUrl(), message, result);
        return result;
    }

    /**
     * The page prompts for a text; the returned result keeps the text confirmed.
     */
    public JsPromptResult prompt(String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult();
        mWebChromeClient.onJsPrompt(this, getUrl(), message, defaultValue, result);
        return result;
    }

    private String getOrigin() {
        Uri url = Uri.parse(getUrl());
        return url.getScheme() + "://" + url.getAuthority();
    }

    /**
     * The page asks for resources such as the camera or the microphone.
     */
    public PermissionRequest requestPermission(String... resources) {
        PermissionRequest request = new PermissionRequest(Uri.parse(getOrigin()), resources);
        mWebChromeClient.onPermissionRequest(request);
        return request;
    }

    /**
     * The page asks for its location.
     */
    public GeolocationRequest requestGeolocation() {
        GeolocationRequest request = new GeolocationRequest();
        mWebChromeClient.onGeolocationPermissionsShowPrompt(getOrigin(), request);
        return request;
    }

    /**
     * The answer to a page's request for its location: null while unanswered.
     */
    public static class GeolocationRequest implements GeolocationPermissions.Callback {
        private Boolean mAllowed;
        private boolean mRetained;

        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            mAllowed = allow;
            mRetained = retain;
        }

        public Boolean getAllowed() {
            return mAllowed;
        }

        public boolean getRetained() {
            return mRetained;
        }
    }

    /**
     * The page's file input opens; the returned input keeps the files chosen.
     */
    public FileInput showFileChooser(WebChromeClient.FileChooserParams params) {
        FileInput input = new FileInput();
        mWebChromeClient.onShowFileChooser(this, input, params);
        return input;
    }

    /**
     * The files that a page's file input received: null until chosen, and when cancelled.
     */
    public static class FileInput implements ValueCallback<Uri[]> {
        private Uri[] mFiles;

        @Override
        public void onReceiveValue(Uri[] files) {
            mFiles = files;
        }

        public Uri[] getFiles() {
            return mFiles;
        }
    }

    /**
     * The page's video goes full screen in the given view.
     */
    public void showCustomView(View view) {
        mCustomView = view;
        mWebChromeClient.onShowCustomView(view, new CustomViewExit());
    }

    /**
     * The same, through the older form of the callback, with the orientation that the page asks for.
     */
    public void showCustomView(View view, int requestedOrientation) {
        mCustomView = view;
        mWebChromeClient.onShowCustomView(view, requestedOrientation, new CustomViewExit());
    }

    /**
     * The page's video leaves full screen.
     */
    public void hideCustomView() {
        mCustomView = null;
        mWebChromeClient.onHideCustomView();
    }

    /**
     * The view shown full screen, null when none is.
     */
    public View getCustomView() {
        return mCustomView;
    }

    /**
     * The client closed the full-screen view.
     */
    public class CustomViewExit implements WebChromeClient.CustomViewCallback {
        @Override
        public void onCustomViewHidden() {
            mCustomView = null;
        }
    }

    /**
     * The page's database outgrows its origin's quota: the quota that the client gives becomes the
     * origin's quota in WebStorage.
     */
    public void exceedDatabaseQuota(String databaseIdentifier, long estimatedDatabaseSize) {
        String origin = getOrigin();
        WebStorage storage = WebStorage.getInstance();
        mWebChromeClient.onExceededDatabaseQuota(getUrl(), databaseIdentifier, storage.getQuota(origin),
                estimatedDatabaseSize, storage.getTotalQuota(), new WebStorage.OriginQuotaUpdater(origin));
    }

    /**
     * The server's certificate for the error's URL fails: the page loads only if the client
     * proceeds.
     */
    public SslErrorHandler receiveSslError(SslError error) {
        SslErrorHandler handler = new SslErrorHandler(this, error.getUrl());
        mWebViewClient.onReceivedSslError(this, handler, error);
        return handler;
    }

    /**
     * A server asks for a client certificate.
     */
    public ClientCertRequest requestClientCert(String host, int port, String[] keyTypes, Principal[] principals) {
        ClientCertRequest request = new ClientCertRequest(host, port, keyTypes, principals);
        mWebViewClient.onReceivedClientCertRequest(this, request);
        return request;
    }

    /**
     * The page calls a method of an interface object by name, as window.name.method(args) would.
     * Only methods annotated with JavascriptInterface are reachable, and only with JavaScript on.
     */
    public Object callJavascriptInterface(String name, String methodName, Object... args) throws Exception {
        Object object = mJavascriptInterfaces.get(name);
        if (object == null || !mSettings.getJavaScriptEnabled()) {
            throw new IllegalStateException("No JavaScript interface " + name);
        }
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                return method.invoke(object, args);
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
