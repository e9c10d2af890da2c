/*
 * Stand-in for the web engine's HTTP cache files: a saved result's content is written to a file
 * under Cache/ in the engine's data folder (app_miui_webview), and read back from there. Its MIME
 * type comes from the URL's extension; the fields that only an HTTP answer fills stay empty, as
 * this engine fetches no page.
 */
package com.miui.webkit;

import android.app.AppGlobals;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public final class CacheManager {
    private static final Map<String, CacheResult> sResults = new HashMap<>();
    private static boolean sInTransaction;

    public static class CacheResult {
        private String mEncoding;
        private String mLocalPath;
        private long mContentLength;
        private InputStream mInputStream;
        private String mMimeType;
        private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

        public CacheResult() {
        }

        public String getEncoding() {
            return mEncoding;
        }

        public void setEncoding(String encoding) {
            mEncoding = encoding;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public long getContentLength() {
            return mContentLength;
        }

        /**
         * The stream set by the caller, for a result from the cache its file's content, else what
         * was written to getOutputStream().
         */
        public InputStream getInputStream() throws FileNotFoundException {
            if (mInputStream != null) {
                return mInputStream;
            }
            return mLocalPath != null ? new FileInputStream(mLocalPath) : new ByteArrayInputStream(mOutputStream.toByteArray());
        }

        public OutputStream getOutputStream() {
            return mOutputStream;
        }

        public String getMimeType() {
            return mMimeType;
        }

        public int getHttpStatusCode() { return 0; }
        public long getExpires() { return 0; }
        public String getExpiresString() { return null; }
        public String getLastModified() { return null; }
        public String getETag() { return null; }
        public String getLocation() { return null; }
        public String getContentDisposition() { return null; }

        public void setInputStream(InputStream inputStream) {
            mInputStream = inputStream;
        }
    }

    public static File getCacheFileBaseDir() {
        return new File(AppGlobals.getInitialApplication().getDir("miui_webview", Context.MODE_PRIVATE), "Cache");
    }

    /**
     * The cache is disabled when its folder can't be made.
     */
    public static boolean cacheDisabled() {
        File dir = getCacheFileBaseDir();
        return !(dir.isDirectory() || dir.mkdirs());
    }

    public static synchronized void saveCacheFile(String url, CacheResult result) throws IOException {
        if (cacheDisabled()) {
            return;
        }
        File file = new File(getCacheFileBaseDir(), Integer.toHexString(url.hashCode()));
        CacheResult saved = new CacheResult();
        saved.mEncoding = result.mEncoding;
        saved.mLocalPath = file.getPath();
        saved.mMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try (InputStream in = result.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            saved.mContentLength = in.transferTo(out);
        }
        sResults.put(url, saved);
    }

    /**
     * False when a transaction is already open.
     */
    public static synchronized boolean startCacheTransaction() {
        if (sInTransaction) {
            return false;
        }
        sInTransaction = true;
        return true;
    }

    /**
     * False when no transaction is open.
     */
    public static synchronized boolean endCacheTransaction() {
        if (!sInTransaction) {
            return false;
        }
        sInTransaction = false;
        return true;
    }

    public static synchronized CacheResult getCacheFile(String url, Map<String, String> headers) {
        return sResults.get(url);
    }
}
