package app.chat

/** A contact from the device address book. */
data class DeviceContact @JvmOverloads constructor(val id: String, val name: String, val phone: String?, val email: String? = null)
