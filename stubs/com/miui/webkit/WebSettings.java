/*
 * Stand-in for the web engine's settings: it keeps the values that are set. A value never set reads
 * as the default that Android's android.webkit.WebSettings documents for the same setting.
 */
package com.miui.webkit;

import android.content.Context;
import android.os.Build;

public class WebSettings {
    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    public enum ZoomDensity {
        FAR, MEDIUM, CLOSE
    }

    public enum TextSize {
        SMALLEST, SMALLER, NORMAL, LARGER, LARGEST
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    public enum RenderPriority {
        NORMAL, HIGH, LOW
    }

    private final Context mContext;
    private boolean mJavaScriptEnabled;
    private String mUserAgent;
    private int mCacheMode = -1;
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private boolean mAcceptThirdPartyCookies;
    private boolean mAllowContentAccess = true;
    private boolean mAllowFileAccess;
    private boolean mAllowFileAccessFromFileURLs;
    private boolean mAllowUniversalAccessFromFileURLs;
    private boolean mBlockNetworkImage;
    private boolean mBlockNetworkLoads;
    private boolean mBuiltInZoomControls;
    private boolean mDatabaseEnabled;
    private String mDatabasePath;
    private boolean mDisplayZoomControls = true;
    private boolean mDomStorageEnabled;
    private boolean mEnableSmoothTransition;
    private boolean mJavaScriptCanOpenWindowsAutomatically;
    private boolean mLightTouchEnabled;
    private boolean mLoadWithOverviewMode;
    private boolean mLoadsImagesAutomatically = true;
    private boolean mMediaPlaybackRequiresUserGesture = true;
    private boolean mNavDump;
    private boolean mPluginsEnabled;
    private boolean mSaveFormData = true;
    private boolean mSavePassword = true;
    private boolean mSupportMultipleWindows;
    private boolean mSupportZoom = true;
    private boolean mUseDoubleTree;
    private boolean mUseWebViewBackgroundForOverscrollBackground;
    private boolean mUseWideViewPort;
    private int mDefaultFixedFontSize = 13;
    private int mDefaultFontSize = 16;
    private int mMinimumFontSize = 8;
    private int mMinimumLogicalFontSize = 8;
    private int mMixedContentMode = 1;
    private int mTextZoom = 100;
    private int mUserAgentType;
    private String mDefaultTextEncodingName = "UTF-8";
    private String mStandardFontFamily = "sans-serif";
    private String mFixedFontFamily = "monospace";
    private String mSansSerifFontFamily = "sans-serif";
    private String mSerifFontFamily = "serif";
    private String mCursiveFontFamily = "cursive";
    private String mFantasyFontFamily = "fantasy";
    private String mPluginsPath = "";
    private ZoomDensity mDefaultZoom = ZoomDensity.MEDIUM;
    private TextSize mTextSize = TextSize.NORMAL;
    private PluginState mPluginState = PluginState.OFF;

    WebSettings(Context context) {
        mContext = context;
        mUserAgent = getDefaultUserAgent(context);
    }

    public static String getDefaultUserAgent(Context context) {
        // Android's own default agent also carries a Chrome version token and the wv mark of a web
        // view, while this stub builds a fixed string from the release and model alone, so code
        // that looks for either token in it finds nothing.
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36";
    }

    public void setJavaScriptEnabled(boolean flag) {
        mJavaScriptEnabled = flag;
    }

    public boolean getJavaScriptEnabled() {
        return mJavaScriptEnabled;
    }

    /**
     * A null or empty string goes back to the default user agent.
     */
    public void setUserAgentString(String ua) {
        mUserAgent = ua == null || ua.isEmpty() ? getDefaultUserAgent(mContext) : ua;
    }

    public String getUserAgentString() {
        return mUserAgent;
    }

    public void setCacheMode(int mode) {
        mCacheMode = mode;
    }

    public int getCacheMode() {
        return mCacheMode;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mLayoutAlgorithm = algorithm;
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }

