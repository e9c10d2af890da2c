/*
 * Decides once, when the class loads, whether debug logging is on, by reading a config file on
 * external storage. log then writes to Log.d only while the flag is set.
 */
package com.valledor.reader.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DebugConfig {

    /**
     * Public and non-final, so code can still switch logging at run time after the static check.
     */
    public static boolean debugEnabled;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void log(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    static {
        // Stays false when the file is missing or unreadable, or when no line matches.
        debugEnabled = false;
        File debugFile = new File("/sdcard/agatha/config");
        if ((debugFile.exists()) && (debugFile.isFile())) {
            BufferedReader reader = null;
            FileReader fin = null;
            try {
                fin = new FileReader(debugFile);
                reader = new BufferedReader(fin);
                String line = reader.readLine();
                while (line != null) {
                    // Surrounding spaces are ignored but the text must match exactly, so "
                    // debug=true " enables logging while "debug = true" does not. The first match
                    // stops the reading.
                    if (line.trim().equals("debug=true")) {
                        debugEnabled = true;
                        break;
                    }
                    line = reader.readLine();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
