/*
 * Runs one delayed action on a target chosen by kind. It can start or commit usage tracking at a
 * time value, unregister a Flutter texture by id, or cancel a client call whose deadline has
 * passed. In the deadline case, value is a signed count of nanoseconds. The cancel status then
 * carries a message with that duration, the name resolution delay and the stream's details.
 */
package app.measurement;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeadlineTask implements Runnable {
    public final int kind;
    public final long value;
    public final Object target;

    public DeadlineTask(Object target, long value, int kind) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((UsageTracker) target).start(value);
                return;
            case 1:
                ScreenTracker tracker = (ScreenTracker) target;
                UsageTracker usageTracker = ((MeasurementRuntime) tracker.host).usageTracker;
                MeasurementRuntime.requireInitialized(usageTracker);
                usageTracker.commit(value);
                // Clears the tracker's pendingTask once the usage commit at value has run.
                tracker.pendingTask = null;
                return;
            case 2:
                FlutterJNI flutterJni = (FlutterJNI) target;
                // A detached FlutterJNI is left alone: the texture is unregistered only while it
                // is attached.
                if (flutterJni.isAttached()) {
                    flutterJni.unregisterTexture(value);
                    return;
                }
                return;
            default:
                diagnostics.DetailsBuilder details = new diagnostics.DetailsBuilder(2);
                transport.ClientCall call = (transport.ClientCall) target;
                call.stream.appendDetails(details);
                // Splits the magnitude into whole seconds and leftover nanoseconds. A value of
                // -1500000000 gives seconds 1 and nanos 500000000, which prints as "deadline
                // exceeded after -1.500000000s. ".
                long abs = Math.abs(value);
                TimeUnit timeUnit = TimeUnit.SECONDS;
                long seconds = abs / timeUnit.toNanos(1L);
                long nanos = Math.abs(value) % timeUnit.toNanos(1L);
                StringBuilder sb = new StringBuilder();
                sb.append("deadline exceeded after ");
                if (value < 0) {
                    sb.append('-');
                }
                sb.append(seconds);
                // Locale.US keeps '.' as the decimal separator whatever locale the device uses.
                Locale locale = Locale.US;
                sb.append(String.format(locale, ".%09d", Long.valueOf(nanos)));
                sb.append("s. ");
                Long resolutionDelay = (Long) call.attributes.get(rpc.AttributeKeys.nameResolutionDelay);
                // A missing name resolution delay prints as 0.000000000 seconds.
                sb.append(String.format(locale, "Name resolution delay %.9f seconds. ", Double.valueOf(resolutionDelay == null ? 0.0 : resolutionDelay.longValue() / transport.ClientCall.nanosPerSecond)));
                sb.append(details);
                call.stream.cancel(rpc.CallStatus.deadlineExceeded.withMessage(sb.toString()));
                return;
        }
    }

    public DeadlineTask(long textureId, FlutterJNI flutterJNI) {
        this.kind = 2;
        this.value = textureId;
        this.target = flutterJNI;
    }
}
