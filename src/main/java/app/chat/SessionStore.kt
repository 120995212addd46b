/*
 * A single Preferences DataStore named "flickty_session", reached through a Context extension,
 * plus a static accessor that takes an Application.
 */
package app.chat

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one store instance per process, so repeated access returns the same store.
 */
internal val Context.sessionDataStore by preferencesDataStore(name = "flickty_session")

abstract class SessionStore {

    companion object {
        fun getSessionDataStore2(application: Application): DataStore<Preferences> {
            return application.sessionDataStore
        }
    }
}
