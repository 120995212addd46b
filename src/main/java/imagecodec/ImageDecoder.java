package imagecodec;

import R0.v_2;
import m1.C_2;
import m1.n_2;
import m1.o_2;
import m1.p_2;
import u1.a_2;

import java.io.IOException;

/**
 * Wraps one n_2 extractor and forwards every call to it; kind picks the delegate at construction
 * and never changes.
 */
public final class ImageDecoder implements n_2 {
   public final int kind;
   /**
    * For kinds 0 and 1 this is always a C_2, which the casts below rely on; the int-only
    * constructor may put an a_2 here.
    */
   public final n_2 delegate;

   // The numbers are the first two bytes of the file signature: 0x424D for BMP, 0x8950 for PNG.
   public ImageDecoder(int kind, byte overloadMarker) {
      this.kind = kind;
      // Any kind other than 1 gets the PNG signature, including 0 and values above 2.
      switch(kind) {
         case 1:
            this.delegate = new C_2(16973, 2, "image/bmp");
            break;
         default:
            this.delegate = new C_2(35152, 2, "image/png");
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
   public final void d(long position, long timeUs) {
      // The casts for kinds 0 and 1 are only valid because the two-argument constructor always
      // builds a C_2.
      switch(this.kind) {
         case 0:
            ((C_2)this.delegate).d(position, timeUs);
            break;
         case 1:
            ((C_2)this.delegate).d(position, timeUs);
            break;
         default:
            this.delegate.d(position, timeUs);
      }

   }

   @Override
   public final boolean e(o_2 input) {
      switch(this.kind) {
         case 0:
            return ((C_2)this.delegate).e(input);
         case 1:
            return ((C_2)this.delegate).e(input);
         default:
            return this.delegate.e(input);
      }
   }

   @Override
   public final void g(p_2 output) {
      switch(this.kind) {
         case 0:
            ((C_2)this.delegate).g(output);
            break;
         case 1:
            ((C_2)this.delegate).g(output);
            break;
         default:
            this.delegate.g(output);
      }

   }

   @Override
   public final int h(o_2 input, v_2 seekPosition) throws IOException {
      switch(this.kind) {
         case 0:
            return ((C_2)this.delegate).h(input, seekPosition);
         case 1:
            return ((C_2)this.delegate).h(input, seekPosition);
         default:
            return this.delegate.h(input, seekPosition);
      }
   }

   /**
    * Always sets kind 2, so every call goes through the n_2 interface rather than a C_2 cast.
    */
   public ImageDecoder(int includeSubSamples) {
      this.kind = 2;
      // Bit 1 selects the extractor for the 0xFFD8 (JPEG) signature.
      if ((includeSubSamples & 1) != 0) {
         this.delegate = new C_2(65496, 2, "image/jpeg");
      } else {
         this.delegate = new a_2();
      }
   }
}
