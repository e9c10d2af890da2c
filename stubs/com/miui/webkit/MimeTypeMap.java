/*
 * Stand-in for the web engine's MIME type map: it hands every call on to Android's own
 * android.webkit.MimeTypeMap.
 */
package com.miui.webkit;

public class MimeTypeMap {
    private static final MimeTypeMap sInstance = new MimeTypeMap();

    public static MimeTypeMap getSingleton() {
        return sInstance;
    }

    public static String getFileExtensionFromUrl(String url) {
        return android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public boolean hasMimeType(String mimeType) {
        return android.webkit.MimeTypeMap.getSingleton().hasMimeType(mimeType);
    }

    public String getMimeTypeFromExtension(String extension) {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public boolean hasExtension(String extension) {
        return android.webkit.MimeTypeMap.getSingleton().hasExtension(extension);
    }

    public String getExtensionFromMimeType(String mimeType) {
        return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}
