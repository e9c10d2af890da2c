package com.xiaomi.concurrent;

import android.os.Looper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A concrete subclass of {@link ResultFuture} whose server-side data and client-side data are the same.
 */
public class SimpleClientFuture<DataType> extends ResultFuture<DataType, DataType> {

    public SimpleClientFuture() {
        // No listener, so completion is observed only by blocking get calls.
        super(null);
    }

    @Override
    protected DataType convert(DataType o) {
        return o;
    }

    /**
     * @inheritDoc
     * <p/>
     * Checks whether it is called on the main thread. If true, throw an exception immediately.
     */
    @Override
    public DataType get() throws InterruptedException, ExecutionException {
        // Blocking here would stall the main looper; if the result is delivered through that
        // looper, the wait would never end.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("SimpleClientFuture#get() should NOT be called on main thread!");
        }
        return super.get();
    }

    /**
     * @inheritDoc
     * <p/>
     * Checks whether it is called on the main thread. If true, throw an exception immediately.
     */
    @Override
    public DataType get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("SimpleClientFuture#get(long, TimeUnit) should NOT be called on main thread!");
        }
        return super.get(timeout, unit);
    }

}
