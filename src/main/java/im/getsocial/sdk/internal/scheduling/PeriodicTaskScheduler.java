/*
 * Runs a ScheduledJob on one background thread every ten seconds while the state provider reports
 * active. start begins a fixed-delay loop. stop cancels it and then runs the job once on the
 * caller's thread. onTick passes true to the job; the stop path passes false.
 */
package im.getsocial.sdk.internal.scheduling;

import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.state.StateProvider;
import im.getsocial.sdk.internal.scheduling.jobs.ScheduledJob;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicTaskScheduler implements Scheduler
{
    /**
     * 10000 ms, used as both the initial delay and the gap between runs.
     */
    private static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Runnable tickRunnable = this::onTick;
    private ScheduledFuture scheduledFuture;
    private long intervalMillis = DEFAULT_INTERVAL_MILLIS;
    private final StateProvider stateProvider;

    @Inject
    public PeriodicTaskScheduler(final StateProvider stateProvider)
    {
        this.stateProvider = stateProvider;
    }

    @Override
    public final void start()
    {
        // Each run starts intervalMillis after the previous one ends, so a slow job delays later
        // runs instead of overlapping them; the first tick comes 10 s after start.
        scheduledFuture = executor.scheduleWithFixedDelay(tickRunnable, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void stop()
    {
        if (scheduledFuture != null)
        {
            // false lets a tick already running finish rather than interrupting it.
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }

        // Runs the job one last time when stopping
        if (stateProvider.isActive())
        {
            new ScheduledJob().execute(false);
        }
    }

    private void onTick()
    {
        // While inactive, ticks do nothing but the schedule keeps going.
        if (stateProvider.isActive())
        {
            new ScheduledJob().execute(true);
        }
    }
}
