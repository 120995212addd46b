/*
 * Immutable value for one animated spoiler particle, holding its position, size, velocity on both
 * axes, a phase and a twinkle value, all as floats. Equality compares every field with
 * Float.compare, hashing folds all seven fields together, and toString prints them with short
 * labels.
 */
package app.ui.chat;

import app.ui.node.ComposeNodeHelper;

public final class SpoilerDot {

    public final float posX;

    public final float posY;

    public final float size;

    public final float velocityX;

    public final float velocityY;

    public final float phase;

    public final float twinkle;

    public SpoilerDot(float posX, float posY, float size, float velocityX, float velocityY, float phase, float twinkle) {
        this.posX = posX;
        this.posY = posY;
        this.size = size;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.phase = phase;
        this.twinkle = twinkle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpoilerDot)) {
            return false;
        }
        SpoilerDot spoilerDot = (SpoilerDot) obj;
        // Float.compare treats NaN as equal to NaN and keeps 0.0f and -0.0f apart. Two dots that
        // differ only in the sign of a zero are therefore not equal.
        return Float.compare(this.posX, spoilerDot.posX) == 0 && Float.compare(this.posY, spoilerDot.posY) == 0 && Float.compare(this.size, spoilerDot.size) == 0 && Float.compare(this.velocityX, spoilerDot.velocityX) == 0 && Float.compare(this.velocityY, spoilerDot.velocityY) == 0 && Float.compare(this.phase, spoilerDot.phase) == 0 && Float.compare(this.twinkle, spoilerDot.twinkle) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash of posX times 31 is the seed. posY, size, velocityX, velocityY and phase are
        // folded in one at a time through combineHash with 31, and the hash of twinkle is added
        // last. Every field used in equals appears here, so equal dots get equal hashes.
        return Float.hashCode(this.twinkle) + ComposeNodeHelper.combineHash(ComposeNodeHelper.combineHash(ComposeNodeHelper.combineHash(ComposeNodeHelper.combineHash(ComposeNodeHelper.combineHash(Float.hashCode(this.posX) * 31, 31, this.posY), 31, this.size), 31, this.velocityX), 31, this.velocityY), 31, this.phase);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SpoilerDot(x=");
        sb.append(this.posX);
        sb.append(", y=");
        sb.append(this.posY);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", vx=");
        sb.append(this.velocityX);
        sb.append(", vy=");
        sb.append(this.velocityY);
        sb.append(", phase=");
        sb.append(this.phase);
        sb.append(", twinkle=");
        sb.append(this.twinkle);
        sb.append(")");
        return sb.toString();
    }
}
