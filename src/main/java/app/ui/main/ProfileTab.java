/*
 * A stateless singleton Tab. Every ProfileTab equals every other, its hash code is a fixed
 * constant and toString returns a fixed label. Tab.tabIndex maps it to 12.
 */
package app.ui.main;

public final class ProfileTab extends Tab {
    public static final ProfileTab INSTANCE = new ProfileTab();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileTab)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -725983345;
    }

    @Override
    public final String toString() {
        return "ProfileChannel";
    }
}
