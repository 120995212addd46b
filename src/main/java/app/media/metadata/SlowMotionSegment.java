package app.media.metadata;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

/**
 * Stores information about a slow motion segment.
 */
public final class SlowMotionSegment implements Parcelable {

    /**
     * The starting time of the segment.
     */
    public final long startTimeMs;

    /**
     * The end time of the segment.
     */
    public final long endTimeMs;

    /**
     * The ratio of the slow motion frame rate to the container frame rate.
     */
    public final int speedDivisor;

    /**
     * @param startTimeMs The starting time of the segment; must be before {@code endTimeMs}.
     * @param endTimeMs The end time of the segment.
     * @param speedDivisor The ratio of the slow motion frame rate to the container frame rate.
     */
    public SlowMotionSegment(long startTimeMs, long endTimeMs, int speedDivisor) {
        // A segment must be non-empty. startTimeMs equal to endTimeMs fails this check, as does a
        // reversed range. speedDivisor is not checked.
        Assertions.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two longs then an int. Whatever reads the parcel back must take them in this order and
        // with these types.
        dest.writeLong(startTimeMs);
        dest.writeLong(endTimeMs);
        dest.writeInt(speedDivisor);
    }

    public static final Parcelable.Creator<SlowMotionSegment> CREATOR = new A1.a_2(14);

    // Object overrides.

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SlowMotionSegment other = (SlowMotionSegment) obj;

        return startTimeMs == other.startTimeMs
                && endTimeMs == other.endTimeMs
                && speedDivisor == other.speedDivisor;
    }

    @Override
    public int hashCode() {
        // Boxes the three fields, so the hash covers exactly what equals compares.
        return Arrays.hashCode(
                new Object[] {
                        startTimeMs, endTimeMs, speedDivisor,
                });
    }

    @Override
    public String toString() {
        int ignoredValue = Util.SDK_INT;
        Locale ignoredLocale = Locale.US;
        return "Segment: startTimeMs="
                + startTimeMs
                + ", endTimeMs="
                + endTimeMs
                + ", speedDivisor="
                + speedDivisor;
    }
}
