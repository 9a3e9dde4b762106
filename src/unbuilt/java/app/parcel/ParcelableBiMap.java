/*
 * Keeps a name-to-value lookup and a value-to-name lookup built from one list of entries, and
 * writes them to a parcel as a version field followed by a list of entries.
 */
package app.parcel;

import util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** Two-way mapping between names and integer values that can be written to a parcel. */
public final class ParcelableBiMap extends parcel.BaseParcelable {
  public static final Parcelable.Creator<ParcelableBiMap> CREATOR =
      new ParcelCreator(1);
  public final HashMap valuesByName;
  public final SparseArray namesByValue;
  public final int version;

  public ParcelableBiMap(ArrayList elements, int version) {
    this.version = version;
    valuesByName = new HashMap<>();
    namesByValue = new SparseArray<>();
    int size = elements.size();
    // Later entries overwrite earlier ones separately in each map, so duplicate names or duplicate
    // values can leave the two lookups disagreeing.
    for (int i = 0; i < size; i++) {
      MapEntry element = (MapEntry) elements.get(i);
      String name = element.name;
      int value = element.value;
      valuesByName.put(name, Integer.valueOf(value));
      namesByValue.put(value, name);
    }
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int dataSize = ParcelWriter.beginObject(20293, parcel);
    ParcelWriter.writeFieldHeader(parcel, 1, 4);
    parcel.writeInt(version);
    // Entries are rebuilt from valuesByName alone, in HashMap iteration order rather than input
    // order.
    ArrayList entries = new ArrayList();
    HashMap map = valuesByName;
    for (String key : (Set<String>) map.keySet()) {
      entries.add(new MapEntry(key, ((Integer) map.get(key)).intValue()));
    }
    ParcelWriter.writeList(parcel, 2, entries, false);
    // Passes back the value beginObject returned so the object opened above is closed.
    ParcelWriter.endObject(dataSize, parcel);
  }
}
