/*
 * Wraps one deferred call as a Callable, with kind choosing the work. Kinds 0 to 3 come from the
 * ServiceBinder constructor: each starts the engine, checks that the data store is ready and
 * queries it with the three strings. Kinds 0 and 1 query through findRecords, and kinds 2 and 3
 * through findEntries. Kind 4 comes from the billing constructor: it sends a request to the
 * billing service, reports any failure to the listener and returns null.
 */
package app.measurement;

import android.app.Activity;
import android.os.DeadObjectException;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class BillingCall implements Callable {
    /**
     * Values 0 to 3 are store queries, and 4 is set by the billing constructor. Any value outside
     * 0 to 3 falls into the billing branch.
     */
    public final int kind;
    /**
     * Untyped slots that call casts back: the query strings for kinds 0 to 3, or the client,
     * listener and activity for kind 4.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Holds a ServiceBinder for kinds 0 to 3 and a BillingResultReceiver for kind 4.
     */
    public final Object target;

    public BillingCall(ServiceBinder binder, String first, String second, String third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.target = binder;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ((ServiceBinder) this.target).engine.ensureStarted();
                DataStore store = ((ServiceBinder) this.target).engine.store;
                MeasurementEngine.requireReady(store);
                return store.findRecords((String) this.first, (String) this.second, (String) this.third);
            case 1:
                ((ServiceBinder) this.target).engine.ensureStarted();
                DataStore store2 = ((ServiceBinder) this.target).engine.store;
                MeasurementEngine.requireReady(store2);
                return store2.findRecords((String) this.first, (String) this.second, (String) this.third);
            case 2:
                ((ServiceBinder) this.target).engine.ensureStarted();
                DataStore store3 = ((ServiceBinder) this.target).engine.store;
                MeasurementEngine.requireReady(store3);
                return store3.findEntries((String) this.first, (String) this.second, (String) this.third);
            case 3:
                ((ServiceBinder) this.target).engine.ensureStarted();
                DataStore store4 = ((ServiceBinder) this.target).engine.store;
                MeasurementEngine.requireReady(store4);
                return store4.findEntries((String) this.first, (String) this.second, (String) this.third);
            default:
                billing.BillingClientCore client = (billing.BillingClientCore) this.first;
                listeners.BillingListener listener = (listeners.BillingListener) this.second;
                Activity activity = (Activity) this.third;
                ResultReceiver resultReceiver = (ResultReceiver) this.target;
                client.getClass();
                try {
                    zzan service;
                    // Only the read of the service reference happens under the client's lock; the
                    // remote call runs after the lock is released. A null service is reported as
                    // serviceDisconnected.
                    synchronized (client.lock) {
                        service = client.service;
                    }
                    if (service == null) {
                        client.reportError(listener, billing.BillingResults.serviceDisconnected, 119, null);
                    } else {
                        // The activity is held through a WeakReference, so the forwarder does not
                        // keep it from being garbage collected.
                        service.zzo(21, client.context.getPackageName(), zze.zze(client.clientInfo, client.clientOptions), new billing.ActivityResultForwarder(new WeakReference(activity), (billing.BillingResultReceiver) resultReceiver));
                    }
                } catch (DeadObjectException e) {
                    client.reportError(listener, billing.BillingResults.serviceDisconnected, 74, e);
                } catch (Exception e2) {
                    client.reportError(listener, billing.BillingResults.internalError, 74, e2);
                }
                return null;
        }
    }

    public BillingCall(billing.BillingClientCore client, listeners.BillingListener listener, Activity activity, billing.BillingResultReceiver receiver) {
        this.kind = 4;
        this.first = client;
        this.second = listener;
        this.third = activity;
        this.target = receiver;
    }
}
