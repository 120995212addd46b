/*
 * Wraps a list of slow motion segments as a metadata entry and rejects, at construction, any list
 * in which a segment starts before the previous one ends. The list is stored by reference, not
 * copied, and it alone drives equals, hashCode, toString and parceling.
 */
package app.media.metadata;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;


import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stores information about slow motion segments.
 */
public final class SlowMotionData implements Metadata.Entry {

    /**
     * Slow motion segments. No segment may start before the previous one ends.
     */
    public final ArrayList segments;

    /** Segment information. */
    public SlowMotionData(ArrayList segments) {
        this.segments = segments;
        boolean segmentsOverlap = false;
        if (!segments.isEmpty()) {
            // Checks neighbours only: each start is compared with the end of the segment before
            // it. Segments [0,100] then [100,200] pass, because 100 is not below 100. Segments
            // [0,100] then [50,200] set the flag.
            long lastEndTime = ((SlowMotionSegment) segments.get(0)).endTimeMs;
            for (int i = 1; i < segments.size(); i++) {
                if (((SlowMotionSegment) segments.get(i)).startTimeMs < lastEndTime) {
                    segmentsOverlap = true;
                    break;
                }
                lastEndTime = ((SlowMotionSegment) segments.get(i)).endTimeMs;
            }
        }
        // Throws IllegalArgumentException when an overlap was found; an empty or single-element
        // list always passes.
        Assertions.checkArgument(!segmentsOverlap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(segments);
    }

    public static final Parcelable.Creator<SlowMotionData> CREATOR = new A1.a_2(13);

    // Object overrides.

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SlowMotionData other = (SlowMotionData) obj;

        return this.segments.equals(other.segments);
    }

    @Override
    public int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public String toString() {
        return "SlowMotion: segments=" + segments;
    }
}
