/*
 * Exposes a set of methods to the page's JavaScript. Each one only forwards to the WebController
 * the bridge was built with or to DeviceInfo. The web view calls them on its own bridge thread,
 * not the UI thread.
 */
package com.valledor.reader;

import android.webkit.JavascriptInterface;

import com.valledor.reader.util.DeviceInfo;
import com.valledor.reader.web.WebController;

public class JsBridge {

    private WebController webContainer;

    public JsBridge(WebController webContainer) {
        this.webContainer = webContainer;
    }

    @JavascriptInterface
    public float getBatteryLevel() {
        return webContainer.getBatteryLevel();
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return DeviceInfo.getDeviceInfo();
    }

    /**
     * Returns DeviceInfo's hashed device id, which is null when no id could be read or hashed.
     */
    @JavascriptInterface
    public String getImeiMD5() {
        return DeviceInfo.getDeviceHash();
    }

    @JavascriptInterface
    public void goAccount(String callback) {
        webContainer.openAccountSync(callback);
    }

    @JavascriptInterface
    public void hideStatusBar() {
        webContainer.hideStatusBar();
    }

    /**
     * Always returns true, so a page can tell it is running inside this app.
     */
    @JavascriptInterface
    public boolean isInReaderApp() {
        return true;
    }

    @JavascriptInterface
    public void onNightModeChanged(boolean value) {
        webContainer.notifyNightModeChanged(value);
    }

    @JavascriptInterface
    public void sendFeedback() {
        webContainer.sendBugReport();
    }

    @JavascriptInterface
    public void setIsStatusBarLightMode(boolean value) {
        webContainer.setImmersive(value);
    }

    @JavascriptInterface
    public void showStatusBar() {
        webContainer.showStatusBar();
    }

}
