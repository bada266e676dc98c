/*
 * Checks that BBCoroutineScope runs immediate, delayed and repeating work on its MAIN, IO and
 * BACKGROUND dispatchers, and that AppExecutors' pools run their work too. Worker tasks record the
 * name of the thread they ran on, and latches let the test wait for them. Delayed and repeating
 * work only moves forward when the test advances the Robolectric main looper's clock, so the test
 * mixes idleFor with short real sleeps. A cleared scope must stop repeating work. MAIN work must
 * run on the main looper.
 */
package com.dravitro.adlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitro.adlibrary.request.AppExecutors;
import com.dravitro.adlibrary.utils.ADUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** BBCoroutineScope runs MAIN, IO and BACKGROUND work, at once, delayed and timed; AppExecutors' pools run theirs. */
@RunWith(RobolectricTestRunner.class)
public class CoroutineScopeTest {

    @Test
    public void scopeAndExecutorsRunWorkOnTheirThreads() throws Exception {
        BBCoroutineContext scope = BBCoroutineScope.instance;
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch background = new CountDownLatch(4);
        Runnable where = () -> {
            // Strips a trailing underscore and digits, so "BBCoroutineScope_IO_3" becomes
            // "BBCoroutineScope_IO" and the check does not depend on which pool thread ran.
            ran.add(Thread.currentThread().getName().replaceAll("_\\d+$", ""));
            background.countDown();
        };
        scope.execute(BBDispatcher.IO, where);
        scope.execute(BBDispatcher.BACKGROUND, where);
        scope.executeDelay(BBDispatcher.IO, where, 200);
        scope.executeDelay(BBDispatcher.BACKGROUND, where, 200);
        // Polls for up to 200 × 10 ms of real time until the two immediate tasks bring the latch
        // from 4 down to 2.
        for (int i = 0; i < 200 && background.getCount() > 2; i++) {
            Thread.sleep(10);
        }
        // The extra real time would let a delayed task run too early, so a size of 2 shows that
        // both delayed tasks are still waiting.
        Thread.sleep(50);
        assertEquals(2, ran.size());
        // delayed work runs once its time has come (the clock is Robolectric's)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(background.await(5, TimeUnit.SECONDS));
        // Sorting removes the order in which the threads happened to finish.
        ran.sort(null);
        assertEquals("[BBCoroutineScope_BACKGROUND, BBCoroutineScope_BACKGROUND, BBCoroutineScope_IO, BBCoroutineScope_IO]", ran.toString());

        // timed work comes back every interval until the scope is cleared
        AtomicInteger ticks = new AtomicInteger();
        scope.executeTime(BBDispatcher.IO, ticks::incrementAndGet, 50);
        for (int tick = 1; tick <= 3; tick++) {
            // Each pass advances the looper 10 ms and sleeps 5 ms, so with a 50 ms interval the
            // counter is seen reaching 1, 2 and 3 one at a time.
            for (int i = 0; i < 200 && ticks.get() < tick; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
            assertEquals(tick, ticks.get());
        }
        scope.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(100);
        // 500 ms of looper time, about ten intervals, adds no tick after clear, so the count stays
        // at 3.
        assertEquals(3, ticks.get());

        // MAIN work runs on the main looper, delayed work when its time has come
        ran.clear();
        Runnable main = () -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other");
        scope.execute(BBDispatcher.MAIN, main);
        scope.executeDelay(BBDispatcher.MAIN, main, 1000);
        // idle() runs only messages already due, so the task delayed by 1000 ms has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main]", ran.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("[main, main]", ran.toString());

        AppExecutors executors = ADUtils.getAppExecutors();
        CountDownLatch pools = new CountDownLatch(3);
        List<Thread> threads = new CopyOnWriteArrayList<>();
        Runnable pool = () -> {
            threads.add(Thread.currentThread());
            pools.countDown();
        };
        executors.diskIO().execute(pool);
        executors.networkIO().execute(pool);
        executors.wrapperIO().execute(pool);
        assertTrue(pools.await(5, TimeUnit.SECONDS));
        // Every pool task ran on a thread other than the test's own.
        assertTrue(!threads.contains(Thread.currentThread()));
        executors.mainThread().execute(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main, main, main]", ran.toString());
    }
}
