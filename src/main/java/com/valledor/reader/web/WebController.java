/*
 * Builds the engine-backed view for an activity and wires a view client that reports URL choices
 * and page loads to one listener. It also offers the methods the JsBridge built with it can use,
 * such as the status bar, battery, bug report and account sync. Window changes and script loads
 * are posted to the UI thread. Account sync runs at once, or it waits on the activity's account
 * handler for the result of the add-account screen.
 */
package com.valledor.reader.web;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.valledor.reader.BaseReaderActivity;
import com.valledor.reader.JsBridge;
import com.valledor.reader.account.AccountStore;
import com.valledor.reader.account.ActivityResultListener;
import com.valledor.reader.push.PushRegistrar;
import com.valledor.reader.util.DeviceInfo;

import org.json.JSONObject;

/**
 * Holds the page's web view in an activity and serves the JavaScript bridge.
 */
public class WebController {

    // The name under which pages reach JsBridge.
    public static final String JS_INTERFACE_NAME = "JsBridge";
    // The request code that BaseReaderActivity.onActivityResult hands to the account handler.
    public static final int REQUEST_CODE_ACCOUNT = 1;

    public interface WebControllerListener {
        boolean shouldOverrideUrl(String url);

        void onLoadingChanged(boolean isLoading);
    }

    private final BaseReaderActivity activity;
    private final WebView webView;
    private WebControllerListener listener;

    private WebController(BaseReaderActivity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        // JavaScript must be on, both for the bridge and for the javascript: callback URLs that
        // syncAccount loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener is read when each URL arrives, so a listener set after creation
                // still applies; with no listener the result is false.
                return listener != null && listener.shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                notifyLoadingChanged(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                notifyLoadingChanged(false);
            }
        });
    }

    public static WebController create(BaseReaderActivity activity) {
        return new WebController(activity);
    }

    public View getView() {
        return webView;
    }

    public void setListener(WebControllerListener listener) {
        this.listener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Returns whether a history step was taken, so a caller can fall back to its own back handling
     * when none was.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void resume() {
        webView.onResume();
    }

    public void pause() {
        webView.onPause();
    }

    public void destroy() {
        webView.destroy();
    }

    public void persistCookies() {
        CookieManager.getInstance().flush();
    }

    public float getBatteryLevel() {
        // Registering a null receiver returns the last battery broadcast without subscribing to
        // it. The level is scaled to the range 0 to 1, so a level of 45 on a scale of 100 gives
        // 0.45.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level / (float) scale;
    }

    public void hideStatusBar() {
        // The window flag is changed on the UI thread, so this method can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    public void showStatusBar() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
    }

    // A light status bar takes dark icons.
    public void setImmersive(final boolean light) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (light) {
                    DeviceInfo.setStatusBarDarkMode(activity.getWindow());
                } else {
                    DeviceInfo.clearStatusBarDarkMode(activity.getWindow());
                }
            }
        });
    }

    // A page in night mode is dark, so the status bar takes light icons over it.
    public void notifyNightModeChanged(boolean night) {
        // A night value of true becomes setImmersive(false), which clears the dark icons.
        setImmersive(!night);
    }

    public void notifyLoadingChanged(boolean isLoading) {
        // With no listener, loading changes are dropped.
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    public void sendBugReport() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, DeviceInfo.getDeviceInfo());
        // The device details go as plain text, through a chooser of the apps that can send them.
        activity.startActivity(Intent.createChooser(send, null));
    }

    /**
     * With a signed-in account, syncs it to push and calls the page back with its name. Without
     * one, opens the system's add-account screen first and does the same on its result.
     */
    public void openAccountSync(final String callback) {
        if (AccountStore.getInstance().getAccountName(activity) != null) {
            syncAccount(callback);
            return;
        }
        // The handler is set before the screen opens, so the result has somewhere to go. It
        // ignores the request and result codes, so even a cancelled screen leads to a sync and a
        // callback, with an empty name if no account is signed in yet.
        activity.setAccountHandler(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                syncAccount(callback);
            }
        });
        final Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT)
                .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{AccountStore.ACCOUNT_TYPE});
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(addAccount, REQUEST_CODE_ACCOUNT);
            }
        });
    }

    private void syncAccount(final String callback) {
        // Push is synced before the name is read for the page.
        PushRegistrar.getInstance(activity).syncAccount();
        String name = AccountStore.getInstance().getAccountName(activity);
        // The name is quoted as a JSON string, so a callback onSync with the account ann gives
        // javascript:onSync("ann"); a missing account gives an empty string.
        final String script = "javascript:" + callback + "(" + JSONObject.quote(name == null ? "" : name) + ")";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
