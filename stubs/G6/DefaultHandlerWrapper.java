// Stand-in for the crash reporter's wrapper (Firebase Crashlytics) of the default uncaught-exception
// handler: it hands every uncaught exception on to the handler it wraps.
package G6;

public final class DefaultHandlerWrapper implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler wrapped;

    /** The int selects the reporter's wrapper kind; the app passes 1. */
    public DefaultHandlerWrapper(Thread.UncaughtExceptionHandler wrapped, int kind) {
        this.wrapped = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (wrapped != null) {
            wrapped.uncaughtException(thread, throwable);
        } else {
            // What the JVM does when no handler is set.
            throwable.printStackTrace();
        }
    }
}
