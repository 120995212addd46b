package app.ui.contacts

import app.api.ApiClient
import app.api.UserHit
import app.chat.DeviceContact
import app.io.CloseableUtils.normalizePhone

/**
 * Номера телефонной книги сверяются с сервером (ApiClient.matchContacts); ответ раскладывается
 * обратно по id контактов. Номер приводится к цифрам и «+», как для приглашения по SMS.
 */
internal fun ApiClient.matchPhoneContacts(contacts: List<DeviceContact>): Map<String, UserHit> {
    val byPhone = contacts.mapNotNull { c -> normalizePhone(c.phone)?.let { it to c.id } }
    if (byPhone.isEmpty()) return emptyMap()
    val hits = matchContacts(byPhone.map { it.first })
    return byPhone.mapNotNull { (phone, id) -> hits[phone]?.let { id to it } }.toMap()
}
