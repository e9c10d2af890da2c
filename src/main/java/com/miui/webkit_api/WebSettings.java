/*
 * Exposes a settings API whose every call is carried out, through Java reflection, on a target
 * object of a class resolved at runtime by the name in CLASS_NAME. Each WebSettings holds that
 * target and lazily builds a private Prototype, which looks up the target class's public methods
 * once and then invokes them with the target as receiver. Any missing method or reflective failure
 * comes back as a RuntimeException. Enum-valued settings pass through five shared converter
 * objects that pair each local enum constant with the loaded enum constant of the same name. A
 * setter call therefore runs from local value to converter to Prototype handle to target, and a
 * getter runs back the same way.
 */
package com.miui.webkit_api;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Instances can only be created from within this package, because the constructor has package
 * access. Each one wraps a single target object for its whole life, since mObject is set once and
 * never reassigned.
 */
public class WebSettings {

    /**
     * Binary name of the class whose public methods Prototype looks up. Prototype loads it by this
     * name when the wrapper has no target object, and the static getDefaultUserAgent uses it to
     * find its static method. The nested converter classes declare their own CLASS_NAME, which
     * shadows this one inside them.
     */
    static final String CLASS_NAME = "com.miui.webkit.WebSettings";

    /**
     * Receiver for every reflective call made on behalf of this wrapper. If it is null, Prototype
     * still resolves the class by name. Any instance call then reaches Method.invoke with a null
     * receiver, which throws NullPointerException, and the wrapper rethrows that as a
     * RuntimeException.
     */
    private Object mObject;

    /**
     * Built on first use by getPrototype and kept for the life of this wrapper. The roughly one
     * hundred getMethod lookups in Prototype's constructor therefore run once per wrapper rather
     * than once per call.
     */
    private Prototype mPrototype;

    /**
     * Only stores the target; no reflection happens here. A target whose class lacks some method
     * is therefore not detected until the first call that needs that method.
     */
    WebSettings(Object object) {
        mObject = object;
    }

    /**
     * Static entry point that needs no target instance. It reaches a static method on the loaded
     * class through Prototype's own cached handle, independent of any wrapper's mPrototype.
     */
    public static String getDefaultUserAgent(Context context) {
        return Prototype.getDefaultUserAgent(context);
    }

    /**
     * Local mirror of the loaded RenderPriority enum. RenderPriorityPrototype.to turns these into
     * loaded constants by matching names, so every name here must exist in the loaded enum for its
     * constant to reach the target.
     */
    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    /**
     * Local mirror of the loaded PluginState enum, converted in both directions by
     * PluginStatePrototype. Matching is by constant name, so the declaration order does not need
     * to agree with the loaded enum.
     */
    public enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    /**
     * Local mirror of the loaded LayoutAlgorithm enum. If the loaded enum lacks one of these
     * names, LayoutAlgorithmPrototype leaves that field null, and to() then hands null to the
     * target's setLayoutAlgorithm.
     */
    public enum LayoutAlgorithm {
        NORMAL, @Deprecated SINGLE_COLUMN, @Deprecated NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    /**
     * Local mirror of the loaded ZoomDensity enum, used by the deprecated default-zoom getter and
     * setter. Conversion goes through ZoomDensityPrototype by constant name.
     */
    public enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);

        /**
         * Number fixed per constant by its declaration, for example 150 for FAR. The conversion to
         * the loaded enum goes by constant name and identity, not by this number.
         */
        int value;

