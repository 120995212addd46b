package imagecodec;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.jpeg.JpegMotionPhotoExtractor;

import java.io.IOException;

/**
 * Wraps one androidx.media3.extractor.Extractor extractor and forwards every call to it; kind picks the delegate at construction
 * and never changes.
 */
public final class ImageDecoder implements Extractor {
   public final int kind;
   /**
    * For kinds 0 and 1 this is always a androidx.media3.extractor.SingleSampleExtractor, which the casts below rely on; the int-only
    * constructor may put an androidx.media3.extractor.jpeg.JpegMotionPhotoExtractor here.
    */
   public final Extractor delegate;

   // The numbers are the first two bytes of the file signature: 0x424D for BMP, 0x8950 for PNG.
   public ImageDecoder(int kind, byte overloadMarker) {
      this.kind = kind;
      // Any kind other than 1 gets the PNG signature, including 0 and values above 2.
      switch(kind) {
         case 1:
            this.delegate = new SingleSampleExtractor(16973, 2, "image/bmp");
            break;
         default:
            this.delegate = new SingleSampleExtractor(35152, 2, "image/png");
      }
   }

   private final void prepare() {
   }

   private final void finish() {
   }

   @Override
   public final void release() {
      switch(this.kind) {
         case 0:
         case 1:
            break;
         default:
            this.delegate.release();
      }

   }

   @Override
   public final void seek(long position, long timeUs) {
      // The casts for kinds 0 and 1 are only valid because the two-argument constructor always
      // builds a androidx.media3.extractor.SingleSampleExtractor.
      switch(this.kind) {
         case 0:
            ((SingleSampleExtractor)this.delegate).seek(position, timeUs);
            break;
         case 1:
            ((SingleSampleExtractor)this.delegate).seek(position, timeUs);
            break;
         default:
            this.delegate.seek(position, timeUs);
      }

   }

   @Override
   public final boolean sniff(ExtractorInput input) {
      switch(this.kind) {
         case 0:
            return ((SingleSampleExtractor)this.delegate).sniff(input);
         case 1:
            return ((SingleSampleExtractor)this.delegate).sniff(input);
         default:
            return this.delegate.sniff(input);
      }
   }

   @Override
   public final void init(ExtractorOutput output) {
      switch(this.kind) {
         case 0:
            ((SingleSampleExtractor)this.delegate).init(output);
            break;
         case 1:
            ((SingleSampleExtractor)this.delegate).init(output);
            break;
         default:
            this.delegate.init(output);
      }

   }

   @Override
   public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
      switch(this.kind) {
         case 0:
            return ((SingleSampleExtractor)this.delegate).read(input, seekPosition);
         case 1:
            return ((SingleSampleExtractor)this.delegate).read(input, seekPosition);
         default:
            return this.delegate.read(input, seekPosition);
      }
   }

   /**
    * Always sets kind 2, so every call goes through the androidx.media3.extractor.Extractor interface rather than a androidx.media3.extractor.SingleSampleExtractor cast.
    */
   public ImageDecoder(int includeSubSamples) {
      this.kind = 2;
      // Bit 1 selects the extractor for the 0xFFD8 (JPEG) signature.
      if ((includeSubSamples & 1) != 0) {
         this.delegate = new SingleSampleExtractor(65496, 2, "image/jpeg");
      } else {
         this.delegate = new JpegMotionPhotoExtractor();
      }
   }
}
