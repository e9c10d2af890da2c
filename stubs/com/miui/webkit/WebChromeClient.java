/*
 * Stand-in for the web engine's chrome client: the engine's default answers.
 */
package com.miui.webkit;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