        ZoomDensity(int value) {
            this.value = value;
        }
    }

    /**
     * Local mirror of the loaded TextSize enum. TextSizePrototype matches the five names one to
     * one with the loaded constants.
     */
    public enum TextSize {
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);

        /**
         * Number fixed per constant, for example 100 for NORMAL. The conversion in
         * TextSizePrototype matches constants by name and identity, so this number is not sent to
         * the target.
         */
        int value;

        TextSize(int value) {
            this.value = value;
        }
    }

    /**
     * setCacheMode passes its int to the loaded class unchanged, and getCacheMode returns the
     * loaded class's int unchanged. These values must therefore agree with what that class uses;
     * for example, LOAD_NO_CACHE goes across as 2.
     */
    public static final int LOAD_DEFAULT                = -1;
    @Deprecated
    public static final int LOAD_NORMAL                 = 0;
    public static final int LOAD_CACHE_ELSE_NETWORK     = 1;
    public static final int LOAD_NO_CACHE               = 2;
    public static final int LOAD_CACHE_ONLY             = 3;
    /**
     * Like the cache-mode values, these ints cross to setMixedContentMode and back from
     * getMixedContentMode without any translation. For example, MIXED_CONTENT_NEVER_ALLOW is sent
     * as 1.
     */
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    /**
     * One converter shared by every WebSettings instance and by every Prototype. It is created on
     * first request instead of at class load, so the loaded enum class is only resolved when some
     * code needs it.
     */
    static LayoutAlgorithmPrototype sLayoutAlgorithmPrototype;

    /**
     * Creates the converter on first call and returns the same object afterwards. If the
     * constructor throws, the field stays null, and the next call tries again.
     */
    static LayoutAlgorithmPrototype getLayoutAlgorithmPrototype() {
        if (sLayoutAlgorithmPrototype == null) {
            sLayoutAlgorithmPrototype = new LayoutAlgorithmPrototype();
        }
        return sLayoutAlgorithmPrototype;
    }

    /**
     * Gives Prototype's constructor the parameter type for the setLayoutAlgorithm lookup. Calling
     * it also builds the shared converter as a side effect.
     */
    static Class<?> getLayoutAlgorithmPrototypeClass() {
        return getLayoutAlgorithmPrototype().getPrototypeClass();
    }

    /**
     * Shared converter for PluginState. It is first built either by Prototype's constructor,
     * through getPluginStatePrototypeClass, or by the first plugin-state getter or setter,
     * whichever runs first.
     */
    static PluginStatePrototype sPluginStatePrototype;

    /**
     * Lazy accessor for the shared PluginState converter. It uses the same pattern as
     * getLayoutAlgorithmPrototype: create on first call, retry after a failed construction.
     */
    static PluginStatePrototype getPluginStatePrototype() {
        if (sPluginStatePrototype == null) {
            sPluginStatePrototype = new PluginStatePrototype();
        }
        return sPluginStatePrototype;
    }

    /**
     * Parameter type for the setPluginState lookup. getMethod compares parameter types by Class
     * identity, so this must be the same Class object that the target's method declares.
     */
    static Class<?> getPluginStatePrototypeClass() {
        return getPluginStatePrototype().getPrototypeClass();
    }

    /**
     * Shared converter for RenderPriority. Only setRenderPriority uses it; no getter converts a
     * render priority back.
     */
    static RenderPriorityPrototype sRenderPriorityPrototype;

    /**
     * Lazily creates and caches the RenderPriority converter on the first call.
     */
    static RenderPriorityPrototype getRenderPriorityPrototype() {
        if (sRenderPriorityPrototype == null) {
            sRenderPriorityPrototype = new RenderPriorityPrototype();
        }
        return sRenderPriorityPrototype;
    }

    /**
     * Parameter type for the setRenderPriority lookup in Prototype's constructor. Resolving it
     * builds the converter if it does not yet exist.
     */
    static Class<?> getRenderPriorityPrototypeClass() {
        return getRenderPriorityPrototype().getPrototypeClass();
    }

    /**
     * Shared converter for TextSize. It is used by setTextSize to convert outward and by
     * getTextSize to convert back.
     */
    static TextSizePrototype sTextSizePrototype;

    /**
     * Lazily creates and caches the TextSize converter. A failed construction leaves the field
     * null, so the next call retries.
     */
    static TextSizePrototype getTextSizePrototype() {
        if (sTextSizePrototype == null) {
            sTextSizePrototype = new TextSizePrototype();
        }
        return sTextSizePrototype;
    }

    /**
     * Parameter type for the setTextSize lookup. If building the converter throws here, the
     * exception is caught by the lookup's catch in Prototype's constructor, and the setter handle
     * stays null.
     */
    static Class<?> getTextSizePrototypeClass() {
        return getTextSizePrototype().getPrototypeClass();
    }

    /**
     * Shared converter for ZoomDensity, used by the deprecated default-zoom getter and setter.
     */
    static ZoomDensityPrototype sZoomDensityPrototype;

    /**
     * Lazily creates and caches the ZoomDensity converter on the first call.
     */
    static ZoomDensityPrototype getZoomDensityPrototype() {
        if (sZoomDensityPrototype == null) {
            sZoomDensityPrototype = new ZoomDensityPrototype();
        }
        return sZoomDensityPrototype;
    }

    /**
     * Parameter type for the setDefaultZoom lookup in Prototype's constructor.
     */
    static Class<?> getZoomDensityPrototypeClass() {
        return getZoomDensityPrototype().getPrototypeClass();
    }

    /**
     * Holds one reflective handle per target method and invokes it against the receiver it is
     * passed. The receiver is not stored here; each outer wrapper supplies its own mObject on
     * every call. The handles are filled only in the constructor and never change after it.
     */
    private static class Prototype {

        /**
         * Class the handles were looked up on. This is the runtime class of the target, or the
         * class loaded by CLASS_NAME when there is no target.
         */
        private Class<?> mClass;
        /**
         * Each handle field below stays null when the class has no public method with that name
         * and exact parameter types. The matching wrapper method then fails only when it is
         * called, not when the Prototype is built.
         */
        private Method mSetNavDumpMethod;
        private Method mGetNavDumpMethod;
        private Method mSetSupportZoomMethod;
        private Method mSupportZoomMethod;
        private Method mSetMediaPlaybackRequiresUserGestureMethod;
        private Method mGetMediaPlaybackRequiresUserGestureMethod;
        private Method mSetBuiltInZoomControlsMethod;
        private Method mGetBuiltInZoomControlsMethod;
        private Method mSetDisplayZoomControlsMethod;
        private Method mGetDisplayZoomControlsMethod;
        private Method mSetAllowFileAccessMethod;
        private Method mGetAllowFileAccessMethod;
        private Method mSetAllowContentAccessMethod;
        private Method mGetAllowContentAccessMethod;
        private Method mSetLoadWithOverviewModeMethod;
        private Method mGetLoadWithOverviewModeMethod;
        private Method mSetEnableSmoothTransitionMethod;
        private Method mEnableSmoothTransitionMethod;
        private Method mSetUseWebViewBackgroundForOverscrollBackgroundMethod;
        private Method mGetUseWebViewBackgroundForOverscrollBackgroundMethod;
        private Method mSetSaveFormDataMethod;
        private Method mGetSaveFormDataMethod;
        private Method mSetSavePasswordMethod;
        private Method mGetSavePasswordMethod;
        private Method mSetTextZoomMethod;
        private Method mGetTextZoomMethod;
        private Method mSetAcceptThirdPartyCookiesMethod;
        private Method mGetAcceptThirdPartyCookiesMethod;
        private Method mSetTextSizeMethod;
        private Method mGetTextSizeMethod;
        private Method mSetDefaultZoomMethod;
        private Method mGetDefaultZoomMethod;
        private Method mSetLightTouchEnabledMethod;
        private Method mGetLightTouchEnabledMethod;
        private Method mSetUseDoubleTreeMethod;
        private Method mGetUseDoubleTreeMethod;
        private Method mSetUserAgentMethod;
        private Method mGetUserAgentMethod;
        private Method mSetUseWideViewPortMethod;
        private Method mGetUseWideViewPortMethod;
        private Method mSetSupportMultipleWindowsMethod;
        private Method mSupportMultipleWindowsMethod;
        private Method mSetLayoutAlgorithmMethod;
        private Method mGetLayoutAlgorithmMethod;
        private Method mSetStandardFontFamilyMethod;
        private Method mGetStandardFontFamilyMethod;
        private Method mSetFixedFontFamilyMethod;
        private Method mGetFixedFontFamilyMethod;
        private Method mSetSansSerifFontFamilyMethod;
        private Method mGetSansSerifFontFamilyMethod;
        private Method mSetSerifFontFamilyMethod;
        private Method mGetSerifFontFamilyMethod;
        private Method mSetCursiveFontFamilyMethod;
        private Method mGetCursiveFontFamilyMethod;
        private Method mSetFantasyFontFamilyMethod;
        private Method mGetFantasyFontFamilyMethod;
        private Method mSetMinimumFontSizeMethod;
        private Method mGetMinimumFontSizeMethod;
        private Method mSetMinimumLogicalFontSizeMethod;
        private Method mGetMinimumLogicalFontSizeMethod;
        private Method mSetDefaultFontSizeMethod;
        private Method mGetDefaultFontSizeMethod;
        private Method mSetDefaultFixedFontSizeMethod;
        private Method mGetDefaultFixedFontSizeMethod;
        private Method mSetLoadsImagesAutomaticallyMethod;
        private Method mGetLoadsImagesAutomaticallyMethod;
        private Method mSetBlockNetworkImageMethod;
        private Method mGetBlockNetworkImageMethod;
        private Method mSetBlockNetworkLoadsMethod;
        private Method mGetBlockNetworkLoadsMethod;
        private Method mSetJavaScriptEnabledMethod;
        private Method mSetAllowUniversalAccessFromFileURLsMethod;
        private Method mSetAllowFileAccessFromFileURLsMethod;
        private Method mSetPluginsEnabledMethod;
        private Method mSetPluginStateMethod;
        private Method mSetPluginsPathMethod;
        private Method mSetDatabasePathMethod;
        private Method mSetGeolocationDatabasePathMethod;
        private Method mSetAppCacheEnabledMethod;
        private Method mSetAppCachePathMethod;
        private Method mSetAppCacheMaxSizeMethod;
        private Method mSetDatabaseEnabledMethod;
        private Method mSetDomStorageEnabledMethod;
        private Method mGetDomStorageEnabledMethod;
        private Method mGetDatabasePathMethod;
        private Method mGetDatabaseEnabledMethod;
        private Method mSetGeolocationEnabledMethod;
        private Method mGetJavaScriptEnabledMethod;
        private Method mGetAllowUniversalAccessFromFileURLsMethod;
        private Method mGetAllowFileAccessFromFileURLsMethod;
        private Method mGetPluginsEnabledMethod;
        private Method mGetPluginStateMethod;
        private Method mGetPluginsPathMethod;
        private Method mSetJavaScriptCanOpenWindowsAutomaticallyMethod;
        private Method mGetJavaScriptCanOpenWindowsAutomaticallyMethod;
        private Method mSetDefaultTextEncodingNameMethod;
        private Method mGetDefaultTextEncodingNameMethod;
        private Method mSetUserAgentStringMethod;
        private Method mGetUserAgentStringMethod;
        private Method mSetNeedInitialFocusMethod;
        private Method mSetRenderPriorityMethod;
        private Method mSetCacheModeMethod;
        private Method mGetCacheModeMethod;
        private Method mSetMixedContentModeMethod;
        private Method mGetMixedContentModeMethod;

        /**
         * Resolves the class first and then looks up each method on its own. Failing to resolve
         * the class is fatal, but each missing method is tolerated individually.
         */
        public Prototype(Object object) {
            try {
                // A live target supplies its concrete runtime class. Methods declared on that
                // class or inherited from its supertypes are then all found by getMethod.
                if (object != null) {
                    mClass = object.getClass();
                } else {
                    // Without a target, the class is loaded by name through the loader returned by
                    // WebViewApplication, so the lookups below can still run.
                    mClass = WebViewApplication.getClassLoader().loadClass(CLASS_NAME);
                }
            } catch (Exception e) {
                // A class that cannot be resolved makes the Prototype unusable. The exception
                // escapes getPrototype before mPrototype is assigned, so a later call builds a new
                // Prototype and tries again.
                throw new RuntimeException(e);
            }

            // Each lookup is optional: a method missing from the loaded class leaves its field null.
            try {
                // getMethod finds only public methods and requires an exact parameter match.
                // boolean.class is the primitive type; a method declared with a Boolean parameter
                // would not match.
                mSetNavDumpMethod = mClass.getMethod("setNavDump", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetNavDumpMethod = mClass.getMethod("getNavDump");
            } catch (Exception e) {

            }

            try {
                mSetSupportZoomMethod = mClass.getMethod("setSupportZoom", boolean.class);
            } catch (Exception e) {

            }

            try {
                // Zero-argument lookup, so only a no-argument supportZoom is found. An overload
                // taking parameters would not be found.
                mSupportZoomMethod = mClass.getMethod("supportZoom");
            } catch (Exception e) {

            }

            try {
                mSetMediaPlaybackRequiresUserGestureMethod = mClass.getMethod("setMediaPlaybackRequiresUserGesture", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetMediaPlaybackRequiresUserGestureMethod = mClass.getMethod("getMediaPlaybackRequiresUserGesture");
            } catch (Exception e) {

            }

            try {
                mSetBuiltInZoomControlsMethod = mClass.getMethod("setBuiltInZoomControls", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetBuiltInZoomControlsMethod = mClass.getMethod("getBuiltInZoomControls");
            } catch (Exception e) {

            }

            try {
                mSetDisplayZoomControlsMethod = mClass.getMethod("setDisplayZoomControls", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetDisplayZoomControlsMethod = mClass.getMethod("getDisplayZoomControls");
            } catch (Exception e) {

            }

            try {
                mSetAllowFileAccessMethod = mClass.getMethod("setAllowFileAccess", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetAllowFileAccessMethod = mClass.getMethod("getAllowFileAccess");
            } catch (Exception e) {

            }

            try {
                mSetAllowContentAccessMethod = mClass.getMethod("setAllowContentAccess", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetAllowContentAccessMethod = mClass.getMethod("getAllowContentAccess");
            } catch (Exception e) {

            }

            try {
                mSetLoadWithOverviewModeMethod = mClass.getMethod("setLoadWithOverviewMode", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetLoadWithOverviewModeMethod = mClass.getMethod("getLoadWithOverviewMode");
            } catch (Exception e) {

            }

            try {
                mSetEnableSmoothTransitionMethod = mClass.getMethod("setEnableSmoothTransition", boolean.class);
            } catch (Exception e) {

            }

            try {
                mEnableSmoothTransitionMethod = mClass.getMethod("enableSmoothTransition");
            } catch (Exception e) {

            }

            try {
                mSetUseWebViewBackgroundForOverscrollBackgroundMethod = mClass.getMethod("setUseWebViewBackgroundForOverscrollBackground", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetUseWebViewBackgroundForOverscrollBackgroundMethod = mClass.getMethod("getUseWebViewBackgroundForOverscrollBackground");
            } catch (Exception e) {

            }

            try {
                mSetSaveFormDataMethod = mClass.getMethod("setSaveFormData", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetSaveFormDataMethod = mClass.getMethod("getSaveFormData");
            } catch (Exception e) {

            }

            try {
                mSetSavePasswordMethod = mClass.getMethod("setSavePassword", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetSavePasswordMethod = mClass.getMethod("getSavePassword");
            } catch (Exception e) {

            }

            try {
                // The int.class parameter matches a method declared with primitive int only.
                // setTextZoom later passes a boxed Integer, which reflection unwraps to int.
                mSetTextZoomMethod = mClass.getMethod("setTextZoom", int.class);
            } catch (Exception e) {

            }

            try {
                mGetTextZoomMethod = mClass.getMethod("getTextZoom");
            } catch (Exception e) {

            }

            try {
                mSetAcceptThirdPartyCookiesMethod = mClass.getMethod("setAcceptThirdPartyCookies", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetAcceptThirdPartyCookiesMethod = mClass.getMethod("getAcceptThirdPartyCookies");
            } catch (Exception e) {

            }

            try {
                // The parameter type comes from the loaded TextSize enum, so this call also
                // resolves that enum. Any exception thrown while building the converter is
                // swallowed by this catch, like a missing method.
                mSetTextSizeMethod = mClass.getMethod("setTextSize", getTextSizePrototypeClass());
            } catch (Exception e) {

            }

            try {
                mGetTextSizeMethod = mClass.getMethod("getTextSize");
            } catch (Exception e) {

            }

            try {
                // Looks up setDefaultZoom using the loaded ZoomDensity enum as its parameter type.
                // The converter is built here if no earlier code has built it.
                mSetDefaultZoomMethod = mClass.getMethod("setDefaultZoom", getZoomDensityPrototypeClass());
            } catch (Exception e) {

            }

            try {
                mGetDefaultZoomMethod = mClass.getMethod("getDefaultZoom");
            } catch (Exception e) {

            }

            try {
                mSetLightTouchEnabledMethod = mClass.getMethod("setLightTouchEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetLightTouchEnabledMethod = mClass.getMethod("getLightTouchEnabled");
            } catch (Exception e) {

            }

            try {
                mSetUseDoubleTreeMethod = mClass.getMethod("setUseDoubleTree", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetUseDoubleTreeMethod = mClass.getMethod("getUseDoubleTree");
            } catch (Exception e) {

            }

            try {
                // Setter taking a primitive int code. The code is passed through unchanged from
                // the outer setUserAgent.
                mSetUserAgentMethod = mClass.getMethod("setUserAgent", int.class);
            } catch (Exception e) {

            }

            try {
                mGetUserAgentMethod = mClass.getMethod("getUserAgent");
            } catch (Exception e) {

            }

            try {
                mSetUseWideViewPortMethod = mClass.getMethod("setUseWideViewPort", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetUseWideViewPortMethod = mClass.getMethod("getUseWideViewPort");
            } catch (Exception e) {

            }

            try {
                mSetSupportMultipleWindowsMethod = mClass.getMethod("setSupportMultipleWindows", boolean.class);
            } catch (Exception e) {

            }

            try {
                mSupportMultipleWindowsMethod = mClass.getMethod("supportMultipleWindows");
            } catch (Exception e) {

            }

            try {
                // Uses the loaded LayoutAlgorithm class as the parameter type, which is the first
                // point where that converter may be created.
                mSetLayoutAlgorithmMethod = mClass.getMethod("setLayoutAlgorithm", getLayoutAlgorithmPrototypeClass());
            } catch (Exception e) {

            }

            try {
                mGetLayoutAlgorithmMethod = mClass.getMethod("getLayoutAlgorithm");
            } catch (Exception e) {

            }

            try {
                // The font-family setters all take String.class. A null font therefore reaches the
                // target unchanged, because invoke passes null references through.
                mSetStandardFontFamilyMethod = mClass.getMethod("setStandardFontFamily", String.class);
            } catch (Exception e) {

            }

            try {
                mGetStandardFontFamilyMethod = mClass.getMethod("getStandardFontFamily");
            } catch (Exception e) {

            }

            try {
                mSetFixedFontFamilyMethod = mClass.getMethod("setFixedFontFamily", String.class);
            } catch (Exception e) {

            }

            try {
                mGetFixedFontFamilyMethod = mClass.getMethod("getFixedFontFamily");
            } catch (Exception e) {

            }

            try {
                mSetSansSerifFontFamilyMethod = mClass.getMethod("setSansSerifFontFamily", String.class);
            } catch (Exception e) {

            }

            try {
                mGetSansSerifFontFamilyMethod = mClass.getMethod("getSansSerifFontFamily");
            } catch (Exception e) {

            }

            try {
                mSetSerifFontFamilyMethod = mClass.getMethod("setSerifFontFamily", String.class);
            } catch (Exception e) {

            }

            try {
                mGetSerifFontFamilyMethod = mClass.getMethod("getSerifFontFamily");
            } catch (Exception e) {

            }

            try {
                mSetCursiveFontFamilyMethod = mClass.getMethod("setCursiveFontFamily", String.class);
            } catch (Exception e) {

            }

            try {
                mGetCursiveFontFamilyMethod = mClass.getMethod("getCursiveFontFamily");
            } catch (Exception e) {

            }

            try {
                mSetFantasyFontFamilyMethod = mClass.getMethod("setFantasyFontFamily", String.class);
            } catch (Exception e) {

            }

            try {
                mGetFantasyFontFamilyMethod = mClass.getMethod("getFantasyFontFamily");
            } catch (Exception e) {

            }

            try {
                mSetMinimumFontSizeMethod = mClass.getMethod("setMinimumFontSize", int.class);
            } catch (Exception e) {

            }

            try {
                mGetMinimumFontSizeMethod = mClass.getMethod("getMinimumFontSize");
            } catch (Exception e) {

            }

            try {
                mSetMinimumLogicalFontSizeMethod = mClass.getMethod("setMinimumLogicalFontSize", int.class);
            } catch (Exception e) {

            }

            try {
                mGetMinimumLogicalFontSizeMethod = mClass.getMethod("getMinimumLogicalFontSize");
            } catch (Exception e) {

            }

            try {
                mSetDefaultFontSizeMethod = mClass.getMethod("setDefaultFontSize", int.class);
            } catch (Exception e) {

            }

            try {
                mGetDefaultFontSizeMethod = mClass.getMethod("getDefaultFontSize");
            } catch (Exception e) {

            }

            try {
                mSetDefaultFixedFontSizeMethod = mClass.getMethod("setDefaultFixedFontSize", int.class);
            } catch (Exception e) {

            }

            try {
                mGetDefaultFixedFontSizeMethod = mClass.getMethod("getDefaultFixedFontSize");
            } catch (Exception e) {

            }

            try {
                mSetLoadsImagesAutomaticallyMethod = mClass.getMethod("setLoadsImagesAutomatically", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetLoadsImagesAutomaticallyMethod = mClass.getMethod("getLoadsImagesAutomatically");
            } catch (Exception e) {

            }

            try {
                mSetBlockNetworkImageMethod = mClass.getMethod("setBlockNetworkImage", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetBlockNetworkImageMethod = mClass.getMethod("getBlockNetworkImage");
            } catch (Exception e) {

            }

            try {
                mSetBlockNetworkLoadsMethod = mClass.getMethod("setBlockNetworkLoads", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetBlockNetworkLoadsMethod = mClass.getMethod("getBlockNetworkLoads");
            } catch (Exception e) {

            }

            try {
                mSetJavaScriptEnabledMethod = mClass.getMethod("setJavaScriptEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                mSetAllowUniversalAccessFromFileURLsMethod = mClass.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            } catch (Exception e) {

            }

            try {
                mSetAllowFileAccessFromFileURLsMethod = mClass.getMethod("setAllowFileAccessFromFileURLs", boolean.class);
            } catch (Exception e) {

            }

            try {
                mSetPluginsEnabledMethod = mClass.getMethod("setPluginsEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                // The parameter type is the loaded PluginState enum. Resolving it builds the
                // shared PluginState converter if nothing has built it yet.
                mSetPluginStateMethod = mClass.getMethod("setPluginState", getPluginStatePrototypeClass());
            } catch (Exception e) {

            }

            try {
                mSetPluginsPathMethod = mClass.getMethod("setPluginsPath", String.class);
            } catch (Exception e) {

            }

            try {
                mSetDatabasePathMethod = mClass.getMethod("setDatabasePath", String.class);
            } catch (Exception e) {

            }

            try {
                mSetGeolocationDatabasePathMethod = mClass.getMethod("setGeolocationDatabasePath", String.class);
            } catch (Exception e) {

            }

            try {
                mSetAppCacheEnabledMethod = mClass.getMethod("setAppCacheEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                mSetAppCachePathMethod = mClass.getMethod("setAppCachePath", String.class);
            } catch (Exception e) {

            }

            try {
                // long.class matches a primitive long parameter. The outer setAppCacheMaxSize
                // passes a boxed Long, which reflection unwraps.
                mSetAppCacheMaxSizeMethod = mClass.getMethod("setAppCacheMaxSize", long.class);
            } catch (Exception e) {

            }

            try {
                mSetDatabaseEnabledMethod = mClass.getMethod("setDatabaseEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                mSetDomStorageEnabledMethod = mClass.getMethod("setDomStorageEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetDomStorageEnabledMethod = mClass.getMethod("getDomStorageEnabled");
            } catch (Exception e) {

            }

            try {
                mGetDatabasePathMethod = mClass.getMethod("getDatabasePath");
            } catch (Exception e) {

            }

            try {
                mGetDatabaseEnabledMethod = mClass.getMethod("getDatabaseEnabled");
            } catch (Exception e) {

            }

            try {
                mSetGeolocationEnabledMethod = mClass.getMethod("setGeolocationEnabled", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetJavaScriptEnabledMethod = mClass.getMethod("getJavaScriptEnabled");
            } catch (Exception e) {

            }

            try {
                mGetAllowUniversalAccessFromFileURLsMethod = mClass.getMethod("getAllowUniversalAccessFromFileURLs");
            } catch (Exception e) {

            }

            try {
                mGetAllowFileAccessFromFileURLsMethod = mClass.getMethod("getAllowFileAccessFromFileURLs");
            } catch (Exception e) {

            }

            try {
                mGetPluginsEnabledMethod = mClass.getMethod("getPluginsEnabled");
            } catch (Exception e) {

            }

            try {
                mGetPluginStateMethod = mClass.getMethod("getPluginState");
            } catch (Exception e) {

            }

            try {
                mGetPluginsPathMethod = mClass.getMethod("getPluginsPath");
            } catch (Exception e) {

            }

            try {
                mSetJavaScriptCanOpenWindowsAutomaticallyMethod = mClass.getMethod("setJavaScriptCanOpenWindowsAutomatically", boolean.class);
            } catch (Exception e) {

            }

            try {
                mGetJavaScriptCanOpenWindowsAutomaticallyMethod = mClass.getMethod("getJavaScriptCanOpenWindowsAutomatically");
            } catch (Exception e) {

            }

            try {
                mSetDefaultTextEncodingNameMethod = mClass.getMethod("setDefaultTextEncodingName", String.class);
            } catch (Exception e) {

            }

            try {
                mGetDefaultTextEncodingNameMethod = mClass.getMethod("getDefaultTextEncodingName");
            } catch (Exception e) {

            }

            try {
                mSetUserAgentStringMethod = mClass.getMethod("setUserAgentString", String.class);
            } catch (Exception e) {

            }

            try {
                mGetUserAgentStringMethod = mClass.getMethod("getUserAgentString");
            } catch (Exception e) {

            }

            try {
                mSetNeedInitialFocusMethod = mClass.getMethod("setNeedInitialFocus", boolean.class);
            } catch (Exception e) {

            }

            try {
                // The parameter type is the loaded RenderPriority enum. This is the only lookup
                // that needs that converter's class.
                mSetRenderPriorityMethod = mClass.getMethod("setRenderPriority", getRenderPriorityPrototypeClass());
            } catch (Exception e) {

            }

            try {
                // setCacheMode takes a primitive int, matching the LOAD_* constants declared at
                // the top of WebSettings.
                mSetCacheModeMethod = mClass.getMethod("setCacheMode", int.class);
            } catch (Exception e) {

            }

            try {
                mGetCacheModeMethod = mClass.getMethod("getCacheMode");
            } catch (Exception e) {

            }
            try {
                // setMixedContentMode takes a primitive int, matching the MIXED_CONTENT_*
                // constants.
                mSetMixedContentModeMethod = mClass.getMethod("setMixedContentMode", int.class);
            } catch (Exception e) {

            }

            try {
                mGetMixedContentModeMethod = mClass.getMethod("getMixedContentMode");
            } catch (Exception e) {

            }
        }

        /**
         * Static cache for the static getDefaultUserAgent method, shared by all callers. It stays
         * null until the first successful lookup.
         */
        private static Method sGetDefaultUserAgentMethod;

        /**
         * Looks up the handle on the first call and invokes it statically afterwards. If the
         * lookup throws, the catch wraps the exception, the field stays null, and the next call
         * looks again.
         */
        public static String getDefaultUserAgent(Context context) {
            try {
                if (sGetDefaultUserAgentMethod == null) {
                    // The class is obtained through WebViewApplication.getObjectClass rather than
                    // through a wrapper's Prototype. This works even before any WebSettings has
                    // been created.
                    Class<?> clazz = WebViewApplication.getObjectClass(CLASS_NAME);
                    sGetDefaultUserAgentMethod = clazz.getMethod("getDefaultUserAgent", Context.class);
                }
                if (sGetDefaultUserAgentMethod == null) {
                    throw new NoSuchMethodException("getDefaultUserAgent");
                }
                // Null is the receiver because the method is invoked as static. The result is cast
                // to String, so a null return passes through to the caller as null.
                return (String)sGetDefaultUserAgentMethod.invoke(null, context);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Pattern shared by every wrapper below: a null handle becomes NoSuchMethodException. That
         * exception, an invoke failure or a cast failure is then rethrown as a RuntimeException
         * holding it as its cause. Exceptions thrown by the target itself arrive as
         * InvocationTargetException inside that RuntimeException.
         */
        public boolean enableSmoothTransition(Object object) {
            try {
                if (mEnableSmoothTransitionMethod == null) {
                    throw new NoSuchMethodException("enableSmoothTransition");
                }
                // invoke returns the boxed result. The cast to Boolean and the unboxing both
                // happen inside the try, so a null or non-Boolean return is also wrapped. For
                // example, Boolean.TRUE from the target yields true.
                return (Boolean)mEnableSmoothTransitionMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getAcceptThirdPartyCookies(Object object) {
            try {
                if (mGetAcceptThirdPartyCookiesMethod == null) {
                    throw new NoSuchMethodException("getAcceptThirdPartyCookies");
                }
                return (Boolean)mGetAcceptThirdPartyCookiesMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getAllowContentAccess(Object object) {
            try {
                if (mGetAllowContentAccessMethod == null) {
                    throw new NoSuchMethodException("getAllowContentAccess");
                }
                return (Boolean)mGetAllowContentAccessMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getAllowFileAccess(Object object) {
            try {
                if (mGetAllowFileAccessMethod == null) {
                    throw new NoSuchMethodException("getAllowFileAccess");
                }
                return (Boolean)mGetAllowFileAccessMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getAllowFileAccessFromFileURLs(Object object) {
            try {
                if (mGetAllowFileAccessFromFileURLsMethod == null) {
                    throw new NoSuchMethodException("getAllowFileAccessFromFileURLs");
                }
                return (Boolean)mGetAllowFileAccessFromFileURLsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getAllowUniversalAccessFromFileURLs(Object object) {
            try {
                if (mGetAllowUniversalAccessFromFileURLsMethod == null) {
                    throw new NoSuchMethodException("getAllowUniversalAccessFromFileURLs");
                }
                return (Boolean)mGetAllowUniversalAccessFromFileURLsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Synchronized on this Prototype instance. A synchronized outer wrapper therefore holds
         * the WebSettings monitor and then this one while the target runs.
         */
        public synchronized boolean getBlockNetworkImage(Object object) {
            try {
                if (mGetBlockNetworkImageMethod == null) {
                    throw new NoSuchMethodException("getBlockNetworkImage");
                }
                return (Boolean)mGetBlockNetworkImageMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getBlockNetworkLoads(Object object) {
            try {
                if (mGetBlockNetworkLoadsMethod == null) {
                    throw new NoSuchMethodException("getBlockNetworkLoads");
                }
                return (Boolean)mGetBlockNetworkLoadsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getBuiltInZoomControls(Object object) {
            try {
                if (mGetBuiltInZoomControlsMethod == null) {
                    throw new NoSuchMethodException("getBuiltInZoomControls");
                }
                return (Boolean)mGetBuiltInZoomControlsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the target's cache mode as a plain int, with no mapping. Callers compare it
         * against the LOAD_* constants.
         */
        public int getCacheMode(Object object) {
            try {
                if (mGetCacheModeMethod == null) {
                    throw new NoSuchMethodException("getCacheMode");
                }
                // The Integer cast and unboxing happen inside the try, so a null result surfaces
                // as a RuntimeException and not as an uncaught NullPointerException.
                return (Integer)mGetCacheModeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * String getters only cast and never unbox, so a null font family from the target reaches
         * the caller as null instead of failing.
         */
        public synchronized String getCursiveFontFamily(Object object) {
            try {
                if (mGetCursiveFontFamilyMethod == null) {
                    throw new NoSuchMethodException("getCursiveFontFamily");
                }
                return (String)mGetCursiveFontFamilyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getDatabaseEnabled(Object object) {
            try {
                if (mGetDatabaseEnabledMethod == null) {
                    throw new NoSuchMethodException("getDatabaseEnabled");
                }
                return (Boolean)mGetDatabaseEnabledMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the target's database path as a String cast, with the same failure wrapping as
         * the other getters.
         */
        public synchronized String getDatabasePath(Object object) {
            try {
                if (mGetDatabasePathMethod == null) {
                    throw new NoSuchMethodException("getDatabasePath");
                }
                return (String)mGetDatabasePathMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized int getDefaultFixedFontSize(Object object) {
            try {
                if (mGetDefaultFixedFontSizeMethod == null) {
                    throw new NoSuchMethodException("getDefaultFixedFontSize");
                }
                return (Integer)mGetDefaultFixedFontSizeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized int getDefaultFontSize(Object object) {
            try {
                if (mGetDefaultFontSizeMethod == null) {
                    throw new NoSuchMethodException("getDefaultFontSize");
                }
                return (Integer)mGetDefaultFontSizeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getDefaultTextEncodingName(Object object) {
            try {
                if (mGetDefaultTextEncodingNameMethod == null) {
                    throw new NoSuchMethodException("getDefaultTextEncodingName");
                }
                return (String)mGetDefaultTextEncodingNameMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the loaded enum constant untouched. The outer getDefaultZoom converts it with
         * ZoomDensityPrototype.from, which needs the exact constant object to compare by identity.
         */
        public Object getDefaultZoom(Object object) {
            try {
                if (mGetDefaultZoomMethod == null) {
                    throw new NoSuchMethodException("getDefaultZoom");
                }
                return mGetDefaultZoomMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getDisplayZoomControls(Object object) {
            try {
                if (mGetDisplayZoomControlsMethod == null) {
                    throw new NoSuchMethodException("getDisplayZoomControls");
                }
                return (Boolean)mGetDisplayZoomControlsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getDomStorageEnabled(Object object) {
            try {
                if (mGetDomStorageEnabledMethod == null) {
                    throw new NoSuchMethodException("getDomStorageEnabled");
                }
                return (Boolean)mGetDomStorageEnabledMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getFantasyFontFamily(Object object) {
            try {
                if (mGetFantasyFontFamilyMethod == null) {
                    throw new NoSuchMethodException("getFantasyFontFamily");
                }
                return (String)mGetFantasyFontFamilyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getFixedFontFamily(Object object) {
            try {
                if (mGetFixedFontFamilyMethod == null) {
                    throw new NoSuchMethodException("getFixedFontFamily");
                }
                return (String)mGetFixedFontFamilyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getJavaScriptCanOpenWindowsAutomatically(Object object) {
            try {
                if (mGetJavaScriptCanOpenWindowsAutomaticallyMethod == null) {
                    throw new NoSuchMethodException("getJavaScriptCanOpenWindowsAutomatically");
                }
                return (Boolean)mGetJavaScriptCanOpenWindowsAutomaticallyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getJavaScriptEnabled(Object object) {
            try {
                if (mGetJavaScriptEnabledMethod == null) {
                    throw new NoSuchMethodException("getJavaScriptEnabled");
                }
                return (Boolean)mGetJavaScriptEnabledMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Like getDefaultZoom, this returns the raw loaded LayoutAlgorithm constant. Conversion
         * happens in the outer wrapper.
         */
        public synchronized Object getLayoutAlgorithm(Object object) {
            try {
                if (mGetLayoutAlgorithmMethod == null) {
                    throw new NoSuchMethodException("getLayoutAlgorithm");
                }
                return mGetLayoutAlgorithmMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getLightTouchEnabled(Object object) {
            try {
                if (mGetLightTouchEnabledMethod == null) {
                    throw new NoSuchMethodException("getLightTouchEnabled");
                }
                return (Boolean)mGetLightTouchEnabledMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getLoadWithOverviewMode(Object object) {
            try {
                if (mGetLoadWithOverviewModeMethod == null) {
                    throw new NoSuchMethodException("getLoadWithOverviewMode");
                }
                return (Boolean)mGetLoadWithOverviewModeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getLoadsImagesAutomatically(Object object) {
            try {
                if (mGetLoadsImagesAutomaticallyMethod == null) {
                    throw new NoSuchMethodException("getLoadsImagesAutomatically");
                }
                return (Boolean)mGetLoadsImagesAutomaticallyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getMediaPlaybackRequiresUserGesture(Object object) {
            try {
                if (mGetMediaPlaybackRequiresUserGestureMethod == null) {
                    throw new NoSuchMethodException("getMediaPlaybackRequiresUserGesture");
                }
                return (Boolean)mGetMediaPlaybackRequiresUserGestureMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized int getMinimumFontSize(Object object) {
            try {
                if (mGetMinimumFontSizeMethod == null) {
                    throw new NoSuchMethodException("getMinimumFontSize");
                }
                return (Integer)mGetMinimumFontSizeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized int getMinimumLogicalFontSize(Object object) {
            try {
                if (mGetMinimumLogicalFontSizeMethod == null) {
                    throw new NoSuchMethodException("getMinimumLogicalFontSize");
                }
                return (Integer)mGetMinimumLogicalFontSizeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the target's mixed-content mode as a plain int. It matches a MIXED_CONTENT_*
         * constant only when the target's values are the same numbers.
         */
        public int getMixedContentMode(Object object) {
            try {
                if (mGetMixedContentModeMethod == null) {
                    throw new NoSuchMethodException("getMixedContentMode");
                }
                return (Integer)mGetMixedContentModeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getNavDump(Object object) {
            try {
                if (mGetNavDumpMethod == null) {
                    throw new NoSuchMethodException("getNavDump");
                }
                return (Boolean)mGetNavDumpMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the raw loaded PluginState constant, which the outer getPluginState maps back
         * through the shared converter.
         */
        public synchronized Object getPluginState(Object object) {
            try {
                if (mGetPluginStateMethod == null) {
                    throw new NoSuchMethodException("getPluginState");
                }
                return mGetPluginStateMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getPluginsEnabled(Object object) {
            try {
                if (mGetPluginsEnabledMethod == null) {
                    throw new NoSuchMethodException("getPluginsEnabled");
                }
                return (Boolean)mGetPluginsEnabledMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getPluginsPath(Object object) {
            try {
                if (mGetPluginsPathMethod == null) {
                    throw new NoSuchMethodException("getPluginsPath");
                }
                return (String)mGetPluginsPathMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getSansSerifFontFamily(Object object) {
            try {
                if (mGetSansSerifFontFamilyMethod == null) {
                    throw new NoSuchMethodException("getSansSerifFontFamily");
                }
                return (String)mGetSansSerifFontFamilyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getSaveFormData(Object object) {
            try {
                if (mGetSaveFormDataMethod == null) {
                    throw new NoSuchMethodException("getSaveFormData");
                }
                return (Boolean)mGetSaveFormDataMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getSavePassword(Object object) {
            try {
                if (mGetSavePasswordMethod == null) {
                    throw new NoSuchMethodException("getSavePassword");
                }
                return (Boolean)mGetSavePasswordMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getSerifFontFamily(Object object) {
            try {
                if (mGetSerifFontFamilyMethod == null) {
                    throw new NoSuchMethodException("getSerifFontFamily");
                }
                return (String)mGetSerifFontFamilyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized String getStandardFontFamily(Object object) {
            try {
                if (mGetStandardFontFamilyMethod == null) {
                    throw new NoSuchMethodException("getStandardFontFamily");
                }
                return (String)mGetStandardFontFamilyMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the raw loaded TextSize constant. For example, a target returning its LARGER
         * constant becomes TextSize.LARGER in the outer getTextSize.
         */
        public synchronized Object getTextSize(Object object) {
            try {
                if (mGetTextSizeMethod == null) {
                    throw new NoSuchMethodException("getTextSize");
                }
                return mGetTextSizeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized int getTextZoom(Object object) {
            try {
                if (mGetTextZoomMethod == null) {
                    throw new NoSuchMethodException("getTextZoom");
                }
                return (Integer)mGetTextZoomMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getUseDoubleTree(Object object) {
            try {
                if (mGetUseDoubleTreeMethod == null) {
                    throw new NoSuchMethodException("getUseDoubleTree");
                }
                return (Boolean)mGetUseDoubleTreeMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public boolean getUseWebViewBackgroundForOverscrollBackground(Object object) {
            try {
                if (mGetUseWebViewBackgroundForOverscrollBackgroundMethod == null) {
                    throw new NoSuchMethodException("getUseWebViewBackgroundForOverscrollBackground");
                }
                return (Boolean)mGetUseWebViewBackgroundForOverscrollBackgroundMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized boolean getUseWideViewPort(Object object) {
            try {
                if (mGetUseWideViewPortMethod == null) {
                    throw new NoSuchMethodException("getUseWideViewPort");
                }
                return (Boolean)mGetUseWideViewPortMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the target's user-agent code as a plain int, unboxed inside the try like the
         * other int getters.
         */
        public synchronized int getUserAgent(Object object) {
            try {
                if (mGetUserAgentMethod == null) {
                    throw new NoSuchMethodException("getUserAgent");
                }
                return (Integer)mGetUserAgentMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Returns the user-agent string as a String cast, so a null result passes through to the
         * caller.
         */
        public synchronized String getUserAgentString(Object object) {
            try {
                if (mGetUserAgentStringMethod == null) {
                    throw new NoSuchMethodException("getUserAgentString");
                }
                return (String)mGetUserAgentStringMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Setter pattern shared below: the primitive argument is boxed into invoke's argument
         * array, and reflection unwraps it to match the parameter type. A missing handle, a
         * mismatch or a target exception surfaces as a RuntimeException.
         */
        public void setAcceptThirdPartyCookies(Object object, boolean accept) {
            try {
                if (mSetAcceptThirdPartyCookiesMethod == null) {
                    throw new NoSuchMethodException("setAcceptThirdPartyCookies");
                }
                mSetAcceptThirdPartyCookiesMethod.invoke(object, accept);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setAllowContentAccess(Object object, boolean allow) {
            try {
                if (mSetAllowContentAccessMethod == null) {
                    throw new NoSuchMethodException("setAllowContentAccess");
                }
                mSetAllowContentAccessMethod.invoke(object, allow);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setAllowFileAccess(Object object, boolean allow) {
            try {
                if (mSetAllowFileAccessMethod == null) {
                    throw new NoSuchMethodException("setAllowFileAccess");
                }
                mSetAllowFileAccessMethod.invoke(object, allow);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setAllowFileAccessFromFileURLs(Object object, boolean flag) {
            try {
                if (mSetAllowFileAccessFromFileURLsMethod == null) {
                    throw new NoSuchMethodException("setAllowFileAccessFromFileURLs");
                }
                mSetAllowFileAccessFromFileURLsMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setAllowUniversalAccessFromFileURLs(Object object, boolean flag) {
            try {
                if (mSetAllowUniversalAccessFromFileURLsMethod == null) {
                    throw new NoSuchMethodException("setAllowUniversalAccessFromFileURLs");
                }
                mSetAllowUniversalAccessFromFileURLsMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setAppCacheEnabled(Object object, boolean flag) {
            try {
                if (mSetAppCacheEnabledMethod == null) {
                    throw new NoSuchMethodException("setAppCacheEnabled");
                }
                mSetAppCacheEnabledMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The long argument is boxed to Long, and reflection unwraps it for the long.class
         * parameter found in the constructor.
         */
        public synchronized void setAppCacheMaxSize(Object object, long appCacheMaxSize) {
            try {
                if (mSetAppCacheMaxSizeMethod == null) {
                    throw new NoSuchMethodException("setAppCacheMaxSize");
                }
                mSetAppCacheMaxSizeMethod.invoke(object, appCacheMaxSize);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setAppCachePath(Object object, String appCachePath) {
            try {
                if (mSetAppCachePathMethod == null) {
                    throw new NoSuchMethodException("setAppCachePath");
                }
                mSetAppCachePathMethod.invoke(object, appCachePath);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setBlockNetworkImage(Object object, boolean flag) {
            try {
                if (mSetBlockNetworkImageMethod == null) {
                    throw new NoSuchMethodException("setBlockNetworkImage");
                }
                mSetBlockNetworkImageMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setBlockNetworkLoads(Object object, boolean flag) {
            try {
                if (mSetBlockNetworkLoadsMethod == null) {
                    throw new NoSuchMethodException("setBlockNetworkLoads");
                }
                mSetBlockNetworkLoadsMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setBuiltInZoomControls(Object object, boolean enabled) {
            try {
                if (mSetBuiltInZoomControlsMethod == null) {
                    throw new NoSuchMethodException("setBuiltInZoomControls");
                }
                mSetBuiltInZoomControlsMethod.invoke(object, enabled);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The int mode is forwarded unchanged. Values outside the LOAD_* set are not rejected
         * here, so whatever checking exists happens in the target.
         */
        public void setCacheMode(Object object, int mode) {
            try {
                if (mSetCacheModeMethod == null) {
                    throw new NoSuchMethodException("setCacheMode");
                }
                mSetCacheModeMethod.invoke(object, mode);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setCursiveFontFamily(Object object, String font) {
            try {
                if (mSetCursiveFontFamilyMethod == null) {
                    throw new NoSuchMethodException("setCursiveFontFamily");
                }
                mSetCursiveFontFamilyMethod.invoke(object, font);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setDatabaseEnabled(Object object, boolean flag) {
            try {
                if (mSetDatabaseEnabledMethod == null) {
                    throw new NoSuchMethodException("setDatabaseEnabled");
                }
                mSetDatabaseEnabledMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setDatabasePath(Object object, String databasePath) {
            try {
                if (mSetDatabasePathMethod == null) {
                    throw new NoSuchMethodException("setDatabasePath");
                }
                mSetDatabasePathMethod.invoke(object, databasePath);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setDefaultFixedFontSize(Object object, int size) {
            try {
                if (mSetDefaultFixedFontSizeMethod == null) {
                    throw new NoSuchMethodException("setDefaultFixedFontSize");
                }
                mSetDefaultFixedFontSizeMethod.invoke(object, size);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setDefaultFontSize(Object object, int size) {
            try {
                if (mSetDefaultFontSizeMethod == null) {
                    throw new NoSuchMethodException("setDefaultFontSize");
                }
                mSetDefaultFontSizeMethod.invoke(object, size);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setDefaultTextEncodingName(Object object, String encoding) {
            try {
                if (mSetDefaultTextEncodingNameMethod == null) {
                    throw new NoSuchMethodException("setDefaultTextEncodingName");
                }
                mSetDefaultTextEncodingNameMethod.invoke(object, encoding);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * zoom must be an instance of the loaded ZoomDensity class. Any other object makes invoke
         * throw IllegalArgumentException, which is then wrapped. A null zoom is passed through to
         * the target.
         */
        public void setDefaultZoom(Object object, Object zoom) {
            try {
                if (mSetDefaultZoomMethod == null) {
                    throw new NoSuchMethodException("setDefaultZoom");
                }
                mSetDefaultZoomMethod.invoke(object, zoom);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setDisplayZoomControls(Object object, boolean enabled) {
            try {
                if (mSetDisplayZoomControlsMethod == null) {
                    throw new NoSuchMethodException("setDisplayZoomControls");
                }
                mSetDisplayZoomControlsMethod.invoke(object, enabled);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setDomStorageEnabled(Object object, boolean flag) {
            try {
                if (mSetDomStorageEnabledMethod == null) {
                    throw new NoSuchMethodException("setDomStorageEnabled");
                }
                mSetDomStorageEnabledMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setEnableSmoothTransition(Object object, boolean enable) {
            try {
                if (mSetEnableSmoothTransitionMethod == null) {
                    throw new NoSuchMethodException("setEnableSmoothTransition");
                }
                mSetEnableSmoothTransitionMethod.invoke(object, enable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setFantasyFontFamily(Object object, String font) {
            try {
                if (mSetFantasyFontFamilyMethod == null) {
                    throw new NoSuchMethodException("setFantasyFontFamily");
                }
                mSetFantasyFontFamilyMethod.invoke(object, font);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setFixedFontFamily(Object object, String font) {
            try {
                if (mSetFixedFontFamilyMethod == null) {
                    throw new NoSuchMethodException("setFixedFontFamily");
                }
                mSetFixedFontFamilyMethod.invoke(object, font);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setGeolocationDatabasePath(Object object, String path) {
            try {
                if (mSetGeolocationDatabasePathMethod == null) {
                    throw new NoSuchMethodException("setGeolocationDatabasePath");
                }
                mSetGeolocationDatabasePathMethod.invoke(object, path);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setGeolocationEnabled(Object object, boolean flag) {
            try {
                if (mSetGeolocationEnabledMethod == null) {
                    throw new NoSuchMethodException("setGeolocationEnabled");
                }
                mSetGeolocationEnabledMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setJavaScriptCanOpenWindowsAutomatically(Object object, boolean flag) {
            try {
                if (mSetJavaScriptCanOpenWindowsAutomaticallyMethod == null) {
                    throw new NoSuchMethodException("setJavaScriptCanOpenWindowsAutomatically");
                }
                mSetJavaScriptCanOpenWindowsAutomaticallyMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setJavaScriptEnabled(Object object, boolean flag) {
            try {
                if (mSetJavaScriptEnabledMethod == null) {
                    throw new NoSuchMethodException("setJavaScriptEnabled");
                }
                mSetJavaScriptEnabledMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * algorithm is the loaded constant produced by LayoutAlgorithmPrototype.to. It is null if
         * the loaded enum lacked the matching name.
         */
        public synchronized void setLayoutAlgorithm(Object object, Object algorithm) {
            try {
                if (mSetLayoutAlgorithmMethod == null) {
                    throw new NoSuchMethodException("setLayoutAlgorithm");
                }
                mSetLayoutAlgorithmMethod.invoke(object, algorithm);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setLightTouchEnabled(Object object, boolean enabled) {
            try {
                if (mSetLightTouchEnabledMethod == null) {
                    throw new NoSuchMethodException("setLightTouchEnabled");
                }
                mSetLightTouchEnabledMethod.invoke(object, enabled);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setLoadWithOverviewMode(Object object, boolean overview) {
            try {
                if (mSetLoadWithOverviewModeMethod == null) {
                    throw new NoSuchMethodException("setLoadWithOverviewMode");
                }
                mSetLoadWithOverviewModeMethod.invoke(object, overview);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setLoadsImagesAutomatically(Object object, boolean flag) {
            try {
                if (mSetLoadsImagesAutomaticallyMethod == null) {
                    throw new NoSuchMethodException("setLoadsImagesAutomatically");
                }
                mSetLoadsImagesAutomaticallyMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setMediaPlaybackRequiresUserGesture(Object object, boolean require) {
            try {
                if (mSetMediaPlaybackRequiresUserGestureMethod == null) {
                    throw new NoSuchMethodException("setMediaPlaybackRequiresUserGesture");
                }
                mSetMediaPlaybackRequiresUserGestureMethod.invoke(object, require);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setMinimumFontSize(Object object, int size) {
            try {
                if (mSetMinimumFontSizeMethod == null) {
                    throw new NoSuchMethodException("setMinimumFontSize");
                }
                mSetMinimumFontSizeMethod.invoke(object, size);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setMinimumLogicalFontSize(Object object, int size) {
            try {
                if (mSetMinimumLogicalFontSizeMethod == null) {
                    throw new NoSuchMethodException("setMinimumLogicalFontSize");
                }
                mSetMinimumLogicalFontSizeMethod.invoke(object, size);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setMixedContentMode(Object object, int mode) {
            try {
                if (mSetMixedContentModeMethod == null) {
                    throw new NoSuchMethodException("setMixedContentMode");
                }
                mSetMixedContentModeMethod.invoke(object, mode);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setNavDump(Object object, boolean flag) {
            try {
                if (mSetNavDumpMethod == null) {
                    throw new NoSuchMethodException("setNavDump");
                }
                mSetNavDumpMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setNeedInitialFocus(Object object, boolean flag) {
            try {
                if (mSetNeedInitialFocusMethod == null) {
                    throw new NoSuchMethodException("setNeedInitialFocus");
                }
                mSetNeedInitialFocusMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * state arrives already converted by PluginStatePrototype.to, so this method only forwards
         * it to the target.
         */
        public synchronized void setPluginState(Object object, Object state) {
            try {
                if (mSetPluginStateMethod == null) {
                    throw new NoSuchMethodException("setPluginState");
                }
                mSetPluginStateMethod.invoke(object, state);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setPluginsEnabled(Object object, boolean flag) {
            try {
                if (mSetPluginsEnabledMethod == null) {
                    throw new NoSuchMethodException("setPluginsEnabled");
                }
                mSetPluginsEnabledMethod.invoke(object, flag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setPluginsPath(Object object, String pluginsPath) {
            try {
                if (mSetPluginsPathMethod == null) {
                    throw new NoSuchMethodException("setPluginsPath");
                }
                mSetPluginsPathMethod.invoke(object, pluginsPath);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * priority is the loaded RenderPriority constant returned by RenderPriorityPrototype.to.
         */
        public synchronized void setRenderPriority(Object object, Object priority) {
            try {
                if (mSetRenderPriorityMethod == null) {
                    throw new NoSuchMethodException("setRenderPriority");
                }
                mSetRenderPriorityMethod.invoke(object, priority);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setSansSerifFontFamily(Object object, String font) {
            try {
                if (mSetSansSerifFontFamilyMethod == null) {
                    throw new NoSuchMethodException("setSansSerifFontFamily");
                }
                mSetSansSerifFontFamilyMethod.invoke(object, font);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setSaveFormData(Object object, boolean save) {
            try {
                if (mSetSaveFormDataMethod == null) {
                    throw new NoSuchMethodException("setSaveFormData");
                }
                mSetSaveFormDataMethod.invoke(object, save);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setSavePassword(Object object, boolean save) {
            try {
                if (mSetSavePasswordMethod == null) {
                    throw new NoSuchMethodException("setSavePassword");
                }
                mSetSavePasswordMethod.invoke(object, save);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setSerifFontFamily(Object object, String font) {
            try {
                if (mSetSerifFontFamilyMethod == null) {
                    throw new NoSuchMethodException("setSerifFontFamily");
                }
                mSetSerifFontFamilyMethod.invoke(object, font);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setStandardFontFamily(Object object, String font) {
            try {
                if (mSetStandardFontFamilyMethod == null) {
                    throw new NoSuchMethodException("setStandardFontFamily");
                }
                mSetStandardFontFamilyMethod.invoke(object, font);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setSupportMultipleWindows(Object object, boolean support) {
            try {
                if (mSetSupportMultipleWindowsMethod == null) {
                    throw new NoSuchMethodException("setSupportMultipleWindows");
                }
                mSetSupportMultipleWindowsMethod.invoke(object, support);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setSupportZoom(Object object, boolean support) {
            try {
                if (mSetSupportZoomMethod == null) {
                    throw new NoSuchMethodException("setSupportZoom");
                }
                mSetSupportZoomMethod.invoke(object, support);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * size is the loaded TextSize constant from TextSizePrototype.to. For example,
         * TextSize.SMALLER maps to the loaded constant named SMALLER.
         */
        public synchronized void setTextSize(Object object, Object size) {
            try {
                if (mSetTextSizeMethod == null) {
                    throw new NoSuchMethodException("setTextSize");
                }
                mSetTextSizeMethod.invoke(object, size);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setTextZoom(Object object, int textZoom) {
            try {
                if (mSetTextZoomMethod == null) {
                    throw new NoSuchMethodException("setTextZoom");
                }
                mSetTextZoomMethod.invoke(object, textZoom);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setUseDoubleTree(Object object, boolean use) {
            try {
                if (mSetUseDoubleTreeMethod == null) {
                    throw new NoSuchMethodException("setUseDoubleTree");
                }
                mSetUseDoubleTreeMethod.invoke(object, use);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setUseWebViewBackgroundForOverscrollBackground(Object object, boolean view) {
            try {
                if (mSetUseWebViewBackgroundForOverscrollBackgroundMethod == null) {
                    throw new NoSuchMethodException("setUseWebViewBackgroundForOverscrollBackground");
                }
                mSetUseWebViewBackgroundForOverscrollBackgroundMethod.invoke(object, view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setUseWideViewPort(Object object, boolean use) {
            try {
                if (mSetUseWideViewPortMethod == null) {
                    throw new NoSuchMethodException("setUseWideViewPort");
                }
                mSetUseWideViewPortMethod.invoke(object, use);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public synchronized void setUserAgent(Object object, int ua) {
            try {
                if (mSetUserAgentMethod == null) {
                    throw new NoSuchMethodException("setUserAgent");
                }
                mSetUserAgentMethod.invoke(object, ua);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Forwards the string unchanged, including null, to the target's setUserAgentString.
         */
        public synchronized void setUserAgentString(Object object, String ua) {
            try {
                if (mSetUserAgentStringMethod == null) {
                    throw new NoSuchMethodException("setUserAgentString");
                }
                mSetUserAgentStringMethod.invoke(object, ua);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The getter paired with setSupportMultipleWindows, read back from the target on each call
         * with nothing cached here.
         */
        public synchronized boolean supportMultipleWindows(Object object) {
            try {
                if (mSupportMultipleWindowsMethod == null) {
                    throw new NoSuchMethodException("supportMultipleWindows");
                }
                return (Boolean)mSupportMultipleWindowsMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Last wrapper in Prototype. Like the rest, it reads the value from the target on every
         * call instead of caching it.
         */
        public boolean supportZoom(Object object) {
            try {
                if (mSupportZoomMethod == null) {
                    throw new NoSuchMethodException("supportZoom");
                }
                return (Boolean)mSupportZoomMethod.invoke(object);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds the Prototype on first use. If the constructor throws, mPrototype stays null and the
     * exception reaches the caller of the setting method.
     */
    private Prototype getPrototype() {
        if (mPrototype == null) {
            // Passing the target lets Prototype look up methods on the target's concrete class.
            // With a null target, the lookups use the class loaded by CLASS_NAME.
            mPrototype = new Prototype(mObject);
        }
        return mPrototype;
    }

    /**
     * Hands the wrapped target back to code in this package; the reference itself is returned.
     */
    Object getObject() {
        return mObject;
    }

    /**
     * Outer wrappers follow one shape: fetch the Prototype, pass mObject as the receiver, and
     * return the result. Failures arrive as RuntimeException from Prototype.
     */
    @Deprecated
    public boolean enableSmoothTransition() {
        return getPrototype().enableSmoothTransition(mObject);
    }

    public boolean getAcceptThirdPartyCookies() {
        return getPrototype().getAcceptThirdPartyCookies(mObject);
    }

    public boolean getAllowContentAccess() {
        return getPrototype().getAllowContentAccess(mObject);
    }

    public boolean getAllowFileAccess() {
        return getPrototype().getAllowFileAccess(mObject);
    }

    public boolean getAllowFileAccessFromFileURLs() {
        return getPrototype().getAllowFileAccessFromFileURLs(mObject);
    }

    public boolean getAllowUniversalAccessFromFileURLs() {
        return getPrototype().getAllowUniversalAccessFromFileURLs(mObject);
    }

    /**
     * Synchronized on this WebSettings. The call then enters the Prototype's synchronized method,
     * so both monitors are held for the duration of the target call.
     */
    public synchronized boolean getBlockNetworkImage() {
        return getPrototype().getBlockNetworkImage(mObject);
    }

    public synchronized boolean getBlockNetworkLoads() {
        return getPrototype().getBlockNetworkLoads(mObject);
    }

    public boolean getBuiltInZoomControls() {
        return getPrototype().getBuiltInZoomControls(mObject);
    }

    public int getCacheMode() {
        return getPrototype().getCacheMode(mObject);
    }

    public synchronized String getCursiveFontFamily() {
        return getPrototype().getCursiveFontFamily(mObject);
    }

    public synchronized boolean getDatabaseEnabled() {
        return getPrototype().getDatabaseEnabled(mObject);
    }

    @Deprecated
    public synchronized String getDatabasePath() {
        return getPrototype().getDatabasePath(mObject);
    }

    public synchronized int getDefaultFixedFontSize() {
        return getPrototype().getDefaultFixedFontSize(mObject);
    }

    public synchronized int getDefaultFontSize() {
        return getPrototype().getDefaultFontSize(mObject);
    }

    public synchronized String getDefaultTextEncodingName() {
        return getPrototype().getDefaultTextEncodingName(mObject);
    }

    /**
     * Converts in two steps: Prototype returns the loaded constant, then the shared converter maps
     * it by identity. An unknown constant makes from() throw RuntimeException.
     */
    public ZoomDensity getDefaultZoom() {
        return getZoomDensityPrototype().from(getPrototype().getDefaultZoom(mObject));
    }

    public boolean getDisplayZoomControls() {
        return getPrototype().getDisplayZoomControls(mObject);
    }

    public synchronized boolean getDomStorageEnabled() {
        return getPrototype().getDomStorageEnabled(mObject);
    }

    public synchronized String getFantasyFontFamily() {
        return getPrototype().getFantasyFontFamily(mObject);
    }

    public synchronized String getFixedFontFamily() {
        return getPrototype().getFixedFontFamily(mObject);
    }

    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
        return getPrototype().getJavaScriptCanOpenWindowsAutomatically(mObject);
    }

    public synchronized boolean getJavaScriptEnabled() {
        return getPrototype().getJavaScriptEnabled(mObject);
    }

    /**
     * Same two-step conversion as getDefaultZoom, using LayoutAlgorithmPrototype.from on the raw
     * loaded constant.
     */
    public synchronized LayoutAlgorithm getLayoutAlgorithm() {
        return getLayoutAlgorithmPrototype().from(getPrototype().getLayoutAlgorithm(mObject));
    }

    @Deprecated
    public boolean getLightTouchEnabled() {
        return getPrototype().getLightTouchEnabled(mObject);
    }

    public boolean getLoadWithOverviewMode() {
        return getPrototype().getLoadWithOverviewMode(mObject);
    }

    public synchronized boolean getLoadsImagesAutomatically() {
        return getPrototype().getLoadsImagesAutomatically(mObject);
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return getPrototype().getMediaPlaybackRequiresUserGesture(mObject);
    }

    public synchronized int getMinimumFontSize() {
        return getPrototype().getMinimumFontSize(mObject);
    }

    public synchronized int getMinimumLogicalFontSize() {
        return getPrototype().getMinimumLogicalFontSize(mObject);
    }

    public int getMixedContentMode() {
        return getPrototype().getMixedContentMode(mObject);
    }

    @Deprecated
    public boolean getNavDump() {
        return getPrototype().getNavDump(mObject);
    }

    @Deprecated
    public synchronized PluginState getPluginState() {
        // Maps the raw loaded PluginState back to the local enum. For example, the loaded
        // ON_DEMAND constant becomes PluginState.ON_DEMAND.
        return getPluginStatePrototype().from(getPrototype().getPluginState(mObject));
    }

    @Deprecated
    public synchronized boolean getPluginsEnabled() {
        return getPrototype().getPluginsEnabled(mObject);
    }

    @Deprecated
    public synchronized String getPluginsPath() {
        return getPrototype().getPluginsPath(mObject); 
    }

    public synchronized String getSansSerifFontFamily() {
        return getPrototype().getSansSerifFontFamily(mObject);
    }

    public boolean getSaveFormData() {
        return getPrototype().getSaveFormData(mObject);
    }

    @Deprecated
    public boolean getSavePassword() {
        return getPrototype().getSavePassword(mObject);
    }

    public synchronized String getSerifFontFamily() {
        return getPrototype().getSerifFontFamily(mObject);
    }

    public synchronized String getStandardFontFamily() {
        return getPrototype().getStandardFontFamily(mObject);
    }

    /**
     * Converts the loaded TextSize constant to the local enum by identity through the shared
     * converter.
     */
    public synchronized TextSize getTextSize() {
        return getTextSizePrototype().from(getPrototype().getTextSize(mObject));
    }

    public synchronized int getTextZoom() {
        return getPrototype().getTextZoom(mObject);
    }

    @Deprecated
    public synchronized boolean getUseDoubleTree() {
        return getPrototype().getUseDoubleTree(mObject);
    }

    @Deprecated
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return getPrototype().getUseWebViewBackgroundForOverscrollBackground(mObject);
    }

    public synchronized boolean getUseWideViewPort() {
        return getPrototype().getUseWideViewPort(mObject);
    }

    @Deprecated
    public synchronized int getUserAgent() {
        return getPrototype().getUserAgent(mObject);
    }

    public synchronized String getUserAgentString() {
        return getPrototype().getUserAgentString(mObject);
    }

    /**
     * Setters mirror the getters: Prototype does the reflective call with mObject as the receiver,
     * and nothing is stored in this wrapper.
     */
    public void setAcceptThirdPartyCookies(boolean accept) {
        getPrototype().setAcceptThirdPartyCookies(mObject, accept);
    }

    public void setAllowContentAccess(boolean allow) {
        getPrototype().setAllowContentAccess(mObject, allow);
    }

    public void setAllowFileAccess(boolean allow) {
        getPrototype().setAllowFileAccess(mObject, allow);
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        getPrototype().setAllowFileAccessFromFileURLs(mObject, flag);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        getPrototype().setAllowUniversalAccessFromFileURLs(mObject, flag);
    }

    public synchronized void setAppCacheEnabled(boolean flag) {
        getPrototype().setAppCacheEnabled(mObject, flag);
    }

    @Deprecated
    public synchronized void setAppCacheMaxSize(long appCacheMaxSize) {
        getPrototype().setAppCacheMaxSize(mObject, appCacheMaxSize);
    }

    public synchronized void setAppCachePath(String appCachePath) {
        getPrototype().setAppCachePath(mObject, appCachePath);
    }

    public synchronized void setBlockNetworkImage(boolean flag) {
        getPrototype().setBlockNetworkImage(mObject, flag);
    }

    public synchronized void setBlockNetworkLoads(boolean flag) {
        getPrototype().setBlockNetworkLoads(mObject, flag);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        getPrototype().setBuiltInZoomControls(mObject, enabled);
    }

    /**
     * mode is expected to be one of the LOAD_* constants, but it is forwarded without a range
     * check.
     */
    public void setCacheMode(int mode) {
        getPrototype().setCacheMode(mObject, mode);
    }

    public synchronized void setCursiveFontFamily(String font) {
        getPrototype().setCursiveFontFamily(mObject, font);
    }

    public synchronized void setDatabaseEnabled(boolean flag) {
        getPrototype().setDatabaseEnabled(mObject, flag);
    }

    @Deprecated
    public synchronized void setDatabasePath(String databasePath) {
        getPrototype().setDatabasePath(mObject, databasePath);
    }

    public synchronized void setDefaultFixedFontSize(int size) {
        getPrototype().setDefaultFixedFontSize(mObject, size);
    }

    public synchronized void setDefaultFontSize(int size) {
        getPrototype().setDefaultFontSize(mObject, size);
    }

    public synchronized void setDefaultTextEncodingName(String encoding) {
        getPrototype().setDefaultTextEncodingName(mObject, encoding);
    }

    @Deprecated
    public void setDefaultZoom(ZoomDensity zoom) {
        // Converts before calling. to(null) throws RuntimeException from the converter, so a null
        // zoom never reaches Prototype.
        getPrototype().setDefaultZoom(mObject, getZoomDensityPrototype().to(zoom));
    }

    public void setDisplayZoomControls(boolean enabled) {
        getPrototype().setDisplayZoomControls(mObject, enabled);
    }

    public synchronized void setDomStorageEnabled(boolean flag) {
        getPrototype().setDomStorageEnabled(mObject, flag);
    }

    @Deprecated
    public void setEnableSmoothTransition(boolean enable) {
        getPrototype().setEnableSmoothTransition(mObject, enable);
    }

    public synchronized void setFantasyFontFamily(String font) {
        getPrototype().setFantasyFontFamily(mObject, font);
    }

    public synchronized void setFixedFontFamily(String font) {
        getPrototype().setFixedFontFamily(mObject, font);
    }

    public synchronized void setGeolocationDatabasePath(String path) {
        getPrototype().setGeolocationDatabasePath(mObject, path);
    }

    public synchronized void setGeolocationEnabled(boolean flag) {
        getPrototype().setGeolocationEnabled(mObject, flag);
    }

    public synchronized void setJavaScriptCanOpenWindowsAutomatically(
            boolean flag) {
        getPrototype().setJavaScriptCanOpenWindowsAutomatically(mObject, flag);
    }

    public synchronized void setJavaScriptEnabled(boolean flag) {
        getPrototype().setJavaScriptEnabled(mObject, flag);
    }

    public synchronized void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        // The local algorithm is turned into the loaded constant first. A null algorithm throws in
        // to(), and a name missing from the loaded enum yields null.
        getPrototype().setLayoutAlgorithm(mObject, getLayoutAlgorithmPrototype().to(algorithm));
    }

    @Deprecated
    public void setLightTouchEnabled(boolean enabled) {
        getPrototype().setLightTouchEnabled(mObject, enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        getPrototype().setLoadWithOverviewMode(mObject, overview);
    }

    public synchronized void setLoadsImagesAutomatically(boolean flag) {
        getPrototype().setLoadsImagesAutomatically(mObject, flag);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        getPrototype().setMediaPlaybackRequiresUserGesture(mObject, require);
    }

    public synchronized void setMinimumFontSize(int size) {
        getPrototype().setMinimumFontSize(mObject, size);
    }

    public synchronized void setMinimumLogicalFontSize(int size) {
        getPrototype().setMinimumLogicalFontSize(mObject, size);
    }

    /**
     * mode is forwarded unchanged, so it should be one of the MIXED_CONTENT_* values.
     */
    public void setMixedContentMode(int mode) {
        getPrototype().setMixedContentMode(mObject, mode);
    }

    @Deprecated
    public void setNavDump(boolean flag) {
        getPrototype().setNavDump(mObject, flag);
    }

    public void setNeedInitialFocus(boolean flag) {
        getPrototype().setNeedInitialFocus(mObject, flag);
    }

    @Deprecated
    public synchronized void setPluginState(PluginState state) {
        // The local state is converted by name to the loaded PluginState constant before the
        // reflective call.
        getPrototype().setPluginState(mObject, getPluginStatePrototype().to(state));
    }

    @Deprecated
    public synchronized void setPluginsEnabled(boolean flag) {
        getPrototype().setPluginsEnabled(mObject, flag);
    }

    @Deprecated
    public synchronized void setPluginsPath(String pluginsPath) {
        getPrototype().setPluginsPath(mObject, pluginsPath);
    }

    @Deprecated
    public synchronized void setRenderPriority(RenderPriority priority) {
        // Conversion uses RenderPriorityPrototype.to. For example, RenderPriority.HIGH becomes the
        // loaded constant named HIGH.
        getPrototype().setRenderPriority(mObject, getRenderPriorityPrototype().to(priority));
    }

    public synchronized void setSansSerifFontFamily(String font) {
        getPrototype().setSansSerifFontFamily(mObject, font);
    }

    public void setSaveFormData(boolean save) {
        getPrototype().setSaveFormData(mObject, save);
    }

    @Deprecated
    public void setSavePassword(boolean save) {
        getPrototype().setSavePassword(mObject, save);
    }

    public synchronized void setSerifFontFamily(String font) {
        getPrototype().setSerifFontFamily(mObject, font);
    }

    public synchronized void setStandardFontFamily(String font) {
        getPrototype().setStandardFontFamily(mObject, font);
    }

    public synchronized void setSupportMultipleWindows(boolean support) {
        getPrototype().setSupportMultipleWindows(mObject, support);
    }

    public void setSupportZoom(boolean support) {
        getPrototype().setSupportZoom(mObject, support);
    }

    public synchronized void setTextSize(TextSize textSize) {
        // Converts the local TextSize to the loaded constant, then invokes the target's setter
        // with it.
        getPrototype().setTextSize(mObject, getTextSizePrototype().to(textSize));
    }

    public synchronized void setTextZoom(int textZoom) {
        getPrototype().setTextZoom(mObject, textZoom);
    }

    @Deprecated
    public synchronized void setUseDoubleTree(boolean use) {
        getPrototype().setUseDoubleTree(mObject, use);
    }

    @Deprecated
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        getPrototype().setUseWebViewBackgroundForOverscrollBackground(mObject, view);
    }

    public synchronized void setUseWideViewPort(boolean use) {
        getPrototype().setUseWideViewPort(mObject, use);
    }

    @Deprecated
    public synchronized void setUserAgent(int ua) {
        // The int code is forwarded as is, with no mapping to or from named constants.
        getPrototype().setUserAgent(mObject, ua);
    }

    public synchronized void setUserAgentString(String ua) {
        // The string is passed through unchanged, and null is allowed at this layer.
        getPrototype().setUserAgentString(mObject, ua);
    }

    public synchronized boolean supportMultipleWindows() {
        return getPrototype().supportMultipleWindows(mObject);
    }

    public boolean supportZoom() {
        return getPrototype().supportZoom(mObject);
    }

    /**
     * Maps the local PluginState to and from the loaded enum. Constants are matched by name once
     * in the constructor and by identity in every later conversion.
     */
    private static class PluginStatePrototype {

        /**
         * Binary name of the nested enum, using $ between outer and inner class. It shadows the
         * outer CLASS_NAME inside this converter.
         */
        static final String CLASS_NAME = "com.miui.webkit.WebSettings$PluginState";

        private Class<?> mClass;

        /**
         * One slot per local constant, each filled with the loaded constant of the same name. A
         * slot stays null if the loaded enum has no such name.
         */
        private Object mONConstant;
        private Object mON_DEMANDConstant;
        private Object mOFFConstant;

        /**
         * Scans every loaded constant and records those whose names match. Extra constants in the
         * loaded enum are ignored.
         */
        public PluginStatePrototype() {
            mClass = WebViewApplication.getObjectClass(CLASS_NAME);
            // getEnumConstants returns null for a class that is not an enum. The loop below would
            // then throw NullPointerException out of this constructor.
            Object[] constants = mClass.getEnumConstants();
            for (Object constant : constants) {
                // Casting to Enum gives access to name(), which returns the declared constant name
                // regardless of any toString override.
                String name = ((Enum)constant).name();
                if (name.equals("ON")) {
                    mONConstant = constant;
                }
                else if (name.equals("ON_DEMAND")) {
                    mON_DEMANDConstant = constant;
                }
                else if (name.equals("OFF")) {
                    mOFFConstant = constant;
                }
            }
        }

        /**
         * Returned to Prototype's constructor as the parameter type for setPluginState.
         */
        public Class<?> getPrototypeClass() {
            return mClass;
        }

        /**
         * Local-to-loaded mapping. A null value matches none of the branches and throws. A name
         * missing from the loaded enum returns null from its slot.
         */
        public Object to(PluginState value) {
            if (value == PluginState.ON) {
                return mONConstant;
            } else if (value == PluginState.ON_DEMAND) {
                return mON_DEMANDConstant;
            } else if (value == PluginState.OFF) {
                return mOFFConstant;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }

        /**
         * Compares by reference. If all three slots were filled, a null or foreign constant
         * throws; otherwise null equals the first slot that stayed null.
         */
        public PluginState from(Object constant) {
            if (constant == mONConstant) {
                return PluginState.ON;
            } else if (constant == mON_DEMANDConstant) {
                return PluginState.ON_DEMAND;
            } else if (constant == mOFFConstant) {
                return PluginState.OFF;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }
    }

    /**
     * Same scheme as PluginStatePrototype for RenderPriority. Only to() is reached from
     * WebSettings, through setRenderPriority.
     */
    private static class RenderPriorityPrototype {

        /**
         * Nested binary name of the loaded RenderPriority enum, resolved through
         * WebViewApplication.getObjectClass.
         */
        static final String CLASS_NAME = "com.miui.webkit.WebSettings$RenderPriority";

        private Class<?> mClass;

        private Object mHIGHConstant;
        private Object mLOWConstant;
        private Object mNORMALConstant;

        /**
         * Fills the three slots by name from the loaded constants; slots for names not found
         * remain null.
         */
        public RenderPriorityPrototype() {
            mClass = WebViewApplication.getObjectClass(CLASS_NAME);
            Object[] constants = mClass.getEnumConstants();
            for (Object constant : constants) {
                String name = ((Enum)constant).name();
                if (name.equals("HIGH")) {
                    mHIGHConstant = constant;
                }
                else if (name.equals("LOW")) {
                    mLOWConstant = constant;
                }
                else if (name.equals("NORMAL")) {
                    mNORMALConstant = constant;
                }
            }
        }

        /**
         * Parameter type for Prototype's setRenderPriority lookup.
         */
        public Class<?> getPrototypeClass() {
            return mClass;
        }

        /**
         * Maps HIGH, LOW and NORMAL to their loaded counterparts, and throws for null.
         */
        public Object to(RenderPriority value) {
            if (value == RenderPriority.HIGH) {
                return mHIGHConstant;
            } else if (value == RenderPriority.LOW) {
                return mLOWConstant;
            } else if (value == RenderPriority.NORMAL) {
                return mNORMALConstant;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }

        /**
         * Identity comparison against the recorded loaded constants. Checking NORMAL first changes
         * nothing while each slot holds a distinct constant.
         */
        public RenderPriority from(Object constant) {
            if (constant == mNORMALConstant) {
                return RenderPriority.NORMAL;
            } else if (constant == mHIGHConstant) {
                return RenderPriority.HIGH;
            } else if (constant == mLOWConstant) {
                return RenderPriority.LOW;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }
    }

    /**
     * ZoomDensity converter, following the same name-then-identity scheme as the other converters.
     */
    private static class ZoomDensityPrototype {

        /**
         * Binary name of the loaded ZoomDensity enum, nested with $.
         */
        static final String CLASS_NAME = "com.miui.webkit.WebSettings$ZoomDensity";

        private Class<?> mClass;

        private Object mCLOSEConstant;
        private Object mFARConstant;
        private Object mMEDIUMConstant;

        /**
         * Records the loaded FAR, MEDIUM and CLOSE constants by name. The int values of the local
         * enum play no part in the matching.
         */
        public ZoomDensityPrototype() {
            mClass = WebViewApplication.getObjectClass(CLASS_NAME);
            Object[] constants = mClass.getEnumConstants();
            for (Object constant : constants) {
                String name = ((Enum)constant).name();
                if (name.equals("FAR")) {
                    mFARConstant = constant;
                }
                else if (name.equals("MEDIUM")) {
                    mMEDIUMConstant = constant;
                }
                else if (name.equals("CLOSE")) {
                    mCLOSEConstant = constant;
                }
            }
        }

        /**
         * Parameter type for Prototype's setDefaultZoom lookup.
         */
        public Class<?> getPrototypeClass() {
            return mClass;
        }

        /**
         * For example, ZoomDensity.MEDIUM returns the loaded constant whose name() is MEDIUM. Null
         * throws RuntimeException.
         */
        public Object to(ZoomDensity value) {
            if (value == ZoomDensity.FAR) {
                return mFARConstant;
            } else if (value == ZoomDensity.MEDIUM) {
                return mMEDIUMConstant;
            } else if (value == ZoomDensity.CLOSE) {
                return mCLOSEConstant;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }

        /**
         * Reverse mapping by reference. A loaded constant with any name other than the three
         * recorded ones throws.
         */
        public ZoomDensity from(Object constant) {
            if (constant == mFARConstant) {
                return ZoomDensity.FAR;
            } else if (constant == mMEDIUMConstant) {
                return ZoomDensity.MEDIUM;
            } else if (constant == mCLOSEConstant) {
                return ZoomDensity.CLOSE;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }
    }

    /**
     * TextSize converter covering five constants, used by both setTextSize and getTextSize.
     */
    private static class TextSizePrototype {

        /**
         * Binary name of the loaded TextSize enum.
         */
        static final String CLASS_NAME = "com.miui.webkit.WebSettings$TextSize";

        private Class<?> mClass;

        private Object mSMALLESTConstant;
        private Object mSMALLERConstant;
        private Object mNORMALConstant;
        private Object mLARGERConstant;
        private Object mLARGESTConstant;

        /**
         * Matches the five names against the loaded constants. Matching by name means the two
         * enums may declare their constants in different orders.
         */
        public TextSizePrototype() {
            mClass = WebViewApplication.getObjectClass(CLASS_NAME);
            Object[] constants = mClass.getEnumConstants();
            for (Object constant : constants) {
                String name = ((Enum)constant).name();
                if (name.equals("SMALLEST")) {
                    mSMALLESTConstant = constant;
                }
                else if (name.equals("SMALLER")) {
                    mSMALLERConstant = constant;
                }
                else if (name.equals("NORMAL")) {
                    mNORMALConstant = constant;
                }
                else if (name.equals("LARGER")) {
                    mLARGERConstant = constant;
                }
                else if (name.equals("LARGEST")) {
                    mLARGESTConstant = constant;
                }
            }
        }

        /**
         * Parameter type for Prototype's setTextSize lookup.
         */
        public Class<?> getPrototypeClass() {
            return mClass;
        }

        /**
         * Chooses the slot by local constant. For example, TextSize.LARGEST returns the loaded
         * LARGEST constant, and null reaches the final branch and throws.
         */
        public Object to(TextSize value) {
            if (value == TextSize.SMALLEST) {
                return mSMALLESTConstant;
            } else if (value == TextSize.SMALLER) {
                return mSMALLERConstant;
            } else if (value == TextSize.NORMAL) {
                return mNORMALConstant;
            } else if (value == TextSize.LARGER) {
                return mLARGERConstant;
            } else  if (value == TextSize.LARGEST) {
                return mLARGESTConstant;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }

        /**
         * Turns the target's returned constant back into the local enum by reference. An
         * unrecognised object throws RuntimeException.
         */
        public TextSize from(Object constant) {
            if (constant == mSMALLESTConstant) {
                return TextSize.SMALLEST;
            } else if (constant == mSMALLERConstant) {
                return TextSize.SMALLER;
            } else if (constant == mNORMALConstant) {
                return TextSize.NORMAL;
            } else if (constant == mLARGERConstant) {
                return TextSize.LARGER;
            } else if (constant == mLARGESTConstant) {
                return TextSize.LARGEST;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }
    }

    /**
     * LayoutAlgorithm converter, including the two constants deprecated in the local enum, so they
     * still map when used.
     */
    private static class LayoutAlgorithmPrototype {

        /**
         * Binary name of the loaded LayoutAlgorithm enum.
         */
        static final String CLASS_NAME = "com.miui.webkit.WebSettings$LayoutAlgorithm";

        private Class<?> mClass;

        private Object mNORMALConstant;
        private Object mSINGLE_COLUMNConstant;
        private Object mNARROW_COLUMNSConstant;
        private Object mTEXT_AUTOSIZINGConstant;

        /**
         * Records the four loaded constants by name. A loaded enum without, for example,
         * TEXT_AUTOSIZING leaves that slot null.
         */
        public LayoutAlgorithmPrototype() {
            mClass = WebViewApplication.getObjectClass(CLASS_NAME);
            Object[] constants = mClass.getEnumConstants();
            for (Object constant : constants) {
                String name = ((Enum)constant).name();
                if (name.equals("NORMAL")) {
                    mNORMALConstant = constant;
                }
                else if (name.equals("SINGLE_COLUMN")) {
                    mSINGLE_COLUMNConstant = constant;
                }
                else if (name.equals("NARROW_COLUMNS")) {
                    mNARROW_COLUMNSConstant = constant;
                }
                else if (name.equals("TEXT_AUTOSIZING")) {
                    mTEXT_AUTOSIZINGConstant = constant;
                }
            }
        }

        /**
         * Parameter type for Prototype's setLayoutAlgorithm lookup.
         */
        public Class<?> getPrototypeClass() {
            return mClass;
        }

        /**
         * Maps each of the four local constants to its slot. For example,
         * LayoutAlgorithm.NARROW_COLUMNS returns the loaded NARROW_COLUMNS constant, and null
         * throws.
         */
        public Object to(LayoutAlgorithm value) {
            if (value == LayoutAlgorithm.NORMAL) {
                return mNORMALConstant;
            } else if (value == LayoutAlgorithm.SINGLE_COLUMN) {
                return mSINGLE_COLUMNConstant;
            } else if (value == LayoutAlgorithm.NARROW_COLUMNS) {
                return mNARROW_COLUMNSConstant;
            } else  if (value == LayoutAlgorithm.TEXT_AUTOSIZING) {
                return mTEXT_AUTOSIZINGConstant;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }

        /**
         * Converts the value returned by the target's getLayoutAlgorithm back by identity. Any
         * object that is not one of the four recorded constants throws.
         */
        public LayoutAlgorithm from(Object constant) {
            if (constant == mNORMALConstant) {
                return LayoutAlgorithm.NORMAL;
            } else if (constant == mSINGLE_COLUMNConstant) {
                return LayoutAlgorithm.SINGLE_COLUMN;
            } else if (constant == mNARROW_COLUMNSConstant) {
                return LayoutAlgorithm.NARROW_COLUMNS;
            } else if (constant == mTEXT_AUTOSIZINGConstant) {
                return LayoutAlgorithm.TEXT_AUTOSIZING;
            } else {
                throw new RuntimeException("No Such constant");
            }
        }
    }
}
