/*
 * Runs one activity resume or pause event, chosen by kind: 0 means resume and any other value
 * means pause. A pause posts a DelayedTask on the lifecycle handler's Handler with a 2000 ms delay
 * and keeps it in pauseState.pending. A resume removes that pending task, so a resume that comes
 * within the delay stops the pause work from running. A resume also restarts engagement timing
 * when needed, clears the background markers, may retry trigger URI registration and passes the
 * current wall time to the session timer.
 */
package app.measurement;

public final class ActivityLifecycleTask implements Runnable {
    /**
     * Picks the branch in run: 0 takes the resume path and every other value takes the pause path.
     */
    public final int kind;
    /**
     * The event timestamp given by the caller. On resume it seeds the engagement tracker's start
     * and last-update times; on pause it is handed to the DelayedTask.
     */
    public final long time;
    public final LifecycleHandler lifecycle;

    public ActivityLifecycleTask(LifecycleHandler lifecycle, long time, int kind) {
        this.kind = kind;
        this.time = time;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LifecycleHandler lifecycleHandler = this.lifecycle;
                // The worker-thread and initialized preconditions are checked before any of the
                // handler's shared state is read or changed.
                lifecycleHandler.checkOnWorkerThread();
                lifecycleHandler.checkInitialized();
                MeasurementRuntime runtime = (MeasurementRuntime) lifecycleHandler.host;
                Logger logger = runtime.logger;
                MeasurementRuntime.requireAvailable(logger);
                long resumeTime = this.time;
                logger.verbose.log(Long.valueOf(resumeTime), "Activity resumed, time");
                Config config = runtime.config;
                Flag flag = Flags.resumeEngagement;
                boolean enabled = config.isEnabled(null, flag);
                EngagementTracker tracker = lifecycleHandler.engagement;
                boolean reset;
                // Engagement timing restarts when tracking is on or the app was in the background.
                // With the resume flag enabled, the background state comes from inBackground;
                // otherwise it comes from preferences.foregroundFlag, which this path then sets to
                // false.
                if (enabled) {
                    reset = config.isEngagementTracked() || lifecycleHandler.inBackground;
                } else {
                    reset = config.isEngagementTracked();
                    if (!reset) {
                        Preferences preferences = runtime.preferences;
                        MeasurementRuntime.requireReady(preferences);
                        reset = preferences.foregroundFlag.get();
                    }
                }
                if (reset) {
                    // Cancelling the timeout and setting both times to the resume time starts a
                    // fresh interval, so for a resumeTime of 5000 both fields become 5000.
                    tracker.owner.checkOnWorkerThread();
                    tracker.timeoutTask.cancel();
                    tracker.startTime = resumeTime;
                    tracker.lastUpdateTime = resumeTime;
                }
                holders.Holder pauseState = lifecycleHandler.pauseState;
                LifecycleHandler owner = (LifecycleHandler) pauseState.owner;
                owner.checkOnWorkerThread();
                // A pause less than 2000 ms earlier still has its DelayedTask queued here.
                // Removing it means a resume 1500 ms after a pause cancels the pause work before
                // it fires.
                DelayedTask delayedTask = (DelayedTask) pauseState.pending;
                if (delayedTask != null) {
                    owner.handler.removeCallbacks(delayedTask);
                }
                MeasurementRuntime runtime2 = (MeasurementRuntime) owner.host;
                Preferences preferences2 = runtime2.preferences;
                MeasurementRuntime.requireReady(preferences2);
                // Clears both markers that the reset test above reads.
                preferences2.foregroundFlag.set(false);
                owner.checkOnWorkerThread();
                owner.inBackground = false;
                Flag flag2 = Flags.retryTriggersOnResume;
                if (runtime2.config.isEnabled(null, flag2)) {
                    MeasurementFrontend frontend = runtime2.frontend;
                    MeasurementRuntime.requireActive(frontend);
                    // A retry happens only when the retry-on-resume flag is on and the frontend
                    // still has triggerRetryPending set.
                    if (frontend.triggerRetryPending) {
                        Logger logger2 = runtime2.logger;
                        MeasurementRuntime.requireAvailable(logger2);
                        logger2.verbose.log("Retrying trigger URI registration in foreground");
                        MeasurementRuntime.requireActive(frontend);
                        frontend.registerTriggerUris();
                    }
                }
                callbacks.CallbackHandler sessionTimer = lifecycleHandler.sessionTimer;
                LifecycleHandler timerOwner = (LifecycleHandler) sessionTimer.owner;
                timerOwner.checkOnWorkerThread();
                MeasurementRuntime runtime3 = (MeasurementRuntime) timerOwner.host;
                // The session timer is not told about the resume while the runtime is disabled.
                if (!runtime3.isEnabled()) {
                    return;
                }
                runtime3.clock.getClass();
                sessionTimer.onTime(System.currentTimeMillis(), false);
                return;
            default:
                LifecycleHandler lifecycleHandler2 = this.lifecycle;
                lifecycleHandler2.checkOnWorkerThread();
                lifecycleHandler2.checkInitialized();
                MeasurementRuntime runtime4 = (MeasurementRuntime) lifecycleHandler2.host;
                Logger logger3 = runtime4.logger;
                MeasurementRuntime.requireAvailable(logger3);
                long pauseTime = this.time;
                logger3.verbose.log(Long.valueOf(pauseTime), "Activity paused, time");
                holders.Holder pauseState2 = lifecycleHandler2.pauseState;
                LifecycleHandler owner2 = (LifecycleHandler) pauseState2.owner;
                ((MeasurementRuntime) owner2.host).clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // Records the wall-clock time of the pause next to the caller's pause time. The
                // runnable is kept in pauseState.pending so that a later resume can remove it.
                DelayedTask delayedTask2 = new DelayedTask(pauseState2, currentTimeMillis, pauseTime);
                pauseState2.pending = delayedTask2;
                owner2.handler.postDelayed(delayedTask2, 2000L);
                // With engagement tracking on, the engagement timeout is also cancelled once the
                // pause work is scheduled.
                if (runtime4.config.isEngagementTracked()) {
                    lifecycleHandler2.engagement.timeoutTask.cancel();
                    return;
                }
                return;
        }
    }
}
