package com.xiaomi.util;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a triple version.
 * A version string must be in the following forms:
 * <ul>
 * <li><code>d.dd.dd</code></li>
 * where 'd' must be a digit.
 * </ul>
 * or
 * <ul>
 * <li><code>d.d.d</code></li>
 * </ul>
 */
public class VersionTriple implements Comparable {
	
	// thread-safe
	private static volatile VersionTriple cachedVersion;
	
	/**
	 * Major is one digit, minor and patch one or two digits; "8.12.3" matches, "10.1.1" does not.
	 */
	private static final Pattern versionPattern = Pattern.compile("^(\\d)\\.(\\d{1,2})\\.(\\d{1,2})$");
	
	// major
	public final int major;

	// minor
    public final int minor;

    // patch
    public final int patch;

    public VersionTriple(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Returns a VersionTriple instance of the parsed current version
     * name, assuming the current version name is in the pattern of
     * <code>^(\d)\.(\d{1,2})\.(\d{1,2})$</code>. Returns <code>null</code>
     * if it can't be parsed in that form.
     */
    public static VersionTriple current() {
    	
    	VersionTriple version = null;
    	
    	// firstly check whether cached version is present
    	if (cachedVersion != null) {
    		version = cachedVersion;
    	} else {
    		
	        final String versionName = Build.VERSION.INCREMENTAL;
	        if (versionName != null) {
	            final Matcher matcher = versionPattern.matcher(versionName);
	            if (matcher.matches()) {
	            	version = new VersionTriple(
	            			Integer.valueOf(matcher.group(1)),
	            			Integer.valueOf(matcher.group(2)),
	            			Integer.valueOf(matcher.group(3)));
	            	cachedVersion = version;
	            }
	        }
	        
    	}

        return version;
    }

    /**
     * Compares the current version name with the given <code>VersionTriple</code> instance,
     * and returns true if current version name if older than it.
     *
     * @param another	instance for comparing with the current version name
     * @param defaultValue	the value to return if current version name can't be
     *						parsed to <code>VersionTriple</code>
     */
    public static boolean isCurrentOlderThan(VersionTriple another, boolean defaultValue) {
        final VersionTriple current = current();
        return current != null ? current.compareWith(another) < 0 : defaultValue;
    }

    /**
     * Compares this version with the given version triple.
     *
     * @return	0 if they are the same,
     *			less than 0 if this version is older than the given one,
     *			larger than 0 if this version is newer than the given one.
     */
    public int compareWith(VersionTriple another) {
        if (another == null) throw new IllegalArgumentException("another == null");
        // The weighting keeps order correct only while minor and patch stay below 100, which the
        // pattern enforces for parsed values.
        return this.toInt() - another.toInt();
    }
    
    private int toInt() {
    	// For example 8.12.3 becomes 81203.
    	return this.major * 10000 + this.minor * 100 + this.patch;
    }
    
    @Override
    public int compareTo(Object object) {
        return this.compareWith((VersionTriple) object);
    }
    
    @Override
    public boolean equals(Object other) {
    	// Equality uses the same three fields as hashCode, keeping the two consistent.
    	boolean equals = true;
    	if (this == other) {
    		equals = true;
    	} else {
    		if (!(other instanceof VersionTriple)) equals = false;
    		else {
    			VersionTriple another = (VersionTriple) other;
    			if (this.major != another.major) equals = false;
    			else if (this.minor != another.minor) equals = false;
    			else if (this.patch != another.patch) equals = false;
    		}
    	}
    	return equals;
    }

    @Override
    public int hashCode() {
    	int result = this.major;
    	result = 31 * result + this.minor;
    	result = 31 * result + this.patch;
    	return result;
    }

}
