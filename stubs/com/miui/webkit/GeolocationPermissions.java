/*
 * Stand-in for the web engine's location permissions: the callback type that answers a page's
 * request for its location.
 */
package com.miui.webkit;

public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
