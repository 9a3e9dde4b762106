package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event's name, parameters and origin, plus the time it is recorded at.
 */
public final class EventInfo extends safeparcel.SafeParcelBase {

    public static final Parcelable.Creator<EventInfo> CREATOR = new creators.ParcelCreator(16);
    public final String name;
    public final EventBundle params;
    public final String origin;
    public final long timestamp;

    /**
     * Copies an event but gives it a new timestamp. The params object is shared, not copied.
     */
    public EventInfo(EventInfo eventInfo, long j) {
        com.google.android.gms.common.internal.M_2.h(eventInfo);
        this.name = eventInfo.name;
        this.params = eventInfo.params;
        this.origin = eventInfo.origin;
        this.timestamp = j;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.params);
        return strings.TextUtil.appendAll(new StringBuilder("origin=").append(this.origin).append(",name="), this.name, ",params=", valueOf);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Serialization is handled by the shared creator at index 16.
        creators.ParcelCreator.write(this, parcel, i);
    }

    public EventInfo(String str, EventBundle eventBundle, String str2, long j) {
        this.name = str;
        this.params = eventBundle;
        this.origin = str2;
        this.timestamp = j;
    }
}
