/*
 * Alert content asking to end the single session it carries.
 */
package app.ui.settings

data class RevokeOne(val session: app.api.TwintyDeviceSession) : app.ui.settings.AlertContent()
