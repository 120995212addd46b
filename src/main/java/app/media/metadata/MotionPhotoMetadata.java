/*
 * Holds the byte positions and sizes of the photo and the video inside a motion photo container,
 * plus the photo's presentation timestamp, as an immutable metadata entry. Instances come from the
 * five-value constructor or from a Parcel. writeToParcel writes the fields in the same order the
 * Parcel constructor reads them, so the two must change together. equals compares all five fields,
 * and hashCode mixes the same five, so equal entries hash alike.
 */
package app.media.metadata;

import androidx.media3.common.Metadata;
import com.google.common.primitives.Longs;


import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores the offsets and sizes of the photo and video contained in a motion photo.
 */
public final class MotionPhotoMetadata implements Metadata.Entry {

    /**
     * The start position of the photo in the container.
     */
    public final long photoStartPosition;
    /**
     * The size of the photo.
     */
    public final long photoSize;

    /**
     * The presentation timestamp for the photo.
     */
    public final long photoPresentationTimestampUs;
    /**
     * The start position of the video in the container.
     */
    public final long videoStartPosition;
    /**
     * The size of the video.
     */
    public final long videoSize;

    public MotionPhotoMetadata(
            long photoStartPosition,
            long photoSize,
            long photoPresentationTimestampUs,
            long videoStartPosition,
            long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    /**
     * Reads the five longs in the exact order writeToParcel writes them. If either side is
     * reordered, values are swapped without any error; for example, photoSize would receive the
     * stored photoStartPosition.
     */
    public MotionPhotoMetadata(Parcel in) {
        photoStartPosition = in.readLong();
        photoSize = in.readLong();
        photoPresentationTimestampUs = in.readLong();
        videoStartPosition = in.readLong();
        videoSize = in.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means only exact MotionPhotoMetadata
        // instances compare equal; null yields false.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MotionPhotoMetadata other = (MotionPhotoMetadata) obj;

        return photoStartPosition == other.photoStartPosition
                && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition
                && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result = 31 * result + hash, starting from 17. Longs.hashCode
        // folds a long into an int by XORing its upper and lower 32 bits, so a field of 0 adds 0
        // and that step only multiplies by 31.
        int result = 17;
        result = 31 * result + Longs.hashCode(photoStartPosition);
        result = 31 * result + Longs.hashCode(photoSize);
        result = 31 * result + Longs.hashCode(photoPresentationTimestampUs);
        result = 31 * result + Longs.hashCode(videoStartPosition);
        result = 31 * result + Longs.hashCode(videoSize);
        return result;
    }

    @Override
    public String toString() {
        return "Motion photo metadata: photoStartPosition="
                + photoStartPosition
                + ", photoSize="
                + photoSize
                + ", photoPresentationTimestampUs="
                + photoPresentationTimestampUs
                + ", videoStartPosition="
                + videoStartPosition
                + ", videoSize="
                + videoSize;
    }

    // Parcelable

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format that the Parcel constructor reads back.
        dest.writeLong(photoStartPosition);
        dest.writeLong(photoSize);
        dest.writeLong(photoPresentationTimestampUs);
        dest.writeLong(videoStartPosition);
        dest.writeLong(videoSize);
    }

    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR = new A1.a_2(12);
}
