/*
 * Stand-in for the web engine's answer to a page's prompt: a confirm keeps the text entered.
 */
package com.miui.webkit;

public class JsPromptResult extends JsResult {
    private String mStringResult;

    public void confirm(String result) {
        mStringResult = result;
        confirm();
    }

    public String getStringResult() {
        return mStringResult;
    }
}
