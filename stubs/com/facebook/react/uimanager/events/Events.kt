// Stand-in for React Native's view events (com.facebook.react.uimanager.events): the dispatcher
// delivers each event to its listeners at once (the host's JS side listens there).
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.WritableMap

abstract class Event<T : Event<T>>(val surfaceId: Int, val viewTag: Int) {
    abstract fun getEventName(): String

    open fun getEventData(): WritableMap? = null
}

fun interface EventDispatcherListener {
    fun onEventDispatch(event: Event<*>)
}

class EventDispatcher {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<EventDispatcherListener>()

    fun dispatchEvent(event: Event<*>) = listeners.forEach { it.onEventDispatch(event) }

    fun addListener(listener: EventDispatcherListener) { listeners.add(listener) }
}
