// Stand-in for the crash reporter's entry point (Firebase Crashlytics, which no registry here
// serves): one process-wide holder of the reporter's core.
package W5;

import a6.TaskCore;

public final class CoreHolder {
    private static final CoreHolder INSTANCE = new CoreHolder();

    public final TaskCore core = new TaskCore();

    public static CoreHolder getInstance() {
        // Needs no initialized FirebaseApp, unlike Crashlytics.
        return INSTANCE;
    }
}
