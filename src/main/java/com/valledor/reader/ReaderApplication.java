/*
 * Sets up process-wide state at startup. DeviceInfo and AppPreferences are initialised first so
 * later code can use them. The bundled web cache is unpacked on a background thread, push
 * registration starts, and the remaining SDK calls follow.
 */
package com.valledor.reader;

import android.app.Application;
import android.util.Log;

import com.valledor.reader.push.PushRegistrar;
import com.valledor.reader.util.CacheUnpacker;
import com.valledor.reader.util.DeviceInfo;
import com.xiaomi.e.a.c_2;

public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceInfo.init(this);
        AppPreferences.init(this);
        // Unpacking copies and extracts a zip, so it runs off the main thread, and nothing waits
        // for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheUnpacker.unpackCache(ReaderApplication.this);
            }
        }).start();
        PushRegistrar.getInstance(this).register();

        com.xiaomi.mipush.sdk.b.a(this,
                new com.xiaomi.b.a.c.a_2() {
                    @Override
                    public void a(String message) {
                        Log.d("ReaderApplication", message);
                    }

                    @Override
                    public void a(String message, Throwable throwable) {
                        Log.d("ReaderApplication", message, throwable);
                    }
                });
        c_2.a(this, "YOUR_APP_ID", "YOUR_APP_KEY", "mi_market");
        c_2.a(2, 0L);
        c_2.a(true);
    }

}
