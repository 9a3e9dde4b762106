/*
 * Supplies a feature value chosen by kind, read from static accessors and boxed as a Boolean or an
 * Integer, over its own list of cases. It also acts as a channel call handler that answers every
 * method call with a null success result.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzov;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzpk;
import com.google.android.gms.internal.measurement.zzpw;
import com.google.android.gms.internal.measurement.zzqc;
import com.google.android.gms.internal.measurement.zzqo;
import com.google.android.gms.internal.measurement.zzqr;
import com.google.android.gms.internal.measurement.zzrg;

import java.util.List;

public final class FlagSupplier implements ValueSupplier, channels.CallHandler {
    /**
     * Picks the accessor in get. Values 0 to 27 each have their own case, and any other value
     * reaches the default, which returns a Boolean.
     */
    public final int kind;

    public FlagSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(channels.Call call, channels.CallResult result) {
        ((plugins.ReplyResult) result).success(null);
    }

    @Override
    public Object get() {
        // reading the flag list makes sure Flags is loaded
        List list = Flags.all;
        // Boolean and Integer cases are mixed, so a caller must know which box its kind returns;
        // casting to the wrong one throws ClassCastException.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(zzpw.zzb());
            case 1:
                return Boolean.valueOf(zzov.zzb());
            case 2:
                return Boolean.valueOf(zzqc.zzb());
            case 3:
                return Boolean.valueOf(zzqr.zzi());
            case 4:
                return Boolean.valueOf(zzpb.zzar());
            case 5:
                return Boolean.valueOf(zzpb.zzam());
            case 6:
                return Boolean.valueOf(zzpb.zzI());
            case 7:
                return Boolean.valueOf(zzpb.zzB());
            case 8:
                // An int cast narrows the accessor's long and keeps only its low 32 bits, so
                // 4294967297 becomes 1.
                return Integer.valueOf((int) zzpb.zzC());
            case 9:
                return Boolean.valueOf(zzpb.zzE());
            case 10:
                return Boolean.valueOf(zzpb.zzae());
            case 11:
                return Boolean.valueOf(zzpb.zzv());
            case 12:
                return Boolean.valueOf(zzpb.zzr());
            case 13:
                return Boolean.valueOf(zzpb.zzQ());
            case 14:
                return Boolean.valueOf(zzrg.zzb());
            case 15:
                return Boolean.valueOf(zzpb.zzg());
            case 16:
                return Boolean.valueOf(zzpb.zzx());
            case 17:
                return Boolean.valueOf(zzqo.zzf());
            case 18:
                return Boolean.valueOf(zzqo.zzd());
            case 19:
                return Boolean.valueOf(zzqo.zza());
            case 20:
                return Integer.valueOf((int) zzpb.zzj());
            case 21:
                return Boolean.valueOf(zzpb.zzO());
            case 22:
                return Integer.valueOf((int) zzpb.zzq());
            case 23:
                return Boolean.valueOf(zzpb.zzan());
            case 24:
                return Boolean.valueOf(zzpb.zzak());
            case 25:
                return Boolean.valueOf(zzpk.zzb());
            case 26:
                return Boolean.valueOf(zzpb.zzM());
            case 27:
                return Integer.valueOf((int) zzpb.zzp());
            default:
                return Boolean.valueOf(zzpb.zzau());
        }
    }
}
