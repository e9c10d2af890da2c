/*
 * Stand-in for the web engine's request of a page for resources such as the camera or the
 * microphone: it keeps what the client granted.
 */
package com.miui.webkit;

import android.net.Uri;

public class PermissionRequest {
    private final Uri mOrigin;
    private final String[] mResources;
    private String[] mGranted;

    PermissionRequest(Uri origin, String[] resources) {
        mOrigin = origin;
        mResources = resources;
    }

    public Uri getOrigin() {
        return mOrigin;
    }

    public String[] getResources() {
        return mResources;
    }

    public void grant(String[] resources) {
        mGranted = resources;
    }

    public void deny() {
        mGranted = new String[0];
    }

    /**
     * The resources granted, none when denied, null while unanswered.
     */
    public String[] getGranted() {
        return mGranted;
    }
}
