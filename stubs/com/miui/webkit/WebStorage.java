/*
 * Stand-in for the web engine's web storage: it keeps each origin's quota in memory. This engine
 * runs no page script, so no origin has stored anything: every usage is 0.
 */
package com.miui.webkit;

import java.util.HashMap;
import java.util.Map;

public class WebStorage {
    public static class Origin {
        private final String mOrigin;
        private final long mQuota;

        Origin(String origin, long quota) {
            mOrigin = origin;
            mQuota = quota;
        }

        public String getOrigin() {
            return mOrigin;
        }

        public long getQuota() {
            return mQuota;
        }

        public long getUsage() {
            return 0;
        }
    }

    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }

    /**
     * Gives an origin the quota that the client answers with.
     */
    public static class OriginQuotaUpdater implements QuotaUpdater {
        private final String mOrigin;

        OriginQuotaUpdater(String origin) {
            mOrigin = origin;
        }

        @Override
        public void updateQuota(long newQuota) {
            getInstance().setQuotaForOrigin(mOrigin, newQuota);
        }
    }

    private static WebStorage sInstance;
    private final Map<String, Origin> mOrigins = new HashMap<>();

    public static synchronized WebStorage getInstance() {
        if (sInstance == null) {
            sInstance = new WebStorage();
        }
        return sInstance;
    }

    public void getOrigins(ValueCallback<Map> callback) {
        callback.onReceiveValue(new HashMap<>(mOrigins));
    }

    public void getQuotaForOrigin(String origin, ValueCallback<Long> callback) {
        callback.onReceiveValue(getQuota(origin));
    }

    long getQuota(String origin) {
        Origin entry = mOrigins.get(origin);
        return entry == null ? 0L : entry.getQuota();
    }

    long getTotalQuota() {
        long total = 0;
        for (Origin origin : mOrigins.values()) {
            total += origin.getQuota();
        }
        return total;
    }

    public void getUsageForOrigin(String origin, ValueCallback<Long> callback) {
        callback.onReceiveValue(0L);
    }

    /**
     * Android's WebStorage ignores this call, since quota is managed automatically; this stub
     * stores it, and it is what getQuotaForOrigin, getOrigins and getTotalQuota later read back.
     */
    public void setQuotaForOrigin(String origin, long quota) {
        mOrigins.put(origin, new Origin(origin, quota));
    }

    public void deleteOrigin(String origin) {
        mOrigins.remove(origin);
    }

    public void deleteAllData() {
        mOrigins.clear();
    }
}
