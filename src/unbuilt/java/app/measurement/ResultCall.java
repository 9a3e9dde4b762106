/*
 * Runs engine processing for an app and a parameter bundle as a Callable. It starts the engine
 * first and returns whatever process produces.
 */
package app.measurement;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class ResultCall implements Callable {
    public final int kind;
    public final AppInfo appInfo;
    public final Bundle params;
    public final ServiceBinder binder;

    public ResultCall(ServiceBinder binder, AppInfo appInfo, Bundle params, int kind) {
        this.kind = kind;
        this.appInfo = appInfo;
        this.params = params;
        this.binder = binder;
    }

    @Override
    public final Object call() {
        // Both branches do the same work, so kind does not change the result.
        switch (this.kind) {
            case 0:
                this.binder.engine.ensureStarted();
                return this.binder.engine.process(this.appInfo, this.params);
            default:
                this.binder.engine.ensureStarted();
                return this.binder.engine.process(this.appInfo, this.params);
        }
    }
}
