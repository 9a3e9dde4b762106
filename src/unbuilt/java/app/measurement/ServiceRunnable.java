/*
 * A ScheduledTask whose execute runs one of three jobs, chosen by kind. It can record engagement
 * and commit usage at the current elapsed realtime, start an upload, or send the next queued
 * trigger notification. The trigger branch takes at most one package per run and then calls
 * scheduleTriggerBroadcast.
 */
package app.measurement;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public final class ServiceRunnable extends ScheduledTask {
    public final int kind;
    public final Object target;

    public ServiceRunnable(Object target, WorkerHost workerHost, int kind) {
        super(workerHost);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                EngagementTracker tracker = (EngagementTracker) this.target;
                LifecycleHandler owner = tracker.owner;
                owner.checkOnWorkerThread();
                MeasurementRuntime runtime = (MeasurementRuntime) owner.host;
                runtime.clock.getClass();
                // Engagement is recorded with both flags false. Usage is then committed at a
                // second reading of the same clock, which can be slightly later.
                tracker.record(SystemClock.elapsedRealtime(), false, false);
                UsageTracker usageTracker = runtime.usageTracker;
                MeasurementRuntime.requireInitialized(usageTracker);
                runtime.clock.getClass();
                usageTracker.commit(SystemClock.elapsedRealtime());
                return;
            case 1:
                UploadScheduler scheduler = (UploadScheduler) this.target;
                scheduler.checkInitialized();
                Logger logger = ((MeasurementRuntime) scheduler.host).logger;
                MeasurementRuntime.requireAvailable(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                scheduler.engine.startUpload();
                return;
            default:
                MeasurementEngine engine = (MeasurementEngine) this.target;
                engine.getWorker().checkOnWorkerThread();
                // pollFirst removes the package from the queue. On an empty queue it returns null,
                // and only the rescheduling call below runs.
                String packageName = (String) engine.pendingTriggerPackages.pollFirst();
                if (packageName != null) {
                    ((clocks.ClockImpl) engine.getClock()).getClass();
                    // Stores, in elapsed realtime, when this broadcast was sent.
                    engine.lastTriggerBroadcastTime = SystemClock.elapsedRealtime();
                    engine.getLogger().verbose.log(packageName, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    // setPackage limits delivery of the broadcast to that one app.
                    intent.setPackage(packageName);
                    Context context = engine.runtime.context;
                    // From API 34 the broadcast is sent with options built from
                    // BroadcastOptions.makeBasic and adjusted by ApiCompat.configure. Older
                    // versions use a plain sendBroadcast.
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        compat.ApiCompat.sendBroadcastWithOptions(context, intent, compat.ApiCompat.configure(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                // Runs whether or not a package was found. With a and b queued, one run sends to a
                // and the next run sends to b.
                engine.scheduleTriggerBroadcast();
                return;
        }
    }
}
