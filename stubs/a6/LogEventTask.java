// Stand-in for the crash reporter's task (Firebase Crashlytics) that sets one custom key on its
// core; it runs on the core's worker.
package a6;

public final class LogEventTask implements Runnable {
    private final TaskCore core;
    private final String key;
    private final String value;

    /** The app passes 0 for the last argument; this stand-in has the one task and does not read it. */
    public LogEventTask(TaskCore core, String key, String value, int kind) {
        this.core = core;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        // No 64-key cap, unlike Crashlytics.
        core.customKeys.put(key, value);
    }
}
