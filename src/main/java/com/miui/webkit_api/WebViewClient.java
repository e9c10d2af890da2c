/*
 * Gives an app a client to subclass. WebController overrides only the callbacks it needs, and
 * every other callback and each super call goes on to the engine's default through the object that
 * WebView.setWebViewClient installs.
 */
package com.miui.webkit_api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

/**
 * Every callback forwards to mSuperMethods when one is set, which WebView gives the client when it
 * hands it to the engine. Without one, the void callbacks do nothing, the boolean ones return
 * false and the responses are null.
 */
public class WebViewClient implements IWebViewClient {
    /**
     * Only the package-private setter assigns this field, so an app cannot replace it;
     * WebView.setWebViewClient sets it each time the client is installed.
     */
    private IWebViewClient mSuperMethods;

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onFormResubmission(view, dontResend, resend);
        }
    }

    public void onLoadResource(WebView view, String url) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onLoadResource(view, url);
        }
    }

    public void onPageCommitVisible(WebView view, String url) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onPageCommitVisible(view, url);
        }
    }

    public void onPageFinished(WebView view, String url) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onPageFinished(view, url);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Leaving the request to super lets the engine answer it; in ClientRequestsTest that default
     * cancels the request.
     */
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedClientCertRequest(view, request);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * In ClientRequestsTest the engine's default cancels the handler, so the page with the
     * certificate error is not loaded.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onReceivedSslError(view, handler, error);
        }
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onScaleChanged(view, oldScale, newScale);
        }
    }

    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    public void onUnhandledInputEvent(WebView view, InputEvent event) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onUnhandledInputEvent(view, event);
        }
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (this.mSuperMethods != null) {
            this.mSuperMethods.onUnhandledKeyEvent(view, event);
        }
    }

    /**
     * The older URL-only form is forwarded the same way.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return this.mSuperMethods != null ? this.mSuperMethods.shouldInterceptRequest(view, url) : null;
    }

    /**
     * Returning null leaves the load to the engine; ClientRequestsTest's client logs each request,
     * returns this super result, and the page still loads.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return this.mSuperMethods != null ? this.mSuperMethods.shouldInterceptRequest(view, request) : null;
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return this.mSuperMethods != null ? this.mSuperMethods.shouldOverrideKeyEvent(view, event) : false;
    }

    /**
     * Returns false without super methods; WebController's override returns true only when its
     * listener claims the URL.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.mSuperMethods != null ? this.mSuperMethods.shouldOverrideUrlLoading(view, url) : false;
    }

    /**
     * Replaces any earlier super methods, so a client installed on a second WebView forwards to
     * the newer proxy.
     */
    void setSuperMethods(IWebViewClient superMethods) {
        this.mSuperMethods = superMethods;
    }
}
