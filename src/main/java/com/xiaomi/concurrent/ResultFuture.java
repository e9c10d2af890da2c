/*
 * Completes a FutureTask from outside rather than by running it: setResult passes server data
 * through the subclass's convert and stores the outcome, and setError stores a failure. FutureTask
 * keeps only the first completion and then calls done. done posts the listener's onComplete to the
 * main looper unless the future was cancelled, so callers on any thread get the callback on the
 * main thread.
 */
package com.xiaomi.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A wrapper around {@link java.util.concurrent.FutureTask} which converts server-side data to client-side data.
 */
public abstract class ResultFuture<ServerSideDataType, ClientSideDataType> extends FutureTask<ClientSideDataType> {

    private final ResultListener<ClientSideDataType> listener;

    protected ResultFuture(ResultListener<ClientSideDataType> listener) {
        // Values are meant to arrive through setResult or setError; if run() were invoked, this
        // callable would complete the future with an IllegalStateException.
        super(new Callable<ClientSideDataType>() {
            @Override
            public ClientSideDataType call() throws Exception {
                throw new IllegalStateException("this should never be called");
            }
        });
        this.listener = listener;
    }

    /**
     * Called when the server side data arrives.
     */
    public final void setResult(ServerSideDataType o) {
        try {
            // An exception thrown by convert completes the future exceptionally instead of
            // reaching the caller of setResult.
            ClientSideDataType converted = convert(o);
            set(converted);
        } catch (Throwable t) {
            setException(t);
        }
    }

    /**
     * Called when error occurs.
     */
    public final void setError(Throwable error) {
        setException(error);
    }

    protected abstract ClientSideDataType convert(ServerSideDataType data);

    @Override
    protected void done() {
        super.done();
        notifyListener();
    }

    private void notifyListener() {
        // Cancelled futures and null listeners get no callback; the posted callback runs on the
        // main thread after done returns.
        if (!this.isCancelled() && listener != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(ResultFuture.this);
                }
            });
        }
    }

    /**
     * Listen for the completion.
     */
    public interface ResultListener<ClientSideDataType> {

        void onComplete(ResultFuture<?, ClientSideDataType> future);

    }


}
