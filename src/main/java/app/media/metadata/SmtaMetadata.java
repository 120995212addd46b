/*
 * Holds the capture frame rate and the SVC temporal layer count read from an smta atom as an
 * immutable metadata entry. It is parceled as a float followed by an int. The Parcel constructor
 * reads in the order writeToParcel writes, and equals and hashCode cover the same two fields.
 */
package app.media.metadata;

import androidx.media3.common.Metadata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores the capture frame rate and SVC temporal layer count of an smta atom.
 */
public final class SmtaMetadata implements Metadata.Entry {

    /**
     * The capture frame rate of the video stream.
     */
    public final float captureFrameRate;

    /**
     * The number of SVC temporal layers.
     */
    public final int svcTemporalLayerCount;

    public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    // Parcelable implementation.
    public SmtaMetadata(final Parcel in) {
        // Must read the float before the int, matching the order in writeToParcel.
        captureFrameRate = in.readFloat();
        svcTemporalLayerCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeFloat(captureFrameRate);
        dest.writeInt(svcTemporalLayerCount);
    }

    public static final Parcelable.Creator<SmtaMetadata> CREATOR = new A1.a_2(15);

    // Object overrides.

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SmtaMetadata other = (SmtaMetadata) obj;

        return captureFrameRate == other.captureFrameRate
                && svcTemporalLayerCount == other.svcTemporalLayerCount;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Combines the two fields as 31 * (31 * 17 + floatHash) + count. The float's hash comes
        // from its bit pattern, and the count is added unchanged.
        result = 31 * result + Float.valueOf(captureFrameRate).hashCode();
        result = 31 * result + svcTemporalLayerCount;
        return result;
    }

    @Override
    public String toString() {
        return "smta: captureFrameRate="
                + captureFrameRate
                + ", svcTemporalLayerCount="
                + svcTemporalLayerCount;
    }
}
