/*
 * Stand-in for the web engine's answer to a page's dialog: it records confirm or cancel.
 */
package com.miui.webkit;

public class JsResult {
    private Boolean mConfirmed;

    public void confirm() {
        mConfirmed = true;
    }

    public void cancel() {
        mConfirmed = false;
    }

    /**
     * True when confirmed, false when cancelled, null while unanswered.
     */
    public Boolean getConfirmed() {
        return mConfirmed;
    }
}
