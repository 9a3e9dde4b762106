package app.measurement;

import android.os.Bundle;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long time;
    public final Object target;

    /**
     * The meaning of first, second, third and target depends on kind: 0 sets the current screen, 1
     * sets a property, any other value logs a screen view.
     */
    public DispatchRunnable(Object obj, Object obj2, Object obj3, Object obj4, long j, int i) {
        this.kind = i;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
        this.time = j;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                String str = (String) this.second;
                ServiceBinder binder = (ServiceBinder) this.target;
                String str2 = (String) this.first;
                // A null screen name only clears the screen info. It does so only when no key is
                // set yet or the key already matches.
                if (str2 == null) {
                    MeasurementEngine engine = binder.engine;
                    engine.getWorker().checkOnWorkerThread();
                    String str3 = engine.currentScreenKey;
                    if (str3 == null || str3.equals(str)) {
                        engine.currentScreenKey = str;
                        engine.currentScreen = null;
                    }
                } else {
                    ScreenInfo screenInfo = new ScreenInfo((String) this.third, str2, this.time);
                    MeasurementEngine engine2 = binder.engine;
                    engine2.getWorker().checkOnWorkerThread();
                    String str4 = engine2.currentScreenKey;
                    // This comparison's result is discarded. A new screen always replaces the
                    // current key and screen.
                    if (str4 != null) {
                        str4.equals(str);
                    }
                    engine2.currentScreenKey = str;
                    engine2.currentScreen = screenInfo;
                }
                return;
            case 1:
                ((MeasurementFrontend) this.target).setProperty(this.time, this.third, (String) this.first, (String) this.second);
                return;
            default:
                // These two keys are removed before sanitizing, so caller values cannot override
                // the screen fields passed as ScreenInfo.
                Bundle bundle = (Bundle) this.first;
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
