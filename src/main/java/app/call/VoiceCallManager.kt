package app.call

/** Прежнее имя менеджера звонков. */
typealias VoiceCallManager = CallManager
