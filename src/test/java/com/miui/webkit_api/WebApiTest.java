/*
 * Tests the web API wrapper under Robolectric against a test engine. Each test builds a wrapper
 * WebView, drives it through the wrapper's calls, and checks the outcome either through the
 * wrapper or on the engine view that the wrapper holds as its first child. The engine view also
 * acts out page events that the wrapper has no call for, such as link clicks and script alerts.
 * Cookies, web storage, the cache and the MIME map are reached through static getters, so one
 * shared instance serves each of those tests.
 */
package com.miui.webkit_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.miui.webkit_api.support.CoreVersionInfo;
import com.valledor.reader.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

    /**
     * Two pages of one site; loading both in order gives a two-entry history whose order and
     * current index can be checked.
     */
    private static final String HOME = "https://reader.example/v2/";
    private static final String ARTICLE = "https://reader.example/v2/article/7";

    /**
     * The wrapper under test; engine is its child at index 0, used to read state the wrapper does
     * not expose and to simulate page actions.
     */
    private WebView view;
    private com.miui.webkit.WebView engine;

    @Before
    public void setUp() {
        // Runs before the view is built, so the package and device id are already in place when
        // the wrapper creates its engine child.
        Device.setUp();
        view = new WebView(Device.app());
        // The cast holds only while the wrapper puts the engine view first; any other child there
        // fails with ClassCastException.
        engine = (com.miui.webkit.WebView) view.getChildAt(0);
    }

    /** Keeps every value it receives. */
    static class Values<T> implements ValueCallback<T> {
        final List<T> received = new ArrayList<>();

        @Override
        public void onReceiveValue(T value) {
            received.add(value);
        }
    }

    /**
     * Two loads give size 2 with current index 1; index 2 is past the end and must yield null
     * rather than throw. After goBack the index is 0, so canGoBack turns false. The lifecycle
     * calls are checked as flags on the engine.
     */
    @Test
    public void webViewKeepsHistoryAndFollowsTheLifecycle() {
        view.loadUrl(HOME);
        view.loadUrl(ARTICLE);
        WebBackForwardList history = view.copyBackForwardList();
        assertEquals(2, history.getSize());
        assertEquals(1, history.getCurrentIndex());
        assertEquals(ARTICLE, history.getCurrentItem().getUrl());
        assertEquals(HOME, history.getItemAtIndex(0).getUrl());
        assertNull(history.getItemAtIndex(2));
        WebHistoryItem item = history.getCurrentItem();
        assertEquals(ARTICLE, item.getOriginalUrl());
        assertNull(item.getTitle());
        assertNull(item.getFavicon());
        assertTrue(item.getId() != history.getItemAtIndex(0).getId());
        // A fresh copy reports the same id for the same entry, so ids belong to history entries
        // rather than to copies of the list.
        assertEquals(item.getId(), view.copyBackForwardList().getCurrentItem().getId());

        assertTrue(view.canGoBack());
        view.goBack();
        assertEquals(HOME, view.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(view.canGoBack());

        view.onPause();
        assertTrue(engine.isPaused());
        view.onResume();
        assertFalse(engine.isPaused());
        view.destroy();
        assertTrue(engine.isDestroyed());
    }

    /**
     * Each default is asserted before its change, and each change is read back. The defaults are
     * DOM storage off, zoom support on, text zoom 100, sans-serif, NORMAL text size and plugins
     * OFF.
     */
    @Test
    public void settingsAreSetAndReadBack() {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.getDefaultUserAgent(Device.app()), settings.getUserAgentString());
        settings.setUserAgentString("ReaderTest/1.0");
        // Read through a second getSettings() call, so a value set on one settings object must be
        // visible through the next.
        assertEquals("ReaderTest/1.0", view.getSettings().getUserAgentString());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        assertEquals(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING, settings.getLayoutAlgorithm());
        assertTrue(WebSettings.getDefaultUserAgent(Device.app()).contains("Android"));

        assertFalse(settings.getDomStorageEnabled());
        settings.setDomStorageEnabled(true);
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.supportZoom());
        settings.setSupportZoom(false);
        assertFalse(settings.supportZoom());
        assertEquals(100, settings.getTextZoom());
        settings.setTextZoom(120);
        assertEquals(120, settings.getTextZoom());
        assertEquals("sans-serif", settings.getStandardFontFamily());
        settings.setStandardFontFamily("serif");
        assertEquals("serif", settings.getStandardFontFamily());
        assertEquals(WebSettings.TextSize.NORMAL, settings.getTextSize());
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        assertEquals(WebSettings.TextSize.LARGEST, settings.getTextSize());
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        assertEquals(WebSettings.ZoomDensity.CLOSE, settings.getDefaultZoom());
        assertEquals(WebSettings.PluginState.OFF, settings.getPluginState());
        // RenderPriority has no getter here, so this line only shows the call is accepted.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUserAgent(1);
        assertEquals(1, settings.getUserAgent());
    }

    /**
     * followLink acts out a click in the engine, and the client's override decides the outcome.
     * The ads link returns true, so it never starts loading. ARTICLE falls to the default, so it
     * loads, which yields started = [HOME, ARTICLE] and two history entries.
     */
    @Test
    public void navigationClientGetsThePageAndDecidesLinks() {
        final List<String> started = new ArrayList<>();
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView page, String url, Bitmap favicon) {
                // The client must receive the wrapper, not the engine view, as its page argument.
                assertSame(view, page);
                started.add(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView page, String url) {
                // Anything but ads goes to the engine's own answer, which loads the link.
                return url.contains("ads") || super.shouldOverrideUrlLoading(page, url);
            }
        });
        view.loadUrl(HOME);
        engine.followLink("https://ads.example/1");
        engine.followLink(ARTICLE);
        assertEquals(ARTICLE, engine.getUrl());
        assertEquals(2, view.copyBackForwardList().getSize());
        assertEquals(List.of(HOME, ARTICLE), started);
    }

    /**
     * One load reports only the final progress value, 100. Alerts map "ok" to confirm (TRUE) and
     * "no" to cancel (FALSE). Any other message goes to the default handler, after which the test
     * expects the result to stay undecided (null).
     */
    @Test
    public void chromeClientGetsProgressAndAnswersAlerts() {
        final List<Integer> progress = new ArrayList<>();
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView page, int newProgress) {
                progress.add(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView page, String url, String message, JsResult result) {
                if (message.equals("ok")) {
                    result.confirm();
                } else if (message.equals("no")) {
                    result.cancel();
                } else {
                    return super.onJsAlert(page, url, message, result);
                }
                return true;
            }
        });
        view.loadUrl(HOME);
        assertEquals(List.of(100), progress);
        assertEquals(Boolean.TRUE, engine.alert("ok").getConfirmed());
        assertEquals(Boolean.FALSE, engine.alert("no").getConfirmed());
        assertNull(engine.alert("other").getConfirmed());
    }

    /**
     * setCookie with a callback reports true once, and getCookie returns a string holding both
     * pairs. The flush count is read before flush because it is shared engine state that may
     * already be non-zero. removeAllCookies calls back once, and getCookie then gives null rather
     * than an empty string.
     */
    @Test
    public void cookiesAreSetReadAndRemoved() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(false);
        assertFalse(cookies.acceptCookie());
        cookies.setAcceptCookie(true);
        assertTrue(cookies.acceptCookie());

        cookies.setCookie(HOME, "theme=dark");
        Values<Boolean> set = new Values<>();
        cookies.setCookie(HOME, "font=serif", set);
        assertEquals(List.of(true), set.received);
        assertTrue(cookies.getCookie(HOME).contains("theme=dark"));
        assertTrue(cookies.getCookie(HOME).contains("font=serif"));
        assertTrue(cookies.hasCookies());

        int flushes = com.miui.webkit.CookieManager.getInstance().getFlushCount();
        cookies.flush();
        assertEquals(flushes + 1, com.miui.webkit.CookieManager.getInstance().getFlushCount());

        Values<Boolean> removed = new Values<>();
        cookies.removeAllCookies(removed);
        assertEquals(1, removed.received.size());
        assertFalse(cookies.hasCookies());
        assertNull(cookies.getCookie(HOME));
    }

    @Test
    public void sessionThirdPartyAndFileSchemeCookies() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(HOME, "session=1");
        // The Expires date lies in the future, so this cookie survives removeSessionCookies. The
        // one above has no Expires, so it is removed, and getCookie returns exactly "kept=1"
        // without attributes.
        cookies.setCookie(HOME, "kept=1; Expires=Wed, 01 Jan 2070 00:00:00 GMT");
        Values<Boolean> removed = new Values<>();
        cookies.removeSessionCookies(removed);
        assertEquals(1, removed.received.size());
        assertEquals("kept=1", cookies.getCookie(HOME));
        cookies.removeAllCookie();
        assertFalse(cookies.hasCookies());

        // Third-party acceptance is kept per view. It starts false, and turning it on for view
        // leaves other still false.
        WebView other = new WebView(Device.app());
        assertFalse(cookies.acceptThirdPartyCookies(view));
        cookies.setAcceptThirdPartyCookies(view, true);
        assertTrue(cookies.acceptThirdPartyCookies(view));
        assertFalse(cookies.acceptThirdPartyCookies(other));

        assertFalse(CookieManager.allowFileSchemeCookies());
        CookieManager.setAcceptFileSchemeCookies(true);
        assertTrue(CookieManager.allowFileSchemeCookies());
        // The setting is static, so it is put back to its default before the test ends.
        CookieManager.setAcceptFileSchemeCookies(false);
    }

    /**
     * Quotas are keyed by origin string. deleteOrigin removes only its own key, and deleteAllData
     * then empties the origin map.
     */
    @Test
    public void webStorageKeepsQuotasPerOrigin() {
        WebStorage storage = WebStorage.getInstance();
        storage.setQuotaForOrigin("https://reader.example", 1024L);
        storage.setQuotaForOrigin("https://other.example", 2048L);
        Values<Long> quota = new Values<>();
        storage.getQuotaForOrigin("https://reader.example", quota);
        assertEquals(List.of(1024L), quota.received);

        storage.deleteOrigin("https://reader.example");
        Values<Map> origins = new Values<>();
        storage.getOrigins(origins);
        assertEquals(java.util.Set.of("https://other.example"), origins.received.get(0).keySet());

        storage.deleteAllData();
        // The same collector is reused, so this second result is at index 1.
        storage.getOrigins(origins);
        assertTrue(origins.received.get(1).isEmpty());

        // The engine runs no page script, so no origin has stored anything.
        Values<Long> usage = new Values<>();
        storage.getUsageForOrigin("https://other.example", usage);
        assertEquals(List.of(0L), usage.received);
    }

    /**
     * A result saved with an encoding and an input stream reads back with the same encoding and
     * bytes. The file sits directly in the cache base directory, and a URL never saved returns
     * null.
     */
    @Test
    public void cacheFilesAreSavedAndReadBack() throws Exception {
        assertFalse(CacheManager.cacheDisabled());
        CacheManager.CacheResult result = new CacheManager.CacheResult();
        result.setEncoding("utf-8");
        result.setInputStream(new ByteArrayInputStream("<p>page</p>".getBytes(StandardCharsets.UTF_8)));
        CacheManager.saveCacheFile(ARTICLE, result);

        CacheManager.CacheResult cached = CacheManager.getCacheFile(ARTICLE, null);
        assertEquals("utf-8", cached.getEncoding());
        // "<p>page</p>" is 3 + 4 + 4 = 11 single-byte UTF-8 characters.
        assertEquals(11, cached.getContentLength());
        File baseDir = CacheManager.getCacheFileBaseDir();
        assertEquals(baseDir, new File(cached.getLocalPath()).getParentFile());
        assertEquals(new File(Device.app().getDir("miui_webview", 0), "Cache"), baseDir);
        try (InputStream in = cached.getInputStream()) {
            assertEquals("<p>page</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNull(CacheManager.getCacheFile(HOME, null));
    }

    /**
     * startCacheTransaction succeeds only when none is open, and endCacheTransaction succeeds only
     * when one is. Bytes written to the result's own output stream are saved, and the MIME type
     * reads back as text/css though the test sets none.
     */
    @Test
    public void cacheResultWrittenToItsStreamKeepsItsTypeInATransaction() throws Exception {
        assertTrue(CacheManager.startCacheTransaction());
        assertFalse(CacheManager.startCacheTransaction());
        CacheManager.CacheResult result = new CacheManager.CacheResult();
        result.getOutputStream().write("p { }".getBytes(StandardCharsets.UTF_8));
        CacheManager.saveCacheFile("https://reader.example/v2/style.css", result);
        assertTrue(CacheManager.endCacheTransaction());
        assertFalse(CacheManager.endCacheTransaction());

        CacheManager.CacheResult cached = CacheManager.getCacheFile("https://reader.example/v2/style.css", null);
        assertEquals("text/css", cached.getMimeType());
        // "p { }" is 5 bytes.
        assertEquals(5, cached.getContentLength());
        try (InputStream in = cached.getInputStream()) {
            assertEquals("p { }", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // No page was fetched, so what only an HTTP answer fills is empty.
        assertEquals(0, cached.getHttpStatusCode());
        assertNull(cached.getETag());
        assertNull(cached.getLastModified());
    }

    /**
     * Lookups work in both directions. getFileExtensionFromUrl ignores the query, so "a.jpg?w=10"
     * gives "jpg".
     */
    @Test
    public void mimeTypesMapBothWays() {
        MimeTypeMap map = MimeTypeMap.getSingleton();
        assertEquals("text/html", map.getMimeTypeFromExtension("html"));
        assertEquals("png", map.getExtensionFromMimeType("image/png"));
        assertTrue(map.hasExtension("png"));
        assertFalse(map.hasExtension("no-such-extension"));
        assertTrue(map.hasMimeType("image/png"));
        assertEquals("jpg", MimeTypeMap.getFileExtensionFromUrl("https://reader.example/img/a.jpg?w=10"));
    }

    @Test
    public void coreVersionIsMajorDotMinor() {
        assertEquals("1.2", CoreVersionInfo.getCoreVersion());
    }
}
