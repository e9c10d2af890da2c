package com.xiaomi.util;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a MIUI version.
 * A version string must be in the following form:
 * <ul>
 * <li><code>Vd.d.d.d.XXXXXXX</code></li>
 * where 'd' must be a digit and 'X' must be an upper case letter.
 * </ul>
 */
public class MiuiVersion implements Comparable {
		
	// thread-safe
	private static volatile MiuiVersion cachedVersion;
	
    /**
     * Only the first two numbers are captured; the other two and the seven-letter suffix must be
     * present but are ignored, so V7.5.1.0.ABCDEFG parses to 7.5.
     */
    private static final Pattern versionPattern = Pattern.compile("^V(\\d)\\.(\\d)\\.\\d\\.\\d\\.[A-Z]{7}$");

    // major
    public final int major;

    // minor
    public final int minor;

    public MiuiVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Returns a MiuiVersion instance of the parsed current version
     * name, assuming the current version name is in the pattern of
     * <code>"V(\d)\.(\d)\.\d\.\d\.[A-Z]{7}"</code>. Returns <code>null</code>
     * if it can't be parsed in that form.
     */
    public static MiuiVersion current() {
    	
    	MiuiVersion version = null;
        
    	// firstly check whether cached version is present
    	if (cachedVersion != null) {
    		version = cachedVersion;
    	} else {
    		
	        final String versionName = Build.VERSION.INCREMENTAL;
	        if (versionName != null) {
	            final Matcher matcher = versionPattern.matcher(versionName);
	            if (matcher.matches()) {
	            	version = new MiuiVersion(
	            			Integer.valueOf(matcher.group(1)),
	            			Integer.valueOf(matcher.group(2)));
	            	cachedVersion = version;
	            }
	        }
	        
    	}

        return version;
    }

    /**
     * Compares the current version name with the given <code>MiuiVersion</code> instance,
     * and returns true if current version name if older than it.
     *
     * @param another	instance for comparing with the current version name
     * @param defaultValue	the value to return if current version name can't be parsed
     *						to <code>MiuiVersion</code>
     */
    public static boolean isCurrentOlderThan(MiuiVersion another, boolean defaultValue) {
        final MiuiVersion current = current();
        return current != null ? current.compareWith(another) < 0 : defaultValue;
    }

    /**
     * Compares this version with the given version.
     *
     * @return	0 if they are the same, 
     * 			less than 0 if this version is older than the given one,
     * 			larger than 0 if this version is newer than the given one.
     */
    public int compareWith(MiuiVersion another) {
        if (another == null) throw new IllegalArgumentException("another == null");
        // Any null argument throws, even when called from isCurrentOlderThan with a parsed current
        // version.
        return this.toInt() - another.toInt();
    }
    
    private int toInt() {
    	// Minor is one digit when parsed, so V7.5 becomes 705; hand-built values with minor of 100
    	// or more would overlap the next major.
    	return this.major * 100 + this.minor;
    }

    @Override
    public int compareTo(Object object) {
        return this.compareWith((MiuiVersion) object);
    }

    @Override
    public boolean equals(Object other) {
    	// Versions differing only in the ignored third and fourth numbers compare and hash as
    	// equal.
    	boolean equals = true;
    	if (this == other) {
    		equals = true;
    	} else {
    		if (!(other instanceof MiuiVersion)) equals = false;
    		else {
    			MiuiVersion another = (MiuiVersion) other;
    			if (this.major != another.major) equals = false;
    			else if (this.minor != another.minor) equals = false;
    		}
    	}
    	return equals;
    }
    
    @Override
    public int hashCode() {
    	int result = this.major;
    	result = 31 * result + this.minor;
    	return result;
    }

}
