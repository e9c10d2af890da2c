/*
 * Main screen: it loads the fixed start URL whatever the intent carries. When the page has no
 * history, a back press sends the task to the background instead of finishing.
 */
package com.valledor.reader;

import android.content.Intent;

public class ReaderActivity extends BaseReaderActivity {

    @Override
    public void handleIntent(Intent intent) {
        loadUrl("https://reader.example/v2/");
    }

    @Override
    protected String getPageName() {
        return "main_page";
    }

    @Override
    public void onBackPressed() {
        if (!canGoBack()) {
            moveTaskToBack(true);
        }
    }
}
