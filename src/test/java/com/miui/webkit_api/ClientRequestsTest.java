/*
 * Each test installs a client on the wrapper, drives the engine view directly with calls such as
 * confirm, requestPermission or receiveSslError, and then checks the answer recorded on the object
 * the engine returns. Cases the client handles carry its answer. The rest go through super and
 * show the engine default, which here is an unanswered, empty or refused result.
 */
package com.miui.webkit_api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;

import com.valledor.reader.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * The requests of a page or a server that the engine hands a client to answer, each answered by the
 * client and left to the engine's default through the client's super method.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRequestsTest {

    private static final String HOME = "https://reader.example/v2/";

    private WebView view;
    private com.miui.webkit.WebView engine;

    @Before
    public void setUp() {
        Device.setUp();
        view = new WebView(Device.app());
        // The wrapper holds the engine view as its only child, so child 0 is the engine to drive.
        engine = (com.miui.webkit.WebView) view.getChildAt(0);
    }

    @Test
    public void pageDialogsAreConfirmedOrLeftUnanswered() {
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView page, String url, String message, JsResult result) {
                if (message.equals("Leave?")) {
                    result.confirm();
                    return true;
                }
                return super.onJsConfirm(page, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView page, String url, String message, String defaultValue, JsPromptResult result) {
                if (message.equals("Name?")) {
                    result.confirm(defaultValue + " Reader");
                    return true;
                }
                return super.onJsPrompt(page, url, message, defaultValue, result);
            }
        });
        view.loadUrl(HOME);
        // The client confirms Leave?; Other? goes to super, and its result keeps a null
        // confirmation, meaning no one answered it.
        assertEquals(Boolean.TRUE, engine.confirm("Leave?").getConfirmed());
        assertNull(engine.confirm("Other?").getConfirmed());
        com.miui.webkit.JsPromptResult named = engine.prompt("Name?", "Ann");
        assertEquals(Boolean.TRUE, named.getConfirmed());
        // The prompt answer joins the default value, so Ann becomes Ann Reader.
        assertEquals("Ann Reader", named.getStringResult());
        assertNull(engine.prompt("Other?", "x").getConfirmed());
    }

    @Test
    public void permissionRequestsAreGrantedOrDenied() {
        final List<Uri> origins = new ArrayList<>();
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                origins.add(request.getOrigin());
                if (request.getResources()[0].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    request.grant(request.getResources());
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (origin.equals("https://reader.example")) {
                    callback.invoke(origin, true, true);
                } else {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            }
        });
        view.loadUrl(HOME);
        // Audio is granted with the requested resources; video goes to super and comes back with
        // an empty grant list.
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_AUDIO_CAPTURE},
                engine.requestPermission(PermissionRequest.RESOURCE_AUDIO_CAPTURE).getGranted());
        assertEquals(0, engine.requestPermission(PermissionRequest.RESOURCE_VIDEO_CAPTURE).getGranted().length);
        // The recorded origin is the loaded page's origin, not the full URL with its path.
        assertEquals(Uri.parse("https://reader.example"), origins.get(0));

        com.miui.webkit.WebView.GeolocationRequest location = engine.requestGeolocation();
        // The page's origin matches, so the client allows the request and asks to retain it; after
        // maps.example loads, the origin differs and super leaves the answer null.
        assertEquals(Boolean.TRUE, location.getAllowed());
        assertTrue(location.getRetained());
        view.loadUrl("https://maps.example/");
        assertNull(engine.requestGeolocation().getAllowed());
    }

    @Test
    public void fileChooserGetsTheChosenFileOrIsNotShown() {
        final List<WebChromeClient.FileChooserParams> asked = new ArrayList<>();
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView page, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                asked.add(params);
                if (params.getMode() == FileChooserParams.MODE_OPEN) {
                    Intent picked = new Intent().setData(Uri.parse("content://photos/1"));
                    filePathCallback.onReceiveValue(FileChooserParams.parseResult(Activity.RESULT_OK, picked));
                    return true;
                }
                return super.onShowFileChooser(page, filePathCallback, params);
            }
        });
        view.loadUrl(HOME);
        // MODE_OPEN makes the client hand back the picked content URI, parsed from an OK result.
        Uri[] files = engine.showFileChooser(new com.miui.webkit.WebChromeClient.FileChooserParams(
                WebChromeClient.FileChooserParams.MODE_OPEN, new String[] {"image/*"}, true, "Photo", "a.jpg")).getFiles();
        assertArrayEquals(new Uri[] {Uri.parse("content://photos/1")}, files);
        WebChromeClient.FileChooserParams params = asked.get(0);
        // The parameters built on the engine side reach the client intact: accept types, capture
        // flag, title and filename hint.
        assertArrayEquals(new String[] {"image/*"}, params.getAcceptTypes());
        assertTrue(params.isCaptureEnabled());
        assertEquals("Photo", params.getTitle());
        assertEquals("a.jpg", params.getFilenameHint());
        Intent chooser = params.createIntent();
        // createIntent turns the single accept type into a GET_CONTENT intent of that type.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        // MODE_OPEN_MULTIPLE goes to super, which leaves the file list null.
        assertNull(engine.showFileChooser(new com.miui.webkit.WebChromeClient.FileChooserParams(
                WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, new String[0], false, null, null)).getFiles());
        // With no accept types, the intent falls back to any type.
        assertEquals("*/*", asked.get(1).createIntent().getType());
        // A cancelled result parses to null, not to an empty array.
        assertNull(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_CANCELED, new Intent()));
    }

    @Test
    public void fullScreenVideoIsShownAndLeft() {
        final List<String> calls = new ArrayList<>();
        final List<WebChromeClient.CustomViewCallback> exits = new ArrayList<>();
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View custom, CustomViewCallback callback) {
                calls.add("show");
                exits.add(callback);
            }

            @Override
            public void onShowCustomView(View custom, int requestedOrientation, CustomViewCallback callback) {
                calls.add("show " + requestedOrientation);
                super.onShowCustomView(custom, requestedOrientation, callback);
            }

            @Override
            public void onHideCustomView() {
                calls.add("hide");
                super.onHideCustomView();
            }
        });
        View video = new View(Device.app());
        // The first show uses the overload without an orientation. The client keeps the exit
        // callback and skips super, yet the engine still shows the view.
        engine.showCustomView(video);
        assertSame(video, engine.getCustomView());
        // On this path the page leaves full screen by calling the kept callback.
        exits.get(0).onCustomViewHidden();
        assertNull(engine.getCustomView());

        // The orientation overload logs its value, 0 for landscape, and leaves the showing to
        // super.
        engine.showCustomView(video, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertSame(video, engine.getCustomView());
        engine.hideCustomView();
        assertNull(engine.getCustomView());
        // The log shows each overload was called once and in order, and that leaving through the
        // callback did not call onHideCustomView.
        assertEquals(List.of("show", "show 0", "hide"), calls);
    }

    @Test
    public void exceededDatabaseQuotaGrowsOrStays() {
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                    long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                if (estimatedDatabaseSize <= 4096) {
                    quotaUpdater.updateQuota(estimatedDatabaseSize);
                } else {
                    super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
                }
            }
        });
        view.loadUrl(HOME);
        WebStorage storage = WebStorage.getInstance();
        storage.setQuotaForOrigin("https://reader.example", 1024L);
        // 2048 is within 4096, so the client grows the quota to it; 1 << 20, which is 1048576, is
        // over the limit, and super leaves the quota unchanged.
        engine.exceedDatabaseQuota("notes", 2048L);
        engine.exceedDatabaseQuota("notes", 1L << 20);
        final List<Long> quota = new ArrayList<>();
        storage.getQuotaForOrigin("https://reader.example", quota::add);
        // The quota read back is 2048, so the larger request changed nothing.
        assertEquals(List.of(2048L), quota);
        // WebStorage is a shared instance, so its data is wiped before the next test reads it.
        storage.deleteAllData();
    }

    @Test
    public void certificateErrorLoadsThePageOnlyWhenTheClientProceeds() {
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView page, SslErrorHandler handler, SslError error) {
                if (error.getUrl().startsWith("https://reader.example/")) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(page, handler, error);
                }
            }
        });
        SslCertificate certificate = new SslCertificate("reader.example", "Test CA", "20260101000000Z", "20270101000000Z");
        com.miui.webkit.SslErrorHandler proceeded =
                engine.receiveSslError(new SslError(SslError.SSL_UNTRUSTED, certificate, HOME));
        assertEquals(Boolean.TRUE, proceeded.getProceeded());
        // Proceeding loads the page, so the view's URL becomes HOME.
        assertEquals(HOME, engine.getUrl());
        com.miui.webkit.SslErrorHandler cancelled =
                engine.receiveSslError(new SslError(SslError.SSL_EXPIRED, certificate, "https://old.example/"));
        // Super cancels the handler, and the view stays on HOME instead of moving to the old page.
        assertEquals(Boolean.FALSE, cancelled.getProceeded());
        assertEquals(HOME, engine.getUrl());
    }

    @Test
    public void clientCertificateRequestIsAnsweredIgnoredOrCancelled() throws Exception {
        // A real EC key is used because the test checks that this exact key object reaches the
        // engine; an empty chain is enough for the identity check.
        final PrivateKey key = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate();
        final X509Certificate[] chain = new X509Certificate[0];
        final List<String> asked = new ArrayList<>();
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedClientCertRequest(WebView page, ClientCertRequest request) {
                asked.add(request.getHost() + ":" + request.getPort() + " " + request.getKeyTypes()[0]
                        + " " + request.getPrincipals()[0].getName());
                if (request.getHost().equals("bank.example")) {
                    request.proceed(key, chain);
                } else if (request.getPort() == 8443) {
                    request.ignore();
                } else {
                    super.onReceivedClientCertRequest(page, request);
                }
            }
        });
        String[] keyTypes = {"EC"};
        Principal[] issuers = {new X500Principal("CN=Bank CA")};
        com.miui.webkit.ClientCertRequest answered = engine.requestClientCert("bank.example", 443, keyTypes, issuers);
        // bank.example proceeds with the same key and chain objects, intranet.example on port 8443
        // is ignored, and other.example on port 443 goes to super, whose answer is cancel.
        assertEquals("proceed", answered.getAnswer());
        assertSame(key, answered.getKey());
        assertSame(chain, answered.getChain());
        assertEquals("ignore", engine.requestClientCert("intranet.example", 8443, keyTypes, issuers).getAnswer());
        assertEquals("cancel", engine.requestClientCert("other.example", 443, keyTypes, issuers).getAnswer());
        // The first request is logged as host:port, the first key type and the first issuer name:
        // bank.example:443 EC CN=Bank CA.
        assertEquals("bank.example:443 EC CN=Bank CA", asked.get(0));
    }

    @Test
    public void everyLoadShowsItsRequestFirst() {
        final List<String> requests = new ArrayList<>();
        view.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView page, WebResourceRequest request) {
                requests.add(request.getMethod() + " " + request.getUrl() + " main=" + request.isForMainFrame()
                        + " gesture=" + request.hasGesture() + " " + request.getRequestHeaders());
                return super.shouldInterceptRequest(page, request);
            }
        });
        // A loadUrl call counts as a main frame request without a gesture, and following a link as
        // a main frame request with one; both are GETs with no extra headers.
        view.loadUrl(HOME);
        engine.followLink("https://reader.example/v2/article/7");
        // Returning super's null lets the linked page load.
        assertEquals("https://reader.example/v2/article/7", engine.getUrl());
        assertEquals(List.of("GET " + HOME + " main=true gesture=false {}",
                "GET https://reader.example/v2/article/7 main=true gesture=true {}"), requests);
    }
}