    public void setAcceptThirdPartyCookies(boolean accept) { mAcceptThirdPartyCookies = accept; }
    public boolean getAcceptThirdPartyCookies() { return mAcceptThirdPartyCookies; }
    public void setAllowContentAccess(boolean allow) { mAllowContentAccess = allow; }
    public boolean getAllowContentAccess() { return mAllowContentAccess; }
    public void setAllowFileAccess(boolean allow) { mAllowFileAccess = allow; }
    public boolean getAllowFileAccess() { return mAllowFileAccess; }
    public void setAllowFileAccessFromFileURLs(boolean flag) { mAllowFileAccessFromFileURLs = flag; }
    public boolean getAllowFileAccessFromFileURLs() { return mAllowFileAccessFromFileURLs; }
    public void setAllowUniversalAccessFromFileURLs(boolean flag) { mAllowUniversalAccessFromFileURLs = flag; }
    public boolean getAllowUniversalAccessFromFileURLs() { return mAllowUniversalAccessFromFileURLs; }
    public void setBlockNetworkImage(boolean flag) { mBlockNetworkImage = flag; }
    public boolean getBlockNetworkImage() { return mBlockNetworkImage; }
    /**
     * Android throws a SecurityException when an app without the INTERNET permission sets this to
     * false, and for such an app the value starts as true; this stub stores any value and always
     * starts at false.
     */
    public void setBlockNetworkLoads(boolean flag) { mBlockNetworkLoads = flag; }
    public boolean getBlockNetworkLoads() { return mBlockNetworkLoads; }
    public void setBuiltInZoomControls(boolean enabled) { mBuiltInZoomControls = enabled; }
    public boolean getBuiltInZoomControls() { return mBuiltInZoomControls; }
    public void setDatabaseEnabled(boolean flag) { mDatabaseEnabled = flag; }
    public boolean getDatabaseEnabled() { return mDatabaseEnabled; }
    public void setDatabasePath(String databasePath) { mDatabasePath = databasePath; }
    public String getDatabasePath() { return mDatabasePath; }
    public void setDisplayZoomControls(boolean enabled) { mDisplayZoomControls = enabled; }
    public boolean getDisplayZoomControls() { return mDisplayZoomControls; }
    public void setDomStorageEnabled(boolean flag) { mDomStorageEnabled = flag; }
    public boolean getDomStorageEnabled() { return mDomStorageEnabled; }
    public void setEnableSmoothTransition(boolean enable) { mEnableSmoothTransition = enable; }
    public boolean enableSmoothTransition() { return mEnableSmoothTransition; }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { mJavaScriptCanOpenWindowsAutomatically = flag; }
    public boolean getJavaScriptCanOpenWindowsAutomatically() { return mJavaScriptCanOpenWindowsAutomatically; }
    public void setLightTouchEnabled(boolean enabled) { mLightTouchEnabled = enabled; }
    public boolean getLightTouchEnabled() { return mLightTouchEnabled; }
    public void setLoadWithOverviewMode(boolean overview) { mLoadWithOverviewMode = overview; }
    public boolean getLoadWithOverviewMode() { return mLoadWithOverviewMode; }
    public void setLoadsImagesAutomatically(boolean flag) { mLoadsImagesAutomatically = flag; }
    public boolean getLoadsImagesAutomatically() { return mLoadsImagesAutomatically; }
    public void setMediaPlaybackRequiresUserGesture(boolean require) { mMediaPlaybackRequiresUserGesture = require; }
    public boolean getMediaPlaybackRequiresUserGesture() { return mMediaPlaybackRequiresUserGesture; }
    public void setNavDump(boolean enabled) { mNavDump = enabled; }
    public boolean getNavDump() { return mNavDump; }
    public void setPluginsEnabled(boolean flag) { mPluginsEnabled = flag; }
    public boolean getPluginsEnabled() { return mPluginsEnabled; }
    public void setSaveFormData(boolean save) { mSaveFormData = save; }
    public boolean getSaveFormData() { return mSaveFormData; }
    public void setSavePassword(boolean save) { mSavePassword = save; }
    public boolean getSavePassword() { return mSavePassword; }
    public void setSupportMultipleWindows(boolean support) { mSupportMultipleWindows = support; }
    public boolean supportMultipleWindows() { return mSupportMultipleWindows; }
    public void setSupportZoom(boolean support) { mSupportZoom = support; }
    public boolean supportZoom() { return mSupportZoom; }
    public void setUseDoubleTree(boolean use) { mUseDoubleTree = use; }
    public boolean getUseDoubleTree() { return mUseDoubleTree; }
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) { mUseWebViewBackgroundForOverscrollBackground = view; }
    public boolean getUseWebViewBackgroundForOverscrollBackground() { return mUseWebViewBackgroundForOverscrollBackground; }
    public void setUseWideViewPort(boolean use) { mUseWideViewPort = use; }
    public boolean getUseWideViewPort() { return mUseWideViewPort; }
    /**
     * Android pins these four font sizes into the range 1 to 72, while this stub stores any int,
     * so a size of 0 or 100 reads back exactly as set.
     */
    public void setDefaultFixedFontSize(int size) { mDefaultFixedFontSize = size; }
    public int getDefaultFixedFontSize() { return mDefaultFixedFontSize; }
    public void setDefaultFontSize(int size) { mDefaultFontSize = size; }
    public int getDefaultFontSize() { return mDefaultFontSize; }
    public void setMinimumFontSize(int size) { mMinimumFontSize = size; }
    public int getMinimumFontSize() { return mMinimumFontSize; }
    public void setMinimumLogicalFontSize(int size) { mMinimumLogicalFontSize = size; }
    public int getMinimumLogicalFontSize() { return mMinimumLogicalFontSize; }
    public void setMixedContentMode(int mode) { mMixedContentMode = mode; }
    public int getMixedContentMode() { return mMixedContentMode; }
    public void setTextZoom(int textZoom) { mTextZoom = textZoom; }
    public int getTextZoom() { return mTextZoom; }
    public void setUserAgent(int ua) { mUserAgentType = ua; }
    public int getUserAgent() { return mUserAgentType; }
    public void setDefaultTextEncodingName(String encoding) { mDefaultTextEncodingName = encoding; }
    public String getDefaultTextEncodingName() { return mDefaultTextEncodingName; }
    public void setStandardFontFamily(String font) { mStandardFontFamily = font; }
    public String getStandardFontFamily() { return mStandardFontFamily; }
    public void setFixedFontFamily(String font) { mFixedFontFamily = font; }
    public String getFixedFontFamily() { return mFixedFontFamily; }
    public void setSansSerifFontFamily(String font) { mSansSerifFontFamily = font; }
    public String getSansSerifFontFamily() { return mSansSerifFontFamily; }
    public void setSerifFontFamily(String font) { mSerifFontFamily = font; }
    public String getSerifFontFamily() { return mSerifFontFamily; }
    public void setCursiveFontFamily(String font) { mCursiveFontFamily = font; }
    public String getCursiveFontFamily() { return mCursiveFontFamily; }
    public void setFantasyFontFamily(String font) { mFantasyFontFamily = font; }
    public String getFantasyFontFamily() { return mFantasyFontFamily; }
    public void setPluginsPath(String pluginsPath) { mPluginsPath = pluginsPath; }
    public String getPluginsPath() { return mPluginsPath; }
    public void setDefaultZoom(ZoomDensity zoom) { mDefaultZoom = zoom; }
    public ZoomDensity getDefaultZoom() { return mDefaultZoom; }
    /**
     * Android's setTextSize sets the text zoom (SMALLEST 50, NORMAL 100, LARGEST 200) and
     * getTextSize reads it back from that zoom; here the two are separate fields, so setting one
     * leaves the other unchanged.
     */
    public void setTextSize(TextSize size) { mTextSize = size; }
    public TextSize getTextSize() { return mTextSize; }
    public void setPluginState(PluginState state) { mPluginState = state; }
    public PluginState getPluginState() { return mPluginState; }

    // Settings that only a renderer would read: this engine takes them and shows no page.
    public void setAppCacheEnabled(boolean flag) { }
    public void setAppCacheMaxSize(long appCacheMaxSize) { }
    public void setAppCachePath(String appCachePath) { }
    public void setGeolocationDatabasePath(String path) { }
    /**
     * Android keeps this flag, true by default, and a page's access to its location depends on it;
     * here the flag is dropped, and WebView.requestGeolocation asks the chrome client whatever it
     * was set to.
     */
    public void setGeolocationEnabled(boolean flag) { }
    public void setNeedInitialFocus(boolean flag) { }
    public void setRenderPriority(RenderPriority priority) { }
}
