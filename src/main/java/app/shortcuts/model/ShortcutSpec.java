/*
 * Mutable holder, with no logic of its own, for one shortcut's id, short and long labels, intents,
 * an IconCompat, a PersistableBundle, rank, long-lived flag and Person.
 */
package app.shortcuts.model;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutSpec {
    public Context context;
    public String id;
    public Intent[] intents;
    public String longLabel;
    public boolean longLived;
    public PersistableBundle manifest;
    public androidx.core.app.Person person;
    public int rank;
    public IconCompat resources;
    public String shortLabel;
}
