/*
 * Supplies numerator divided by denominator as a float clamped to 0..1; for example, 3 and 4 give
 * 0.75, and 5 and 4 give 1.0.
 */
package app.ui.settings;

import kotlin.jvm.functions.Function0;

public final class RatioProvider implements Function0 {
   public final long numerator;
   public final long denominator;

   @Override
   public final Object invoke() {
      return kotlin.ranges.RangesKt.coerceIn((float)this.numerator / (float)this.denominator, 0.0F, 1.0F);
   }

   public RatioProvider(long numerator, long denominator) {
      this.numerator = numerator;
      this.denominator = denominator;
   }
}
