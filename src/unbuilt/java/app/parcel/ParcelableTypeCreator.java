/*
 * Rebuilds objects from an android.os.Parcel for Parcelable.Creator, picking one of twenty-nine
 * decoders by the integer id given at construction; any other id goes to a thirtieth, default
 * branch. Most decoders use ParcelReader to read one tagged field at a time until the object's
 * end, storing each known field and skipping the rest. The others hand the parcel to a
 * constructor, read a fixed run of values in order, or convert a platform object into its compat
 * form. newArray uses the same id to allocate arrays, so the two switches must keep the same
 * id-to-type mapping.
 */
package app.parcel;

import adsettings.AdSettingsParcel;

import pendingintent.IntentFlagParcel;
import pendingintent.PendingIntentHolder;

import adparcels.ConnectionInfoParcel;
import adparcels.CountParcel;
import adparcels.PairParcel;
import adparcels.RangeParcel;
import adparcels.PayloadParcel;
import adparcels.PositionParcel;
import adparcels.LabelParcel;
import adparcels.FlagsParcel;
import adparcels.PlaybackRequestParcel;
import adparcels.ConfigParcel;
import adparcels.TimestampParcel;
import adparcels.EventParcel;
import adparcels.IndexParcel;

import stringparcels.TripleStringParcel;

import overlay.OverlayParcel;

import mediainfo.MediaInfoParcel;

import parcelreader.ParcelReader;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.fragment.app.c_2;

import com.facebook.ads.internal.util.parcelable.WrappedParcelable;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.ArrayList;

/**
 * Creates one of several {@link android.os.Parcelable} types, chosen by a type id.
 */
public final class ParcelableTypeCreator implements Parcelable.Creator {
    /**
     * The identifier of the created type.
     */
    public final int typeId;

    /**
     * Any int is accepted with no range check. Values 0 to 28 select their own branches, and every
     * other value, negative ones included, selects the default branch in both createFromParcel and
     * newArray.
     */
    public ParcelableTypeCreator(int typeId) {
        this.typeId = typeId;
    }

