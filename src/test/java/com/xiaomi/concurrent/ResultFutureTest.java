/*
 * Tests ResultFuture, which takes raw data through setResult, turns it into the result with the
 * subclass's convert, and posts the listener call to the main looper. An exception from convert,
 * or an error passed to setError, becomes the cause of the ExecutionException that get throws.
 * SimpleClientFuture is also tested: its get throws IllegalStateException when called from the
 * test thread, even when the result is ready, but returns the result on another thread.
 */
package com.xiaomi.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultFutureTest {

    /** Parses the server's text into a number. */
    static class ParseFuture extends ResultFuture<String, Integer> {
        ParseFuture(ResultListener<Integer> listener) {
            super(listener);
        }

        @Override
        protected Integer convert(String data) {
            // A NumberFormatException thrown here is what get later wraps, as the second test
            // shows.
            return Integer.parseInt(data);
        }
    }

    @Test
    public void resultIsConvertedAndDeliveredOnTheMainThread() throws Exception {
        final List<Thread> calledOn = new ArrayList<>();
        final ParseFuture future = new ParseFuture(new ResultFuture.ResultListener<Integer>() {
            @Override
            public void onComplete(ResultFuture<?, Integer> done) {
                calledOn.add(Thread.currentThread());
            }
        });
        Thread server = new Thread(new Runnable() {
            @Override
            public void run() {
                future.setResult("42");
            }
        });
        server.start();
        server.join();
        // The worker has finished, yet the listener has not run. setResult only posts the call to
        // the main looper and does not invoke it inline.
        assertTrue(calledOn.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(42), future.get());
        assertEquals(1, calledOn.size());
        // The listener runs exactly once, on the main looper's thread, not on the thread that set
        // the result.
        assertSame(Looper.getMainLooper().getThread(), calledOn.get(0));
    }

    @Test
    public void failingConvertAndErrorsBecomeTheFuturesException() throws Exception {
        // A null listener is accepted; the result is still stored and get still reports it.
        ParseFuture future = new ParseFuture(null);
        future.setResult("not a number");
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
        IllegalStateException error = new IllegalStateException("server down");
        future = new ParseFuture(null);
        future.setError(error);
        try {
            future.get();
            fail();
        } catch (ExecutionException e) {
            // The cause is the same instance passed to setError, not a wrapped copy.
            assertSame(error, e.getCause());
        }
    }

    @Test
    public void simpleFutureRefusesToBlockTheMainThread() throws Exception {
        final SimpleClientFuture<String> future = new SimpleClientFuture<>();
        future.setResult("done");
        try {
            // The result is already set, so the exception comes from the thread check alone, not
            // from a wait.
            future.get();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            // The timed get applies the same main-thread rule.
            future.get(1, TimeUnit.SECONDS);
            fail();
        } catch (IllegalStateException expected) {
        }
        final List<String> got = new ArrayList<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    got.add(future.get());
                } catch (Exception e) {
                    // An exception is stored as text, so a failure shows up in the list comparison
                    // below rather than being lost on the worker.
                    got.add(e.toString());
                }
            }
        });
        worker.start();
        worker.join();
        assertEquals(List.of("done"), got);
    }
}
