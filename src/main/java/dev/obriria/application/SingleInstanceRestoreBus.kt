/*
 * Holds a process-wide count of restore requests, exposed read-only as a StateFlow for composables
 * to observe.
 */
package dev.obriria.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object SingleInstanceRestoreBus {
    private val _count = MutableStateFlow(0)
    val restoreCount: StateFlow<Int> = _count.asStateFlow()

    fun increment() {
        _count.value = _count.value + 1
    }
}
