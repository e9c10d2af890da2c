package com.xiaomi.util;

public class MiuiBuildFlags {
	
    /**
     * Reads a public static Boolean field of miui.os.Build by reflection; on builds without that
     * class or field the caller's default is returned. A field that is not Boolean or not static
     * is not caught here.
     */
    private static boolean getBuildFlag(String flagName, boolean defaultValue) {
        try {
            return (Boolean) Class.forName("miui.os.Build").getField(flagName).get(null);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            return defaultValue;
        }
    }
	
    /**
     * Indicates whether this is Alpha ROM
     */
    public static boolean isAlphaBuild(boolean defaultValue) {
        return getBuildFlag("IS_ALPHA_BUILD", defaultValue);
    }

    /**
     * Indicates whether this is a stable ROM
     */
    public static boolean isStableVersion(boolean defaultValue) {
        return getBuildFlag("IS_STABLE_VERSION", defaultValue);
    }

    /**
     * Does the current ROM version is development but not alpha
     */
    public static boolean isDevelopmentNotAlpha(boolean defaultValue) {
    	// Without the flags the caller's default comes back: the alpha flag defaults to its opposite.
    	return isDevelopmentVersion(defaultValue) && !isAlphaBuild(!defaultValue);
    }

    private static boolean isDevelopmentVersion(boolean defaultValue) {
        return getBuildFlag("IS_DEVELOPMENT_VERSION", defaultValue);
    }
}
