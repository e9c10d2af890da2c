/*
 * Opens a URI handed in through the launch intent. When the type extra is intent, it first tries
 * to start the app the URI names, then loads the URI in the web view. With no data, the activity
 * closes at once.
 */
package com.valledor.reader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URISyntaxException;

public class CommonWebViewActivity extends BaseReaderActivity {

    /**
     * startActivityIfNeeded with request code -1 launches nothing and returns false when this
     * activity is itself the best match. Launch errors also count as false.
     */
    private boolean tryStartActivity(Intent intent) {
        PackageManager pm = getPackageManager();
        boolean ok = false;
        if (pm.resolveActivity(intent, 0) != null) {
            try {
                if (startActivityIfNeeded(intent, -1)) {
                    ok = true;
                }
            } catch (ActivityNotFoundException e) {
            } catch (SecurityException e) {
            }
        }
        return ok;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String type = intent.getStringExtra("type");
            if ("intent".equals(type)) {
                try {
                    Intent i = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setComponent(null);
                    i.setSelector(null);
                    if (tryStartActivity(i)) {
                        finish();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            loadUrl(uri.normalizeScheme().toString());
        } else {
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return "push_page";
    }
}
