/*
 * Holds the pause state and two pause times: the wall-clock time and the time the caller passed.
 * When the Handler fires it, it wraps itself in a TaskRunnable of kind 5 and posts that onto the
 * measurement runtime's WorkerScheduler.
 */
package app.measurement;

public final class DelayedTask implements Runnable {
    public final holders.Holder pauseState;
    public final long wallTime;
    public final long elapsedTime;

    public DelayedTask(holders.Holder pauseState, long wallTime, long elapsedTime) {
        this.pauseState = pauseState;
        this.wallTime = wallTime;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public final void run() {
        WorkerScheduler scheduler = ((MeasurementRuntime) ((LifecycleHandler) this.pauseState.owner).host).scheduler;
        MeasurementRuntime.requireAvailable(scheduler);
        scheduler.post(new tasks.TaskRunnable(this, 5));
    }
}
