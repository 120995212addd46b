/*
 * A Tab value carrying an integer index. Equality and hash code depend only on that index, and
 * Tab.tabIndex returns it directly.
 */
package app.ui.main;

import l0.c_2;

public final class IndexedTab extends Tab {
    public final int index;

    public IndexedTab(int index) {
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedTab)) {
            return false;
        }
        return this.index == ((IndexedTab) obj).index;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so index 3 hashes to 3 and equal indexes always
        // give equal hashes.
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return c_2.j(new StringBuilder("Tab(index="), this.index, ")");
    }
}
