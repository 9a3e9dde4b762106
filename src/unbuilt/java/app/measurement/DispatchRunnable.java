/*
 * Runs one of three deferred updates chosen by kind. Kind 0 records the current screen on a
 * ServiceBinder's engine, and kind 1 sets a property through MeasurementFrontend with the stored
 * time. Any other kind cleans its parameter bundle and logs a screen view through ScreenTracker.
 * The untyped first, second and third slots mean different things for each kind and are cast back
 * in run.
 */
package app.measurement;

import android.os.Bundle;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long time;
    public final Object target;

    public DispatchRunnable(Object target, Object first, Object second, Object third, long time, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String screenKey = (String) this.second;
                ServiceBinder binder = (ServiceBinder) this.target;
                String screenName = (String) this.first;
                // A null screen name clears the engine's current screen, but only when no key is
                // set or the key matches. A clear sent for another screen's key leaves the current
                // screen in place.
                if (screenName == null) {
                    MeasurementEngine engine = binder.engine;
                    engine.getWorker().checkOnWorkerThread();
                    String currentKey = engine.currentScreenKey;
                    if (currentKey == null || currentKey.equals(screenKey)) {
                        engine.currentScreenKey = screenKey;
                        engine.currentScreen = null;
                    }
                } else {
                    // A named screen replaces the current key and screen, whatever key was set
                    // before.
                    ScreenInfo screenInfo = new ScreenInfo((String) this.third, screenName, this.time);
                    MeasurementEngine engine2 = binder.engine;
                    engine2.getWorker().checkOnWorkerThread();
                    String currentKey = engine2.currentScreenKey;
                    if (currentKey != null) {
                        currentKey.equals(screenKey);
                    }
                    engine2.currentScreenKey = screenKey;
                    engine2.currentScreen = screenInfo;
                }
                return;
            case 1:
                ((MeasurementFrontend) this.target).setProperty(this.time, this.third, (String) this.first, (String) this.second);
                return;
            default:
                Bundle bundle = (Bundle) this.first;
                // Removes screen_name and screen_class from the caller's own bundle before
                // sanitizing it as screen_view parameters.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                ScreenTracker tracker = (ScreenTracker) this.target;
                MeasurementUtils utils = ((MeasurementRuntime) tracker.host).utils;
                MeasurementRuntime.requireReady(utils);
                Bundle params = utils.sanitizeParams("screen_view", bundle, null, false);
                tracker.logScreenView((ScreenInfo) this.second, (ScreenInfo) this.third, this.time, true, params);
                return;
        }
    }
}
