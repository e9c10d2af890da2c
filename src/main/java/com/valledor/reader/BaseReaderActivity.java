/*
 * Hosts one web view for the reader screens and ties its lifecycle to the activity's. onCreate
 * measures the status bar and builds the web container, then hands the launch intent to the
 * subclass's handleIntent, so webContainer exists before subclass code or later lifecycle
 * callbacks use it. Links the page tries to follow go through tryLaunchExternalApp, which may pass
 * them to an installed system app. Anything not starting with http is kept out of the web view.
 * Account results come back through onActivityResult to the handler registered with
 * setAccountHandler.
 */
package com.valledor.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.valledor.reader.account.ActivityResultListener;
import com.valledor.reader.util.DeviceInfo;
import com.valledor.reader.web.WebController;
import com.xiaomi.e.a.c_2;

import java.net.URISyntaxException;

public abstract class BaseReaderActivity extends Activity {

    private WebController webContainer;
    private int statusBarHeight;
    private ActivityResultListener accountHandler;

    /**
     * Returns false when the package isn't installed, because the failed lookup leaves pkgInfo
     * null.
     */
    private boolean isSystemPackage(String pkgName) {
        PackageManager pm = getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (pkgInfo != null)
                && (pkgInfo.applicationInfo != null)
                && ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    private void setupStatusBar() {
        Resources resource = getResources();
        // Starts from the app's own dimension and keeps it unless the platform's status_bar_height
        // resource exists, in which case that value replaces it.
        statusBarHeight = resource.getDimensionPixelSize(R.dimen.sys_status_bar_height);
        int resourceId = Resources.getSystem().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            statusBarHeight = resource.getDimensionPixelSize(resourceId);
        }
        initWebView();
        DeviceInfo.setStatusBarDarkMode(getWindow());
    }

    protected void initWebView() {
        webContainer = WebController.create(this);
        setContentView(webContainer.getView());
        webContainer.setListener(new WebController.WebControllerListener() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                // True means the web view must not load the URL: either an app took it, or it does
                // not start with http, so a mailto: link, for example, is never loaded in the
                // page.
                return tryLaunchExternalApp(url) || !(url.startsWith("http"));
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        });
    }

    public abstract void handleIntent(Intent intent);

    /**
     * The handler is kept until replaced, and only account request results reach it.
     */
    public void setAccountHandler(ActivityResultListener handler) {
        accountHandler = handler;
    }

    // Only system apps other than the stock browser may take over a link.
    protected boolean tryLaunchExternalApp(String url) {
        boolean handled = true;
        Intent intent;
        try {
            // Accepts both intent: style URIs and plain ones; a syntax error means no app takes
            // the link.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing component and selector leaves only intent filters to pick the target, and
        // BROWSABLE limits that to activities that accept links from a browser.
        intent.setComponent(null);
        intent.setSelector(null);
        final ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            handled = false;
        } else {
            String packageName = resolveInfo.activityInfo.packageName;
            // Package android owns the system chooser, which resolveActivity returns when several
            // activities match and none is the default, so that case also stays in the web view.
            if (!isSystemPackage(packageName)
                    || "com.android.browser".equals(packageName)
                    || "android".equals(packageName)) {
                handled = false;
            } else {
                startActivity(intent);
            }
        }
        return handled;
    }

    protected void loadUrl(String url) {
        webContainer.loadUrl(url);
    }

    protected boolean canGoBack() {
        // Returns goBack's result; ReaderActivity uses it to decide whether to leave the screen.
        return webContainer.goBack();
    }

    protected abstract String getPageName();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_ACCOUNT results are forwarded, and only when a handler has been set.
        switch (requestCode) {
            case WebController.REQUEST_CODE_ACCOUNT:
                if (accountHandler != null) {
                    accountHandler.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when goBack reports false.
        if (!webContainer.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupStatusBar creates webContainer, so it must run before handleIntent, which loads
        // pages through it.
        setupStatusBar();
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webContainer.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cookies are persisted at each pause, the earliest lifecycle point after which the
        // activity may be killed.
        webContainer.persistCookies();
        c_2.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        c_2.a(this, getPageName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The container is resumed in onStart and paused in onStop, so it stays active while the
        // activity is visible, even when paused.
        webContainer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webContainer.pause();
    }

}
