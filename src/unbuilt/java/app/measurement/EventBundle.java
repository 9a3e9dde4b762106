/*
 * A parcelable wrapper around an event's parameter Bundle that can be iterated and printed.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class EventBundle extends safeparcel.SafeParcelBase implements Iterable {

    public static final Parcelable.Creator<EventBundle> CREATOR = new creators.ParcelCreator(15);
    public final Bundle bundle;

    public EventBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns a copy made with the Bundle copy constructor, so a caller adding or removing keys
     * does not change the wrapped bundle.
     */
    public final Bundle getBundle() {
        return new Bundle(this.bundle);
    }

    public final Double getValue() {
        // Bundle.getDouble returns 0.0 when "value" is missing, so an absent value reads as 0.0.
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    @Override
    public final Iterator iterator() {
        return new iterators.EventBundleIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = parcelwriter.ParcelWriter.beginHeader(20293, parcel);
        // Writes a copy of the bundle as field 2, between beginHeader and finishHeader.
        parcelwriter.ParcelWriter.writeBundle(parcel, 2, getBundle(), false);
        parcelwriter.ParcelWriter.finishHeader(headerStart, parcel);
    }
}
