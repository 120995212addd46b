/*
 * An immutable value describing one star: an angle, a radius and a size in dp, and a flag
 * selecting the second orbit. equals and hashCode cover all four fields, so equal specs hash alike
 * and can serve as keys or be compared by value.
 */
package app.ui.gifts;

import common.ComposeNodeHelper;

import extensions.ModifierExt;

public final class StarSpec {
    public final float angle;
    public final float radiusDp;
    public final float sizeDp;
    public final boolean useOrbit2;

    public StarSpec(float angle, float radiusDp, float sizeDp, boolean useOrbit2) {
        this.angle = angle;
        this.radiusDp = radiusDp;
        this.sizeDp = sizeDp;
        this.useOrbit2 = useOrbit2;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof StarSpec)) {
            return false;
        }
        StarSpec starSpec = (StarSpec) object;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the Float.hashCode used below.
        if (Float.compare(this.angle, starSpec.angle) != 0) {
            return false;
        }
        if (Float.compare(this.radiusDp, starSpec.radiusDp) != 0) {
            return false;
        }
        if (Float.compare(this.sizeDp, starSpec.sizeDp) != 0) {
            return false;
        }
        // The flag is compared last, after all three floats have matched.
        return this.useOrbit2 == starSpec.useOrbit2;
    }

    @Override
    public final int hashCode() {
        // Starts from angle's hash times 31, folds in radiusDp and then sizeDp through
        // ComposeNodeHelper.mixHash with multiplier 31, and adds the flag's hash at the end.
        return Boolean.hashCode(this.useOrbit2) + ComposeNodeHelper.mixHash(ComposeNodeHelper.mixHash(Float.hashCode(this.angle) * 31, 31, this.radiusDp), 31, this.sizeDp);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StarSpec(angle=");
        sb.append(this.angle);
        sb.append(", radiusDp=");
        sb.append(this.radiusDp);
        sb.append(", sizeDp=");
        sb.append(this.sizeDp);
        sb.append(", useOrbit2=");
        // The prefix already names the three floats. The flag value and the closing parenthesis
        // are handed to ModifierExt.buildWith, which returns the final string.
        return ModifierExt.buildWith(sb, this.useOrbit2, ")");
    }
}
