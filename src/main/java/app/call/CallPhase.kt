package app.call

/** Фазы голосового звонка. */
enum class CallPhase { Idle, Outgoing, Incoming, Connecting, Active, Ended }
