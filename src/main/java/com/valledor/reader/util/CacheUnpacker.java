/*
 * Installs a prebuilt web view application cache on first start. The zip asset is copied into the
 * app's private miui_webview directory, extracted there, and the copy is deleted. The presence of
 * the Application Cache directory marks the work as done, so later starts return at once. An
 * exception during the work removes that directory so the next start tries again.
 */
package com.valledor.reader.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CacheUnpacker {

    /**
     * Accepts null and swallows close errors, so the finally blocks can close each stream in turn
     * without one failure skipping the rest.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. Every failure is
     * ignored, and a missing file is a no-op.
     */
    private static void deleteQuietly(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteQuietly(child);
            }
        }
        file.delete();
    }

    // Extracts the bundled WebView application cache unless it is already present.
    public static void unpackCache(Context context) {
        // getDir creates the directory when needed, so later writes can assume it exists.
        File webViewDir = context.getDir("miui_webview", Context.MODE_PRIVATE);
        File appCache = new File(webViewDir, "Application Cache");
        if (appCache.exists() && appCache.isDirectory()) {
            return;
        }
        File zipFile;
        InputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            bis = context.getAssets().open("app_cache/cache.zip");
            zipFile = new File(webViewDir, "cache.zip");
            // The zip is copied out of the assets first because ZipFile needs a real file path.
            fos = new FileOutputStream(zipFile);
            bos = new BufferedOutputStream(fos, 2048);
            byte[] data = new byte[2048];
            int count;
            // read returns -1 at the end and may return fewer than 2048 bytes, so each pass writes
            // only count bytes.
            while ((count = bis.read(data, 0, 2048)) != -1) {
                bos.write(data, 0, count);
            }
            // Flushing before unzip makes the file on disk complete; bos is otherwise closed only
            // in finally.
            bos.flush();
            unzip(zipFile.getPath(), webViewDir.getPath());
            // Also reached when unzip returned early for an unreadable archive. Then nothing is
            // extracted, yet the run still counts as a success.
            zipFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // A part left behind would pass for the whole cache on the next start.
            deleteQuietly(appCache);
        } finally {
            closeQuietly(bos);
            closeQuietly(fos);
            closeQuietly(bis);
        }
    }

    private static void unzip(String zipFileString, String outPathString) throws IOException {
        Enumeration<? extends ZipEntry> entries;
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(zipFileString);
        } catch (ZipException e) {
            e.printStackTrace();
            return;
        }
        entries = zipFile.entries();
        // Entries are written under outPathString joined with their stored names; entry a/b.html,
        // for example, lands in outPath/a/b.html.
        new File(outPathString).mkdirs();
        try {
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    new File(outPathString + File.separator + entry.getName()).mkdirs();
                    continue;
                }
                BufferedInputStream bin = new BufferedInputStream(zipFile.getInputStream(entry));
                File file = new File(outPathString + File.separator + entry.getName());
                // Parent folders are created here too, since an archive may list a file without a
                // separate entry for its directory.
                File parent = file.getParentFile();
                if (parent != null && (!parent.exists())) {
                    parent.mkdirs();
                }
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                try {
                    fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos, 2048);
                    byte[] data = new byte[2048];
                    int count;
                    while ((count = bin.read(data, 0, 2048)) != -1) {
                        bos.write(data, 0, count);
                    }
                    bos.flush();
                    // Closing here surfaces a write error as an IOException; the quiet closes in
                    // finally then only matter on the failure path.
                    bos.close();
                } finally {
                    closeQuietly(bos);
                    closeQuietly(bin);
                    closeQuietly(fos);
                }
            }
        } finally {
            // The archive is closed even when an entry fails, and the IOException still reaches
            // unpackCache.
            zipFile.close();
        }
    }
}
