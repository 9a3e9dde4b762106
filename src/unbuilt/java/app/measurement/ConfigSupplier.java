/*
 * Supplies a configuration value chosen by kind, read from static accessors and boxed as a Boolean
 * or an Integer. A second constructor instead attaches a handler to the
 * "flutter/deferredcomponent" channel on a message bus and fixes kind at 29.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzov;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzpk;
import com.google.android.gms.internal.measurement.zzpz;
import com.google.android.gms.internal.measurement.zzqo;
import com.google.android.gms.internal.measurement.zzqr;

import java.util.HashMap;
import java.util.List;

public final class ConfigSupplier implements ValueSupplier {
    /**
     * Picks the accessor in get. Values 0 to 27 each have their own case, and every other value,
     * including the 29 set by the messaging constructor, falls to the default.
     */
    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        // reading the flag list makes sure Flags is loaded
        List list = Flags.all;
        // Boolean and Integer cases are mixed, so a caller must know which box its kind returns;
        // casting the result to the other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(zzpz.zzb());
            case 1:
                return Boolean.valueOf(zzov.zzc());
            case 2:
                // An int cast narrows the accessor's long and keeps only its low 32 bits, so a
                // value of 2147483648 comes back as -2147483648.
                return Integer.valueOf((int) zzpb.zzY());
            case 3:
                return Integer.valueOf((int) zzpb.zzaa());
            case 4:
                return Boolean.valueOf(zzpb.zzaj());
            case 5:
                return Boolean.valueOf(zzpb.zzb());
            case 6:
                return Boolean.valueOf(zzpb.zzz());
            case 7:
                return Integer.valueOf((int) zzpb.zzA());
            case 8:
                return Boolean.valueOf(zzpb.zzG());
            case 9:
                return Boolean.valueOf(zzpb.zzt());
            case 10:
                return Boolean.valueOf(zzqr.zzg());
            case 11:
                return Boolean.valueOf(zzpb.zze());
            case 12:
                return Boolean.valueOf(zzpb.zzJ());
            case 13:
                return Boolean.valueOf(zzpb.zzd());
            case 14:
                return Integer.valueOf((int) zzpb.zzac());
            case 15:
                return Integer.valueOf((int) zzpb.zzh());
            case 16:
                return Boolean.valueOf(zzpb.zzy());
            case 17:
                return Boolean.valueOf(zzpb.zzah());
            case 18:
                return Boolean.valueOf(zzqo.zzb());
            case 19:
                return Integer.valueOf((int) zzpb.zzl());
            case 20:
                return Integer.valueOf((int) zzpb.zzc());
            case 21:
                return Boolean.valueOf(zzpk.zzc());
            case 22:
                return Integer.valueOf((int) zzpb.zzi());
            case 23:
                return Boolean.valueOf(zzpb.zzao());
            case 24:
                return Boolean.valueOf(zzpb.zzas());
            case 25:
                return Boolean.valueOf(zzpb.zzap());
            case 26:
                return Integer.valueOf((int) zzpb.zzK());
            case 27:
                return Integer.valueOf((int) zzpb.zzo());
            default:
                return Integer.valueOf((int) zzpb.zzu());
        }
    }

    public ConfigSupplier(messaging.MessageBus messageBus) {
        this.kind = 29;
        // The handler is built from this supplier and 15, then set on a channel over the given bus
        // that uses the standard message codec.
        callbacks.CallbackHandler handler = new callbacks.CallbackHandler(this, 15);
        new channels.Channel(messageBus, "flutter/deferredcomponent", channels.MessageCodec.standard, null).setHandler(handler);
        registry.Injector.instance().getClass();
        new HashMap<>();
    }
}
