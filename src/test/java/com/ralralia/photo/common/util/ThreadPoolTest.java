/*
 * Checks cancellation and result delivery in ThreadPool, in JobLimiter layered over a pool, and in
 * BitmapLoader. Jobs built by job block until a latch opens or they are cancelled, and listeners
 * log the result their future gives. Each test compares that log against an exact order; it is a
 * thread-safe list because pool threads write to it. waitFor lets the test thread poll for an
 * entry before asserting.
 */
package com.ralralia.photo.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.ralralia.photo.ui.BitmapLoader;
import com.ralralia.photo.utils.JobLimiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    /** Logs its start, then waits for the gate or its cancel. */
    private ThreadPool.Job<String> job(final String name, final CountDownLatch gate) {
        return new ThreadPool.Job<String>() {
            public String run(ThreadPool.JobContext jc) {
                log.add("run " + name);
                try {
                    // Polls every 10 ms so a cancel is noticed without an interrupt; a cancelled
                    // job leaves the loop and returns its name, yet the tests expect null from the
                    // future of any cancelled job.
                    while (!jc.isCancelled() && !gate.await(10, TimeUnit.MILLISECONDS)) {
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the job with no result.
                    return null;
                }
                return name;
            }
        };
    }

    private FutureListener<String> listener(final String name) {
        return new FutureListener<String>() {
            public void onLoadFinished(Future<String> future) {
                // future.get() gives the job's result, which the tests expect to be null for a
                // cancelled job.
                log.add("done " + name + "=" + future.get());
            }
        };
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, and returns quietly on timeout, leaving the next
     * assertion to fail.
     */
    private static void waitFor(List<String> log, String entry) throws InterruptedException {
        for (int i = 0; i < 500 && !log.contains(entry); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void cancelStopsARunningJobAndSkipsAWaitingOne() throws Exception {
        // One thread, so b cannot start until a finishes.
        ThreadPool pool = new ThreadPool(1);
        CountDownLatch never = new CountDownLatch(1);
        Future<String> running = pool.submit(job("a", never), listener("a"));
        Future<String> waiting = pool.submit(job("b", never), listener("b"));
        waitFor(log, "run a");
        // b is cancelled before it starts, so "run b" never appears, yet its listener still fires
        // with null after a's.
        waiting.cancel();
        running.cancel();
        // Both cancelled futures give null.
        assertNull(running.get());
        assertNull(waiting.get());
        waitFor(log, "done b=null");
        assertEquals("[run a, done a=null, done b=null]", log.toString());
        assertTrue(waiting.isCancelled());
    }

    @Test
    public void jobLimiterRunsInTurnAndDropsJobsCancelledWhileQueued() throws Exception {
        // A limit of 1 over four pool threads: the limiter, not the pool, makes the jobs take
        // turns.
        JobLimiter limiter = new JobLimiter(new ThreadPool(4), 1);
        CountDownLatch gate = new CountDownLatch(1);
        Future<String> first = limiter.submit(job("a", gate), listener("a"));
        Future<String> dropped = limiter.submit(job("b", gate), listener("b"));
        Future<String> last = limiter.submit(job("c", gate), listener("c"));
        waitFor(log, "run a");
        // b is still queued behind a, so once cancelled it never runs and, as the final log shows,
        // its listener is never called.
        dropped.cancel();
        assertEquals("[run a]", log.toString());
        gate.countDown();
        // c runs only after a finishes, once the gate opens.
        assertEquals("c", last.get());
        assertEquals("a", first.get());
        assertNull(dropped.get());
        waitFor(log, "done c=c");
        assertEquals("[run a, done a=a, run c, done c=c]", log.toString());
    }

    @Test
    public void bitmapLoaderKeepsOnlyTheResultOfItsCurrentRequest() throws Exception {
        final ThreadPool pool = new ThreadPool(2);
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch completed = new CountDownLatch(1);
        // Each request gets its own bitmap size, so the log shows which request's result the
        // loader kept.
        BitmapLoader loader = new BitmapLoader() {
            int requests;

            protected Future<Bitmap> submitBitmapTask(FutureListener<Bitmap> listener) {
                final int size = 4 * ++requests; // 4 px for the first request, 8 for the next
                return pool.submit(new ThreadPool.Job<Bitmap>() {
                    public Bitmap run(ThreadPool.JobContext jc) {
                        try {
                            gate.await();
                        } catch (InterruptedException e) {
                            return null;
                        }
                        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    }
                }, listener);
            }

            protected void onLoadComplete(Bitmap bitmap) {
                log.add("complete " + bitmap.getWidth());
                completed.countDown();
            }
        };
        // Request 1, a 4-pixel bitmap, stays blocked on the gate.
        loader.startLoad();
        assertTrue(loader.isRequestInProgress());
        // a cancelled request's bitmap is dropped; a new start makes a new request
        loader.cancelLoad();
        assertFalse(loader.isRequestInProgress());
        // Request 2, 8 pixels; once the gate opens, both jobs can finish on the two pool threads.
        loader.startLoad();
        gate.countDown();
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        // Gives the cancelled first request time to finish, so the log proves its bitmap was
        // dropped and never completed.
        Thread.sleep(50);
        assertEquals("[complete 8]", log.toString());
        assertFalse(loader.isRequestInProgress());
        Bitmap bitmap = loader.getBitmap();
        assertEquals(8, bitmap.getWidth());
        // recycle drops the loader's bitmap and recycles the Bitmap itself.
        loader.recycle();
        assertNull(loader.getBitmap());
        assertTrue(bitmap.isRecycled());
    }
}
