/*
 * Holds a session id, a timestamp and an untyped map of custom keys together.
 */
package app.events

data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<*, *>)
