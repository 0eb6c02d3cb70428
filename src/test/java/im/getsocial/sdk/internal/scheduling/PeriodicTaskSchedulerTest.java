/*
 * Checks that stopping PeriodicTaskScheduler runs its job once, and only when the app process is
 * in the foreground. The job is counted through EventDispatcher.flush. Before each test the shared
 * scheduler is stopped and then the counting dispatcher is bound in the Injector, so every test
 * counts from zero.
 */
package im.getsocial.sdk.internal.scheduling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import im.getsocial.sdk.internal.analytics.dispatch.EventDispatcher;
import im.getsocial.sdk.internal.callbacks.injection.Injector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTaskSchedulerTest {
    /**
     * Counts flush calls; an AtomicInteger keeps the count correct if flush runs off the test
     * thread.
     */
    private final AtomicInteger runs = new AtomicInteger();

    @Before
    public void countJobRuns() {
        // The SDK runs this scheduler while it is initialized, as a test before may have left it.
        Injector.get(PeriodicTaskScheduler.class).stop();
        // Bound after the stop above, so the stop of a leftover scheduler is not counted.
        Injector.bind(EventDispatcher.class, new EventDispatcher() {
            @Override
            public synchronized void flush() {
                runs.incrementAndGet();
            }
        });
    }

    @Test
    public void stopRunsTheJobOnceWhileTheAppIsActive() {
        Scheduler scheduler = Injector.get(PeriodicTaskScheduler.class);
        scheduler.start();
        // Stopping right after starting leaves no time for a periodic run, so the single count
        // comes from stop.
        scheduler.stop();

        assertEquals(1, runs.get());
    }

    @Test
    public void stopSkipsTheJobWhileTheAppIsInTheBackground() {
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        // This process is listed with IMPORTANCE_CACHED, a background importance, so stop must not
        // flush.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));

        Scheduler scheduler = Injector.get(PeriodicTaskScheduler.class);
        scheduler.start();
        scheduler.stop();

        assertEquals(0, runs.get());
    }
}
