/*
 * Runs one of two service callbacks, chosen by kind. Kind 0 has the service client run a
 * ServiceCall built from the current app info, the callback and kind 9. Any other kind sends the
 * collection flag to the callback.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzcy;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceTask implements Runnable {
    public final int kind;
    public final zzcy callback;
    public final AppMeasurementDynamiteService service;

    public ServiceTask(AppMeasurementDynamiteService service, zzcy callback, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceClient client = this.service.a.getServiceClient();
                client.checkOnWorkerThread();
                // The client must be on its worker thread and initialized before it reads app info
                // or runs a call.
                client.checkInitialized();
                client.runWithService(new calls.ServiceCall(client, client.getAppInfo(false), this.callback, 9));
                return;
            default:
                MeasurementUtils utils = this.service.a.utils;
                MeasurementRuntime.requireReady(utils);
                MeasurementRuntime runtime = this.service.a;
                // A null collectionFlag is sent as false.
                utils.sendBoolean(this.callback, runtime.collectionFlag != null && runtime.collectionFlag);
                return;
        }
    }
}
