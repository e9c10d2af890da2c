/*
 * Stand-in for the web engine's copy of a view's history.
 */
package com.miui.webkit;

import java.util.ArrayList;
import java.util.List;

public class WebBackForwardList {
    private final List<WebHistoryItem> mItems = new ArrayList<>();
    private final int mCurrentIndex;

    WebBackForwardList(List<WebHistoryItem> items, int currentIndex) {
        mItems.addAll(items);
        mCurrentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public WebHistoryItem getCurrentItem() {
        return getItemAtIndex(mCurrentIndex);
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return index < 0 || index >= mItems.size() ? null : mItems.get(index);
    }

    public int getSize() {
        return mItems.size();
    }
}
