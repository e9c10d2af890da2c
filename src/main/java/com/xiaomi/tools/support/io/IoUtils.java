package com.xiaomi.tools.support.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    /**
     * Reads the stream to its end; the stream is left open.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks, so a 10000-byte stream needs at least three reads.
        byte[] buffer = new byte[4096];
        int count;
        // Only -1 ends the loop; short reads just append fewer bytes.
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Closes the stream if there is one, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
