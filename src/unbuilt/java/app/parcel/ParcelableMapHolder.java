/*
 * Wraps a version number and one ParcelableBiMap and writes both to a parcel as fields 1 and 2 of
 * a single object.
 */
package app.parcel;

import util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

/** Holds a <code>ParcelableBiMap</code> for writing to a parcel. */
public final class ParcelableMapHolder extends parcel.BaseParcelable {
  public static final Parcelable.Creator<ParcelableMapHolder> CREATOR =
      new ParcelCreator(0);
  public final int version;
  public final ParcelableBiMap map;

  public ParcelableMapHolder(int version, ParcelableBiMap map) {
    this.version = version;
    this.map = map;
  }

  /**
   * Constructs the holder with the default version code.
   */
  public ParcelableMapHolder(ParcelableBiMap map) {
    this(1, map);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int dataSize = ParcelWriter.beginObject(20293, parcel);
    ParcelWriter.writeFieldHeader(parcel, 1, 4);
    parcel.writeInt(version);
    // The write flags received here are passed on unchanged for the nested map.
    ParcelWriter.writeParcelable(parcel, 2, map, flags, false);
    // Closes the object begun above, using the value beginObject returned.
    ParcelWriter.endObject(dataSize, parcel);
  }
}
