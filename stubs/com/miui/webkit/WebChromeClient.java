/*
 * Stand-in for the web engine's chrome client: the engine's default answers.
 */
package com.miui.webkit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class WebChromeClient {
    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    /**
     * What a page's file input asks for.
     */
    public static class FileChooserParams {
        private final int mMode;
        private final String[] mAcceptTypes;
        private final boolean mCaptureEnabled;
        private final CharSequence mTitle;
        private final String mFilenameHint;

        public FileChooserParams(int mode, String[] acceptTypes, boolean captureEnabled, CharSequence title, String filenameHint) {
            mMode = mode;
            mAcceptTypes = acceptTypes;
            mCaptureEnabled = captureEnabled;
            mTitle = title;
            mFilenameHint = filenameHint;
        }

        /**
         * The chosen file's URI from a chooser's result, null when cancelled or empty.
         */
        public static Uri[] parseResult(int resultCode, Intent data) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            return uri == null ? null : new Uri[] {uri};
        }

        public int getMode() {
            return mMode;
        }

        public String[] getAcceptTypes() {
            return mAcceptTypes;
        }

        public boolean isCaptureEnabled() {
            return mCaptureEnabled;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public String getFilenameHint() {
            return mFilenameHint;
        }

        /**
         * A chooser of openable content of the first accepted type, any type when none is given.
         */
        public Intent createIntent() {
            String type = mAcceptTypes != null && mAcceptTypes.length > 0 && !mAcceptTypes[0].isEmpty() ? mAcceptTypes[0] : "*/*";
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type);
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * The quota stays as it is.
     */
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }
}
