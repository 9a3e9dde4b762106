// Stand-in for the crash reporter's core (Firebase Crashlytics): it keeps the custom keys that are
// attached to crash reports, and runs their writes on one worker thread, in order.
package a6;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskCore {
    public final Map<String, String> customKeys = new ConcurrentHashMap<>();
    public final Workers workers = new Workers();

    public static final class Workers {
        public final ExecutorService common = Executors.newSingleThreadExecutor();
    }
}
