package app.measurement;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Both kinds make the same engine call once the engine has started.
 */
public final class ResultCall implements Callable {
    public final int kind;
    public final AppInfo appInfo;
    public final Bundle params;
    public final ServiceBinder binder;

    public ResultCall(ServiceBinder serviceBinder, AppInfo appInfo, Bundle bundle, int i) {
        this.kind = i;
        this.appInfo = appInfo;
        this.params = bundle;
        this.binder = serviceBinder;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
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
