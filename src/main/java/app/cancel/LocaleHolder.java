/*
 * Holds no instance state; loading the class builds one empty LocaleList and discards it.
 */
package app.cancel;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleHolder {
    static {
        Locale[] locales = new Locale[0];
        new LocaleList(locales);
    }

    @Override
    public final boolean equals(Object object) {
        // Any object that is not a LocaleHolder, null included, gives false before the throw below
        // is reached.
        if (!(object instanceof LocaleHolder)) {
            return false;
        } else {
            ((LocaleHolder) object).getClass();
            throw null;
        }
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
