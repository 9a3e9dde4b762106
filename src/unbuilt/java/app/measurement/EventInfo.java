/*
 * An immutable, parcelable record of an event: its name, parameters, origin and timestamp.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventInfo extends safeparcel.SafeParcelBase {

    public static final Parcelable.Creator<EventInfo> CREATOR = new creators.ParcelCreator(16);
    public final String name;
    public final EventBundle params;
    public final String origin;
    public final long timestamp;

    /**
     * Copies name, params and origin from another event but takes a new timestamp. The params
     * object is shared with the source event, not copied.
     */
    public EventInfo(EventInfo eventInfo, long timestamp) {
        com.google.android.gms.common.internal.M_2.h(eventInfo);
        this.name = eventInfo.name;
        this.params = eventInfo.params;
        this.origin = eventInfo.origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        // Prints as origin=X,name=Y,params=Z and leaves out the timestamp.
        return strings.TextUtil.appendAll(new StringBuilder("origin=").append(this.origin).append(",name="), this.name, ",params=", String.valueOf(this.params));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Serialization is handed to ParcelCreator.write.
        creators.ParcelCreator.write(this, parcel, flags);
    }

    public EventInfo(String name, EventBundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
