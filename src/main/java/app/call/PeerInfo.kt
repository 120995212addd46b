package app.call

/** Собеседник звонка: тот же тип, что приходит с событием call.incoming. */
typealias PeerInfo = app.api.CallPeer
