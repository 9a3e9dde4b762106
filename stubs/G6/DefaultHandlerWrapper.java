// Stand-in for the crash reporter's wrapper (Firebase Crashlytics) of the default uncaught-exception
// handler: it hands every uncaught exception on to the handler it wraps.
package G6;

public final class DefaultHandlerWrapper implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler wrapped;

    /** The app passes 1 for the last argument; this stand-in does not read it. */
    public DefaultHandlerWrapper(Thread.UncaughtExceptionHandler wrapped, int kind) {
        this.wrapped = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (wrapped != null) {
            // Records no crash first, unlike Crashlytics.
            wrapped.uncaughtException(thread, throwable);
        } else {
            // What the JVM does when no handler is set.
            throwable.printStackTrace();
        }
    }
}