    /**
     * The parcel must sit at the start of data laid out the way the chosen branch expects. Each
     * branch reads forward from dataPosition, so a wrong typeId or a misplaced parcel makes the
     * reads land in the wrong places.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // typeId is final, so every call on one instance takes the same branch. The result is
        // returned straight from its case, so no case falls through into the next.
        switch (this.typeId) {
            case 0:
                // Nothing is read here: the whole parcel goes to the WrappedParcelable
                // constructor, which reads its own data.
                return new WrappedParcelable(parcel);
            case 1:
                // Fields are read by their id up to the object's end; unknown ids are skipped.
                int settingsEnd = ParcelReader.readObjectEnd(parcel);
                // These starting values are what the constructor receives for any id that never
                // shows up before settingsEnd. If an id shows up twice, the later value overwrites
                // the earlier one.
                boolean settingsField2 = false;
                boolean settingsField3 = false;
                boolean settingsField5 = false;
                int settingsField7 = 0;
                boolean settingsField8 = false;
                boolean settingsField9 = false;
                boolean settingsField10 = false;
                float settingsField6 = 0.0f;
                String settingsField4 = null;
                // Each pass reads one header int, then one field's data. The loop stops once
                // dataPosition reaches or passes settingsEnd, so an object with no fields gives an
                // empty loop and all defaults.
                while (parcel.dataPosition() < settingsEnd) {
                    int settingsHeader = parcel.readInt();
                    // The char cast keeps only the header's low 16 bits as the field id. A header
                    // whose low bits are 6 goes to readFloat. The whole header, not just the id,
                    // is still passed to each ParcelReader call.
                    switch ((char) settingsHeader) {
                        case 2:
                            settingsField2 = ParcelReader.readBoolean(settingsHeader, parcel);
                            break;
                        case 3:
                            settingsField3 = ParcelReader.readBoolean(settingsHeader, parcel);
                            break;
                        case 4:
                            settingsField4 = ParcelReader.readString(settingsHeader, parcel);
                            break;
                        case 5:
                            settingsField5 = ParcelReader.readBoolean(settingsHeader, parcel);
                            break;
                        case 6:
                            settingsField6 = ParcelReader.readFloat(settingsHeader, parcel);
                            break;
                        case 7:
                            settingsField7 = ParcelReader.readInt(settingsHeader, parcel);
                            break;
                        case 8:
                            settingsField8 = ParcelReader.readBoolean(settingsHeader, parcel);
                            break;
                        case 9:
                            settingsField9 = ParcelReader.readBoolean(settingsHeader, parcel);
                            break;
                        case 10:
                            settingsField10 = ParcelReader.readBoolean(settingsHeader, parcel);
                            break;
                        default:
                            // Unhandled ids (here 1 and anything above 10) must still be passed
                            // over. Otherwise the next readInt would land inside this field's data
                            // rather than on the next header.
                            ParcelReader.skipField(settingsHeader, parcel);
                            break;
                    }
                }
                // The loop ends once the position reaches or passes settingsEnd, and checkEnd then
                // gets that same end value along with the parcel.
                ParcelReader.checkEnd(settingsEnd, parcel);
                // Arguments follow field ids 2 through 10 in ascending order: field4 is the String
                // and field6 the float. Changing the order would hand values to the wrong
                // constructor parameters.
                return new AdSettingsParcel(settingsField2, settingsField3, settingsField4, settingsField5, settingsField6, settingsField7, settingsField8, settingsField9, settingsField10);
            case 2:
                // The PendingIntent comes first, with no field header, and is read using
                // PendingIntentHolder's class loader. The flag int follows it, so these two reads
                // cannot be swapped.
                PendingIntent pendingIntent = (PendingIntent) parcel.readParcelable(PendingIntentHolder.class.getClassLoader());
                // Only an int of exactly 0 gives false. A value of 1 or -1 keeps the flag true.
                boolean flag = true;
                if (parcel.readInt() == 0) {
                    flag = false;
                }
                return new IntentFlagParcel(pendingIntent, flag);
            case 3:
                // This object carries two String fields, ids 1 and 2. Either one left out stays
                // null.
                int pairEnd = ParcelReader.readObjectEnd(parcel);
                String pairField1 = null;
                String pairField2 = null;
                while (parcel.dataPosition() < pairEnd) {
                    int pairHeader = parcel.readInt();
                    char pairFieldId = (char) pairHeader;
                    // Each if-chain here tests ids in rising order. The last id lands in the final
                    // else only because the != test just before it sends every other id to
                    // skipField.
                    if (pairFieldId == 1) {
                        pairField1 = ParcelReader.readString(pairHeader, parcel);
                    } else if (pairFieldId != 2) {
                        ParcelReader.skipField(pairHeader, parcel);
                    } else {
                        pairField2 = ParcelReader.readString(pairHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(pairEnd, parcel);
                return new PairParcel(pairField1, pairField2);
            case 4:
                int countEnd = ParcelReader.readObjectEnd(parcel);
                // Only id 2 is kept, as an int. If it never appears the result is built with 0.
                int countField2 = 0;
                while (parcel.dataPosition() < countEnd) {
                    int countHeader = parcel.readInt();
                    if (((char) countHeader) != 2) {
                        ParcelReader.skipField(countHeader, parcel);
                    } else {
                        countField2 = ParcelReader.readInt(countHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(countEnd, parcel);
                return new CountParcel(countField2);
            case 5:
                // Ids 1 and 2 are ints and id 3 is a String. Passing only id 3 gives a RangeParcel
                // of (0, 0, that string).
                int rangeEnd = ParcelReader.readObjectEnd(parcel);
                int rangeField1 = 0;
                int rangeField2 = 0;
                String rangeField3 = null;
                while (parcel.dataPosition() < rangeEnd) {
                    int rangeHeader = parcel.readInt();
                    char rangeFieldId = (char) rangeHeader;
                    if (rangeFieldId == 1) {
                        rangeField1 = ParcelReader.readInt(rangeHeader, parcel);
                    } else if (rangeFieldId == 2) {
                        rangeField2 = ParcelReader.readInt(rangeHeader, parcel);
                    } else if (rangeFieldId != 3) {
                        ParcelReader.skipField(rangeHeader, parcel);
                    } else {
                        rangeField3 = ParcelReader.readString(rangeHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(rangeEnd, parcel);
                return new RangeParcel(rangeField1, rangeField2, rangeField3);
            case 6:
                // Field 4 is another ConnectionInfoParcel, so objects of this kind can nest inside
                // one another. Field 5 is an IBinder, and absent fields stay 0 or null.
                int connectionEnd = ParcelReader.readObjectEnd(parcel);
                String connectionField2 = null;
                String connectionField3 = null;
                ConnectionInfoParcel connectionInfoParcel = null;
                IBinder iBinder = null;
                int connectionField1 = 0;
                while (parcel.dataPosition() < connectionEnd) {
                    int connectionHeader = parcel.readInt();
                    char connectionFieldId = (char) connectionHeader;
                    if (connectionFieldId == 1) {
                        connectionField1 = ParcelReader.readInt(connectionHeader, parcel);
                    } else if (connectionFieldId == 2) {
                        connectionField2 = ParcelReader.readString(connectionHeader, parcel);
                    } else if (connectionFieldId == 3) {
                        connectionField3 = ParcelReader.readString(connectionHeader, parcel);
                    } else if (connectionFieldId == 4) {
                        // The nested object is decoded through ConnectionInfoParcel.CREATOR, which
                        // runs inside this same field loop. Its fields are consumed before the
                        // outer loop reads its next header.
                        connectionInfoParcel = (ConnectionInfoParcel) ParcelReader.readParcelable(parcel, connectionHeader, ConnectionInfoParcel.CREATOR);
                    } else if (connectionFieldId != 5) {
                        ParcelReader.skipField(connectionHeader, parcel);
                    } else {
                        iBinder = ParcelReader.readBinder(connectionHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(connectionEnd, parcel);
                return new ConnectionInfoParcel(connectionField1, connectionField2, connectionField3, connectionInfoParcel, iBinder);
            case 7:
                // Field 3 holds a nested PlaybackRequestParcel, the kind decoded in case 11.
                // Fields 1, 2 and 4 are a String and two ints.
                int payloadEnd = ParcelReader.readObjectEnd(parcel);
                String payloadField1 = null;
                PlaybackRequestParcel playbackRequestParcel = null;
                int payloadField2 = 0;
                int payloadField4 = 0;
                while (parcel.dataPosition() < payloadEnd) {
                    int payloadHeader = parcel.readInt();
                    char payloadFieldId = (char) payloadHeader;
                    if (payloadFieldId == 1) {
                        payloadField1 = ParcelReader.readString(payloadHeader, parcel);
                    } else if (payloadFieldId == 2) {
                        payloadField2 = ParcelReader.readInt(payloadHeader, parcel);
                    } else if (payloadFieldId == 3) {
                        // The nested request is read through PlaybackRequestParcel.CREATOR from
                        // within this loop. The payload's next header is read only after the
                        // request's data.
                        playbackRequestParcel = (PlaybackRequestParcel) ParcelReader.readParcelable(parcel, payloadHeader, PlaybackRequestParcel.CREATOR);
                    } else if (payloadFieldId != 4) {
                        ParcelReader.skipField(payloadHeader, parcel);
                    } else {
                        payloadField4 = ParcelReader.readInt(payloadHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(payloadEnd, parcel);
                return new PayloadParcel(payloadField1, payloadField2, playbackRequestParcel, payloadField4);
            case 8:
                // Two int fields, ids 1 and 2. A parcel holding only id 2 = 7 gives
                // PositionParcel(0, 7).
                int positionEnd = ParcelReader.readObjectEnd(parcel);
                int positionField1 = 0;
                int positionField2 = 0;
                while (parcel.dataPosition() < positionEnd) {
                    int positionHeader = parcel.readInt();
                    char positionFieldId = (char) positionHeader;
                    if (positionFieldId == 1) {
                        positionField1 = ParcelReader.readInt(positionHeader, parcel);
                    } else if (positionFieldId != 2) {
                        ParcelReader.skipField(positionHeader, parcel);
                    } else {
                        positionField2 = ParcelReader.readInt(positionHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(positionEnd, parcel);
                return new PositionParcel(positionField1, positionField2);
            case 9:
                // Only id 15 is kept, as a String. Every other id, including 1 through 14, goes to
                // skipField, and with no id 15 the label is null.
                int labelEnd = ParcelReader.readObjectEnd(parcel);
                String labelField15 = null;
                while (parcel.dataPosition() < labelEnd) {
                    int labelHeader = parcel.readInt();
                    if (((char) labelHeader) != 15) {
                        ParcelReader.skipField(labelHeader, parcel);
                    } else {
                        labelField15 = ParcelReader.readString(labelHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(labelEnd, parcel);
                return new LabelParcel(labelField15);
            case 10:
                // Three boolean fields with ids 2 to 4, each false unless present. Id 1 is
                // skipped.
                int flagsEnd = ParcelReader.readObjectEnd(parcel);
                boolean flagsField2 = false;
                boolean flagsField3 = false;
                boolean flagsField4 = false;
                while (parcel.dataPosition() < flagsEnd) {
                    int flagsHeader = parcel.readInt();
                    char flagsFieldId = (char) flagsHeader;
                    if (flagsFieldId == 2) {
                        flagsField2 = ParcelReader.readBoolean(flagsHeader, parcel);
                    } else if (flagsFieldId == 3) {
                        flagsField3 = ParcelReader.readBoolean(flagsHeader, parcel);
                    } else if (flagsFieldId != 4) {
                        ParcelReader.skipField(flagsHeader, parcel);
                    } else {
                        flagsField4 = ParcelReader.readBoolean(flagsHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(flagsEnd, parcel);
                return new FlagsParcel(flagsField2, flagsField3, flagsField4);
            case 11:
                // All ids 1 through 26 have a target. Ids 3, 13 and 14 are Bundles and ids 5, 15
                // and 22 are lists, so only ids outside 1..26 reach the default branch.
                int requestEnd = ParcelReader.readObjectEnd(parcel);
                long requestField26 = 0;
                int requestField1 = 0;
                ArrayList arrayList = null;
                String requestField9 = null;
                boolean requestField6 = false;
                int requestField4 = 0;
                boolean requestField8 = false;
                String requestField12 = null;
                LabelParcel labelParcel = null;
                Location location = null;
                Bundle bundle = null;
                Bundle requestField13 = null;
                Bundle requestField14 = null;
                ArrayList requestField15 = null;
                String requestField16 = null;
                String requestField17 = null;
                boolean requestField18 = false;
                PairParcel pairParcel = null;
                int requestField7 = 0;
                String requestField21 = null;
                ArrayList requestField22 = null;
                int requestField20 = 0;
                String requestField24 = null;
                int requestField23 = 0;
                int requestField25 = 0;
                long requestField2 = 0;
                // As in the other tagged branches, fields may come in any order. Each is stored by
                // id, and a repeated id keeps its last value.
                while (parcel.dataPosition() < requestEnd) {
                    int requestHeader = parcel.readInt();
                    // Some labels are char literals with the same numeric values: '\t' is 9, '\n'
                    // 10, '\f' 12 and '\r' 13. That is why the labels run in unbroken numeric
                    // order.
                    switch ((char) requestHeader) {
                        case 1:
                            requestField1 = ParcelReader.readInt(requestHeader, parcel);
                            break;
                        case 2:
                            requestField2 = ParcelReader.readLong(requestHeader, parcel);
                            break;
                        case 3:
                            bundle = ParcelReader.readBundle(requestHeader, parcel);
                            break;
                        case 4:
                            requestField4 = ParcelReader.readInt(requestHeader, parcel);
                            break;
                        case 5:
                            arrayList = ParcelReader.readList(requestHeader, parcel);
                            break;
                        case 6:
                            requestField6 = ParcelReader.readBoolean(requestHeader, parcel);
                            break;
                        case 7:
                            requestField7 = ParcelReader.readInt(requestHeader, parcel);
                            break;
                        case 8:
                            requestField8 = ParcelReader.readBoolean(requestHeader, parcel);
                            break;
                        case '\t':
                            requestField9 = ParcelReader.readString(requestHeader, parcel);
                            break;
                        case '\n':
                            // Field 10 is a nested LabelParcel, decoded by its own CREATOR. Of its
                            // data only field 15 is kept, as in case 9.
                            labelParcel = (LabelParcel) ParcelReader.readParcelable(parcel, requestHeader, LabelParcel.CREATOR);
                            break;
                        case 11:
                            // Field 11 is a platform Location, read through Location.CREATOR
                            // within the same tagged layout.
                            location = (Location) ParcelReader.readParcelable(parcel, requestHeader, Location.CREATOR);
                            break;
                        case '\f':
                            requestField12 = ParcelReader.readString(requestHeader, parcel);
                            break;
                        case '\r':
                            requestField13 = ParcelReader.readBundle(requestHeader, parcel);
                            break;
                        case 14:
                            requestField14 = ParcelReader.readBundle(requestHeader, parcel);
                            break;
                        case 15:
                            requestField15 = ParcelReader.readList(requestHeader, parcel);
                            break;
                        case 16:
                            requestField16 = ParcelReader.readString(requestHeader, parcel);
                            break;
                        case 17:
                            requestField17 = ParcelReader.readString(requestHeader, parcel);
                            break;
                        case 18:
                            requestField18 = ParcelReader.readBoolean(requestHeader, parcel);
                            break;
                        case 19:
                            pairParcel = (PairParcel) ParcelReader.readParcelable(parcel, requestHeader, PairParcel.CREATOR);
                            break;
                        case 20:
                            requestField20 = ParcelReader.readInt(requestHeader, parcel);
                            break;
                        case 21:
                            requestField21 = ParcelReader.readString(requestHeader, parcel);
                            break;
                        case 22:
                            requestField22 = ParcelReader.readList(requestHeader, parcel);
                            break;
                        case 23:
                            requestField23 = ParcelReader.readInt(requestHeader, parcel);
                            break;
                        case 24:
                            requestField24 = ParcelReader.readString(requestHeader, parcel);
                            break;
                        case 25:
                            requestField25 = ParcelReader.readInt(requestHeader, parcel);
                            break;
                        case 26:
                            requestField26 = ParcelReader.readLong(requestHeader, parcel);
                            break;
                        default:
                            ParcelReader.skipField(requestHeader, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(requestEnd, parcel);
                // Arguments appear in field-id order 1 through 26, with the Bundle, list,
                // LabelParcel, Location and PairParcel fields in their id slots. A new field needs
                // a new local, a new case and a new argument in the matching place.
                return new PlaybackRequestParcel(requestField1, requestField2, bundle, requestField4, arrayList, requestField6, requestField7, requestField8, requestField9, labelParcel, location, requestField12, requestField13, requestField14, requestField15, requestField16, requestField17, requestField18, pairParcel, requestField20, requestField21, requestField22, requestField23, requestField24, requestField25, requestField26);
            case 12:
                // Field ids 2 through 16 are handled and id 1 is skipped. Field 8 is the only
                // non-scalar, and most of the rest are booleans that stay false when absent.
                int configEnd = ParcelReader.readObjectEnd(parcel);
                String configField2 = null;
                ConfigParcel[] configParcelArr = null;
                int configField3 = 0;
                int configField4 = 0;
                boolean configField5 = false;
                int configField6 = 0;
                int configField7 = 0;
                boolean configField9 = false;
                boolean configField10 = false;
                boolean configField11 = false;
                boolean configField12 = false;
                boolean configField13 = false;
                boolean configField14 = false;
                boolean configField15 = false;
                boolean configField16 = false;
                while (parcel.dataPosition() < configEnd) {
                    int configHeader = parcel.readInt();
                    switch ((char) configHeader) {
                        case 2:
                            configField2 = ParcelReader.readString(configHeader, parcel);
                            break;
                        case 3:
                            configField3 = ParcelReader.readInt(configHeader, parcel);
                            break;
                        case 4:
                            configField4 = ParcelReader.readInt(configHeader, parcel);
                            break;
                        case 5:
                            configField5 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 6:
                            configField6 = ParcelReader.readInt(configHeader, parcel);
                            break;
                        case 7:
                            configField7 = ParcelReader.readInt(configHeader, parcel);
                            break;
                        case 8:
                            // Field 8 is an array of ConfigParcel decoded with
                            // ConfigParcel.CREATOR, so config objects can hold arrays of further
                            // config objects, each read in full within this field.
                            configParcelArr = (ConfigParcel[]) ParcelReader.readTypedArray(parcel, configHeader, ConfigParcel.CREATOR);
                            break;
                        case 9:
                            configField9 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 10:
                            configField10 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 11:
                            configField11 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 12:
                            configField12 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 13:
                            configField13 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 14:
                            configField14 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 15:
                            configField15 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        case 16:
                            configField16 = ParcelReader.readBoolean(configHeader, parcel);
                            break;
                        default:
                            ParcelReader.skipField(configHeader, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(configEnd, parcel);
                // The array takes the seventh argument slot, matching its id 8 among ids 2 to 16.
                return new ConfigParcel(configField2, configField3, configField4, configField5, configField6, configField7, configParcelArr, configField9, configField10, configField11, configField12, configField13, configField14, configField15, configField16);
            case 13:
                // Fields are int 1, int 2, String 3 and long 4. They are declared out of id order,
                // so the constructor call below needs care.
                int timestampEnd = ParcelReader.readObjectEnd(parcel);
                int timestampField1 = 0;
                String timestampField3 = null;
                int timestampField2 = 0;
                long timestampField4 = 0;
                while (parcel.dataPosition() < timestampEnd) {
                    int timestampHeader = parcel.readInt();
                    char timestampFieldId = (char) timestampHeader;
                    if (timestampFieldId == 1) {
                        timestampField1 = ParcelReader.readInt(timestampHeader, parcel);
                    } else if (timestampFieldId == 2) {
                        timestampField2 = ParcelReader.readInt(timestampHeader, parcel);
                    } else if (timestampFieldId == 3) {
                        timestampField3 = ParcelReader.readString(timestampHeader, parcel);
                    } else if (timestampFieldId != 4) {
                        ParcelReader.skipField(timestampHeader, parcel);
                    } else {
                        timestampField4 = ParcelReader.readLong(timestampHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(timestampEnd, parcel);
                // The long from id 4 is passed before the String from id 3. This differs from the
                // other constructors here, so the arguments must not be re-sorted by id.
                return new TimestampParcel(timestampField1, timestampField2, timestampField4, timestampField3);
            case 14:
                // Ids 1 through 8 are kept: Strings, a long at 2, a nested ConnectionInfoParcel at
                // 3 and a Bundle at 4.
                int eventEnd = ParcelReader.readObjectEnd(parcel);
                String eventField1 = null;
                ConnectionInfoParcel eventField3 = null;
                Bundle eventField4 = null;
                String eventField5 = null;
                String eventField6 = null;
                String eventField7 = null;
                long eventField2 = 0;
                String eventField8 = null;
                while (parcel.dataPosition() < eventEnd) {
                    int eventHeader = parcel.readInt();
                    switch ((char) eventHeader) {
                        case 1:
                            eventField1 = ParcelReader.readString(eventHeader, parcel);
                            break;
                        case 2:
                            eventField2 = ParcelReader.readLong(eventHeader, parcel);
                            break;
                        case 3:
                            // The nested connection info uses the same decoder as case 6,
                            // including any connection info nested inside it.
                            eventField3 = (ConnectionInfoParcel) ParcelReader.readParcelable(parcel, eventHeader, ConnectionInfoParcel.CREATOR);
                            break;
                        case 4:
                            eventField4 = ParcelReader.readBundle(eventHeader, parcel);
                            break;
                        case 5:
                            eventField5 = ParcelReader.readString(eventHeader, parcel);
                            break;
                        case 6:
                            eventField6 = ParcelReader.readString(eventHeader, parcel);
                            break;
                        case 7:
                            eventField7 = ParcelReader.readString(eventHeader, parcel);
                            break;
                        case 8:
                            eventField8 = ParcelReader.readString(eventHeader, parcel);
                            break;
                        default:
                            ParcelReader.skipField(eventHeader, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(eventEnd, parcel);
                return new EventParcel(eventField1, eventField2, eventField3, eventField4, eventField5, eventField6, eventField7, eventField8);
            case 15:
                // Same layout as case 4: only int id 2 is kept and it defaults to 0. The result is
                // an IndexParcel.
                int indexEnd = ParcelReader.readObjectEnd(parcel);
                int indexField2 = 0;
                while (parcel.dataPosition() < indexEnd) {
                    int indexHeader = parcel.readInt();
                    if (((char) indexHeader) != 2) {
                        ParcelReader.skipField(indexHeader, parcel);
                    } else {
                        indexField2 = ParcelReader.readInt(indexHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(indexEnd, parcel);
                return new IndexParcel(indexField2);
            case 16:
                // Three String fields, ids 1 to 3. Any one left out stays null.
                int tripleEnd = ParcelReader.readObjectEnd(parcel);
                String tripleField1 = null;
                String tripleField2 = null;
                String tripleField3 = null;
                while (parcel.dataPosition() < tripleEnd) {
                    int tripleHeader = parcel.readInt();
                    char tripleFieldId = (char) tripleHeader;
                    if (tripleFieldId == 1) {
                        tripleField1 = ParcelReader.readString(tripleHeader, parcel);
                    } else if (tripleFieldId == 2) {
                        tripleField2 = ParcelReader.readString(tripleHeader, parcel);
                    } else if (tripleFieldId != 3) {
                        ParcelReader.skipField(tripleHeader, parcel);
                    } else {
                        tripleField3 = ParcelReader.readString(tripleHeader, parcel);
                    }
                }
                ParcelReader.checkEnd(tripleEnd, parcel);
                return new TripleStringParcel(tripleField1, tripleField2, tripleField3);
            case 17:
                // Ids 2 to 8 are Strings, 9 is an Intent read through Intent.CREATOR, 10 is an
                // IBinder and 11 a boolean. Id 1 and ids above 11 are skipped.
                int overlayEnd = ParcelReader.readObjectEnd(parcel);
                boolean overlayField11 = false;
                String overlayField2 = null;
                String overlayField3 = null;
                String overlayField4 = null;
                String overlayField5 = null;
                String overlayField6 = null;
                String overlayField7 = null;
                String overlayField8 = null;
                Intent intent = null;
                IBinder overlayField10 = null;
                while (parcel.dataPosition() < overlayEnd) {
                    int overlayHeader = parcel.readInt();
                    switch ((char) overlayHeader) {
                        case 2:
                            overlayField2 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 3:
                            overlayField3 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 4:
                            overlayField4 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 5:
                            overlayField5 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 6:
                            overlayField6 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 7:
                            overlayField7 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 8:
                            overlayField8 = ParcelReader.readString(overlayHeader, parcel);
                            break;
                        case 9:
                            intent = (Intent) ParcelReader.readParcelable(parcel, overlayHeader, Intent.CREATOR);
                            break;
                        case 10:
                            overlayField10 = ParcelReader.readBinder(overlayHeader, parcel);
                            break;
                        case 11:
                            overlayField11 = ParcelReader.readBoolean(overlayHeader, parcel);
                            break;
                        default:
                            ParcelReader.skipField(overlayHeader, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(overlayEnd, parcel);
                return new OverlayParcel(overlayField2, overlayField3, overlayField4, overlayField5, overlayField6, overlayField7, overlayField8, intent, overlayField10, overlayField11);
            case 18:
                // Handled ids are 2 through 14, 16 through 19 and 24 through 30. Ids 1, 15 and 20
                // through 23 fall to skipField, and the matching constructor slots get no value
                // from them.
                int adOverlayEnd = ParcelReader.readObjectEnd(parcel);
                boolean adOverlayField8 = false;
                boolean adOverlayField29 = false;
                OverlayParcel overlayParcel = null;
                IBinder adOverlayField3 = null;
                IBinder adOverlayField4 = null;
                IBinder adOverlayField5 = null;
                IBinder adOverlayField6 = null;
                String adOverlayField7 = null;
                String adOverlayField9 = null;
                IBinder adOverlayField10 = null;
                String adOverlayField13 = null;
                MediaInfoParcel mediaInfoParcel = null;
                String adOverlayField16 = null;
                AdSettingsParcel adSettingsParcel = null;
                IBinder adOverlayField18 = null;
                String adOverlayField19 = null;
                String adOverlayField24 = null;
                String adOverlayField25 = null;
                IBinder adOverlayField26 = null;
                IBinder adOverlayField27 = null;
                IBinder adOverlayField28 = null;
                int adOverlayField11 = 0;
                int adOverlayField12 = 0;
                long adOverlayField30 = 0;
                while (parcel.dataPosition() < adOverlayEnd) {
                    int adOverlayHeader = parcel.readInt();
                    switch ((char) adOverlayHeader) {
                        case 2:
                            // Field 2 is the OverlayParcel that case 17 builds, decoded here
                            // through its CREATOR.
                            overlayParcel = (OverlayParcel) ParcelReader.readParcelable(parcel, adOverlayHeader, OverlayParcel.CREATOR);
                            break;
                        case 3:
                            adOverlayField3 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 4:
                            adOverlayField4 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 5:
                            adOverlayField5 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 6:
                            adOverlayField6 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 7:
                            adOverlayField7 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case '\b':
                            adOverlayField8 = ParcelReader.readBoolean(adOverlayHeader, parcel);
                            break;
                        case '\t':
                            adOverlayField9 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case '\n':
                            adOverlayField10 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 11:
                            adOverlayField11 = ParcelReader.readInt(adOverlayHeader, parcel);
                            break;
                        case '\f':
                            adOverlayField12 = ParcelReader.readInt(adOverlayHeader, parcel);
                            break;
                        case '\r':
                            adOverlayField13 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case 14:
                            // Field 14 is a MediaInfoParcel, decoded by its own CREATOR.
                            mediaInfoParcel = (MediaInfoParcel) ParcelReader.readParcelable(parcel, adOverlayHeader, MediaInfoParcel.CREATOR);
                            break;
                        case 16:
                            adOverlayField16 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case 17:
                            // Field 17 is the AdSettingsParcel that case 1 builds, read through
                            // its CREATOR.
                            adSettingsParcel = (AdSettingsParcel) ParcelReader.readParcelable(parcel, adOverlayHeader, AdSettingsParcel.CREATOR);
                            break;
                        case 18:
                            adOverlayField18 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 19:
                            adOverlayField19 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case 24:
                            adOverlayField24 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case 25:
                            adOverlayField25 = ParcelReader.readString(adOverlayHeader, parcel);
                            break;
                        case 26:
                            adOverlayField26 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 27:
                            adOverlayField27 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 28:
                            adOverlayField28 = ParcelReader.readBinder(adOverlayHeader, parcel);
                            break;
                        case 29:
                            adOverlayField29 = ParcelReader.readBoolean(adOverlayHeader, parcel);
                            break;
                        case 30:
                            adOverlayField30 = ParcelReader.readLong(adOverlayHeader, parcel);
                            break;
                        default:
                            ParcelReader.skipField(adOverlayHeader, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(adOverlayEnd, parcel);
                // The argument list keeps ascending id order and has no entries for the skipped
                // ids. For example, mediaInfoParcel (14) is followed directly by adOverlayField16.
                return new AdOverlayInfoParcel(overlayParcel, adOverlayField3, adOverlayField4, adOverlayField5, adOverlayField6, adOverlayField7, adOverlayField8, adOverlayField9, adOverlayField10, adOverlayField11, adOverlayField12, adOverlayField13, mediaInfoParcel, adOverlayField16, adSettingsParcel, adOverlayField18, adOverlayField19, adOverlayField24, adOverlayField25, adOverlayField26, adOverlayField27, adOverlayField28, adOverlayField29, adOverlayField30);
            case 19:
                // The parcel goes whole to the constructor, with no tagged-field loop here.
                return new MediaBrowserCompat$MediaItem(parcel);
            case 20:
                // The platform MediaDescription is read first and then copied into a
                // MediaDescriptionCompat. If the platform creator returns null, this branch
                // returns null too.
                Parcelable platformObject = MediaDescription.CREATOR.createFromParcel(parcel);
                if (platformObject != null) {
                    MediaDescription mediaDescription = (MediaDescription) platformObject;
                    String mediaId = mediaDescription.getMediaId();
                    CharSequence title = mediaDescription.getTitle();
                    CharSequence subtitle = mediaDescription.getSubtitle();
                    CharSequence description = mediaDescription.getDescription();
                    Bitmap iconBitmap = mediaDescription.getIconBitmap();
                    Uri iconUri = mediaDescription.getIconUri();
                    Bundle extras = mediaDescription.getExtras();
                    Uri uri = null;
                    if (extras != null) {
                        // The class loader is set before getParcelable so that the Uri stored in
                        // extras can be unparceled. No Uri is looked up when extras is null.
                        extras.setClassLoader(android.support.v4.media.session.a_2.class.getClassLoader());
                        uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    if (uri != null) {
                        // If the Uri came from extras and extras holds exactly two entries, one of
                        // them NULL_BUNDLE_FLAG, the result gets null extras. With a third key,
                        // for example, both marker keys are removed and the third key stays.
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null;
                        } else {
                            // Both marker keys are removed whenever a Uri was found, whether or
                            // not the flag was present. If no Uri was found, neither key is
                            // touched.
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    // getMediaUri is consulted only when extras supplied no Uri. A Uri stored in
                    // extras takes precedence.
                    if (uri == null) {
                        uri = mediaDescription.getMediaUri();
                    }
                    MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, uri);
                    mediaDescriptionCompat.p = mediaDescription;
                    return mediaDescriptionCompat;
                }
                // The null result is returned as is, with no compat object built.
                return null;
            case 21:
                // The parcel is passed straight to the MediaMetadataCompat constructor.
                return new MediaMetadataCompat(parcel);
            case 22:
                // Java evaluates arguments left to right, so the int is read before the float.
                // This matches the order in which the two values sit in the parcel.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 23:
                return new MediaSessionCompat$QueueItem(parcel);
            case 24:
                MediaSessionCompat$ResultReceiverWrapper resultReceiverWrapper = new MediaSessionCompat$ResultReceiverWrapper();
                // The wrapper is built empty, and the ResultReceiver from the platform creator is
                // then assigned into it.
                resultReceiverWrapper.a = ResultReceiver.CREATOR.createFromParcel(parcel);
                return resultReceiverWrapper;
            case 25:
                // No class loader is given to readParcelable, and the Token wraps whatever
                // Parcelable it returns.
                return new MediaSessionCompat$Token(parcel.readParcelable(null));
            case 26:
                // Five ints are read in sequence with no headers. The assignment order a, c, d, e,
                // b decides which value lands in which field, so reordering these lines changes
                // the result.
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                parcelableVolumeInfo.a = parcel.readInt();
                parcelableVolumeInfo.c = parcel.readInt();
                parcelableVolumeInfo.d = parcel.readInt();
                parcelableVolumeInfo.e = parcel.readInt();
                parcelableVolumeInfo.b = parcel.readInt();
                return parcelableVolumeInfo;
            case 27:
                // The parcel is passed straight to the PlaybackStateCompat constructor.
                return new PlaybackStateCompat(parcel);
            case 28:
                // Nothing is read here: the parcel is handed directly to the constructor.
                return new androidx.fragment.app.b_2(parcel);
            default:
                // Every typeId outside 0 through 28 ends here, and the parcel is passed to the c_2
                // constructor.
                return new c_2(parcel);
        }
    }

    /**
     * A negative size throws NegativeArraySizeException from the array allocation. A size of 0
     * gives an empty array of the selected element type.
     */
    @Override
    public final Object[] newArray(int size) {
        // This switch must list the same ids as the one in createFromParcel. An id added only
        // there would get a c_2 array from the default case here.
        switch (this.typeId) {
            case 0:
                return new WrappedParcelable[size];
            case 1:
                return new AdSettingsParcel[size];
            case 2:
                return new PendingIntentHolder[size];
            case 3:
                return new PairParcel[size];
            case 4:
                return new CountParcel[size];
            case 5:
                return new RangeParcel[size];
            case 6:
                return new ConnectionInfoParcel[size];
            case 7:
                return new PayloadParcel[size];
            case 8:
                return new PositionParcel[size];
            case 9:
                return new LabelParcel[size];
            case 10:
                return new FlagsParcel[size];
            case 11:
                return new PlaybackRequestParcel[size];
            case 12:
                return new ConfigParcel[size];
            case 13:
                return new TimestampParcel[size];
            case 14:
                return new EventParcel[size];
            case 15:
                return new IndexParcel[size];
            case 16:
                return new TripleStringParcel[size];
            case 17:
                return new OverlayParcel[size];
            case 18:
                return new AdOverlayInfoParcel[size];
            case 19:
                return new MediaBrowserCompat$MediaItem[size];
            case 20:
                return new MediaDescriptionCompat[size];
            case 21:
                return new MediaMetadataCompat[size];
            case 22:
                return new RatingCompat[size];
            case 23:
                return new MediaSessionCompat$QueueItem[size];
            case 24:
                return new MediaSessionCompat$ResultReceiverWrapper[size];
            case 25:
                return new MediaSessionCompat$Token[size];
            case 26:
                return new ParcelableVolumeInfo[size];
            case 27:
                return new PlaybackStateCompat[size];
            case 28:
                return new androidx.fragment.app.b_2[size];
            default:
                // As in createFromParcel, every id outside 0 through 28 maps to c_2.
                return new c_2[size];
        }
    }
}
