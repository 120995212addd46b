package app.ui.common

import android.os.Handler

/** Holds the handler whose posted callbacks IndexedInvoker (kind 8) removes. */
class ViewHolder(val handler: Handler)
